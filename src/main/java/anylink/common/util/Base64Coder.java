package anylink.common.util;

import java.util.Base64;

/**
 * Base64 (RFC 2045 alphabet, with padding) of byte arrays.
 */
public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}

	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
