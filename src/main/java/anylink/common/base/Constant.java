package anylink.common.base;

/**
 * common Constant class
 */
public class Constant {

	/** The Constant ASCII. */
	public static final int ASCII = 0;

	/** The Constant EBCDIC. */
	public static final int EBCDIC = 1;

	/** The Constant CONVERT_TYPE__AA. */
	public static final int CONVERT_TYPE__AA = 1;

	/** The Constant CONVERT_TYPE__AE. */
	public static final int CONVERT_TYPE__AE = 2;

	/** The Constant CONVERT_TYPE__EA. */
	public static final int CONVERT_TYPE__EA = 3;

	/** The Constant CONVERT_TYPE__EE. */
	public static final int CONVERT_TYPE__EE = 4;

	/**
	 * Conversion types start at 1 while the ASCII and EBCDIC codes start at 0, so the two sets
	 * must not be mixed.
	 */
	public static final int CONVERT_TYPE__HEXA = 5;

	// Data Type
	/** The Constant CHR. */
	public static final int CHR = 0;

	/** The Constant NUM. */
	public static final int NUM = 1;

	/** The Constant KOR. */
	public static final int KOR = 2;

	/** The Constant BIN. */
	public static final int BIN = 3;

	/** The Constant KOS. */
	public static final int KOS = 4;

	/** The Constant COMP. */
	public static final int COMP = 5;

	/** The Constant COMP3. */
	public static final int COMP3 = 6;

	/** The Constant KOR_COM. */
	public static final int KOR_COM = 7;

	/** The Constant KOR_SPACE. */
	public static final int KOR_SPACE = 8;

	/** The Constant KOR_NODEL. */
	public static final int KOR_NODEL = 9;

	/**
	 * Data types 10 and 11 follow the ten codes 0 to 9 above.
	 */
	public static final int NUM_NO_VALIDATION = 10;
	
	public static final int CHR_EM = 11;
	
	/** The Constant TRUE. */
	public static final int TRUE = 1;

	/** The Constant FALSE. */
	public static final int FALSE = 0;

	/** The service call types */
	public static final int SERVICE_TYPE_DIRECT_RETURN = 0;

	/**
	 * Service type values are the numbers getServiceCallName switches on.
	 */
	public static final int SERVICE_TYPE__TP_MONITOR = 1;

	public static final int SERVICE_TYPE__ANYLINK_GW_EXT = 2;

	public static final int SERVICE_TYPE__ANYLINK_GW_INT = 3;

	public static final int SERVICE_TYPE__HOST_LU0 = 4;

	public static final int SERVICE_TYPE__HOST_LU62 = 5;

	public static final int SERVICE_TYPE__HOST_CTG = 6;

	public static final int SERVICE_TYPE__JAVA_CLASS = 7;

	public static final int SERVICE_TYPE__SERVLET = 8;

	public static final int SERVICE_TYPE__EBXML = 9;

	public static final int SERVICE_TYPE__SOAP = 10;

	public static final int SERVICE_TYPE__HTTP = 11;

	public static final int SERVICE_TYPE__TUXEDO = 12;

	public static final int SERVICE_TYPE__BIZMASTER = 13;

	public static final int SERVICE_TYPE__TUXEDO_WITH_JOLT = 14;

	public static final int SERVICE_TYPE__HOST_LU62_ECI = 15;

	public static final int SERVICE_TYPE__SVC_COORDINATOR = 16;

	public static final int SERVICE_TYPE__EBXML_WITH_CPA = 17;

	// Part type (ex : header, body)
	/** The Constant PART_TYPE__HEADER. */
	public static final int PART_TYPE__HEADER = 0;

	/** The Constant PART_TYPE__BODY. */
	public static final int PART_TYPE__BODY = 1;

	/**
	 * Service call error codes are strings, not ints.
	 */
	public static final String SERVICECALL_ERR_TIMEOUT = "110";

	public static final String SERVICECALL_ERR_SERVICE_FAIL = "111";

	// states
	public static final int STATE_REQUEST = 0;

	public static final int STATE_RESPONSE = 1;

	/**
	 * States 2 to 4 are the error mapping states that follow request 0 and response 1.
	 */
	public static final int STATE_SYS_ERR_MAPPING = 2;

	public static final int STATE_FMT_ERR_MAPPING = 3;

	public static final int STATE_REQ_FMT_ERR_MAPPING = 4;

	/**
	 * Mapping direction uses the same 0 and 1 as the request and response states.
	 */
	public static final int MAPPING_REQUEST = 0; 
	
	public static final int MAPPING_RESPONSE = 1; 
	
	// LOG_POINT__ values...
	public static final int LOG_POINT__ALL = 99;

	/** The Constant LOG_POINT__REQ_IN_GW. */
	public static final int LOG_POINT__REQ_IN_GW = 1;

	/** The Constant LOG_POINT__REQ_IN_MAPPER. */
	public static final int LOG_POINT__REQ_IN_MAPPER = 2;

	/** The Constant LOG_POINT__REQ_OUT_MAPPER. */
	public static final int LOG_POINT__REQ_OUT_MAPPER = 3;

	/** The Constant LOG_POINT__REQ_OUT_GW. */
	public static final int LOG_POINT__REQ_OUT_GW = 4;

