package anylink.common.exception;

import anylink.common.object.AnyLinkHeader;

/**
 * The target service answered with a request format error (reqtype 4 or 14). It carries the
 * returned AnyLinkHeader and body, which the engine maps as the reply.
 */
public class AnyLinkRequestFormatErrorException extends AnyLinkException {

	AnyLinkHeader anyLinkHeader;
	byte[] responseBytes;

	public AnyLinkRequestFormatErrorException(int type) {
		super(type);
	}

	public AnyLinkHeader getAnyLinkHeader() {
		return anyLinkHeader;
	}

	public void setAnyLinkHeader(AnyLinkHeader anyLinkHeader) {
		this.anyLinkHeader = anyLinkHeader;
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}

	public void setResponseBytes(byte[] responseBytes) {
		this.responseBytes = responseBytes;
	}
}
