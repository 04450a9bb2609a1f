package anylink.common.exception;

/**
 * Thrown by user mapping code to answer a request with the given reply bytes without calling the
 * service: the engine logs the error type and maps the bytes as the response.
 */
public class AnyLinkErrorResponseException extends AnyLinkException {

	byte[] responseBytes;

	public AnyLinkErrorResponseException(int type, byte[] responseBytes) {
		super(type);
		this.responseBytes = responseBytes;
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}
}
