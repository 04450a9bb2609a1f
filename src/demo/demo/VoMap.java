package demo;

import anylink.common.base.AnyObject;
import anylink.common.base.AnyObjectMapper;
import anylink.common.base.AnyWrapper;

/** VO mapping: a new EchoVo with the text in upper case. */
public class VoMap extends AnyObjectMapper {
	public void mapping(AnyObject document, AnyObject source, AnyObject target) {
		EchoVo in = (EchoVo) ((AnyWrapper) source).getWrappedObject(), out = new EchoVo();
		out.setKind(in.getKind());
		out.setText(in.getText().toUpperCase());
		((AnyWrapper) target).setWrappedObject(out);
	}
}
