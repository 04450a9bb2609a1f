package demo;

import anylink.common.base.AnyObject;
import anylink.common.base.AnyObjectMapper;

/** Mapper: copies the fields of the same name from the source message to the target message. */
public class Copy extends AnyObjectMapper {
	public void mapping(AnyObject document, AnyObject source, AnyObject target) {
		((Rec) target).copy((Rec) source);
	}
}
