package anylink.common.base;

import java.io.Serializable;

/**
 * Base class of all service data classes.
 */
public class AnyObject implements Serializable {
    
    
	/**
	 * data type, default = -1
	 */
	private int     __dataType__ = -1;
    
	/**
	 * object properties
	 */
	private AnyObjectProperty __property__;
    
	/**
	 * processing status, default = -1
	 */
	public int     __status__ = -1;
	
	
	/**
	 * field names
	 */
	protected   String[] __names__;
	
	
	/**
	 * field values
	 */
	protected   String[] __values__;
	
	
	/**
	 * total size
	 */
	protected   int	__totalSize__;
	
	
	/**
	 * fixed size
	 */
	protected   int	__fixedSize__;
	
	
	/**
	 * current field name while parsing
	 */
	protected   String   __currentField__;
	
	
	/**
	 * validation flag
	 */
	protected   boolean validation_flag = false;
	
	
	/**
	 * encoding (ex : utf-8)
	 */
	protected	String	__encoding = null;
	
	
	/**
	 * synchronization object
	 */
	private  Object __sync__;
	
	
	/**
	 * error
	 */
	private String __error__ = null;

	private int __errorCode__ = -1;
	
	private String __errorMsg__ = null;
	
	private int __errorFieldNumber__ = -1;
	
	private int __currentFieldNumber__ = -1;

	// debug mode
	private boolean __debug__ = false;
	
	/**
	 * These flags are static, so setting one changes it for every AnyObject in the JVM.
	 */
	private static boolean __enableStreamTrim__ = true;
	
	private static boolean __enableXMLTrim__ = false;
	
	private static boolean __printFlag__ = false;
	
	private static boolean __removeDotFlag__ = false;
	
	private byte[] srcStream = null;
	
	
    public AnyObject(){
    }

	
	/**
	 * @param src stream to unmarshal, ignored if null
	 * @throws Exception
	 */
	public AnyObject(byte[] src) throws Exception {
		super();
		// A null src skips unmarshal, leaving the source stream null.
		if (src != null)
			unmarshal(src);
	}
	
	
	/**
	 * @param src
	 * @throws Exception
	 */
	public void unmarshal(Object src) throws Exception {
	}
	
	/**
	 * Stores the given byte array as the source stream.
	 * 
	 * @param src
	 * @throws Exception
	 */

	public void unmarshal(byte[] src) throws Exception {
	    // Keeps the caller's array itself, so later changes to it show in marshal() and
	    // getSrcStream().
	    srcStream = src;
	}

	/**
	 * @return marshaled data
	 * @exception Exception
	 */
	public byte[] marshal() throws Exception {
		// Returns the stored array itself, or null when nothing was unmarshaled.
		return srcStream;
	}
	
	/**
	 * @param inNames  : name array
	 * @param inValues : value array
	 * @throws Exception
	 */
	public void unmarshalNameValue(String[] inNames, String[] inValues)
			throws Exception {
	}
	
	/**
	 * This version builds no names or values and returns 0.
	 */
	public int marshalNameValue() throws Exception {
		return 0;
	}

	/**
	 * @return current field name
	 */
	public String _getCurrentField() {
		return __currentField__;
	}

	public int _getFixedSize() {
		return __fixedSize__;
	}

	public int _getTotalSize() {
		return __totalSize__;
	}
	
    /**
     * @param __totalSize__ total size
     */
    public void _setTotalSize(int __totalSize__) {
        this.__totalSize__ = __totalSize__;
    }
	
	public static boolean _isEnableStreamTrim() {
		return __enableStreamTrim__;
	}
	
	/**
	 * @param trim true / false 
	 */
	public static void _setEnableStreamTrim(boolean trim) {
	    __enableStreamTrim__ = trim;
	}

    public static boolean _isEnableXMLTrim() {
        return __enableXMLTrim__;
    }

    /**
     * @param trim
     */
    public static void _setEnableXMLTrim(boolean trim) {
        __enableXMLTrim__ = trim;
    }

	public static boolean _isPrintFlag() {
		return __printFlag__;
	}
	
