package anylink.tsclient;

/**
 * Base of the TCP test clients. A message is a 64-byte header followed by the body; the header
 * is text: the body length as 10 decimal digits, then inst_code (4), appl_code (4), kind_code
 * (8), tx_code (32) and resvd (6) filled up with blanks, the widths of the AnyLinkHeader text
 * fields. resvd "00" marks a byte body, "01" a serialized value object. The reply comes back in
 * the same form, so a client reads its length from the reply header's first 10 bytes.
 */
public class AnyLinkClient {
	public static final int HEADER_SIZE = 64;

	protected String strIP;
	protected int intPort;
	/** Socket read timeout in milliseconds, 0 waits without limit. */
	protected int intSoTimeout;

	public AnyLinkClient(String ip, int port, int soTimeout) {
		strIP = ip;
		intPort = port;
		intSoTimeout = soTimeout;
	}

	public AnyLinkClient(String ip, int port) {
		this(ip, port, 0);
	}

	public byte[] makeHeader(int len, String kind, String tx, String resvd) {
		return makeHeader(len, null, null, kind, tx, resvd);
	}

	public byte[] makeHeader(int len, String inst, String appl, String kind, String tx, String resvd) {
		StringBuffer sb = new StringBuffer(HEADER_SIZE);
		String length = String.valueOf(len);
		for (int i = length.length(); i < 10; i++) sb.append('0');
		sb.append(length);
		pad(sb, inst, 4);
		pad(sb, appl, 4);
		pad(sb, kind, 8);
		pad(sb, tx, 32);
		pad(sb, resvd, 6);
		return sb.toString().getBytes();
	}

	private static void pad(StringBuffer sb, String value, int width) {
		String v = value == null ? "" : value;
		if (v.length() > width) v = v.substring(0, width);
		sb.append(v);
		for (int i = v.length(); i < width; i++) sb.append(' ');
	}
}
