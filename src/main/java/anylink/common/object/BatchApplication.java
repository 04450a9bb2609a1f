/*
 * Holds the settings of one batch application and converts them to and from a fixed-width binary
 * record. setBytes, which the byte-array constructor calls, reads the fields in one fixed order.
 * getBytes writes them back in that same order, and LEN_BATAPPL is the 1925-byte total of all the
 * slot widths. checkValidation applies length and range rules to the fields in a fixed order and
 * throws at the first rule broken. Static parallel arrays pair display labels from CommonMessages
 * with numeric batch-style and encryption-type codes, and the static helpers translate between a
 * list index and a code.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BatchApplication extends TestBed implements Serializable {

	/**
	 * Upper bound for skip_chk_cnt; checkValidation accepts 0 through 8192 inclusive.
	 */
	public final static int MAX_SKIP_CHK_CNT = 8192;

	/**
	 * Sum of every slot in the binary record, in the order setBytes reads them: 15 four-byte ints
	 * (60 bytes) plus the string slots (1865 bytes), giving 1925. Adding, removing or resizing a
	 * field in setBytes or getBytes means changing this expression too, or callers that size or
	 * split records by it will be off.
	 */
	public static final int LEN_BATAPPL = 5 + (4) + 65 + (4) + (4) + 129 + (4)
			+ (4) + 129 + 257 + (4) + (4) + (4) + (4) + (4) + (4) + (4) + 129
			+ (4) + (4) + 129 + 6 + 6 + (4) + 257 + 129 + 33 + 33 + 33 + 33
			+ 33 + 33 + 33 + 33 + 33 + 33 + 33 + 2 + 2 + 257;

	/**
	 * Occupies the first 5 bytes of the record; checkValidation requires it to be non-empty and at
	 * most 4 characters.
	 */
	String appl_code;
	int sta_type;
	String appl_name;
	/**
	 * Kind, file, result and sr-flag each use an offset, a length and a field name (a 129-byte
	 * slot, at most 128 characters); checkValidation bounds all of them.
	 */
	int kind_code_offset;
	int kind_code_len;
	String kind_code_name;
	int file_code_offset;
	int file_code_len;
	String file_code_name;
	/**
	 * 257-byte slot holding at most 256 characters; the comm_mapp_class, val_check_svc_name and
	 * split_svc slots all have this width.
	 */
	String split_svc;
	int batch_style;
	int header_size;
	int packet_size;
	/**
	 * Range 0..MAX_SKIP_CHK_CNT under checkValidation.
	 */
	int skip_chk_cnt;
	int enc_type;
	int res_code_offset;
	int res_code_len;
	String res_code_name;
	int sr_flag_offset;
	int sr_flag_len;
	String sr_flag_name;
	/**
	 * 6-byte slots holding at most 5 characters each.
	 */
	String snd_sr_flag;
	String rcv_sr_flag;
	int conv_type;
	String comm_mapp_class;
	String package_name;
	/**
	 * These eleven codes are consecutive 33-byte slots, each limited to 32 characters;
	 * appl_strt_msg_code also needs at least two '/'-separated parts.
	 */
	String strt_msg_code;
	String appl_strt_msg_code;
	String end_msg_code;
	String appl_end_msg_code;
	String skip_msg_code;
	String head_msg_code;
	String data_msg_code;
	String trailer_msg_code;
	String test_msg_code;
	String cont_msg_code;
	String file_cont_msg_code;
	/**
	 * 2-byte slots holding at most one character each.
	 */
	String skip_bit_recv;
	String skip_bit_miss;
	String val_check_svc_name;
	/**
	 * Neither Vector is part of the binary record; a successful setBytes sets both to null.
	 */
	Vector batfiles;
	Vector batstats;

	/**
	 * Display labels read from CommonMessages when the class loads. Entry i labels the code at
	 * BATCH_TYPE_VALUE[i], so both arrays have 48 entries, and each key suffix matches the code at
	 * the same position. Index 0 pairs an empty label with code 0, and checkValidation rejects a
	 * batch_style of 0 as a missing selection.
	 */
	public final static String BATCH_TYPE[] = {
			"",
			CommonMessages.getString("batch.appl.general.batch_style.1"),
			CommonMessages.getString("batch.appl.general.batch_style.2"),
			CommonMessages.getString("batch.appl.general.batch_style.4"),
			CommonMessages.getString("batch.appl.general.batch_style.5"),
			CommonMessages.getString("batch.appl.general.batch_style.6"),
			CommonMessages.getString("batch.appl.general.batch_style.7"),
			CommonMessages.getString("batch.appl.general.batch_style.8"),
			CommonMessages.getString("batch.appl.general.batch_style.9"),
			CommonMessages.getString("batch.appl.general.batch_style.10"),
			CommonMessages.getString("batch.appl.general.batch_style.11"),
			CommonMessages.getString("batch.appl.general.batch_style.12"),
			CommonMessages.getString("batch.appl.general.batch_style.41"),
			CommonMessages.getString("batch.appl.general.batch_style.42"),
			CommonMessages.getString("batch.appl.general.batch_style.43"),
			CommonMessages.getString("batch.appl.general.batch_style.44"),
			CommonMessages.getString("batch.appl.general.batch_style.51"),
			CommonMessages.getString("batch.appl.general.batch_style.52"),
			CommonMessages.getString("batch.appl.general.batch_style.53"),
			CommonMessages.getString("batch.appl.general.batch_style.54"),
			CommonMessages.getString("batch.appl.general.batch_style.55"),
			CommonMessages.getString("batch.appl.general.batch_style.56"),
			CommonMessages.getString("batch.appl.general.batch_style.100"),
			CommonMessages.getString("batch.appl.general.batch_style.101"),
			CommonMessages.getString("batch.appl.general.batch_style.102"),
			CommonMessages.getString("batch.appl.general.batch_style.105"),
			CommonMessages.getString("batch.appl.general.batch_style.57"),
			CommonMessages.getString("batch.appl.general.batch_style.58"),
			CommonMessages.getString("batch.appl.general.batch_style.103"),
			CommonMessages.getString("batch.appl.general.batch_style.106"),
			CommonMessages.getString("batch.appl.general.batch_style.61"),
			CommonMessages.getString("batch.appl.general.batch_style.62"), // kis center
			CommonMessages.getString("batch.appl.general.batch_style.63"),
			CommonMessages.getString("batch.appl.general.batch_style.65"),
			CommonMessages.getString("batch.appl.general.batch_style.64"), // cms 2008
			CommonMessages.getString("batch.appl.general.batch_style.66"), // cms 2009
			CommonMessages.getString("batch.appl.general.batch_style.59"), // EX RELAY
			CommonMessages.getString("batch.appl.general.batch_style.67"), // CREFIA
			CommonMessages.getString("batch.appl.general.batch_style.68"), // CREFIA NOOP
			CommonMessages.getString("batch.appl.general.batch_style.69"),
			CommonMessages.getString("batch.appl.general.batch_style.70"), // KSD
			CommonMessages.getString("batch.appl.general.batch_style.71"), // KED
			CommonMessages.getString("batch.appl.general.batch_style.72"), // KLIA
			CommonMessages.getString("batch.appl.general.batch_style.73"), // KCB
			CommonMessages.getString("batch.appl.general.batch_style.74"), // KFBFTPC
			CommonMessages.getString("batch.appl.general.batch_style.75"), // KSD3
			CommonMessages.getString("batch.appl.general.batch_style.76"), // SAVING
			CommonMessages.getString("batch.appl.general.batch_style.77"), // FASTFT
	};

	/**
	 * These constants are codes as stored in BATCH_TYPE_VALUE, not list positions;
	 * getBatchStyleIndex maps one to its position, e.g. BATCH_STYLE_CMS_2008 (64) sits at index
	 * 34.
	 */
	public final static int BATCH_STYLE_BOKWIRE = 6;
	public final static int BATCH_STYLE_FOREIGN = 7;

	public final static int BATCH_STYLE_SONBO = 51;
	public final static int BATCH_STYLE_SOAP = 52;
	public final static int BATCH_STYLE_EBXML = 53;
	public final static int BATCH_STYLE_WEBDAV = 54;
	public final static int BATCH_STYLE_SONBO_NOOP = 55;
	public final static int BATCH_STYLE_WEBDAV_RECV = 56;

	public final static int BATCH_STYLE_KS_NET = 57;
	public final static int BATCH_STYLE_KIS_CB = 58;

	public final static int BATCH_STYLE_EX_RELAY = 59;

	public final static int BATCH_STYLE_JEJU_AIRPORT = 61;
	public final static int BATCH_STYLE_KIS_CENTER = 62;
	public final static int BATCH_STYLE_HANKUK_BATCH_TRANSMISSION = 63;
	public final static int BATCH_STYLE_CMS_2008 = 64;
	public final static int BATCH_STYLE_KFTC_FR = 65;
	public final static int BATCH_STYLE_CMS_2009 = 66;
	
	public final static int BATCH_STYLE_CREFIA = 67;
	public final static int BATCH_STYLE_CREFIA_NOOP = 68;
	
	public final static int BATCH_STYLE_HANKUK_FECN_BATCH_TRANSMISSION = 69;
	public final static int BATCH_STYLE_KSD = 70;
	public final static int BATCH_STYLE_KED = 71;
	public final static int BATCH_STYLE_KLIA = 72;
	public final static int BATCH_STYLE_KCB = 73;
	public final static int BATCH_STYLE_KFBFTPC = 74;
	public final static int BATCH_STYLE_KSD3 = 75;
	public final static int BATCH_STYLE_SAVING = 76;
	public final static int BATCH_STYLE_FASTFT = 77;
	


	public final static int BATCH_STYLE_EMAIL_SEND = 100; // email
	public final static int BATCH_STYLE_EMAIL_RECV = 101; // email
	public final static int BATCH_STYLE_FTP_SERVER = 102; // ftp
	public final static int BATCH_STYLE_FTP_CLIENT = 103; // ftp
	public final static int BATCH_STYLE_DONGLE = 105; // DONGLE
	public final static int BATCH_STYLE_SECURE_FTP_CLIENT = 106;

	/**
	 * Codes follow the label order, not numeric order: 57 and 58 come after 105, 65 precedes 64,
	 * and 59 follows 66. That is why every lookup scans the whole array, and a new style must be
	 * added at the same position here and in BATCH_TYPE.
	 */
	public final static int BATCH_TYPE_VALUE[] = new int[] { 0, 1, 2, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 41, 42,43, 44, 51, 52, 53, 54, 55, 56,
			100, 101, 102, 105, 57, 58, 103,106, 61,62, 63, 65,64, 66, 59,67,68,69,70,71,72,73,74,75,76,77};

	/**
	 * Assigning the array copies only the reference, so this is the same array object as
	 * Application.CONV_TYPE, and an element changed through either name shows in both.
	 */
	public static final String CONV_TYPE[] = Application.CONV_TYPE;

	/**
	 * Labels for encryption types; entry i pairs with ALGO_TYPE_VALUE[i], six entries each, index
	 * 0 being the empty label.
	 */
	public final static String ALGO_TYPE[] = {
			"",
			CommonMessages.getString("batch.appl.general.enc_type.1"),
			CommonMessages.getString("batch.appl.general.enc_type.2"),
			CommonMessages.getString("batch.appl.general.enc_type.3"),
			CommonMessages.getString("batch.appl.general.enc_type.4"),
			CommonMessages.getString("batch.appl.general.enc_type.5"), };

	/**
	 * Holds 0..5 in order, so a position and its code are the same number.
	 */
	public final static int ALGO_TYPE_VALUE[] = new int[] { 0, 1, 2, 3, 4, 5 };

	/**
	 * Maps a list position to its code; because the table is 0..5, index 3 returns 3, and an index
	 * outside 0..5 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getAlgoTypeAsInt(int index) {
		return ALGO_TYPE_VALUE[index];
	}

	/**
	 * Reverse of getAlgoTypeAsInt by linear scan: any value in 0..5 comes back unchanged, and
	 * anything else, e.g. 6, throws RuntimeException.
	 */
	public static int getAlgoTypeIndex(int v) {
		for (int k = 0; k < ALGO_TYPE_VALUE.length; k++)
			if (v == ALGO_TYPE_VALUE[k])
				return k;
		throw new RuntimeException("Not valid batch style:" + v);
	}

	/**
	 * Despite the name, this returns a list position, not a code: "64" parses to 64, which sits at
	 * position 34, so 34 is returned. Null or "" gives 0, the position of the empty entry. Text
	 * that is not an integer fails in parseInt with NumberFormatException, and an integer absent
	 * from the table, e.g. "3", throws RuntimeException.
	 */
	public static int getBatchStyleAsInt(String s) {
		if (s == null || "".equals(s))
			return 0;
		else {
			int v = Integer.parseInt(s);
			for (int k = 0; k < BATCH_TYPE_VALUE.length; k++)
				if (v == BATCH_TYPE_VALUE[k])
					return k;
			throw new RuntimeException("Not valid batch style:" + v);
		}
	}

	/**
	 * Opposite direction to the String overload: position 34 returns code 64; a position outside
	 * 0..47 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getBatchStyleAsInt(int index) {
		return BATCH_TYPE_VALUE[index];
	}

	/**
	 * Same scan as the String overload without the parsing: 59 returns 36, 100 returns 22, and 3
	 * throws RuntimeException.
	 */
	public static int getBatchStyleIndex(int v) {
		for (int k = 0; k < BATCH_TYPE_VALUE.length; k++)
			if (v == BATCH_TYPE_VALUE[k])
				return k;
		throw new RuntimeException("Not valid batch style:" + v);
	}

	/**
	 * All Strings stay null and all ints 0 until set, so checkValidation on a fresh object fails
	 * at once on the missing appl_code.
	 */
	public BatchApplication() {
	}

	/**
	 * A null array gives the same empty object as the no-argument constructor; otherwise any
	 * decoding failure reaches the caller as IllegalArgumentException from setBytes.
	 */
	public BatchApplication(byte src[]) {
		if (src != null)
			setBytes(src);
	}

	/**
	 * Reads the record in exactly the order and widths that getBytes writes. Each String slot is
	 * decoded with the platform default charset and trimmed. Each int is 4 bytes, big-endian, as
	 * DataInputStream defines. Bytes beyond offset 1925 are never read, so a longer array is
	 * accepted and its tail ignored.
	 */
	public void setBytes(byte[] src) {

		try {
			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(src));

			int length = 0;
			// One scratch buffer is reused for every string slot; the widest slot is 257 bytes, so
			// 1025 always suffices, and leftover bytes from an earlier slot never leak because
			// each String covers only 0..length.
			byte buf[] = new byte[1025];

			// ByteArrayInputStream returns fewer bytes than asked when the source runs short, and
			// -1 once it is exhausted. With -1 the String constructor throws, and readInt at the
			// end throws EOFException. Either way the catch passes the error on to the caller, and
			// later fields keep their earlier values and the Vectors are not reset.
			length = in.read(buf, 0, 5);
			// trim drops every character at or below U+0020 from both ends, NUL included, so a
			// slot read as "AB" followed by three spaces becomes "AB"; leading spaces in a stored
			// value are lost too.
			setAppl_code(new String(buf, 0, length).trim());
			setSta_type(in.readInt());
			length = in.read(buf, 0, 65);
			setAppl_name(new String(buf, 0, length).trim());
			setKind_code_offset(in.readInt());
			setKind_code_len(in.readInt());
			length = in.read(buf, 0, 129);
			setKind_code_name(new String(buf, 0, length).trim());
			setFile_code_offset(in.readInt());
			setFile_code_len(in.readInt());
			length = in.read(buf, 0, 129);
			setFile_code_name(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 257);
			setSplit_svc(new String(buf, 0, length).trim());
			// Seven ints in a row, 28 bytes, starting at offset 605 (5+4+65+4+4+129+4+4+129+257).
			setBatch_style(in.readInt());
			setHeader_size(in.readInt());
			setPacket_size(in.readInt());
			setSkip_chk_cnt(in.readInt());
			setEnc_type(in.readInt());
			setRes_code_offset(in.readInt());
			setRes_code_len(in.readInt());
			length = in.read(buf, 0, 129);
			setRes_code_name(new String(buf, 0, length).trim());

			// The sr-flag triple starts at offset 762, after the 129-byte res_code_name slot that
			// begins at 633.
			setSr_flag_offset(in.readInt());
			setSr_flag_len(in.readInt());
			length = in.read(buf, 0, 129);
			setSr_flag_name(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 6);
			setSnd_sr_flag(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 6);
			setRcv_sr_flag(new String(buf, 0, length).trim());

			// Offset 911, right after the two 6-byte flag slots at 899 and 905.
			setConv_type(in.readInt());
			length = in.read(buf, 0, 257);
			setComm_mapp_class(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 129);
			setPackage_name(new String(buf, 0, length).trim());

			// The eleven 33-byte message codes run from offset 1301 to 1664, in the same order
			// getBytes writes them.
			length = in.read(buf, 0, 33);
			setStrt_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setAppl_strt_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setEnd_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setAppl_end_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setSkip_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setHead_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setData_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setTrailer_msg_code(new String(buf, 0, length).trim());
		 	
			length = in.read(buf, 0, 33);
			setTest_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setCont_msg_code(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 33);
			setFile_cont_msg_code(new String(buf, 0, length).trim());

			// Skip bits at offsets 1664 and 1666.
			length = in.read(buf, 0, 2);
			setSkip_bit_recv(new String(buf, 0, length).trim());
			length = in.read(buf, 0, 2);
			setSkip_bit_miss(new String(buf, 0, length).trim());

			// Last slot, 1668 to 1925, which matches LEN_BATAPPL.
			length = in.read(buf, 0, 257);
			setVal_check_svc_name(new String(buf, 0, length).trim());

			// Runs only when every read succeeded; the Vectors are not carried in the record, so
			// both are cleared here.
			setBatFiles(null);
			setBatStats(null);
		} catch (Throwable t) {

			// The object stays partly filled, so the caller gets the error.
			t.printStackTrace();
			// Wrapping with the original as cause means callers see one exception type, whether
			// the trigger was EOFException from readInt or an IndexOutOfBoundsException from a
			// String built with length -1.
			throw new IllegalArgumentException("Invalid batch application record", t);
		}
	}

	/**
	 * Writes each field in the same order as setBytes. Strings go through Common.strToBytes with
	 * their slot width (5, 65, 129, 257, 6, 33 or 2), and ints go through writeInt as 4 big-endian
	 * bytes. Moving or resizing any one write shifts every later offset, so setBytes and
	 * LEN_BATAPPL must change with it. batfiles and batstats are not written.
	 */
	public byte[] getBytes() {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.writeInt(sta_type);
			out.write(Common.strToBytes(appl_name, 65, true));
			out.writeInt(kind_code_offset);
			out.writeInt(kind_code_len);
			out.write(Common.strToBytes(kind_code_name, 129, true));
			out.writeInt(file_code_offset);
			out.writeInt(file_code_len);
			out.write(Common.strToBytes(file_code_name, 129, true));
			out.write(Common.strToBytes(split_svc, 257, true));

			out.writeInt(batch_style);
			out.writeInt(header_size);
			out.writeInt(packet_size);
			out.writeInt(skip_chk_cnt);
			out.writeInt(enc_type);
			out.writeInt(res_code_offset);
			out.writeInt(res_code_len);
			out.write(Common.strToBytes(res_code_name, 129, true));

			out.writeInt(sr_flag_offset);
			out.writeInt(sr_flag_len);
			out.write(Common.strToBytes(sr_flag_name, 129, true));

			out.write(Common.strToBytes(snd_sr_flag, 6, true));
			out.write(Common.strToBytes(rcv_sr_flag, 6, true));

			out.writeInt(conv_type);
			out.write(Common.strToBytes(comm_mapp_class, 257, true));
			out.write(Common.strToBytes(package_name, 129, true));

			out.write(Common.strToBytes(strt_msg_code, 33, true));
			out.write(Common.strToBytes(appl_strt_msg_code, 33, true));
			out.write(Common.strToBytes(end_msg_code, 33, true));
			out.write(Common.strToBytes(appl_end_msg_code, 33, true));
			out.write(Common.strToBytes(skip_msg_code, 33, true));

			out.write(Common.strToBytes(head_msg_code, 33, true));
			out.write(Common.strToBytes(data_msg_code, 33, true));
			out.write(Common.strToBytes(trailer_msg_code, 33, true));

			out.write(Common.strToBytes(test_msg_code, 33, true));
			out.write(Common.strToBytes(cont_msg_code, 33, true));
			out.write(Common.strToBytes(file_cont_msg_code, 33, true));

			out.write(Common.strToBytes(skip_bit_recv, 2, true));
			out.write(Common.strToBytes(skip_bit_miss, 2, true));

			out.write(Common.strToBytes(val_check_svc_name, 257, true));

		} catch (Throwable t) {

			// The error is only printed, not rethrown, so the method goes on to return whatever
			// reached bout before the failure.
			t.printStackTrace();
		} finally {

			// Closing the DataOutputStream also closes bout, but ByteArrayOutputStream.close has
			// no effect, so toByteArray below still returns the full contents.
			try {

				if (out != null)
					out.close();

			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	/**
	 * Checks rules one at a time in a fixed order and throws IllegalArgumentException at the first
	 * one broken, so at most one problem is reported per call. When nothing fails it returns true;
	 * it never returns false. Only appl_code is tested for null, and every later length() call
	 * needs its String field to be non-null, as it is after setBytes, which builds each field as a
	 * new String.
	 */
	public boolean checkValidation() {

		// Null or empty appl_code is reported as missing before any length rule; a code of 5 or
		// more characters fails the next branch.
		if (appl_code == null || "".equals(appl_code)) {

			throw new IllegalArgumentException(CommonMessages.formatByKey(
					"msg.noCode", new Object[] { "label.appl_code" }));
		} else if (appl_code.length() > 4) {

			throw new IllegalArgumentException(
				CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
						CommonMessages.getString("label.appl_code"),
						appl_code, "4" }));
		} else if (appl_name.length() > 64) {

			throw new IllegalArgumentException(
				CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
						CommonMessages.getString("label.name"),
						appl_name, "64" }));
		} else if (kind_code_offset > Common.getMaxSize(4)) {

			// Offsets have only an upper bound here, Common.getMaxSize(4); unlike the lengths,
			// they are not checked for negatives.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("label.kind_code") + " "
									+ CommonMessages.getString("label.offset"),
							kind_code_offset + "", Common.getMaxSize(4) + "" }));
		} else if (kind_code_len < 0 || kind_code_len > Common.getMaxSize(2)) {

			// Lengths are checked as a closed range and the message shows it as "[0-max]".
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("label.kind_code") + " "
									+ CommonMessages.getString("label.len"),
							kind_code_len + "",
							"[" + "0" + "-" + Common.getMaxSize(2) + "]" }));
		} else if (kind_code_name.length() > 128) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("label.kind_code") + " "
									+ CommonMessages.getString("label.fieldname"),
							kind_code_name, "128" }));
		} else if (file_code_offset > Common.getMaxSize(4)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.file_code") + " "
									+ CommonMessages.getString("label.offset"),
							file_code_offset + "", Common.getMaxSize(4) + "" }));
		} else if (file_code_len <= 0 || file_code_len > Common.getMaxSize(2)) {

			// file_code_len must be at least 1, whereas the kind, result and sr-flag lengths also
			// allow 0.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.file_code") + " "
									+ CommonMessages.getString("label.len"),
							file_code_len + "",
							"[" + 1 + "-" + Common.getMaxSize(2) + "]" }));
		} else if (file_code_name.length() > 128) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.file_code") + " "
									+ CommonMessages.getString("label.fieldname"),
							file_code_name, "128" }));
		} else if (split_svc.length() > 256) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] { 
						CommonMessages.getString("batch.appl.general.split_svc"),
						split_svc, "256" }));
		} else if (batch_style <= 0) {

			// A batch_style of 0, index and code alike for the empty entry, is reported as a
			// missing selection rather than a length error.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.selectionMissing")
							+ "",
					new Object[] {
							CommonMessages.getString("batch.appl.general.batch_style") }));
		} else if (header_size < 0 || header_size > Common.getMaxSize(4)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.header_size"),
							header_size + "",
							"[" + 0 + "-" + Common.getMaxSize(4) + "]" }));
		} else if (packet_size < 0 || packet_size > Common.getMaxSize(9)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.packet_size"),
							packet_size + "",
							"[" + 0 + "-" + Common.getMaxSize(9) + "]" }));
		} else if (skip_chk_cnt < 0 || skip_chk_cnt > MAX_SKIP_CHK_CNT) {

			// Uses the class constant instead of Common.getMaxSize, so the accepted range is
			// 0..8192.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.skip_chk_cnt"),
							skip_chk_cnt + "",
							"[" + 0 + "-" + MAX_SKIP_CHK_CNT + "]" }));

		} else if (enc_type < 0 || enc_type > Common.getMaxSize(2)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.enc_type"),
							enc_type + "",
							"[" + 0 + "-" + Common.getMaxSize(2) + "]" }));

		} else if (res_code_offset > Common.getMaxSize(4)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.res_code") + " "
									+ CommonMessages.getString("label.offset"),
							res_code_offset + "", Common.getMaxSize(4) + "" }));

		} else if (res_code_len < 0 || res_code_len > Common.getMaxSize(2)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.res_code") + " "
									+ CommonMessages.getString("label.len"),
							res_code_len + "",
							"[" + 0 + "-" + Common.getMaxSize(2) + "]" }));

		} else if (res_code_name.length() > 128) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.res_code") + " "
									+ CommonMessages.getString("label.fieldname"),
							res_code_name, "128" }));

		} else if (sr_flag_offset > Common.getMaxSize(4)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.sr_flag") + " "
									+ CommonMessages.getString("label.offset"),
							sr_flag_offset + "", Common.getMaxSize(4) + "" }));

		} else if (sr_flag_len < 0 || sr_flag_len > Common.getMaxSize(2)) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.sr_flag") + " "
									+ CommonMessages.getString("label.len"),
							sr_flag_len + "",
							"[" + 0 + "-" + Common.getMaxSize(2) + "]" }));

		} else if (sr_flag_name.length() > 128) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.sr_flag") + " "
									+ CommonMessages.getString("label.fieldname"),
							sr_flag_name, "128" }));

		} else if (snd_sr_flag.length() > 5) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.sr_flag.snd_sr_flag"),
							snd_sr_flag, "5" }));

		} else if (rcv_sr_flag.length() > 5) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.sr_flag.rcv_sr_flag"),
							rcv_sr_flag, "5" }));

		} else if (conv_type < 0 || conv_type > Common.getMaxSize(1)) {

			// conv_type is bounded by Common.getMaxSize(1), the smallest bound used in these
			// checks.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("online.appl.general.conv_type"),
							conv_type + "",
							"[" + 0 + "-" + Common.getMaxSize(1) + "]" }));

		} else if (comm_mapp_class.length() > 256) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.comm_mapp_class"),
							comm_mapp_class, "256" }));

		} else if (package_name.length() > 128) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("label.pkgname"),
							package_name, "128" }));

		} else if (strt_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.strt_msg_code"),
							strt_msg_code, "32" }));

		} else if (appl_strt_msg_code.length() == 0) {
			// appl_strt_msg_code is the only message code that must be present; the other ten only
			// have a 32-character limit.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.inputMissing"),
					new Object[] {
						CommonMessages.getString("batch.appl.general.appl_strt_msg_code"),  }));
		} else if (new StringTokenizer(appl_strt_msg_code, "/").countTokens() == 1 ) {
			// StringTokenizer with "/" counts non-empty pieces: "S01/S02" has 2 and passes, while
			// "S01" and "S01/" each have 1 and are rejected as missing. Because this comes before
			// the length check, a 40-character value without '/' is reported as missing rather
			// than too long.
			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.inputMissing"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.appl_strt_msg_code") })); 
		} else if (appl_strt_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
									CommonMessages.getString("batch.appl.general.appl_strt_msg_code"),	
									appl_strt_msg_code, "32" }));

		} else if (end_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.end_msg_code"),
							end_msg_code, "32" }));

		} else if (appl_end_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.appl_end_msg_code"),
							appl_end_msg_code, "32" }));

		} else if (skip_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.skip_msg_code"),
							skip_msg_code, "32" }));

		} else if (head_msg_code.length() > 32) {

			throw new IllegalArgumentException(
					CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
							new Object[] {
									CommonMessages.getString("label.header") + CommonMessages.getString("label.code"),
									head_msg_code, "32" }));

		} else if (data_msg_code.length() > 32) {

			throw new IllegalArgumentException(
					CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
							new Object[] {
									CommonMessages.getString("label.data") + CommonMessages.getString("label.code"),
									data_msg_code, "32" }));

		} else if (trailer_msg_code.length() > 32) {

			throw new IllegalArgumentException(
					CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
							new Object[] {
									CommonMessages.getString("label.trailer") + CommonMessages.getString("label.code"),
									trailer_msg_code, "32" }));

		} else if (test_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.test_msg_code"),
							test_msg_code, "32" }));

		} else if (cont_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.cont_msg_code"),
							cont_msg_code, "32" }));

		} else if (file_cont_msg_code.length() > 32) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.file_cont_msg_code"),
							file_cont_msg_code, "32" }));

		} else if (skip_bit_recv.length() > 1) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.skip_bit.recv"),
							skip_bit_recv, "1" }));

		} else if (skip_bit_miss.length() > 1) {

			throw new IllegalArgumentException(CommonMessages.format(
					CommonMessages.getString("msg.input.lengthExceed"),
					new Object[] {
							CommonMessages.getString("batch.appl.general.skip_bit.miss"),
							skip_bit_miss, "1" }));

		} else if (comm_mapp_class.indexOf(".") > -1) {
			// Any '.' in comm_mapp_class is rejected, e.g. "x.Mapper"; it is checked only after
			// its 256-character limit and the skip-bit rules, so those errors are reported first.
			throw new IllegalArgumentException(
					CommonMessages.getString("msg.deploy.validation.rule.1"));
		} else if (val_check_svc_name.length() > 256) {
			throw new IllegalArgumentException(
					CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),
							new Object[] {
						CommonMessages.getString("batch.appl.general.val_check_svc_name"),
								val_check_svc_name, "256" }));
		}
		// Reached only when no branch above threw.
		return true;
	}

	//accessor
	public String getAppl_code() {

		return appl_code;
	}

	public void setAppl_code(String appl_code) {

		this.appl_code = appl_code;
	}

	/**
	 * 65-byte slot at offset 9; checkValidation allows up to 64 characters.
	 */
	public String getAppl_name() {

		return appl_name;
	}

	public void setAppl_name(String appl_name) {

		this.appl_name = appl_name;
	}

	/**
	 * 129-byte slot at offset 1172, at most 128 characters.
	 */
	public String getPackage_name() {

		return package_name;
	}

	public void setPackage_name(String package_name) {

		this.package_name = package_name;
	}

	/**
	 * Written as an int at offset 605; checkValidation only requires it to be positive and does
	 * not check it against BATCH_TYPE_VALUE.
	 */
	public int getBatch_style() {

		return batch_style;
	}

	public void setBatch_style(int batch_style) {

		this.batch_style = batch_style;
	}

	/**
	 * Reads the same field as getBatFiles.
	 */
	public Vector getBatfiles() {

		return batfiles;
	}

	public void setBatfiles(Vector batfiles) {

		this.batfiles = batfiles;
	}

	public Vector getBatstats() {

		return batstats;
	}

	public void setBatstats(Vector batstats) {

		this.batstats = batstats;
	}

	/**
	 * Int at offset 911, range 0..Common.getMaxSize(1).
	 */
	public int getConv_type() {

		return conv_type;
	}

	public void setConv_type(int conv_type) {

		this.conv_type = conv_type;
	}

	/**
	 * Int at offset 621, range 0..Common.getMaxSize(2); ALGO_TYPE_VALUE lists the codes that have
	 * labels.
	 */
	public int getEnc_type() {

		return enc_type;
	}

	public void setEnc_type(int enc_type) {

		this.enc_type = enc_type;
	}

	public int getRes_code_len() {

		return res_code_len;
	}

	public void setRes_code_len(int res_code_len) {

		this.res_code_len = res_code_len;
	}

	public String getRes_code_name() {

		return res_code_name;
	}

	public void setRes_code_name(String res_code_name) {

		this.res_code_name = res_code_name;
	}

	public int getRes_code_offset() {

		return res_code_offset;
	}

	public void setRes_code_offset(int res_code_offset) {

		this.res_code_offset = res_code_offset;
	}

	public int getFile_code_len() {

		return file_code_len;
	}

	public void setFile_code_len(int file_code_len) {

		this.file_code_len = file_code_len;
	}

	public String getFile_code_name() {

		return file_code_name;
	}

	public void setFile_code_name(String file_code_name) {

		this.file_code_name = file_code_name;
	}

	public int getFile_code_offset() {

		return file_code_offset;
	}

	public void setFile_code_offset(int file_code_offset) {

		this.file_code_offset = file_code_offset;
	}

	public int getKind_code_len() {

		return kind_code_len;
	}

	public void setKind_code_len(int kind_code_len) {

		this.kind_code_len = kind_code_len;
	}

	public String getKind_code_name() {

		return kind_code_name;
	}

	public void setKind_code_name(String kind_code_name) {

		this.kind_code_name = kind_code_name;
	}

	public int getKind_code_offset() {

		return kind_code_offset;
	}

	public void setKind_code_offset(int kind_code_offset) {

		this.kind_code_offset = kind_code_offset;
	}

	/**
	 * Int at offset 613, range 0..Common.getMaxSize(9).
	 */
	public int getPacket_size() {

		return packet_size;
	}

	public void setPacket_size(int packet_size) {

		this.packet_size = packet_size;
	}

	public int getSkip_chk_cnt() {

		return skip_chk_cnt;
	}

	public void setSkip_chk_cnt(int skip_chk_cnt) {

		this.skip_chk_cnt = skip_chk_cnt;
	}

	/**
	 * 6-byte slot at offset 905, at most 5 characters.
	 */
	public String getRcv_sr_flag() {

		return rcv_sr_flag;
	}

	public void setRcv_sr_flag(String rcv_sr_flag) {

		this.rcv_sr_flag = rcv_sr_flag;
	}

	public String getSnd_sr_flag() {

		return snd_sr_flag;
	}

	public void setSnd_sr_flag(String snd_sr_flag) {

		this.snd_sr_flag = snd_sr_flag;
	}

	public int getSr_flag_len() {

		return sr_flag_len;
	}

	public void setSr_flag_len(int sr_flag_len) {

		this.sr_flag_len = sr_flag_len;
	}

	public String getSr_flag_name() {

		return sr_flag_name;
	}

	public void setSr_flag_name(String sr_flag_name) {

		this.sr_flag_name = sr_flag_name;
	}

	public int getSr_flag_offset() {

		return sr_flag_offset;
	}

	public void setSr_flag_offset(int sr_flag_offset) {

		this.sr_flag_offset = sr_flag_offset;
	}

	/**
	 * Second field of the record, an int at offset 5; checkValidation places no rule on it.
	 */
	public int getSta_type() {

		return sta_type;
	}

	public void setSta_type(int sta_type) {

		this.sta_type = sta_type;
	}

	/**
	 * 257-byte slot at offset 348, at most 256 characters.
	 */
	public String getSplit_svc() {

		return split_svc;
	}

	public void setSplit_svc(String split_svc) {

		this.split_svc = split_svc;
	}

	public String getAppl_end_msg_code() {

		return appl_end_msg_code;
	}

	public void setAppl_end_msg_code(String appl_end_msg_code) {

		this.appl_end_msg_code = appl_end_msg_code;
	}

	/**
	 * 33-byte slot at offset 1334; must be non-empty, split by '/' into anything other than
	 * exactly one piece, and at most 32 characters.
	 */
	public String getAppl_strt_msg_code() {

		return appl_strt_msg_code;
	}

	public void setAppl_strt_msg_code(String appl_strt_msg_code) {

		this.appl_strt_msg_code = appl_strt_msg_code;
	}

	public String getData_msg_code() {

		return data_msg_code;
	}

	public void setData_msg_code(String data_msg_code) {

		this.data_msg_code = data_msg_code;
	}

	public String getEnd_msg_code() {

		return end_msg_code;
	}

	public void setEnd_msg_code(String end_msg_code) {

		this.end_msg_code = end_msg_code;
	}

	public String getHead_msg_code() {

		return head_msg_code;
	}

	public void setHead_msg_code(String head_msg_code) {

		this.head_msg_code = head_msg_code;
	}

	public String getSkip_msg_code() {

		return skip_msg_code;
	}

	public void setSkip_msg_code(String skip_msg_code) {

		this.skip_msg_code = skip_msg_code;
	}

	public String getStrt_msg_code() {

		return strt_msg_code;
	}

	public void setStrt_msg_code(String strt_msg_code) {

		this.strt_msg_code = strt_msg_code;
	}

	public String getTrailer_msg_code() {

		return trailer_msg_code;
	}

	public void setTrailer_msg_code(String trailer_msg_code) {

		this.trailer_msg_code = trailer_msg_code;
	}

	/**
	 * Same field as getBatfiles; the two spellings are interchangeable.
	 */
	public Vector getBatFiles() {

		return this.batfiles;
	}

	public void setBatFiles(Vector batfiles) {

		this.batfiles = batfiles;
	}

	public Vector getBatStats() {

		return this.batstats;
	}

	public void setBatStats(Vector batstats) {

		this.batstats = batstats;
	}

	/**
	 * Int at offset 609, range 0..Common.getMaxSize(4).
	 */
	public int getHeader_size() {
		return header_size;
	}

	public void setHeader_size(int header_size) {
		this.header_size = header_size;
	}

	/**
	 * 257-byte slot at offset 915; at most 256 characters and must contain no '.'.
	 */
	public String getComm_mapp_class() {
		return comm_mapp_class;
	}

	public void setComm_mapp_class(String comm_mapp_class) {
		this.comm_mapp_class = comm_mapp_class;
	}

	/**
	 * 33-byte slot at offset 1598, at most 32 characters.
	 */
	public String getCont_msg_code() {
		return this.cont_msg_code;
	}

	public void setCont_msg_code(String cont_msg_code) {
		this.cont_msg_code = cont_msg_code;
	}

	/**
	 * 33-byte slot at offset 1631, the last of the eleven message codes.
	 */
	public String getFile_cont_msg_code() {
		return this.file_cont_msg_code;
	}

	public void setFile_cont_msg_code(String file_cont_msg_code) {
		this.file_cont_msg_code = file_cont_msg_code;
	}

	
	/**
	 * 33-byte slot at offset 1565, at most 32 characters.
	 */
	public String getTest_msg_code() {
		return this.test_msg_code;
	}

	public void setTest_msg_code(String test_msg_code) {
		this.test_msg_code = test_msg_code;
	}

	
	/**
	 * 2-byte slot at offset 1666; checkValidation allows at most one character.
	 */
	public String getSkip_bit_miss() {
		return this.skip_bit_miss;
	}

	public void setSkip_bit_miss(String skip_bit_miss) {
		this.skip_bit_miss = skip_bit_miss;
	}

	/**
	 * 2-byte slot at offset 1664; checkValidation allows at most one character.
	 */
	public String getSkip_bit_recv() {
		return this.skip_bit_recv;
	}

	public void setSkip_bit_recv(String skip_bit_recv) {
		this.skip_bit_recv = skip_bit_recv;
	}

	/**
	 * Final 257-byte slot of the record, at most 256 characters.
	 */
	public String getVal_check_svc_name() {
		return this.val_check_svc_name;
	}

	public void setVal_check_svc_name(String val_check_svc_name) {
		this.val_check_svc_name = val_check_svc_name;
	}

}