	/** The Constant LOG_POINT__RES_IN_GW. */
	public static final int LOG_POINT__RES_IN_GW = 5;

	/** The Constant LOG_POINT__RES_IN_MAPPER. */
	public static final int LOG_POINT__RES_IN_MAPPER = 6;

	/** The Constant LOG_POINT__RES_OUT_MAPPER. */
	public static final int LOG_POINT__RES_OUT_MAPPER = 7;

	/** The Constant LOG_POINT__RES_OUT_GW. */
	public static final int LOG_POINT__RES_OUT_GW = 8;

	/**
	 * Points 9 and 10 extend the response points for format errors.
	 */
	public static final int LOG_POINT__RES_FMT_ERR_REQ_IN = 9;

	public static final int LOG_POINT__RES_FMT_ERR_REQ_OUT = 10;

	/*
	 * [ file ]
	 */
	/** The Constant LOG_POINT__FILE_REQ_IN_GW. */
	public static final int LOG_POINT__FILE_REQ_IN_GW = 1;

	/** The Constant LOG_POINT__FILE_REQ_IN_MAPPER. */
	public static final int LOG_POINT__FILE_REQ_IN_MAPPER = 2;

	/** The Constant LOG_POINT__FILE_REQ_OUT_MAPPER. */
	public static final int LOG_POINT__FILE_REQ_OUT_MAPPER = 3;

	/** The Constant LOG_POINT__FILE_REQ_OUT_GW. */
	public static final int LOG_POINT__FILE_REQ_OUT_GW = 4;

	/** The Constant LOG_POINT__FILE_RES_IN_GW. */
	public static final int LOG_POINT__FILE_RES_IN_GW = 5;

	/** The Constant LOG_POINT__FILE_RES_IN_MAPPER. */
	public static final int LOG_POINT__FILE_RES_IN_MAPPER = 6;

	/** The Constant LOG_POINT__FILE_RES_OUT_MAPPER. */
	public static final int LOG_POINT__FILE_RES_OUT_MAPPER = 7;

	/** The Constant LOG_POINT__FILE_RES_OUT_GW. */
	public static final int LOG_POINT__FILE_RES_OUT_GW = 8;

	/** The Constant LOG_POINT__FILE_RES_FMT_ERR_REQ_IN_GW. */
	public static final int LOG_POINT__FILE_RES_FMT_ERR_REQ_IN_GW = 9;

	/** The Constant LOG_POINT__FILE_RES_FMT_ERR_REQ_IN_MAPPER. */
	public static final int LOG_POINT__FILE_RES_FMT_ERR_REQ_IN_MAPPER = 10;

	/** The Constant LOG_POINT__FILE_RES_FMT_ERR_REQ_OUT_MAPPER. */
	public static final int LOG_POINT__FILE_RES_FMT_ERR_REQ_OUT_MAPPER = 11;

	/** The Constant LOG_POINT__FILE_RES_FMT_ERR_REQ_OUT_GW. */
	public static final int LOG_POINT__FILE_RES_FMT_ERR_REQ_OUT_GW = 12;

	/** The Constant EXT_TYPE__EXTERNAL. */
	public static final int EXT_TYPE__EXTERNAL = 1;

	/** The Constant EXT_TYPE__INTERNAL. */
	public static final int EXT_TYPE__INTERNAL = 2;

	/** The Constant MSG_TYPE__TRANSACTION. */
	public static final int MSG_TYPE__TRANSACTION = 1;

	/** The Constant MSG_TYPE__OPERATION. */
	public static final int MSG_TYPE__OPERATION = 2;

	public static final int MSG_TYPE__NOMAPPING = 3;

	public static final int MSG_TYPE__BATCH = 4;

	/**
	 * END is 0 and CONTINUE is 512.
	 */
	public static final int END = 0;

	public static final int CONTINUE = 512;

	/**
	 * Multi-character delimiter; the whole three-character string separates items.
	 */
	public static final String DELIMITER = "&&&";

	public static final String DS_EXPORT_NAME = "anylink";

	public static final String DS_VENDOR__ORACLE = "oracle";

	public static final String DS_VENDOR__DB2 = "db2";

	public static final String DS_VENDOR__MSSQL = "jeus_mssql";

	public static final String DS_VENDOR__SYBASE = "sybase";

	public static final String DS_VENDOR__INFORMIX = "informix";

	public static final String DS_VENDOR__OTHERS = "others";
	
	public static final String DS_VENDOR_TIBERO = "tibero";

	/**
	 * Types 13 to 16 have no case and fall to the default text; 17 does have one.
	 */
	public static String getServiceCallName(int type) {
		switch (type) {
		case 0:
			return "Direct return";
		case 1:
			return "TP Monitor";
		case 2:
			return "External Gateway";
		case 3:
			return "Internal Gateway";
		case 4:
			return "Host LU0";
		case 5:
			return "Host LU62";
		case 6:
			return "Host CTG";
		case 7:
			return "Java Class";
		case 8:
			return "Servlet";
		case 9:
			return "ebXML";
		case 10:
			return "SOAP";
		case 11:
			return "HTTP";
		case 12:
			return "Tuxedo";
		case 17:
			return "ebXML with CPA";
		// Also returned for negative and other unknown values.
		default:
			return "Service call type cannot be identified";

		}
	}
}
