package anylink.common.base;

import anylink.common.object.AnyLinkHeader;

/**
 * Base class for user service code.
 */
public abstract class AnyUser {

	/**
	 * service execution point
	 * @param header 	header object
	 * @param inHeader 	input header object
	 * @param inBody 	input body object
	 * @param outHeader output header object
	 * @param outBody 	output body object
	 * @throws Exception
	 */
	public abstract void execute(AnyLinkHeader header, AnyObject inHeader,
			AnyObject inBody, AnyObject outHeader,
			AnyObject outBody) throws Exception;
}
