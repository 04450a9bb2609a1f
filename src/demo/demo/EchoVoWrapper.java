package demo;

import anylink.common.base.AnyObject;
import anylink.common.base.AnyWrapper;

/** Wrapper of EchoVo (message data type 4); it has no header. */
public class EchoVoWrapper extends AnyObject implements AnyWrapper {
	private Object vo;

	public Object getWrappedObject() { return vo; }
	public void setWrappedObject(Object vo) { this.vo = vo; }
	public AnyObject _getHeaderWrapper() { return null; }
	public void _setHeaderWrapper(AnyObject header) { }
}
