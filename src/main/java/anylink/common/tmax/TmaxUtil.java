package anylink.common.tmax;

/**
 * Header of documents that the engine sends through Tmax to the host LU6.2 gateway (TXPARM
 * svc_type 5, and 15 for ECI).
 */
public class TmaxUtil {

	/**
	 * Field widths of the LU6.2 header, in order: gateway service name, host transaction id, host
	 * program name, host user name, host user password.
	 */
	private static final int[] LU62_WIDTHS = { 16, 8, 8, 8, 8 };

	/**
	 * 48 bytes of text fields, each cut to its width or filled up with blanks (a null value is all
	 * blanks).
	 */
	public static byte[] makeLu62Header(String svc, String txId, String pgm, String user, String pwd) {
		String[] values = { svc, txId, pgm, user, pwd };
		int size = 0;
		for (int i = 0; i < LU62_WIDTHS.length; i++)
			size += LU62_WIDTHS[i];

		byte[] header = new byte[size];
		java.util.Arrays.fill(header, (byte) ' ');
		int offset = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				byte[] b = values[i].trim().getBytes();
				System.arraycopy(b, 0, header, offset, Math.min(b.length, LU62_WIDTHS[i]));
			}
			offset += LU62_WIDTHS[i];
		}
		return header;
	}

	/**
	 * The header followed by the body (a null body gives the header alone).
	 */
	public static byte[] addLu62Header(byte[] body, byte[] header) {
		int bodyLength = body == null ? 0 : body.length;
		byte[] document = new byte[header.length + bodyLength];
		System.arraycopy(header, 0, document, 0, header.length);
		if (bodyLength > 0)
			System.arraycopy(body, 0, document, header.length, bodyLength);
		return document;
	}
}
