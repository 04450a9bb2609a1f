/*
 * Reads named settings from CommonCache and turns them into typed values, and also holds one
 * name/value pair that can be packed into a fixed-width byte record and read back. Most static
 * getters pair a key constant with a string fallback. The boolean getters all go through
 * Boolean.valueOf, and the int getters for timeouts, retry count, interval and menu flag check for
 * null and then parse with Integer.parseInt. Instances are built either from a name and value or
 * from a record; getBytes writes the name and then the value at widths 129 and 257, and setBytes
 * reads them in the same order.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class Property extends TestBed implements Serializable {
	
	// 0: none, 1: right, 2: left, 3: both
	public static int getTRIM_OPTION_TYPE() {
		// Starts at 1, so any value other than the four names, such as "tail", falls through to
		// right-trim. toUpperCase lets "both" or "Both" match and give 3. The key is a literal
		// rather than one of the constants below, and the fallback "RIGHT" also yields 1.
		int val = 1;
		String str = CommonCache.getProperty("conversion.trim_type", "RIGHT");
		str = str.toUpperCase();
		if(str.equals("NONE"))
			val = 0;
		else if(str.equals("RIGHT"))
			val = 1;
		else if(str.equals("LEFT"))
			val = 2;
		else if(str.equals("BOTH"))
			val = 3;
		
		return val;
	}
	
	public static String getSERVICE_SERVLET_CONTENT_TYPE() {
		String key = KEY__SERVICE_SERVLET_CONTENT_TYPE;
		String defValue = null;
		// Passes null as the fallback and returns the looked-up string unparsed, unlike the
		// boolean getters around it.
		return CommonCache.getProperty(key, defValue);
	}
	
	public static boolean getSERVICE_SERVLET_USE_BYTES() {
		String key = KEY__SERVICE_SERVLET_USE_BYTES;
		String defValue = "false";
		// Boolean.valueOf is true only for "true" in any letter case, so "yes", "1" or null all
		// give false; the same parsing rule holds for every boolean getter in this class.
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_DEBUG_STATIC() {
		String key = KEY__CONVERSION_DEBUG_STATIC;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getXML_OPTIMIZE() {
		String key = KEY__XML_OPTIMIZE;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getSYSTEM_ERROR_NORM_KIND_CODE() {
		String key = KEY__SYSTEM_ERROR_NORM_KIND_CODE;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getEBXML_SPACE_VALUE() {
		String key = KEY__EBXML_SPACE_INSERT;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getSERVICE_SOAP_TRIM_STREAM_HEADER() {
		String key = KEY__SERVICE_SOAP_TRIM_STREAM_HEADER;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getSERVICE_SERVLET_CHECK_STATUS_CODE() {
		String key = KEY__SERVICE_SERVLET_CHECK_STATUS_CODE;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static int getSERVICE_CTG_TIMEOUT() {
		String key = KEY__SERVICE_CTG_TIMEOUT;
		String defValue = null;
		String timeout = CommonCache.getProperty(key, defValue);
		if(timeout == null) {
			// A null lookup result gives 0. A value that is set but not numeric, such as "30s",
			// makes Integer.parseInt throw NumberFormatException out to the caller.
			return(0);
		} else {
			return Integer.parseInt(timeout);
		}
	}
	public static int getSERVICE_CTG_POOL_TIMEOUT() {
		String key = KEY__SERVICE_CTG_POOL_TIMEOUT;
		String defValue = null;
		String timeout = CommonCache.getProperty(key, defValue);
		if(timeout == null) {
			return(5);//default is 5
		} else {
			// Any configured value, including 0, replaces the 5.
			return Integer.parseInt(timeout);
		}
	}
	
	public static boolean getCONVERSION_NUMERIC_CHECK() {
		String key = KEY__CONVERSION_NUMERIC_CHECK;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getCONVERSION_EBCDIC_IGNORE_ERROR() {
		String key = KEY__CONVERSION_EBCDIC_IGNORE_ERROR;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getCONVERSION_XML_NILLABLE() {
		String key = KEY__CONVERSION_XML_NILLABLE;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getANYLINK1__NUMSTR_DEFAULTNULL() {
		String key = ANYLINK1__NUMSTR_DEFAULTNULL;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getLOG_USE_ORACLE_BLOB() {
		String key = KEY__LOG_USE_ORACLE_BLOB;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static boolean getCONVERSION_DEBUG() {
		String key = KEY__CONVERSION_DEBUG;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_HOST_NUMERIC() {
		String key = KEY__CONVERSION_HOST_NUMERIC;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_DEFAULT_PADDING() {
		String key = KEY__CONVERSION_DEFAULT_PADDING;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_STREAM_CHAR_TRIM() {
		String key = KEY__CONVERSION_STREAM_CHAR_TRIM;
		// One of the few switches whose fallback is "true", so stream character trimming stays on
		// unless the setting says otherwise.
		String defValue = "true";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_CONVERT_STRING_TRIM() {
		String key = KEY__CONVERSION_CONVERT_STRING_TRIM;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_XML_ARRAY_NULLTAG() {
		String key = KEY__CONVERSION_XML_ARRAY_NULLTAG;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	/**
	 * Overload of the boolean getter above that takes the full key from the caller and returns the
	 * raw string with a null fallback instead of parsing a boolean.
	 */
	public static String getCONVERSION_XML_ARRAY_NULLTAG(String key) {
		String defValue = null;
		return CommonCache.getProperty(key, defValue);
	}
	
	public static boolean getCONVERSION_XML_USE_DEFAULT_NAMESPACE() {
		String key = KEY__CONVERSION_XML_USE_DEFAULT_NAMESPACE;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	public static boolean getCONVERSION_VALID_NUM() {
		String key = KEY__CONVERSION_VALID_NUM;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	public static String getLOG_FILE_SIZE() {
		String key = KEY__LOG_FILE_SIZE;
		// Returned as text, not parsed; the fallback is the string "0".
		String defValue = "0";
		return CommonCache.getProperty(key, defValue);
	}
	public static boolean getLOG_FILE_SYNC() {
		String key = KEY__LOG_FILE_SYNC;
		String defValue = "false";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}
	
	/**
	 * A null lookup gives 0; otherwise the text is parsed as an int, and what each number means is
	 * left to the caller.
	 */
	public static int getTOOL_ADMIN_MENU_DISABLED() {
		String key = KEY__TOOL_ADMIN_MENU_DISABLED;
		String defValue = null;
		String disabled = CommonCache.getProperty(key, defValue);
		if(disabled == null) {
			return(0);
		} else {
			return Integer.parseInt(disabled);
		}
	}

	public static String getTOOL_LOGIN_ENCRYPTION_TYPE() {
		String key = KEY__TOOL_LOGIN_ENCRYPTION_TYPE;
		// Falls back to the "base64" constant; the configured text is returned as is, without
		// being checked against the type constants.
		String defValue = TOOL_LOGIN_ENCRYPTION_TYPE_BASE64;
		return CommonCache.getProperty(key, defValue);
	}
	
	public static int getTOOL_LOGIN_PWD_CHANGE_INTERVAL() {
		String key = KEY__TOOL_LOGIN_PWD_CHANGE_INTERVAL;
		String defValue = null;
		String interval = CommonCache.getProperty(key, defValue);
		if(interval == null) {
			return(0);
		} else {
			return Integer.parseInt(interval);
		}
	}
	
	public static int getTOOL_LOGIN_MAX_RETRY_CNT() {
		String key = KEY__TOOL_LOGIN_MAX_RETRY_CNT;
		String defValue = null;
		String interval = CommonCache.getProperty(key, defValue);
		if(interval == null) {
			return(0);
		} else {
			return Integer.parseInt(interval);
		}
	}
	/**
	 * The caller supplies the whole key, and unlike most switches here the fallback passed is
	 * "true".
	 */
	public static boolean getUSE_DATA_FILE_PATH(String key) {
		String defValue = "true";
		return Boolean.valueOf(CommonCache.getProperty(key, defValue));
	}

	public static boolean getCONVERSION_XML_SAVE_PRETTY(String instCode) {
		// A null instCode returns true without any lookup, the same as the "true" fallback used
		// below.
		if(instCode == null) return(true);
		
		final String PRETTY_KEY = KEY__CONVERSION_XML_SAVE_PRETTY;
		final String PRETTY_DEFAULT = "true";
		
		// The setting is per institution code: instCode "A1" gives the key "xml.save.pretty.A1",
		// so each code is switched separately.
		String key = PRETTY_KEY + "." + instCode;
		return Boolean.valueOf(CommonCache.getProperty(key, PRETTY_DEFAULT));
	}
	
	/**
	 * Name and value of one property. Both are package-private, filled by the constructors or
	 * setBytes, and written out by getBytes.
	 */
	String props_name;
	String props_val;

	public Property(String name, String value) {
		// Stores both values as given, with no length check against the 129- and 257-byte widths
		// used by getBytes.
		setProps_name(name);
		setProps_val(value);
	}
	
	/**
	 * A null src leaves both fields null. A record shorter than 386 bytes (129 + 257) makes
	 * setBytes throw IllegalArgumentException.
	 */
	public Property(byte[] src) {
		if(src != null)
			setBytes(src);
	}
	
	/**
	 * Reads the name, then the value, at widths 129 and 257, the same order and widths getBytes
	 * writes. trim strips the padding. Both reads reuse buf from index 0, and each String is built
	 * before the next read overwrites it. Any failure is printed and rethrown as an
	 * IllegalArgumentException.
	 */
	public void setBytes(byte[] src) {
		try{
			DataInputStream in = new DataInputStream(
							  new ByteArrayInputStream(src));
			
			int offset = 0;
			int length = 0;
			// At 1025 bytes the buffer is larger than either width, so one buffer serves both
			// reads.
			byte buf[] = new byte[1024+1];

			// 1. props_name
			length = 128 + 1; // Alignment
			// readFully reads exactly the asked width or throws, and the bytes are decoded
			// using the platform default charset.
			in.readFully(buf, offset, length);
			setProps_name((new String(buf, 0, length)).trim());
			
			// 2. props_val
			length = 256 + 1; // Alignment
			in.readFully(buf, offset, length);
			setProps_val((new String(buf, 0, length)).trim());
			
		} catch(Throwable t) {
			t.printStackTrace();
			// Callers see only IllegalArgumentException, with the original failure, such as
			// EOFException, kept as its cause.
			throw new IllegalArgumentException("Invalid property record", t);
		}

	}
	
	public byte[] getBytes() {
		ByteArrayOutputStream bout = 
						new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			// Writes the name and then the value at 129 and 257 bytes, the order and widths
			// setBytes expects; changing either width here needs the same change there.
			out.write(Common.strToBytes(props_name, 128+1, true));
			out.write(Common.strToBytes(props_val, 256+1, true));
		} catch(Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				// Closing the DataOutputStream also closes bout, which has no effect on a
				// ByteArrayOutputStream, so toByteArray below still returns the written bytes.
				if(out != null) out.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	public String getProps_name() {
		return props_name;
	}

	public void setProps_name(String props_name) {
		this.props_name = props_name;
	}

	public String getProps_val() {
		return props_val;
	}

	public void setProps_val(String props_val) {
		this.props_val = props_val;
	}
	
	
	/**
	 * Key names; several are passed to CommonCache.getProperty by the getters above, and the
	 * string value, not the constant name, is what gets looked up.
	 */
	public static final String KEY__CONVERSION_DEBUG = "conversion.debug";
	public static final String KEY__CONVERSION_DEBUG_STATIC = "conversion.debug.static";
	public static final String KEY__CONVERSION_HOST_NUMERIC = "conversion.host_numeric";
	public static final String KEY__CONVERSION_DEFAULT_PADDING = "conversion.default_padding";
	public static final String KEY__CONVERSION_STREAM_CHAR_TRIM = "conversion.stream_char_trim";
	public static final String KEY__CONVERSION_CONVERT_STRING_TRIM = "conversion.convert_string_trim";
	public static final String KEY__CONVERSION_XML_ARRAY_NULLTAG = "xml.array.nulltag";
	public static final String KEY__CONVERSION_XML_USE_DEFAULT_NAMESPACE = "xml.use_default_namespace";
	public static final String KEY__XML_OPTIMIZE = "xml.optimize";
	public static final String KEY__EBXML_SPACE_INSERT = "ebxml.space.insert";
	public static final String KEY__CONVERSION_XML_NILLABLE = "xml.nillable";
	public static final String KEY__CONVERSION_VALID_NUM = "valid.num";
	public static final String KEY__CONVERSION_EBCDIC_IGNORE_ERROR = "conversion.ebcdic.ignore_error";
	public static final String KEY__CONVERSION_NUMERIC_CHECK = "conversion.numeric_check";
	public static final String KEY__LOG_USE_ORACLE_BLOB = "log.use_oracle_blob";

	public static final String KEY__SERVICE_SERVLET_USE_BYTES = "service.servlet.use_bytes";
	public static final String KEY__SERVICE_SERVLET_CONTENT_TYPE = "service.servlet.content_type";
	public static final String KEY__SERVICE_SERVLET_CHECK_STATUS_CODE = "service.servlet.check_status_code";
	public static final String KEY__SERVICE_SOAP_TRIM_STREAM_HEADER = "service.soap.trim_stream_header";
	public static final String KEY__SERVICE_CTG_POOL_TIMEOUT = "service.ctg.pool_timeout";
	public static final String KEY__SERVICE_CTG_TIMEOUT = "service.ctg.timeout";
	
	public static final String KEY__SYSTEM_ERROR_NORM_KIND_CODE = "system_error.norm_kind_code";

	public static final String KEY__LOG_LEVEL          = "log.level";

	public static final String KEY__LOG_FILE           = "log.file";
	public static final String KEY__LOG_FILE_SIZE      = "log.file.size";

	public static final String KEY__LOG_FILE_SYNC = "log.file.sync";
	public static final String TX_UID_WHERETOSAVE = "tx_uid.wheretosave";
	public static final String TX_UID_HOWLONGTOKEEP = "tx_uid.howlongtokeep";
	
	
	public static final String KEY__LOG_HEX_SIZE      = "log.hex.size";

	// tool 설정
	public static final String KEY__TOOL_LOGIN_ENCRYPTION_TYPE = "tool.login.encryption_type"; // base64 / 3des
	public static final String TOOL_LOGIN_ENCRYPTION_TYPE_BASE64 = "base64"; // base64
	public static final String TOOL_LOGIN_ENCRYPTION_TYPE_3DES = "3des"; // 3des
	public static final String KEY__TOOL_LOGIN_MAX_RETRY_CNT= "tool.login.max_retry_cnt";
	public static final String KEY__TOOL_LOGIN_PWD_CHANGE_INTERVAL= "tool.login.pwd_change_interval";

	public static final String KEY__TOOL_ADMIN_MENU_DISABLED = "tool.admin.menu.disabled";

	public static final String ANYLINK1__NUMSTR_DEFAULTNULL = "anylink.numstr.defaultnull";
	public static final String USE_DATA_FILE_PATH = "use.data_file_path";
	public static final String KEY__CONVERSION_XML_SAVE_PRETTY = "xml.save.pretty";// suffixed with "." + inst code
}
