package anylink.common.base;

import anylink.common.object.AnyLinkHeader;

/**
 * Base class for user HTTP request/response handlers.
 */
public abstract class AnyHttpUser {

	/**
	 * request
	 * @param header
	 * @param body
	 * @return data
	 * @throws Exception
	 */
	public abstract byte[] request(AnyLinkHeader header, byte[] body)
			throws Exception;

	/**
	 * response
	 * @param header
	 * @param body
	 * @return data
	 * @throws Exception
	 */
	public abstract byte[] response(AnyLinkHeader header, byte[] body)
            throws Exception;

}
