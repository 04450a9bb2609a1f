package demo;

import anylink.common.base.AnyObject;
import anylink.common.base.AnyObjectMapper;

/**
 * A demo name-value message (data type 5) that is its own mapping class too: mapping copies the
 * source's names and values into the target. NvHead and NvBody are the header and body.
 */
public class NameValue extends AnyObjectMapper {
	public void unmarshalNameValue(String[] names, String[] values) {
		__names__ = names;
		__values__ = values;
	}

	public int marshalNameValue() {
		return __names__ == null ? 0 : __names__.length;
	}

	public void mapping(AnyObject document, AnyObject source, AnyObject target) {
		((NameValue) target).unmarshalNameValue(source._getNames(), source._getValues());
	}
}
