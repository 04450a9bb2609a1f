package anylink.common.object;

/**
 * Widths and sizes shared by the fixed-width records, and the helpers that write their fields.
 * A string slot is one byte wider than the longest value it holds.
 */
public class Common {

	/** Longest Tmax server name. */
	public static final int LEN_SERVER_NAME = 32;
	/** Longest Tmax service name. */
	public static final int LEN_SERVICE_NAME = 15;
	/** Longest service name that the XATMI interface takes. */
	public static final int LEN_XATMI_SERVICE_NAME = 15;

	/** Line record: 330 + 3 x (LEN_SERVER_NAME + 1), as Line.getBytes writes it. */
	public static final int LEN_LINE = 330 + 3 * (LEN_SERVER_NAME + 1);
	/** BatchFile record, as BatchFile.getBytes writes it. */
	public static final int LEN_BATFILE = BatchFile.LEN_BATFILE;
	/** GroupLine record: 5 + 5 + (LEN_SERVER_NAME + 1). */
	public static final int LEN_GROUPLINE = GroupLine.LEN_GROUPLINE;
	/** Mapper record: 33 + 4. */
	public static final int LEN_MAPPER = Mapper.LEN_MAPPER;
	/** TxParameter record, as TxParameter.getBytes writes it (1200). */
	public static final int LEN_TXPARAMETER = TxParameter.LEN_TXPARAMETER;
	/** URL record, as URL.getBytes writes it (568). */
	public static final int LEN_URL = URL.LEN_URL;
	/** ComponentStatus record: 33 + 4. */
	public static final int LEN_COMP_STATUS = ComponentStatus.LEN_COMP_STATUS;
	/** LineStatus record: 2 x (LEN_SERVER_NAME + 1). */
	public static final int LEN_LINE_STATUS = LineStatus.LEN_LINE_STATUS;
	/** URLStatus record: the six key fields of URL (209). */
	public static final int LEN_URL_STATUS = URLStatus.LEN_URL_STATUS;

	/** Size marker of a CachedHashtable that has no upper bound. */
	public static final int VARIBLE_SIZE = -1;

	// Cache sizes; CommonCache replaces them with the MAX_SIZE_* properties.
	public static int MAX_SIZE_KINDMAP = 10000;
	public static int MAX_SIZE_KIND = 10000;
	public static int MAX_SIZE_TX = 10000;
	public static int MAX_SIZE_TXPARAMETER = 10000;
	public static int MAX_SIZE_MSG = 10000;
	public static int MAX_SIZE_MSG_RSC = 10000;
	public static int MAX_SIZE_TXMAP = 10000;
	public static int MAX_SIZE_CODE = 10000;
	public static int MAX_SIZE_TXUID = 10000;
	public static int MAX_SIZE_URL = 10000;
	public static int MAX_SIZE_BASETX = 10000;
	public static int MAX_SIZE_COMPTX = 10000;
	public static int MAX_SIZE_SIMPTX = 10000;
	public static int MAX_SIZE_TXCALL = 10000;

	/** The largest number of the given count of decimal digits (getMaxSize(3) = 999). */
	public static int getMaxSize(int digits) {
		int max = 1;
		for (int i = 0; i < digits; i++)
			max *= 10;
		return max - 1;
	}

	public static byte[] strToBytes(String str, int len) {
		return strToBytes(str, len, true);
	}

	/**
	 * The string without surrounding blanks in exactly len bytes: cut at len, or filled up with
	 * NUL bytes. null gives len NUL bytes.
	 */
	public static byte[] strToBytes(String str, int len, boolean fill) {
		return strToBytesWithNoTrim(str == null ? null : str.trim(), len, fill);
	}

	/** As strToBytes, but blanks and control characters of the string are kept. */
	public static byte[] strToBytesWithNoTrim(String str, int len, boolean fill) {
		byte[] result = new byte[len];
		if (str != null) {
			byte[] src = str.getBytes();
			System.arraycopy(src, 0, result, 0, Math.min(src.length, len));
		}
		return result;
	}

	/** 4 bytes, high byte first. */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** 2 bytes, high byte first. */
	public static byte[] shortToBytes(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static short bytesToShort(byte[] src, int offset) {
		return (short) (((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF));
	}
}