	/**
	 * @param printFlag
	 */
	public static void _setPrintFlag(boolean printFlag) {
		__printFlag__ = printFlag;
	}
	
	public static boolean _isRemoveDotFlag() {
		return __removeDotFlag__;
	}
	
	/**
	 * @param removeDotFlag
	 */
	public static void _setRemoveDotFlag(boolean removeDotFlag) {
	    __removeDotFlag__ = removeDotFlag;
	}
	
	public boolean _isDebug() {
		return __debug__;
	}
	
	/**
	 * @param debug
	 */
	public void _setDebug(boolean debug) {
		__debug__ = debug;
	}

	public int _getErrorCode() {
		return __errorCode__;
	}
    
	public void _setErrorCode(int errorCode) {
		__errorCode__ = errorCode;
	}

	public int _getErrorFieldNumber() {
		return __errorFieldNumber__;
	}
	
	public void _setErrorFieldNumber(int fieldNumber) {
		Logger.debug("__errorFieldNumber__ set (idx - " + fieldNumber + ", this - " + this + ")");
		__errorFieldNumber__ = fieldNumber;
	}

	public String _getErrorMsg() {
		return __errorMsg__;
	}
	
	public void _setErrorMsg(String errorMsg) {
		__errorMsg__ = errorMsg;
	}

	/**
	 * @return status
	 */
	public int _getStatus() {
		return __status__;
	}
	
	/**
	 * @param status
	 */
	public void _setStatus(int status) {
		__status__ = status;
	}
	
	/**
	 * @return synchronization object
	 */
	public Object _getSync() {
		return __sync__;
	}
	
	/**
	 * @param __sync__
	 */
	public void _setSync(Object __sync__) {
		this.__sync__ = __sync__;
	}
	
	/**
	 * Always null here: the field is private and _setError ignores its argument.
	 */
	public String _getError() {
		return __error__;
	}
	
	/**
	 * Does nothing.
	 * @param error
	 */
	public void _setError(String error) {
	}
	
	public AnyObjectProperty _getProperty() {
		return __property__;
	}
	/**
	 * @param __property__
	 */
	public void _setProperty(AnyObjectProperty __property__) {
		this.__property__ = __property__;
	}
	
	
	/**
	 * Defaults to -1; AnyDocument treats 3, 4 and 5 specially.
	 */
	public int _getDataType() {
		return __dataType__;
	}
	
	/**
	 * @param __dataType__
	 */
	public void _setDataType(int __dataType__) {
		this.__dataType__ = __dataType__;
	}
	
	public String[] _getNames() {
		return __names__;
	}
	public String[] _getValues() {
		return __values__;
	}
	
	
	/**
	 * @param validate (on / off)
	 */
	public void setValidationFlag(boolean validate) {
		this.validation_flag = validate;
	}

	public boolean getValidationFlag() {
		return this.validation_flag;
	}

	public String getEncoding() {
		return this.__encoding;
	}

	/**
	 * @param encoding
	 */
	public void setEncoding(String encoding) {
		this.__encoding = encoding;
	}
	
   
	/**
	 * @return source stream
	 */
    public byte[] getSrcStream()
    {
        return srcStream;
    }
    
    /**
     *@param aByteArray source stream
     */
    public void setSrcStream(byte[] aByteArray)
    {
        srcStream = aByteArray;
    }

    /**
     * @return current field number while parsing
     */
    public int _getCurrentFieldNumber() {
        return __currentFieldNumber__;
    }
    
    /**
     * @param fieldNumber current field number while parsing
     */
    public void _setCurrentFieldNumber(int fieldNumber) {
        __currentFieldNumber__ = fieldNumber;
    }
    
    /**
     * Package-private int flag, separate from the boolean validation_flag; defaults to 0.
     */
    int val_flag;
    
    public int getVal_flag() {
        return val_flag;
    }
    
    /**
     * @param val_flag
     */
    public void setVal_flag(int val_flag) {
        this.val_flag = val_flag;
    }
    
   
    protected String __instCode = null;
    
    /**
     * @param instCode
     */
    public void setInstCode(String instCode) {
        this.__instCode = instCode;
    }
    
     public String getInstCode() {
         return this.__instCode;
    }
}
