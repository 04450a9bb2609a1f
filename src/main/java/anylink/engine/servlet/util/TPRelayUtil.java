package anylink.engine.servlet.util;

import anylink.common.object.TmaxHeader;

/**
 * Sets the Tmax header of a reply that an asynchronous servlet relays back to the calling TP.
 */
public class TPRelayUtil {

	/**
	 * svclen is the length of the reply that follows the header, userReturnCode the user return
	 * code (tpurcode) the caller receives. Message type and flag stay as they are; the servlets
	 * pass them to getBytes.
	 */
	public static void setTmaxHeader(TmaxHeader tmaxHeader, int svclen, int userReturnCode) {
		tmaxHeader.setSize(svclen);
		tmaxHeader.setUrcode(userReturnCode);
	}
}
