/*
 * Holds one field definition of a message layout and converts it to and from a fixed-width
 * 1213-byte record. setBytes and getBytes walk the same sequence of string blocks and four-byte
 * ints, so a change to one must be made in the other and in LEN_MSGFLD. The static tables turn
 * numeric type codes into display names and back through two arrays matched by position.
 * checkValidation enforces lengths and ranges on a definition. mapping, inout_type and value are
 * not part of the byte record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class MessageField implements java.lang.Comparable, java.lang.Cloneable, Serializable
{
    /**
     * Width in characters of the bitmap field-number block. Its byte block is one wider, 33 bytes,
     * and the default-value block uses the same width.
     */
    public static final int LEN_BITMAP_FLDNO = 32;
    /**
     * Total bytes in one record: 257+4+4+129+65+4*4+129+17+257+33+4+257+33+4+4 = 1213, provided
     * each string block comes out at exactly the width given to Common.strToBytes.
     */
    public static final int LEN_MSGFLD = 1213;

    public static final String ID_PASSWORD = "PASSWORD";

    /**
     * Type codes run from 1 to 38 and then from 40 to 44, with no code 39. From code 40 on, a code
     * is therefore one more than its position in TYPES.
     */
    public static final int TYPE__BOOLEAN = 1;
    public static final int TYPE__BYTE = 2;
    public static final int TYPE__SHORT = 3;
    public static final int TYPE__CHAR = 4;
    public static final int TYPE__INT = 5;
    public static final int TYPE__FLOAT = 6;
    public static final int TYPE__LONG = 7;
    public static final int TYPE__DOUBLE = 8;
    public static final int TYPE__NUMERIC = 9;
    public static final int TYPE__KOREAN = 10;
    public static final int TYPE__ARRAY_S = 11;
    public static final int TYPE__ARRAY_E = 12;
    public static final int TYPE__STRUCT_S = 13;
    public static final int TYPE__STRUCT_E = 14;
    public static final int TYPE__BIG_INTEGER = 15;
    public static final int TYPE__DECIMAL = 16;
    public static final int TYPE__STRING = 17;
    public static final int TYPE__CALENDAR = 18;
    public static final int TYPE__OBJECT_SHORT = 19;
    public static final int TYPE__OBJECT_INT = 20;
    public static final int TYPE__BINARY = 21;
    public static final int TYPE__BITMAP_CHAR = 22;
    public static final int TYPE__BITMAP_BINARY = 23;
    public static final int TYPE__HEX = 24;
    public static final int TYPE__VARCHAR = 25;
    public static final int TYPE__VARCHAR_BINARY = 26;
    public static final int TYPE__NUMERIC_BINARY = 27;
    public static final int TYPE__KOREAN_COM = 28;
    public static final int TYPE__KOREAN_SPACE = 29;
    public static final int TYPE__KOREAN_NODEL = 30;
    public static final int TYPE__COMP = 31;
    public static final int TYPE__COMP_3 = 32;
    public static final int TYPE__BITMAP_STRING = 33;
    public static final int TYPE__CHAR_SINGLE_BYTE = 34;
    public static final int TYPE__UNPACKED_DECIMAL = 35;
    public static final int TYPE__KOS = 36;
    public static final int TYPE__BCD = 37;
    public static final int TYPE__CHAR_DEFAULT = 38;
    public static final int TYPE__NUMERIC_NOVALIDATION = 40;
    public static final int TYPE__VARCHAR_BCD = 41;
    public static final int TYPE__BCD_TYPE2 = 42;
    public static final int TYPE__CHAR_EM = 43;
    public static final int TYPE__VARCHAR_BCD2 = 44;

    /**
     * Display names by position, matched to TYPES_INT_VALUE, with the empty entry at index 0. For
     * example, index 39 is "numeric (no validation)" and pairs with code 40.
     */
    public static final String TYPES[] = { "", "boolean", "byte", "short", "char", "int", "float", "long", "double", "numeric",
                                    "korean", "array-S", "array-E", "struct-S", "struct-E", "biginteger", "decimal", "string",
                                    "calendar", "Short", "Integer", "binary", "bitmap-char", "bitmap-binary", "hex", "varchar",
                                    "varchar_binary", "numeric_binary", "korean_com", "korean_space", "korean_nodel",
                                    "comp", "comp-3", "bitmap-string", "char (single-byte)", "unpacked decimal", "(so)korean(si)", "BCD", "char (default)",
                                    "numeric (no validation)", "varchar_BCD", "BCD (type2)", "char (em)", "varchar_BCD2"
                                  };
    /**
     * Type code for each TYPES position. Both arrays hold 44 entries and must stay in the same
     * order, because every conversion below moves between them by index.
     */
    public static final int[] TYPES_INT_VALUE = { 0, TYPE__BOOLEAN, TYPE__BYTE, TYPE__SHORT, TYPE__CHAR, TYPE__INT, TYPE__FLOAT, TYPE__LONG, TYPE__DOUBLE, TYPE__NUMERIC,
                                              TYPE__KOREAN, TYPE__ARRAY_S, TYPE__ARRAY_E, TYPE__STRUCT_S, TYPE__STRUCT_E, TYPE__BIG_INTEGER,
                                              TYPE__DECIMAL, TYPE__STRING, TYPE__CALENDAR,
                                              TYPE__OBJECT_SHORT, TYPE__OBJECT_INT, TYPE__BINARY, TYPE__BITMAP_CHAR, TYPE__BITMAP_BINARY,
                                              TYPE__HEX, TYPE__VARCHAR, TYPE__VARCHAR_BINARY, TYPE__NUMERIC_BINARY, TYPE__KOREAN_COM,
                                              TYPE__KOREAN_SPACE, TYPE__KOREAN_NODEL, TYPE__COMP, TYPE__COMP_3, TYPE__BITMAP_STRING,
                                              TYPE__CHAR_SINGLE_BYTE, TYPE__UNPACKED_DECIMAL, TYPE__KOS, TYPE__BCD, TYPE__CHAR_DEFAULT,
                                              TYPE__NUMERIC_NOVALIDATION, TYPE__VARCHAR_BCD, TYPE__BCD_TYPE2, TYPE__CHAR_EM, TYPE__VARCHAR_BCD2
                                            };
    public static final String TYPE__VARCHAR_EOD = "__EOD";

    public static final String SIGN_TRUE = "true";
    public static final String SIGN_FALSE = "false";
    /**
     * Indexed by the sign code: 1 gives "true", 2 gives "false" and 0 gives the empty entry.
     */
    public static final String TYPE_SIGN[] = { "", MessageField.SIGN_TRUE, MessageField.SIGN_FALSE };

    public static final String REQUIRED_FLAG_TRUE = "true";
    public static final String REQUIRED_FLAG_FALSE = "false";
    /**
     * Uses the same 0/1/2 layout as TYPE_SIGN; getRequiredIndex maps the strings back to their
     * positions.
     */
    public static final String TYPE_REQUIRED_FLAG[] = { "", REQUIRED_FLAG_TRUE, REQUIRED_FLAG_FALSE };

    /**
     * Resolved from CommonMessages once, when the class loads. A trim_flag value is a position in
     * this array, and getTrimFlagAsInt matches input against these loaded texts.
     */
    public static final String[] TRIM_FLAG = {
            CommonMessages.getString("msgField.trim_flag.0"),
            CommonMessages.getString("msgField.trim_flag.1"),
            CommonMessages.getString("msgField.trim_flag.2"),
            CommonMessages.getString("msgField.trim_flag.3")};

    String class_name;
    int version_no;
    int seqno;
    String fld_name;
    String fld_kor_name;
    int type;
    int len;
    String array_size;
    String key_word;
    int sign;
    int precision;
    String class_fullname;
    String bitmap_fldno;
    int manda_flag;
    String chk_expr;
    String def_val;
    int enc_type;
    int trim_flag;

    /**
     * mapping and inout_type are neither read by setBytes nor written by getBytes.
     */
    String mapping;
    String inout_type;

    /**
     * Runtime value of the field, kept outside the byte record.
     */
    Object value;

    /**
     * Maps the legacy label "char(KOR)" to TYPES[TYPE__KOREAN], which is "korean". Any other
     * string, null included, is returned unchanged.
     */
    public static String getTypeForOldVersion(String type) {
        if("char(KOR)".equals(type)) return TYPES[TYPE__KOREAN];
        else return type;
    }

	public MessageField() {}

	/**
	 * A null array leaves every field at its default.
	 */
	public MessageField(byte[] src) {
        if (src != null) setBytes(src);
    }

    /**
     * Reads the fields in the order getBytes writes them. Each string block goes into one shared
     * buffer that is larger than the widest block, is decoded with the platform default charset,
     * and is trimmed, which drops leading and trailing characters at or below U+0020. Any
     * exception is printed and swallowed, so fields after the failure point keep their earlier
     * values.
     */
    public void setBytes(byte[] src) {
	    try {
	        DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1025];
			length = in.read(buf, 0, 256+1);
			setClass_name((new String(buf, 0, length)).trim());
			setVersion_no(in.readInt());
			setSeqno(in.readInt());
			length = in.read(buf, 0, 128+1);
			setFld_name((new String(buf, 0, length)).trim());
	        length = in.read(buf, 0, 64+1);
	        setFld_kor_name((new String(buf, 0, length)).trim());
	        setType(in.readInt());
	        setLen(in.readInt());
	        setSign(in.readInt());
	        setPrecision(in.readInt());
			length = in.read(buf, 0, 128+1);
			setArray_size((new String(buf, 0, length)).trim());
			length = in.read(buf, 0, 16+1);
            setKey_word((new String(buf, 0, length)).trim());
			length = in.read(buf, 0, 256+1);
			setClass_fullname((new String(buf, 0, length)).trim());
			length = in.read(buf, 0, LEN_BITMAP_FLDNO+1);
			setBitmap_fldno((new String(buf, 0, length)).trim());
			setManda_flag(in.readInt());
			length = in.read(buf, 0, 256+1);
			setChk_expr((new String(buf, 0, length)).trim());
            length = in.read(buf, 0, LEN_BITMAP_FLDNO+1);
            // This block is not trimmed, so a space as the default character still gives "32". If
            // no characters were decoded, charAt(0) throws and enc_type and trim_flag are left
            // unset.
            String tmp = (new String(buf, 0, length));
            // the default value is stored as a single character and exposed as its code
            tmp = Integer.toString(tmp.charAt(0));
            setDef_val(tmp);
            setEnc_type(in.readInt());
            setTrim_flag(in.readInt());
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

	/**
	 * Writes the record in the order setBytes reads it: each string is sized to its block width by
	 * Common.strToBytes, and each int takes four big-endian bytes. A failure part-way is only
	 * printed, so the caller gets the bytes written so far instead of an exception.
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);

		try {
			out.write(Common.strToBytes(class_name, 257, true));
			out.writeInt(version_no);
			out.writeInt(seqno);
			out.write(Common.strToBytes(fld_name, 129, true));
			out.write(Common.strToBytes(fld_kor_name, 65, true));
			out.writeInt(type);
			out.writeInt(len);
			out.writeInt(sign);
			out.writeInt(precision);
			out.write(Common.strToBytes(array_size, 129, true));
			out.write(Common.strToBytes(key_word, 17, true));
			out.write(Common.strToBytes(class_fullname, 257, true));
			out.write(Common.strToBytes(bitmap_fldno, LEN_BITMAP_FLDNO+1, true));
			out.writeInt(manda_flag);
			out.write(Common.strToBytes(chk_expr, 257, true));

			// The character whose code def_val holds is written, so "65" becomes "A". A value
			// that is not an integer is written unchanged.
			String def_char = def_val;
			try {
			    // A null def_val also falls into the catch, because parseInt(null) throws
			    // NumberFormatException, so null is passed on unchanged.
			    int def_value = Integer.parseInt(def_val);
			    def_char = "" + (char)def_value;
            } catch (NumberFormatException nfe) {
			}

			// Uses the same 33-byte width as the bitmap block, matching the read in setBytes.
			out.write(Common.strToBytesWithNoTrim(def_char, LEN_BITMAP_FLDNO+1, true));
			out.writeInt(enc_type);
			out.writeInt(trim_flag);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		finally {
			try {
				if (out != null) out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

    /**
     * For example, code 41 is found at index 40 and gives "varchar_BCD". An unknown code throws
     * from getTypeIndexInCombo.
     */
    public static String getTypeAsString(int type) {
        return TYPES[getTypeIndexInCombo(type)];
    }

    /**
     * v must be 0, 1 or 2; any other value indexes outside TYPE_SIGN and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getSignAsString(int v) {
        return TYPE_SIGN[v];
    }

    /**
     * Searches TYPES_INT_VALUE in order for the position of a code. Code 0 matches the empty entry
     * at index 0, and any code not in the table, such as 39, throws.
     */
    public static int getTypeIndexInCombo(int type) {
        for(int k=0; k < TYPES_INT_VALUE.length; k++) {
            if(type == TYPES_INT_VALUE[k]) {
                return k;
            }
        }
        throw new RuntimeException("Not valid message field type:"+ type);
    }

    /**
     * Reverses getTypeIndexInCombo. comboIndex must lie in 0..43, or the array access throws.
     */
    public static int getTypeAsInt(int comboIndex) {
        return TYPES_INT_VALUE[comboIndex];
    }

    /**
     * Finds a display name in TYPES and converts its position to a code, so "numeric (no
     * validation)" at index 39 returns 40. Matching is exact and case-sensitive: "short" gives 3
     * but "Short" gives 19, and the empty string gives 0.
     */
    public static final int getTypeAsInt(String type) {
        for(int i=0; i<TYPES.length; i++) {
            if(TYPES[i].equals(type)) {
                return getTypeAsInt(i);
            }
        }
        throw new RuntimeException("type["+ type +"] property is undefined in "+ MessageField.class.getName() +".");
    }

    /**
     * Returns the position of the name in BatchApplication.ALGO_TYPE, and that position is what
     * enc_type stores. A name not in that array throws.
     */
    public static final int getEncTypeAsInt(String type) {
        for(int i=0; i<BatchApplication.ALGO_TYPE.length; i++) {
            if(BatchApplication.ALGO_TYPE[i].equals(type)) {
                return i;
            }
        }
        throw new RuntimeException("type["+ type +"] property is undefined in "+ MessageField.class.getName() +".");
    }

    /**
     * Returns the position of the text in TRIM_FLAG, which is the stored trim_flag value. The text
     * must match the messages as they were loaded when the class initialized.
     */
    public static final int getTrimFlagAsInt(String flag) {
        for(int i=0; i<TRIM_FLAG.length; i++) {
            if(TRIM_FLAG[i].equals(flag)) {
                return i;
            }
        }
        throw new RuntimeException("type["+ flag +"] property is undefined in "+ MessageField.class.getName() +".");
    }

    /**
     * Reverses TYPE_REQUIRED_FLAG: "true" gives 1, "false" gives 2 and any other string gives 0.
     */
    public static int getRequiredIndex(String flag) {
        if (flag.equals(REQUIRED_FLAG_TRUE)) return 1;
        else if (flag.equals(REQUIRED_FLAG_FALSE)) return 2;
        else return 0;
    }

    /**
     * Checks each rule in turn and throws IllegalArgumentException with a localized message at the
     * first failure, returning true only when every rule passes. The string limits are one less
     * than the record's blocks, for example 64 for the 65-byte fld_kor_name block.
     */
    public boolean checkValidation() {
        if(class_name == null || "".equals(class_name)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName", new Object[]{"label.mapping.class_fullname"}));
        }
        if(fld_name == null || "".equals(fld_name)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName", new Object[]{"label.mapping.fld_name"}));
        }
        if(fld_kor_name.length() > 64) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.fld_kor"), fld_kor_name, "64"}));
        }
        // Type 0 and negative codes fail the first test. An unlisted positive code makes
        // getTypeIndexInCombo throw its RuntimeException before this IllegalArgumentException can
        // be built.
        if(type <= 0 || getTypeIndexInCombo(type) >= TYPES.length) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.type"), ""+ type, "[1-"+ (TYPES.length - 1) +"]"}));
        }
        if(len < 0 || len > Common.getMaxSize(6)) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.len"), ""+ len, ""+ Common.getMaxSize(6)}));
        }
        // Only an array-start field requires a non-empty array_size. For every type, array_size,
        // key_word and class_fullname must be non-null, because their lengths are read in the
        // checks below.
        if(type == TYPE__ARRAY_S) {
            if(array_size == null || "".equals(array_size)) {
                throw new IllegalArgumentException(CommonMessages.getString("msg.mapping.validation.rule.1"));
            }
        }
        if(array_size.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.array_size"), array_size, "128"}));
        }
        if(key_word.length() > 16) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.key_word"), key_word, "16"}));
        }
        if(class_fullname.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.class_fullname"), class_fullname, "256"}));
        }
        if(enc_type < 0 || enc_type > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("batch.appl.general.enc_type"), ""+ enc_type, "[0-"+ Common.getMaxSize(2) +"]"}));
        }
        if(trim_flag < 0 || trim_flag > Common.getMaxSize(1)) {
            throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"), new Object[]{ CommonMessages.getString("label.mapping.trim_flag"), ""+ trim_flag, "[0-"+ Common.getMaxSize(1) +"]"}));
        }
        return true;
    }

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public String getFld_name() {
        return fld_name;
    }

    public void setFld_name(String fld_name) {
        this.fld_name = fld_name;
    }

    public String getFld_kor_name() {
        return fld_kor_name;
    }

    public void setFld_kor_name(String fld_kor_name) {
        this.fld_kor_name = fld_kor_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getArray_size() {
        return array_size;
    }

    /**
     * Throws NumberFormatException when array_size is not a plain integer, an empty string
     * included.
     */
    public int getArraySizeAs_int() {
        return Integer.parseInt(getArray_size());
    }

    public void setArray_size(String array_size) {
        this.array_size = array_size;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getClass_fullname() {
        return class_fullname;
    }

    public void setClass_fullname(String class_fullname) {
        this.class_fullname = class_fullname;
    }

    public String getBitmap_fldno() {
        return bitmap_fldno;
    }

    public void setBitmap_fldno(String bitmap_fldno) {
        this.bitmap_fldno = bitmap_fldno;
    }

    public String getChk_expr() {
        return chk_expr;
    }

    public void setChk_expr(String chk_expr) {
        this.chk_expr = chk_expr;
    }

    public String getDef_val() {
        return def_val;
    }

    public void setDef_val(String def_val) {
        this.def_val = def_val;
    }

    public int getManda_flag() {
        return manda_flag;
    }

    public void setManda_flag(int manda_flag) {
        this.manda_flag = manda_flag;
    }

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public int getEnc_type() {
        return enc_type;
    }

    public void setEnc_type(int enc_type) {
        this.enc_type = enc_type;
    }

    public String getMapping() {
        return mapping;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public String getInout_type() {
        return inout_type;
    }

    public void setInout_type(String inout_type) {
        this.inout_type = inout_type;
    }

    /**
     * Orders fields by ascending seqno. The argument must be a MessageField, or the cast throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        MessageField mf = (MessageField)o;
        return (seqno - mf.getSeqno());
    }

    /**
     * Builds a new instance rather than calling super.clone(). Only the fields assigned below are
     * copied, by reference; mapping, inout_type and value stay null.
     */
    @Override
    public Object clone() {
        MessageField newone = new MessageField();
        newone.class_name = class_name;
        newone.seqno = seqno;
        newone.fld_name = fld_name;
        newone.fld_kor_name = fld_kor_name;
        newone.type = type;
        newone.len = len;
        newone.array_size = array_size;
        newone.key_word = key_word;
        newone.bitmap_fldno = bitmap_fldno;
        newone.manda_flag = manda_flag;
        newone.chk_expr = chk_expr;
        newone.def_val = def_val;
        newone.version_no = version_no;
        newone.sign = sign;
        newone.precision = precision;
        newone.class_fullname = class_fullname;
        newone.enc_type = enc_type;
        newone.trim_flag = trim_flag;

        return newone;
    }

    public int getTrim_flag() {
        return trim_flag;
    }

    public void setTrim_flag(int trim_flag) {
        this.trim_flag = trim_flag;
    }
}
