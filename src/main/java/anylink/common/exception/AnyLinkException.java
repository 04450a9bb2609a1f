/*
 * Defines a checked exception that carries an int type code and a second int err_cause code. The
 * type comes from the constructors or setType, while err_cause is filled only by setErrorCause.
 * The public static int constants are the type codes and fall into numeric bands. getErrorName and
 * getJavaErrorString turn those codes back into text. getCErrorString is a separate table keyed by
 * bare numbers rather than by these constants, and getErrorString runs both tables on the same
 * number and merges whatever each finds. The static lookups read no instance state, so the caller
 * supplies the number, for example from getType().
 */
package anylink.common.exception;

/**
 * A <code>AnyLinkException</code> is thrown to indicate
 * an exception in anyLink system flow.<br>
 * AnyLinkException contains exception-type and exception-string.
 * 
 * @see		java.lang.Exception
 */
public class AnyLinkException extends Exception {
  
    /**
     * Second code kept beside type. No constructor sets it, so it stays 0 until setErrorCause
     * runs. Within this class only getErrorCause reads it, and none of the static lookups consult
     * it.
     */
    int err_cause;        //information for error
    
    /**
     * Codes 2 to 32 form the TMAX_ band. The values skip 8, 16 and 19 to 21, so a number in those
     * gaps matches no constant. Every value here is below 101, where the keys of getCErrorString
     * begin, so getErrorString reports each of these codes with a J : line only.
     */
    public static final int TMAX_TPEBADDESC   = 2 ;
    public static final int TMAX_TPEBLOCK     = 3 ;
    public static final int TMAX_TPEINVAL     = 4 ;
    public static final int TMAX_TPELIMIT     = 5 ;
    public static final int TMAX_TPENOENT     = 6 ;
    public static final int TMAX_TPEOS        = 7 ;
    public static final int TMAX_TPEPROTO     = 9 ;
    public static final int TMAX_TPESVCERR    = 10;
    public static final int TMAX_TPESVCFAIL   = 11;
    public static final int TMAX_TPESYSTEM    = 12;
    public static final int TMAX_TPETIME      = 13;
    public static final int TMAX_TPETRAN      = 14;
    public static final int TMAX_TPGOTSIG     = 15;
    public static final int TMAX_TPEITYPE     = 17;
    public static final int TMAX_TPEOTYPE     = 18;
    public static final int TMAX_TPEEVENT     = 22;
    public static final int TMAX_TPEMATCH     = 23;
    public static final int TMAX_TPENOREADY   = 24;
    public static final int TMAX_TPESECURITY  = 25;
    public static final int TMAX_TPEQFULL     = 26;
    public static final int TMAX_TPEQPURGE    = 27;
    public static final int TMAX_TPECLOSE     = 28;
    public static final int TMAX_TPESVRDOWN   = 29;
    public static final int TMAX_TPEPRESVC    = 30;
    public static final int TMAX_TPEMAXNO     = 31;
    public static final int TMAX_TPEWEBT      = 32;

    
    /**
     * Codes 101 to 135 form the header and format band. Values 101 to 113 and 121 to 135 are also
     * keys in getCErrorString, while 114 to 117 are not. For example,
     * getErrorString(ANYLINK_HEADER_INVALID_MAGIC_NUMBER) combines C : ERR_GRP_PARSING with J :
     * ANYLINK_HEADER_INVALID_MAGIC_NUMBER.
     */
    public static final int ANYLINK_HEADER_INVALID_MAGIC_NUMBER         = 101;
    public static final int ANYLINK_HEADER_INVALID_REQUEST_TYPE         = 102;
    public static final int ANYLINK_HEADER_NULL_INST_CODE               = 103;
    public static final int ANYLINK_HEADER_NULL_APPL_CODE               = 104;
    public static final int ANYLINK_HEADER_NULL_KIND_CODE               = 105;
    public static final int ANYLINK_HEADER_NULL_TX_CODE                 = 106;
    public static final int ANYLINK_HEADER_INVALID_INST_CODE            = 107;
    public static final int ANYLINK_HEADER_INVALID_APPL_CODE            = 108;
    public static final int ANYLINK_HEADER_INVALID_KIND_CODE            = 109;
    public static final int ANYLINK_HEADER_INVALID_TX_CODE              = 110;
    public static final int ANYLINK_HEADER_INVALID_MESSAGE_TYPE         = 111;
    public static final int INVALID_REQ_DOCUMENT_SIZE                   = 112;
    public static final int INVALID_RES_DOCUMENT_SIZE                   = 113;
    public static final int INVALID_OFFSET_RES_CODE                     = 114;
    public static final int INVALID_CONVERSION_TYPE                     = 115;
    public static final int INVALID_EXT_ERROR_CODE_SIZE                 = 116;
    public static final int NULL_GROUP                                  = 117;
    /**
     * Numbering jumps from 117 to 121 and again from 127 to 131. Of the skipped values, 118 and
     * 119 match neither table and give UNKNOWN ERROR MESSAGE. Values 120 and 128 to 130 match only
     * the C table, so getErrorString returns a C : line alone for them.
     */
    public static final int INVALID_OFFSET_KIND_CODE                    = 121;
    public static final int INVALID_NAME_KIND_CODE                      = 122;
    public static final int INVALID_NAME_ERROR_CODE                     = 123;
    public static final int INVALID_NAME_RES_CODE                       = 124;
    public static final int INVALID_NAME_TX_UID                         = 125;
    public static final int INVALID_NAME_ERROR_MSG                      = 126;
    public static final int INVALID_NAME_UID                            = 127;    
    public static final int INVALID_ANYLINK_HEADER_SIZE                 = 131;
    public static final int NOT_ALLOWED_PROCESS                         = 132;
    public static final int TXPARM_NOTFOUND                             = 133;
    public static final int USER_BUSINESS_NOTFOUND                      = 134;
    public static final int NO_CLASS_NAME                               = 135;
    
    /**
     * Codes 201 to 219 all lie inside the run 120 to 442, where getCErrorString has a key for
     * every number. So whenever getJavaErrorString also knows the value, getErrorString returns
     * the two-line form. For example, CLASS_NOT_FOUND (201) gives C : ERR_APPL_NOTFOUND and J :
     * CLASS_NOT_FOUND.
     */
    public static final int CLASS_NOT_FOUND                             = 201;
    public static final int INSTANTIATION_EXCEPTION                     = 202;
    public static final int CODE_NOTFOUND                               = 203;
    public static final int USER_APP                                    = 204;
    public static final int FIELD_TYPE                                  = 205;
    public static final int XML_INVALID                                 = 206;
    public static final int XML                                         = 207;
    public static final int PAUSED_STATUS                               = 208;
    public static final int LONG_MSG                                    = 209;
    /**
     * Values 211 to 213 line up with the C keys ERR_RCODE_NOTFOUND, ERR_MAPPING and
     * ERR_MSG_RECEIVE. So getErrorString(MAPPING_ERROR_TX_HEADER) shows C : ERR_MAPPING above J :
     * MAPPING_ERROR_TX_HEADER, although the two entries are related only by number.
     */
    public static final int MAPPING_ERROR_APPL_HEADER                           = 211;
    public static final int MAPPING_ERROR_TX_HEADER                             = 212;
    public static final int MAPPING_ERROR_TX_BODY                               = 213;
    public static final int NO_BODY_CLASS                               = 214;
    public static final int NO_HEADER_OR_BODY_CLASS                     = 215;
    public static final int INVALID_TRANSACTION_STATE                   = 216; 
    public static final int INVALID_BODY_DATA_TYPE                      = 217;
    public static final int MAPPING_NO_SRC_CLASS                        = 218;
    public static final int MAPPING_NO_DST_CLASS                        = 219;
    
    /**
     * Codes 300 to 360 are also keys in getCErrorString. Each code here that getJavaErrorString
     * knows therefore prints on two lines in getErrorString. A code it does not know, such as
     * TUXEDO (340), prints only its C : line, which here is ERR_NODE_REGIST.
     */
    public static final int TMAX                                        = 300;
    public static final int USER_BUSINESS                               = 310;
    public static final int CALL_SERVICE                                = 320;
    public static final int WEBT_CONNECTION_FAIL                        = 330;
    public static final int TUXEDO                                      = 340;
    public static final int HTTP_GW                                     = 341;
    public static final int CALL_SERVICE_SERVLET_TIMEOUT                = 342;
    public static final int CALL_SERVICE_SERVLET_CONNECT_ERROR          = 343;
    public static final int CALL_SERVICE_SERVLET_CONNECT_TIMEOUT        = 344;
    /**
     * The four _CTG_ codes 350 to 353 are consecutive. Both name lookups report them with
     * CALL_SERVICE_ removed, so the returned text is not the field identifier.
     */
    public static final int CALL_SERVICE_CTG_TIMEOUT                    = 350;
    public static final int CALL_SERVICE_CTG_SYSTEM_ERROR               = 351;
    public static final int CALL_SERVICE_CTG_NO_CICS                    = 352;
    public static final int CALL_SERVICE_CTG                            = 353;
    /**
     * Both getErrorName and getJavaErrorString report this code as SOAP_FAIL, not as its field
     * name.
     */
    public static final int SOAP                                        = 360;

    
    /**
     * Codes 401 to 411 form this band and are also C keys. For example, FLOW_DUPLICATE_KEY (401)
     * pairs with ERR_MQ_OPEN in getErrorString output.
     */
    public static final int FLOW_DUPLICATE_KEY                          = 401;
    public static final int FLOW_INVALID_KEY                            = 402;
    public static final int FLOW_NULL_KEY                               = 403;    
    public static final int DUPLICATE                                   = 404;
    /**
     * Both name lookups report this code as JAVA Exception, with a space and a suffix, rather than
     * as the bare identifier.
     */
    public static final int JAVA                                        = 405;
    /**
     * These two adjacent codes, 406 and 407, are told apart only by value. In getErrorString they
     * pair with the C keys ERR_LINE_BUSY and ERR_REQ_MSG_REMOVED. For example, 406 gives C :
     * ERR_LINE_BUSY and J : DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE.
     */
    public static final int DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE       = 406;
    public static final int DUPLICATE_TX_UID_TYPE_ERROR_RESPONSE        = 407;
    public static final int ANYLINK_DATASOURCE_LOOKUP_ERROR             = 408;
    public static final int EXEC_SQL_ERROR_ALTXFLOW                     = 409;
    public static final int UID_GEN                                     = 410;
    public static final int TX_UID_GEN                                  = 411;

    /**
     * Value 420 is also the C key ERR_FLOW_LINE_TEST, so getErrorString returns the two-line form
     * for this code.
     */
    public static final int REQ_FORMAT_ERROR                            = 420;

    /**
     * Codes 450 to 456 fall in the gap between 442 and 461, where getCErrorString has no keys.
     * getErrorString therefore returns only a J : line for each of them that getJavaErrorString
     * knows, for example J : NODE_DOWN for 450.
     */
    public static final int NODE_DOWN                                   = 450;
    public static final int DEPLOY_MAX_EXCEED                           = 451;
    public static final int CONNECTION_FAIL                             = 452;
    public static final int CONNECTION_TO_JEUS_FAIL                     = 453;
    public static final int EXEC_SQL_FAIL                               = 454;
    public static final int URL_DUP                                     = 455;
    public static final int AMM_CANNOT_CONNECT                          = 456;

    /**
     * Value 460 is also in the C table's gap, so getErrorString(USER_CONFLICT) gives J :
     * USER_CONFLICT alone.
     */
    public static final int USER_CONFLICT                               = 460;
    /**
     * Shares the value 4 with TMAX_TPEINVAL. An exception built with TPNOREPLY cannot be told
     * apart from one built with TMAX_TPEINVAL through getType. Both name lookups report either one
     * as TMAX_TPEINVAL.
     */
    public static final int TPNOREPLY                                   = 4;
    /**
     * Value 470 lies above 467 and below 900, outside every getCErrorString key. getErrorString
     * therefore yields J : CLASS_CHANGED_DUE_TO_DEPLOY.
     */
    public static final int CLASS_CHANGED_DUE_TO_DEPLOY                 = 470;
    /**
     * Holds the code that is compared against the constants above. The message-only and cause-only
     * constructors leave it at 0, which matches no constant. In that case getErrorName(0) is
     * UNKNOWN and getErrorString(0) is UNKNOWN ERROR MESSAGE.
     */
    int type;	// 에러의 타입 지정..
    Throwable root;

    /**
     * Constructs a AnyLinkException with the specified detail type. 
     * @param type	exception type
     */
    public AnyLinkException(int type){
    	// With super(), the detail message is null and no cause is recorded yet. getMessage
    	// returns null, and a cause can still be attached once through initCause.
    	super();
    	this.type = type;
    }

    /**
     * Constructs a AnyLinkException with the specified detail message
     * and type. 
     * @param type	exception type
     * @param message	exception message
     */
    public AnyLinkException(int type, String message){
    	// The message becomes the Throwable detail message, so getMessage returns it unchanged.
    	// The cause stays unset and can be supplied once later through initCause.
    	super(message);
    	this.type = type;
    }

    /**
     * Constructs a AnyLinkException with the specified detail message
     * , type and exception cause.
     * @param type	exception type
     * @param message	exception message
     * @param cause	exception cause
     */
    public AnyLinkException(int type, String message, Throwable cause){
    	// Passing the cause to the superclass makes it the chained cause that getCause returns and
    	// that printed stack traces list. The message given here is kept as it is and is not
    	// replaced by the cause's text.
    	super(message, cause);
    	this.type = type;
    }
    
    /**
     * Constructs a AnyLinkException with the specified cause and type.
     * @param type	exception type
     * @param cause	exception cause
     */
    public AnyLinkException(int type, Throwable cause){
    	// With Throwable(cause), the detail message becomes cause.toString() when cause is
    	// non-null and null otherwise. getMessage therefore reflects the wrapped exception, while
    	// type still gets the value passed here.
    	super(cause);
    	this.type = type;
    }

    /**
     * Constructs a AnyLinkException with the specified detail message.
     * @param message exception message
     */
    public AnyLinkException(String message){
    	// Does not set type, so it keeps its default of 0. A caller that needs a code must call
    	// setType afterwards, or every lookup will treat the exception as unknown.
    	super(message);
    }
    
    /**
     * Constructs a AnyLinkException with the specified cause.
     * @param cause exception cause
     */
    public AnyLinkException(Throwable cause){
    	// Like the two-argument cause form, but with type left at 0, so getErrorName on getType()
    	// returns UNKNOWN.
    	super(cause);
    }

    
    /**
     * get exception type
     * @return this exception type
     */
    public int getType() {
        // Returns what the constructor or the last setType stored. Pass this value to getErrorName
        // or getErrorString to get text for this exception.
        return this.type;
    }
    
    /**
     * set exception type
     * @param type exception type
     */
    public void setType(int type) {
        // Accepts any int, including values outside every band. Such values make the lookups
        // return UNKNOWN or empty text rather than throw.
        this.type = type;
    }    

    /**
     * get exception cause code
     * @return this exception cause code
     */
    public int getErrorCause() {
        // Independent of type: it does not read type, and it returns 0 unless setErrorCause has
        // run.
        return this.err_cause;
    }
    
    /**
     * set exception cause code
     * @param err_cause exception cause code
     */
    public void setErrorCause(int err_cause) {
        // Overwrites any earlier value. No range check is made, and type is left untouched.
        this.err_cause = err_cause;
    }  
    
    /**
     * get proper error name
     * @param type
     * @return error name(e.g. JAVA)
     */
    public static String getErrorName(int type){
    	// Tests the value against each constant in turn and returns on the first equal one, so if
    	// two constants shared a value the earlier test would win. Because this is an if-chain
    	// rather than a switch, a new constant that repeats an existing value still compiles here.
    	if( type == TMAX_TPEBADDESC )				return "TMAX_TPEBADDESC";
    	if( type == TMAX_TPEBLOCK )					return "TMAX_TPEBLOCK";
    	if( type == TMAX_TPEINVAL )					return "TMAX_TPEINVAL";
    	if( type == TMAX_TPELIMIT )					return "TMAX_TPELIMIT";
    	if( type == TMAX_TPENOENT )					return "TMAX_TPENOENT";
    	if( type == TMAX_TPEOS )					return "TMAX_TPEOS";
    	if( type == TMAX_TPEPROTO )					return "TMAX_TPEPROTO";
    	if( type == TMAX_TPESVCERR )				return "TMAX_TPESVCERR";
    	if( type == TMAX_TPESVCFAIL )				return "TMAX_TPESVCFAIL";
    	if( type == TMAX_TPESYSTEM )				return "TMAX_TPESYSTEM";
    	if( type == TMAX_TPETIME )					return "TMAX_TPETIME";
    	if( type == TMAX_TPETRAN )					return "TMAX_TPETRAN";
    	if( type == TMAX_TPGOTSIG )					return "TMAX_TPGOTSIG";
    	if( type == TMAX_TPEITYPE )					return "TMAX_TPEITYPE";
    	if( type == TMAX_TPEOTYPE )					return "TMAX_TPEOTYPE";
    	if( type == TMAX_TPEEVENT )					return "TMAX_TPEEVENT";
    	if( type == TMAX_TPEMATCH )					return "TMAX_TPEMATCH";
    	if( type == TMAX_TPENOREADY )				return "TMAX_TPENOREADY";
    	if( type == TMAX_TPESECURITY )				return "TMAX_TPESECURITY";
    	if( type == TMAX_TPEQFULL )					return "TMAX_TPEQFULL";
    	if( type == TMAX_TPEQPURGE )				return "TMAX_TPEQPURGE";
    	if( type == TMAX_TPECLOSE )					return "TMAX_TPECLOSE";
    	if( type == TMAX_TPESVRDOWN )				return "TMAX_TPESVRDOWN";
    	if( type == TMAX_TPEPRESVC )				return "TMAX_TPEPRESVC";
    	if( type == TMAX_TPEMAXNO )					return "TMAX_TPEMAXNO";
    	if( type == TMAX_TPEWEBT )					return "TMAX_TPEWEBT";
    	
    	
    	// The header band's tests come next. Their order among themselves only matters if values
    	// repeat, and none repeat within this band.
    	if( type == ANYLINK_HEADER_INVALID_MAGIC_NUMBER )     	return "ANYLINK_HEADER_INVALID_MAGIC_NUMBER";
    	if( type == ANYLINK_HEADER_INVALID_REQUEST_TYPE   )   	return "ANYLINK_HEADER_INVALID_REQUEST_TYPE";
    	if( type == ANYLINK_HEADER_NULL_INST_CODE )           	return "ANYLINK_HEADER_NULL_INST_CODE";
    	if( type == ANYLINK_HEADER_NULL_APPL_CODE )         	return "ANYLINK_HEADER_NULL_APPL_CODE";
    	if( type == ANYLINK_HEADER_NULL_KIND_CODE )         	return "ANYLINK_HEADER_NULL_KIND_CODE";
    	if( type == ANYLINK_HEADER_NULL_TX_CODE )          		return "ANYLINK_HEADER_NULL_TX_CODE";
    	if( type == ANYLINK_HEADER_INVALID_INST_CODE )      	return "ANYLINK_HEADER_INVALID_INST_CODE";
    	if( type == ANYLINK_HEADER_INVALID_APPL_CODE )      	return "ANYLINK_HEADER_INVALID_APPL_CODE";
    	if( type == ANYLINK_HEADER_INVALID_KIND_CODE )      	return "ANYLINK_HEADER_INVALID_KIND_CODE";
    	if( type == ANYLINK_HEADER_INVALID_TX_CODE )       		return "ANYLINK_HEADER_INVALID_TX_CODE";
    	if( type == ANYLINK_HEADER_INVALID_MESSAGE_TYPE )   	return "ANYLINK_HEADER_INVALID_MESSAGE_TYPE";
    	if( type == INVALID_REQ_DOCUMENT_SIZE )					return "INVALID_REQ_DOCUMENT_SIZE";
    	if( type == INVALID_RES_DOCUMENT_SIZE )					return "INVALID_RES_DOCUMENT_SIZE";
    	if( type == INVALID_OFFSET_RES_CODE )					return "INVALID_OFFSET_RES_CODE";
    	if( type == INVALID_CONVERSION_TYPE )					return "INVALID_CONVERSION_TYPE";
    	if( type == INVALID_EXT_ERROR_CODE_SIZE )				return "INVALID_EXT_ERROR_CODE_SIZE";
    	if( type == INVALID_OFFSET_KIND_CODE )  				return "INVALID_OFFSET_KIND_CODE";
    	if( type == INVALID_NAME_KIND_CODE )       				return "INVALID_NAME_KIND_CODE";
    	if( type == INVALID_NAME_ERROR_CODE )       			return "INVALID_NAME_ERROR_CODE";
    	if( type == INVALID_NAME_RES_CODE )      				return "INVALID_NAME_RES_CODE";
    	if( type == INVALID_NAME_TX_UID )        				return "INVALID_NAME_TX_UID";
    	if( type == INVALID_ANYLINK_HEADER_SIZE )	        	return "INVALID_ANYLINK_HEADER_SIZE";
    	if( type == NOT_ALLOWED_PROCESS )						return "NOT_ALLOWED_PROCESS";
    	if( type == TXPARM_NOTFOUND )							return "TXPARM_NOTFOUND";
    	if( type == USER_BUSINESS_NOTFOUND )					return "USER_BUSINESS_NOTFOUND";
    	if( type == NO_CLASS_NAME )								return "NO_CLASS_NAME";  
    	// HTTP_GW (341) and SOAP (360) are tested among the header codes even though their values
    	// lie in the 300 band. Neither value repeats another constant, so their position does not
    	// change any result.
    	if( type == HTTP_GW )									return "HTTP_GW";
    	// Returns SOAP_FAIL rather than the field name, the same text getJavaErrorString gives, so
    	// the two lookups agree for this code.
    	if( type == SOAP )										return "SOAP_FAIL";
 
    	
    	if( type == CLASS_NOT_FOUND )                         	return "CLASS_NOT_FOUND";
    	if( type == INSTANTIATION_EXCEPTION )                   return "INSTANTIATION_EXCEPTION";
    	if( type == CODE_NOTFOUND )                     		return "CODE_NOTFOUND";
    	if( type == USER_APP )                     				return "USER_APP";
    	if( type == FIELD_TYPE )           						return "FIELD_TYPE";
    	if( type == XML_INVALID )           					return "XML_INVALID";
    	if( type == XML )           							return "XML";
    	if( type == MAPPING_ERROR_APPL_HEADER )         return "MAPPING_ERROR_APPL_HEADER";
    	if( type == MAPPING_ERROR_TX_HEADER )           return "MAPPING_ERROR_TX_HEADER";
    	if( type == MAPPING_ERROR_TX_BODY )             return "MAPPING_ERROR_TX_BODY";
    	if( type == NO_BODY_CLASS ) 	            		return "NO_BODY_CLASS";    	
    	if( type == NO_HEADER_OR_BODY_CLASS ) 			return "NO_HEADER_OR_BODY_CLASS";
    	if( type == INVALID_TRANSACTION_STATE ) 		return "INVALID_TRANSACTION_STATE";
    	if( type == INVALID_BODY_DATA_TYPE ) 			return "INVALID_BODY_DATA_TYPE";
    	
    	
    	if( type == TMAX                          )	 	return "TMAX";
    	if( type == USER_BUSINESS                 )	 	return "USER_BUSINESS";
    	if( type == CALL_SERVICE                  )	 	return "CALL_SERVICE";
    	if( type == WEBT_CONNECTION_FAIL          )	 	return "WEBT_CONNECTION_FAIL";
    	// The _CTG_ constants return shortened text without the CALL_SERVICE_ prefix, matching the
    	// labels in getJavaErrorString. A search for the field name in logged output would miss
    	// them.
    	if( type == CALL_SERVICE_CTG_SYSTEM_ERROR )	 	return "CTG_SYSTEM_ERROR";
    	if( type == CALL_SERVICE_CTG_TIMEOUT      )	 	return "CTG_TIMEOUT";
    	if( type == CALL_SERVICE_CTG_NO_CICS      )	 	return "CTG_NO_CICS";
    	if( type == CALL_SERVICE_CTG              )	 	return "CTG_ERROR";
    	

    	if( type == FLOW_DUPLICATE_KEY			      )		return "FLOW_DUPLICATE_KEY";
    	if( type == FLOW_INVALID_KEY                  )		return "FLOW_INVALID_KEY";
    	if( type == FLOW_NULL_KEY                     )		return "FLOW_NULL_KEY";
    	if( type == DUPLICATE                         )		return "DUPLICATE";
    	if( type == JAVA                              )		return "JAVA Exception";
    	if( type == DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE )		return "DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE";
    	if( type == DUPLICATE_TX_UID_TYPE_ERROR_RESPONSE  )		return "DUPLICATE_TX_UID_TYPE_ERROR_RESPONSE";
    	if( type == ANYLINK_DATASOURCE_LOOKUP_ERROR       )		return "ANYLINK_DATASOURCE_LOOKUP_ERROR";
    	if( type == EXEC_SQL_ERROR_ALTXFLOW               )		return "EXEC_SQL_ERROR_ALTXFLOW";
    	
    	    	
    	if( type == REQ_FORMAT_ERROR         )       return "REQ_FORMAT_ERROR";
    	
    	// Codes 450 to 455 have no counterpart in getCErrorString. For them, the name returned
    	// here and the J : line of getErrorString carry the same text.
    	if( type == NODE_DOWN                             )	 	return "NODE_DOWN";   	
    	if( type == DEPLOY_MAX_EXCEED                     )	 	return "DEPLOY_MAX_EXCEED";
    	if( type == CONNECTION_FAIL                       )	 	return "CONNECTION_FAIL";
    	if( type == CONNECTION_TO_JEUS_FAIL               )	 	return "CONNECTION_TO_JEUS_FAIL";
    	if( type == EXEC_SQL_FAIL                         )	 	return "EXEC_SQL_FAIL";
    	if( type == URL_DUP                               )	 	return "URL_DUP";
    	
    	if( type == USER_CONFLICT                         )	 	return "USER_CONFLICT";
    	if( type == CLASS_CHANGED_DUE_TO_DEPLOY           )     return "CLASS_CHANGED_DUE_TO_DEPLOY";
    	
    	// The _SERVLET_ codes 342 to 344 are tested last, although their values lie between
    	// HTTP_GW and the _CTG_ codes. None repeats another value, so their position does not
    	// affect the outcome.
    	if( type == CALL_SERVICE_SERVLET_TIMEOUT          )		return "CALL_SERVICE_SERVLET_TIMEOUT";
    	if( type == CALL_SERVICE_SERVLET_CONNECT_ERROR    )		return "CALL_SERVICE_SERVLET_CONNECT_ERROR";
    	if( type == CALL_SERVICE_SERVLET_CONNECT_TIMEOUT  )		return "CALL_SERVICE_SERVLET_CONNECT_TIMEOUT";
    	    	
    	// Reached for 0, for negative numbers and for any value that no test above matched. The
    	// method therefore always returns a non-null string.
    	return "UNKNOWN";
    }
    
    /**
     * get proper error string
     * @param type
     * @return error string call getCErrorString(), getJavaErrorString() both of the two
     */
    public static String getErrorString(int type){

    	// These empty initial values are placeholders. errJString and errCString are overwritten
    	// on the next lines, and errString is set on every path that reaches the final return.
    	String errJString = "", errString = "", errCString = "";
      	
    	// The method cannot tell whether the number was meant as a Java type or a C code, so it
    	// asks both tables. Their keys overlap from 101 to 467, where one number often has an
    	// entry in each.
    	errJString = AnyLinkException.getJavaErrorString(type);
    	errCString = AnyLinkException.getCErrorString(type);
    	// Both lookups return the empty string rather than null for an unknown number, so
    	// comparing with the empty string detects a miss. For example, 0 or 118 hits neither table
    	// and produces the fixed text below.
    	if( "".equals(errJString) && "".equals(errCString) ){
    		return "UNKNOWN ERROR MESSAGE";
    	} else if( "".equals(errJString) ) {
    		errString = "C : " + errCString;
    	} else if( "".equals(errCString) ){
    		errString = "J : " + errJString;
    	} else {
	    	// Both tables matched, so the two lines are joined inside an html element with a br
	    	// line break. For example, 101 renders C : ERR_GRP_PARSING above J :
	    	// ANYLINK_HEADER_INVALID_MAGIC_NUMBER. Only this branch adds markup, so a plain-text
	    	// consumer sees the tags literally for overlapping numbers and clean text for the
	    	// rest.
	    	errString = "<html>C : " + errCString + "<br>"
	    			  + "J : " + errJString + "</html>";
    	}
    	return errString;
    	
    }
    
    /**
     * get Java error message  
     * @param type e.g. FLOW_NULL_KEY
     * 
     * @return Java error message
     */
    public static String getJavaErrorString(int type){
    	// Starts empty so that any number without a case label, including 0, returns the empty
    	// string that getErrorString treats as a miss.
    	String javaString = "";
    	
    	// A switch on int needs each case label to be a distinct compile-time constant. A constant
    	// that repeats an existing value, as TPNOREPLY repeats 4, cannot get its own label here,
    	// and a number reaches at most one case.
    	switch(type){

    	// Each label assigns its constant's identifier as text. The exceptions to that pattern are
    	// SOAP, JAVA and the _CTG_ codes further down.
    	case ANYLINK_HEADER_INVALID_MAGIC_NUMBER              :   	javaString = "ANYLINK_HEADER_INVALID_MAGIC_NUMBER";                break;
    	case ANYLINK_HEADER_INVALID_REQUEST_TYPE              :   	javaString = "ANYLINK_HEADER_INVALID_REQUEST_TYPE";                break;
    	case ANYLINK_HEADER_NULL_INST_CODE                    :   	javaString = "ANYLINK_HEADER_NULL_INST_CODE";                      break;
    	case ANYLINK_HEADER_NULL_APPL_CODE                    :   	javaString = "ANYLINK_HEADER_NULL_APPL_CODE";                      break;
    	case ANYLINK_HEADER_NULL_KIND_CODE                    :   	javaString = "ANYLINK_HEADER_NULL_KIND_CODE";                      break;
    	case ANYLINK_HEADER_NULL_TX_CODE                      :   	javaString = "ANYLINK_HEADER_NULL_TX_CODE";                        break;
    	case ANYLINK_HEADER_INVALID_INST_CODE                 :   	javaString = "ANYLINK_HEADER_INVALID_INST_CODE";                   break;
    	case ANYLINK_HEADER_INVALID_APPL_CODE                 :   	javaString = "ANYLINK_HEADER_INVALID_APPL_CODE";                   break;
    	case ANYLINK_HEADER_INVALID_KIND_CODE                 : 	javaString = "ANYLINK_HEADER_INVALID_KIND_CODE";		            break;
    	case ANYLINK_HEADER_INVALID_TX_CODE        			  : 	javaString = "ANYLINK_HEADER_INVALID_TX_CODE";				        break;
    	case ANYLINK_HEADER_INVALID_MESSAGE_TYPE              :     javaString = "ANYLINK_HEADER_INVALID_MESSAGE_TYPE";                break;
    	case INVALID_REQ_DOCUMENT_SIZE                        :     javaString = "INVALID_REQ_DOCUMENT_SIZE";				                break;
    	case INVALID_RES_DOCUMENT_SIZE                        :     javaString = "INVALID_RES_DOCUMENT_SIZE";                          break;
    	case INVALID_OFFSET_RES_CODE                          : 	javaString = "INVALID_OFFSET_RES_CODE";                            break;
    	case INVALID_CONVERSION_TYPE                          : 	javaString = "INVALID_CONVERSION_TYPE";                            break;
    	case INVALID_EXT_ERROR_CODE_SIZE                      : 	javaString = "INVALID_EXT_ERROR_CODE_SIZE";                        break;
    	case INVALID_OFFSET_KIND_CODE         		          : 	javaString = "INVALID_OFFSET_KIND_CODE";		                    break;
    	case INVALID_NAME_KIND_CODE        			          : 	javaString = "INVALID_NAME_KIND_CODE";     				            break;
    	case INVALID_NAME_ERROR_CODE        			      : 	javaString = "INVALID_NAME_ERROR_CODE"; 				            break;
    	case INVALID_NAME_RES_CODE               			  : 	javaString = "INVALID_NAME_RES_CODE";	                            break;
    	case INVALID_NAME_TX_UID                   			  : 	javaString = "INVALID_NAME_TX_UID";		                            break;
    	case INVALID_ANYLINK_HEADER_SIZE                	  : 	javaString = "INVALID_ANYLINK_HEADER_SIZE";	                        break;
    	case NOT_ALLOWED_PROCESS               		          : 	javaString = "NOT_ALLOWED_PROCESS";		                            break;
     	case TXPARM_NOTFOUND              			          : 	javaString = "TXPARM_NOTFOUND";		                            break;
    	case CLASS_NOT_FOUND             			          :     javaString = "CLASS_NOT_FOUND";                                    break;
    	case INSTANTIATION_EXCEPTION               			  : 	javaString = "INSTANTIATION_EXCEPTION";                            break;
    	case MAPPING_ERROR_APPL_HEADER                        : 	javaString = "MAPPING_ERROR_APPL_HEADER";	                        break;
    	case MAPPING_ERROR_TX_HEADER     		              : 	javaString = "MAPPING_ERROR_TX_HEADER";						        break;
    	case MAPPING_ERROR_TX_BODY   		                  : 	javaString = "MAPPING_ERROR_TX_BODY";	                            break;
    	case NO_BODY_CLASS     			                      : 	javaString = "NO_BODY_CLASS"; 								        break;
    	case NO_HEADER_OR_BODY_CLASS     			          : 	javaString = "NO_HEADER_OR_BODY_CLASS"; 					        break;
    	case INVALID_TRANSACTION_STATE    		              : 	javaString = "INVALID_TRANSACTION_STATE";                           break;
    	case INVALID_BODY_DATA_TYPE						      : 	javaString = "INVALID_BODY_DATA_TYPE";                              break;
    	case USER_BUSINESS_NOTFOUND						      : 	javaString = "USER_BUSINESS_NOTFOUND";                              break;
    	case NO_CLASS_NAME								      : 	javaString = "NO_CLASS_NAME";                              			break;

    	// TMAX_ band labels. Listing them after the header band has no effect, since a switch
    	// matches by value and not by order.
    	case TMAX_TPEBADDESC  			  					  : 	javaString = "TMAX_TPEBADDESC";                                 	break;
    	case TMAX_TPEBLOCK                                    : 	javaString = "TMAX_TPEBLOCK";                              		break;
    	case TMAX_TPEINVAL                                    : 	javaString = "TMAX_TPEINVAL";                              		break;
    	case TMAX_TPELIMIT                                    : 	javaString = "TMAX_TPELIMIT";                              		break;
    	case TMAX_TPENOENT                                    : 	javaString = "TMAX_TPENOENT";                              		break;
    	case TMAX_TPEOS                                       : 	javaString = "TMAX_TPEOS";                                 		break;
    	case TMAX_TPEPROTO                                    : 	javaString = "TMAX_TPEPROTO";                              		break;
    	case TMAX_TPESVCERR                                   : 	javaString = "TMAX_TPESVCERR";                             		break;
    	case TMAX_TPESVCFAIL                                  : 	javaString = "TMAX_TPESVCFAIL";                            		break;
    	case TMAX_TPESYSTEM                                   : 	javaString = "TMAX_TPESYSTEM";                             		break;
    	case TMAX_TPETIME                                     : 	javaString = "TMAX_TPETIME";                               		break;
    	case TMAX_TPETRAN                                     : 	javaString = "TMAX_TPETRAN";                               		break;
    	case TMAX_TPGOTSIG                                    : 	javaString = "TMAX_TPGOTSIG";                              		break;
    	case TMAX_TPEITYPE                                    : 	javaString = "TMAX_TPEITYPE";                              		break;
    	case TMAX_TPEOTYPE                                    : 	javaString = "TMAX_TPEOTYPE";                              		break;
    	case TMAX_TPEEVENT                                    : 	javaString = "TMAX_TPEEVENT";                              		break;
    	case TMAX_TPEMATCH                                    : 	javaString = "TMAX_TPEMATCH";                              		break;
    	case TMAX_TPENOREADY                                  : 	javaString = "TMAX_TPENOREADY";                            		break;
    	case TMAX_TPESECURITY                                 : 	javaString = "TMAX_TPESECURITY";                           		break;
    	case TMAX_TPEQFULL                                    : 	javaString = "TMAX_TPEQFULL";                              		break;
    	case TMAX_TPEQPURGE                                   : 	javaString = "TMAX_TPEQPURGE";                             		break;
    	case TMAX_TPECLOSE                                    : 	javaString = "TMAX_TPECLOSE";                              		break;
    	case TMAX_TPESVRDOWN                                  : 	javaString = "TMAX_TPESVRDOWN";                            		break;
    	case TMAX_TPEPRESVC                                   : 	javaString = "TMAX_TPEPRESVC";                             		break;
    	case TMAX_TPEMAXNO                                    : 	javaString = "TMAX_TPEMAXNO";                              		break;
    	case TMAX_TPEWEBT                                     : 	javaString = "TMAX_TPEWEBT";                               		break;
    	

    	
    	case FIELD_TYPE 			                          : 	javaString = "FIELD_TYPE";                 	break;
    	case XML_INVALID 			                          : 	javaString = "XML_INVALID";                 break;
    	case XML 			                                  : 	javaString = "XML";                 	   	break;
    	
    	case CODE_NOTFOUND                        			  : 	javaString = "CODE_NOTFOUND"; 				break;    	
    	case HTTP_GW                                          :     javaString = "HTTP_GW";                                             break;
    	case USER_APP                                         :     javaString = "USER_APP";                                            break;
    	case SOAP                                             :     javaString = "SOAP_FAIL";                                           break;   	
    	
    	// CALL_SERVICE (320) keeps its full name here and pairs with the C key
    	// ERR_INVALID_COMP_MSG in getErrorString.
    	case CALL_SERVICE                                     :     javaString = "CALL_SERVICE";      break;
    	case CALL_SERVICE_CTG_TIMEOUT                         :     javaString = "CTG_TIMEOUT";       break;
    	case CALL_SERVICE_CTG_SYSTEM_ERROR                    :     javaString = "CTG_SYSTEM_ERROR";  break;
    	case CALL_SERVICE_CTG_NO_CICS                         :     javaString = "CTG_NO_CICS";       break;
    	case CALL_SERVICE_CTG                                 :     javaString = "CTG_ERROR";         break;
    	
    	// Values 342 to 344 are also the C keys ERR_NODE_TMAX_HEADER, ERR_NODE_CLOSE and
    	// ERR_NODE_TMAX_BODY. These three codes therefore always produce the two-line form in
    	// getErrorString.
    	case CALL_SERVICE_SERVLET_TIMEOUT                     :     javaString = "CALL_SERVICE_SERVLET_TIMEOUT";        break;
    	case CALL_SERVICE_SERVLET_CONNECT_ERROR               :     javaString = "CALL_SERVICE_SERVLET_CONNECT_ERROR";  break;
    	case CALL_SERVICE_SERVLET_CONNECT_TIMEOUT             :     javaString = "CALL_SERVICE_SERVLET_CONNECT_TIMEOUT";    break;

    	// WEBT_CONNECTION_FAIL (330), TMAX (300) and USER_BUSINESS (310) collide with the C keys
    	// ERR_MAPPER_POLL, ERR_SUN_EX_BIND_ACK and ERR_SUN_EX_COMM in getErrorString.
    	case WEBT_CONNECTION_FAIL                             :     javaString = "WEBT_CONNECTION_FAIL";               break;
    	case TMAX                                             :     javaString = "TMAX";                               break;
    	case USER_BUSINESS                                    :     javaString = "USER_BUSINESS";                      break;
    	
    	case FLOW_DUPLICATE_KEY			                      :     javaString = "FLOW_DUPLICATE_KEY";                 break;
    	case FLOW_INVALID_KEY 			                      :     javaString = "FLOW_INVALID_KEY";                   break;
    	case FLOW_NULL_KEY 			                          :     javaString = "FLOW_NULL_KEY";                      break;
    	case DUPLICATE       	                              :     javaString = "DUPLICATE";                          break;
    	
    	// REQ_FORMAT_ERROR (420) sits apart from the 401 to 411 group but is handled the same way:
    	// its identifier is returned as text.
    	case REQ_FORMAT_ERROR								  : 	javaString = "REQ_FORMAT_ERROR";				   break;
    	case JAVA											  : 	javaString = "JAVA Exception";					   break;    	
    	case DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE			  : 	javaString = "DUPLICATE_TX_UID_TYPE_CACHED_RESPONSE";			break;
    	case DUPLICATE_TX_UID_TYPE_ERROR_RESPONSE			  : 	javaString = "DUPLICATE_TX_UID_TYPE_ERROR_RESPONSE";			break;
    	case ANYLINK_DATASOURCE_LOOKUP_ERROR				  : 	javaString = "ANYLINK_DATASOURCE_LOOKUP_ERROR";					break;  
    	case EXEC_SQL_ERROR_ALTXFLOW						  : 	javaString = "EXEC_SQL_ERROR_ALTXFLOW";                            break;

    	case NODE_DOWN			                          	  : 	javaString = "NODE_DOWN";			                                break;
    	case DEPLOY_MAX_EXCEED                                : 	javaString = "DEPLOY_MAX_EXCEED";	                                break;
    	case CONNECTION_FAIL                                  : 	javaString = "CONNECTION_FAIL";		                               break;
    	case CONNECTION_TO_JEUS_FAIL                          : 	javaString = "CONNECTION_TO_JEUS_FAIL";	                           break;    	
    	case EXEC_SQL_FAIL                                    : 	javaString = "EXEC_SQL_FAIL";	                                    break;
    	case URL_DUP                                          : 	javaString = "URL_DUP";	                                            break;
    	case USER_CONFLICT                                    : 	javaString = "USER_CONFLICT";	                                    break;
    	case CLASS_CHANGED_DUE_TO_DEPLOY					  : 	javaString = "CLASS_CHANGED_DUE_TO_DEPLOY";	                    break;
    	
    	// Unmatched numbers land here and leave javaString empty. That empty result is what
    	// getErrorString relies on to drop the J : part.
    	default:
    	}

    	// Never null: either a case assigned a literal or the initial empty string remains.
    	return javaString;
    }
    
    /**
     * 
     * @param type C error code
     * @return C error message
     */
    public static String getCErrorString(int type){
    	// Keys here are bare int literals, not this class's constants. Renumbering a constant does
    	// not move its C text, and a C key can coincide with an unrelated constant.
    	String returnString = "";
		
      	// Keys cover 101 to 113, every number from 120 to 442, 461 to 467, 900 to 930, and 999.
      	// Any other number, including 0, negatives and the whole TMAX_ band, reaches default and
      	// returns empty.
      	switch( type ){

      	// First run of keys, 101 to 113. Values 114 to 119 have no entry, so
      	// INVALID_OFFSET_RES_CODE through NULL_GROUP get no C text.
      	case 101	:	returnString = "ERR_GRP_PARSING";				 		break ;
      	case 102	:	returnString = "ERR_APPL_PARSING";				        break ;
      	case 103	:	returnString = "ERR_KIND_PARSING";		  				break ;
      	case 104	:	returnString = "ERR_RES_FRMT";							break ;
      	case 105	:	returnString = "ERR_TX_CODE_NOTFOUND";					break ;
      	case 106	:	returnString = "ERR_TX_PARSING";						break ;
      	case 107	:	returnString = "ERR_ERR_SVC_CALL";				 		break ;
      	case 108	:	returnString = "ERR_NO_SESSION";				 		break ;
      	case 109	:	returnString = "ERR_SESSION_CLOSE";						break ;
      	case 110	:	returnString = "ERR_TIMEOUT";							break ;
      	case 111	:	returnString = "ERR_SERVICE_FAIL";		 				break ;
      	case 112	:	returnString = "ERR_UNMATCH_TYPE";						break ;
      	case 113	:	returnString = "ERR_REPLY_LEN";					  		break ;
      	// From here the keys are continuous up to 442. Every number in that range returns some C
      	// string.
      	case 120	:	returnString = "ERR_REQ_MAPPING";				 		break ;
      	case 121	:	returnString = "ERR_RES_MAPPING";				 		break ;
      	case 122	:	returnString = "ERR_MSG_DUP";					  		break ;
      	case 123	:	returnString = "ERR_REQ_PAUSE";					 		break ;
      	case 124	:	returnString = "ERR_AMM_READ";							break ;
      	case 125	:	returnString = "ERR_AMM_WRITE";							break ;
      	case 126	:	returnString = "ERR_AMM_CONNECT";				 		break ;
      	case 127	:	returnString = "ERR_INVALID_CLHI";		 				break ;
      	case 128	:	returnString = "ERR_CLH_CLOSE";				 			break ;
      	case 129	:	returnString = "ERR_CLH_MSG_DROP";						break ;
      	case 130	:	returnString = "ERR_CLH_READ";							break ;
      	case 131	:	returnString = "ERR_CLH_WRITE";					 		break ;
      	// C key 132 is ERR_MAGIC_NUMBER, yet the Java constant for a bad magic number is 101, and
      	// 132 is NOT_ALLOWED_PROCESS. The tables are matched by number only, so
      	// getErrorString(132) prints C : ERR_MAGIC_NUMBER beside J : NOT_ALLOWED_PROCESS.
      	case 132	:	returnString = "ERR_MAGIC_NUMBER";				 		break ;
      	case 133	:	returnString = "ERR_CLH_QUEUE_NULL";					break ;
      	case 134	:	returnString = "ERR_BASE64_DECODE";						break ;
      	case 135	:	returnString = "ERR_CLHI_OUT_OF_BOUND";			 		break ;
      	case 136	:	returnString = "ERR_CLHI_OCCUPIED";		 				break ;
      	case 137	:	returnString = "ERR_PROTOCOL_CHECK";			 		break ;
      	case 138	:	returnString = "ERR_SSL_CONNECT";				 		break ;
      	case 139	:	returnString = "ERR_PEER_CERT";					 		break ;
      	case 140	:	returnString = "ERR_GRPLINE_NOTFOUND";			 		break ;
      	case 141	:	returnString = "ERR_CREAT_SSL";					 		break ;
      	case 142	:	returnString = "ERR_SSL_ACCEPT";				 		break ;
      	case 143	:	returnString = "ERR_BAD_FD";					 		break ;
      	case 144	:	returnString = "ERR_GET_MSG_LENGTH";			 		break ;
      	case 145	:	returnString = "ERR_REQ_SESSION_CLOSE";		 			break ;
      	case 146	:	returnString = "ERR_SESSION_QUEUE_NULL";		 		break ;
      	case 147	:	returnString = "ERR_SESSION_READ";				 		break ;
      	case 148	:	returnString = "ERR_SESSION_WRITE";				 		break ;
      	case 149	:	returnString = "ERR_GET_MSG_INFO";				 		break ;
      	case 150	:	returnString = "ERR_INVALID_UID";				 		break ;
      	case 151	:	returnString = "ERR_PUT_MSG_INFO";				 		break ;
      	case 152	:	returnString = "ERR_ZERO_SEND_DATA";			 		break ;
      	case 153	:	returnString = "ERR_CREAT_THREAD";				 		break ;
      	case 154	:	returnString = "ERR_IMAGE_LOG_WRITE";			 		break ;
      	case 155	:	returnString = "ERR_IMAGE_LOG_OPEN";			 		break ;
      	case 156	:	returnString = "ERR_INVALID_MAPTYPE";			 		break ;
      	case 157	:	returnString = "ERR_TMM_CLOSE";					 		break ;
      	case 158	:	returnString = "ERR_TPROC_READ";				 		break ;
      	case 159	:	returnString = "ERR_TPROC_WRITE";				 		break ;
      	case 160	:	returnString = "ERR_TPROC_QUEUE_NULL";			 		break ;
      	case 161	:	returnString = "ERR_CLH_REGIST";				 		break ;
      	case 162	:	returnString = "ERR_TMM_REGIST";				 		break ;
      	case 163	:	returnString = "ERR_SIGNAL_REGIST";				 		break ;
      	case 164	:	returnString = "ERR_SIGNAL_RAISE";				 		break ;
      	case 165	:	returnString = "ERR_SHM_VERSION";				 		break ;
      	case 166	:	returnString = "ERR_KERNEL_VERSION";			 		break ;
      	case 167	:	returnString = "ERR_PORT_OCCUPIED";				 		break ;
      	case 168	:	returnString = "ERR_SOCKET_CONNECT";			 		break ;
      	case 169	:	returnString = "ERR_SOCKET_ACCEPT";				 		break ;
      	case 170	:	returnString = "ERR_SESSION_REJECT";			 		break ;
      	case 171	:	returnString = "ERR_INVALID_NODE_TYPE";			 		break ;
      	case 172	:	returnString = "ERR_INVALID_OPTION";			 		break ;
      	case 173	:	returnString = "ERR_EO_CONTROL";				 		break ;
      	case 174	:	returnString = "ERR_AMM_REGIST";				 		break ;
      	case 175	:	returnString = "ERR_NODE_NOTFOUND";				 		break ;
      	case 176	:	returnString = "ERR_GW_NOTFOUND";				 		break ;
      	case 177	:	returnString = "ERR_SESSION_NOTFOUND";			 		break ;
      	case 178	:	returnString = "ERR_INVALID_TMM_MSG";			 		break ;
      	case 179	:	returnString = "ERR_INVALID_CLH_MSG";			 		break ;
      	case 180	:	returnString = "ERR_GET_UNIQUE_ID";				 		break ;
      	case 181	:	returnString = "ERR_SVC_RETURN";				 		break ;
      	case 182	:	returnString = "ERR_INVALID_SESSION";			 		break ;
      	case 183	:	returnString = "ERR_AMM_RECEIVE";				 		break ;
      	case 184	:	returnString = "ERR_TMM_DISCONNECT";			 		break ;
      	case 185	:	returnString = "ERR_TMM_TRYCNT";				 		break ;
      	case 186	:	returnString = "ERR_CLH_DISCONNECT";			 		break ;
      	case 187	:	returnString = "ERR_CLH_TRYCNT";				 		break ;
      	case 188	:	returnString = "ERR_SESSION_DISCONNECT";		 		break ;
      	case 189	:	returnString = "ERR_SESSION_TRYCNT";			 		break ;
      	case 190	:	returnString = "ERR_REQ_TIMEOUT";				 		break ;
      	case 191	:	returnString = "ERR_RES_TIMEOUT";				 		break ;
      	case 192	:	returnString = "ERR_CACHE_CONF";				 		break ;
      	case 193	:	returnString = "ERR_GRP_PARSING_BY_KEY";		 		break ;
      	case 194	:	returnString = "ERR_KIND_CODE_LEN";				 		break ;
      	case 195	:	returnString = "ERR_KINDMAP_NOTFOUND";			 		break ;
      	case 196	:	returnString = "ERR_RE_PARSING";				 		break ;
      	case 197	:	returnString = "ERR_APPL_KEY1";					 		break ;
      	case 198	:	returnString = "ERR_KIND_UNMATCH";				 		break ;
      	case 199	:	returnString = "ERR_INST_NOTFOUND";				 		break ;
      	case 200	:	returnString = "ERR_GRP_NOTFOUND";				 		break ;
      	case 201	:	returnString = "ERR_APPL_NOTFOUND";				 		break ;
      	case 202	:	returnString = "ERR_BATAPPL_NOTFOUND";			 		break ;
      	case 203	:	returnString = "ERR_KIND_NOTFOUND";				 		break ;
      	case 204	:	returnString = "ERR_TX_NOTFOUND";				 		break ;
      	case 205	:	returnString = "ERR_TX_NOTFOUND_BY_KEY";		 		break ;
      	case 206	:	returnString = "ERR_MSGCODE_NOTFOUND";			 		break ;
      	case 207	:	returnString = "ERR_KIND_MISMATCH";				 		break ;
      	case 208	:	returnString = "ERR_TX_MISMATCH";				 		break ;
      	case 209	:	returnString = "ERR_FILE_NOTFOUND";				 		break ;
      	case 210	:	returnString = "ERR_LIB_NOTFOUND";				 		break ;
      	case 211	:	returnString = "ERR_RCODE_NOTFOUND";			 		break ;
      	case 212	:	returnString = "ERR_MAPPING";					 		break ;
      	case 213	:	returnString = "ERR_MSG_RECEIVE";				 		break ;
      	case 214	:	returnString = "ERR_MSG_READ";					 		break ;
      	case 215	:	returnString = "ERR_NO_DATA";					 		break ;
      	case 216	:	returnString = "ERR_FILE_SIZE";					 		break ;
      	case 217	:	returnString = "ERR_BAT_FILE_OPEN";				 		break ;
      	case 218	:	returnString = "ERR_BAT_FILE_READ";				 		break ;
      	case 219	:	returnString = "ERR_BAT_FILE_WRITE";			 		break ;
      	case 220	:	returnString = "ERR_MSG_SEND";					 		break ;
      	case 221	:	returnString = "ERR_MSG_PARSING";				 		break ;
      	case 222	:	returnString = "ERR_BLOCK_NO";					 		break ;
      	case 223	:	returnString = "ERR_MSGSEQ_NO";					 		break ;
      	case 224	:	returnString = "ERR_SKIP_CHK_COUNT";			 		break ;
      	case 225	:	returnString = "ERR_SKIP_COUNT";				 		break ;
      	case 226	:	returnString = "ERR_SKIP_BIT";					 		break ;
      	case 227	:	returnString = "ERR_INVALID_FIELD";				 		break ;
      	case 228	:	returnString = "ERR_RECORD_CNT";				 		break ;
      	case 229	:	returnString = "ERR_RECORD_SIZE";				 		break ;
      	case 230	:	returnString = "ERR_MAPPING_LIBRARY";			 		break ;
      	case 231	:	returnString = "ERR_DATA_LENGTH";				 		break ;
      	case 232	:	returnString = "ERR_FILE_CODE_LEN";				 		break ;
      	case 233	:	returnString = "ERR_ALREADY_RECV";				 		break ;
      	case 234	:	returnString = "ERR_PREPROC";					 		break ;
      	case 235	:	returnString = "ERR_POSTPROC";					 		break ;
      	case 236	:	returnString = "ERR_DEC_X25_DEV_OPEN";			 		break ;
      	case 237	:	returnString = "ERR_DEC_X25_SET_MODE";			 		break ;
      	case 238	:	returnString = "ERR_LU_DISCONNECT";				 		break ;
      	case 239	:	returnString = "ERR_X25_INTERRUPT_CONF";		 		break ;
      	case 240	:	returnString = "ERR_HP_RECV_EX_DATA";			 		break ;
      	case 241	:	returnString = "ERR_HP_X25_DEV_OPEN";			 		break ;
      	case 242	:	returnString = "ERR_HP_GET_LU_STATE";			 		break ;
      	case 243	:	returnString = "ERR_HP_RECV_DATA";				 		break ;
      	case 244	:	returnString = "ERR_HP_SEND_DATA";				 		break ;
      	case 245	:	returnString = "ERR_HP_SEND_ATTACH_BLOCK";		 		break ;
      	case 246	:	returnString = "ERR_HP_SEND_ATTACH_ERROR";		 		break ;
      	case 247	:	returnString = "ERR_HP_RECV_ATTACH_ERROR";		 		break ;
      	case 248	:	returnString = "ERR_LU_OCCUPIED";				 		break ;
      	case 249	:	returnString = "ERR_INVALID_LU";				 		break ;
      	case 250	:	returnString = "ERR_INTERFACE_UNMATCH";			 		break ;
      	case 251	:	returnString = "ERR_L2_DOWN";					 		break ;
      	case 252	:	returnString = "ERR_INTERFACE_DOWN";			 		break ;
      	case 253	:	returnString = "ERR_AIX_X25_DEV_OPEN";			 		break ;
      	case 254	:	returnString = "ERR_AIX_PUSH_NPI";				 		break ;
      	case 255	:	returnString = "ERR_AIX_ATTACH_SEND_BLOCK";		 		break ;
      	case 256	:	returnString = "ERR_AIX_ATTACH_SEND_ERROR";		 		break ;
      	case 257	:	returnString = "ERR_AIX_ATTACH_RECV_BLOCK";		 		break ;
      	case 258	:	returnString = "ERR_AIX_ATTACH_RECV_ERROR";		 		break ;
      	case 259	:	returnString = "ERR_AIX_BIND_ACK";				 		break ;
      	case 260	:	returnString = "ERR_AIX_SET_MODE";				 		break ;
      	case 261	:	returnString = "ERR_AIX_SEND_RESET_BLOCK";		 		break ;
      	case 262	:	returnString = "ERR_AIX_SEND_RESET_ERROR";		 		break ;
      	case 263	:	returnString = "ERR_AIX_SEND_RESET_RES_BLOCK";	 		break ;
      	case 264	:	returnString = "ERR_AIX_SEND_RESET_RES_ERROR";	 		break ;
      	case 265	:	returnString = "ERR_AIX_RECV_RESET_CONF_BLOCK";	 		break ;
      	case 266	:	returnString = "ERR_AIX_RECV_RESET_CONF_ERROR";	 		break ;
      	case 267	:	returnString = "ERR_AIX_RECV_EX_RESET_CONF";	 		break ;
      	case 268	:	returnString = "ERR_AIX_RECV_NAK";				 		break ;
      	case 269	:	returnString = "ERR_AIX_SEND_UNB_BLOCK";		 		break ;
      	case 270	:	returnString = "ERR_AIX_SEND_UNB_ERROR";		 		break ;
      	case 271	:	returnString = "ERR_AIX_RECV_UNB_BLOCK";		 		break ;
      	case 272	:	returnString = "ERR_AIX_RECV_UNB_ERROR";		 		break ;
      	case 273	:	returnString = "ERR_AIX_POP_ERROR";				 		break ;
      	case 274	:	returnString = "ERR_AIX_RECV_DATA_ERROR";		 		break ;
      	case 275	:	returnString = "ERR_AIX_RECV_LEN";				 		break ;
      	case 276	:	returnString = "ERR_AIX_RECV_RESET";			 		break ;
      	case 277	:	returnString = "ERR_AIX_RECV_EX_DATA";			 		break ;
      	case 278	:	returnString = "ERR_AIX_SEND_DATA_ERROR";		 		break ;
      	case 279	:	returnString = "ERR_NCR_LINE_ATTACH";			 		break ;
      	case 280	:	returnString = "ERR_NCR_LINE_DETACH";			 		break ;
      	case 281	:	returnString = "ERR_NCR_LU_ATTACH";				 		break ;
      	case 282	:	returnString = "ERR_NCR_LU_DETACH";				 		break ;
      	case 283	:	returnString = "ERR_NCR_PFLAG";					 		break ;
      	case 284	:	returnString = "ERR_NCR_RECV_DATA_ERROR";		 		break ;
      	case 285	:	returnString = "ERR_NCR_SEND_DATA_ERROR";		 		break ;
      	case 286	:	returnString = "ERR_DISK_NOSPACE";				 		break ;
      	case 287	:	returnString = "ERR_NOTATTACHED";				 		break ;
      	case 288	:	returnString = "ERR_EX25STR";					 		break ;
      	case 289	:	returnString = "ERR_EX25GETCALLACC";			 		break ;
      	case 290	:	returnString = "ERR_EX25GETCALLRQ";				 		break ;
      	case 291	:	returnString = "ERR_EX25MAXCONN";				 		break ;
      	case 292	:	returnString = "ERR_EX25OPNX25";				 		break ;
      	case 293	:	returnString = "ERR_EX25OPT";					 		break ;
      	case 294	:	returnString = "ERR_SUN_DEV_OPEN";				 		break ;
      	case 295	:	returnString = "ERR_SUN_SET_MODE";				 		break ;
      	case 296	:	returnString = "ERR_SUN_SEND_ATTACH_BLOCK";		 		break ;
      	case 297	:	returnString = "ERR_SUN_SEND_ATTACH_ERROR";		 		break ;
      	case 298	:	returnString = "ERR_SUN_RECV_ATTACH_BLOCK";		 		break ;
      	case 299	:	returnString = "ERR_SUN_RECV_ATTACH_ERROR";		 		break ;
      	case 300	:	returnString = "ERR_SUN_EX_BIND_ACK";			 		break ;
      	case 301	:	returnString = "ERR_SUN_SEND_DETACH_ERROR";		 		break ;
      	case 302	:	returnString = "ERR_SUN_SEND_DETACH_BLOCK";		 		break ;
      	case 303	:	returnString = "ERR_SUN_SEND_RESET_ERROR";		 		break ;
      	case 304	:	returnString = "ERR_SUN_RESET_CONF_BLOCK";		 		break ;
      	case 305	:	returnString = "ERR_SUN_SEND_RESET_CONF_ERROR";	 		break ;
      	case 306	:	returnString = "ERR_SUN_RECV_RESET_CONF_ERROR";	 		break ;
      	case 307	:	returnString = "ERR_SUN_RECV_DATA_ERROR";		 		break ;
      	case 308	:	returnString = "ERR_SUN_RECV_RESET";			 		break ;
      	case 309	:	returnString = "ERR_SUN_RECV_EX_DATA";			 		break ;
      	case 310	:	returnString = "ERR_SUN_EX_COMM";				 		break ;
      	case 311	:	returnString = "ERR_SUN_RECV_INFO";				 		break ;
      	case 312	:	returnString = "ERR_SUN_SEND";					 		break ;
      	case 313	:	returnString = "ERR_SESSION_REJECTED";			 		break ;
      	case 314	:	returnString = "ERR_GW_KEY";					  		break ;
      	case 315	:	returnString = "ERR_NODE_ACCEPT";				 		break ;
      	case 316	:	returnString = "ERR_COMP_ACCEPT";		 				break ;
      	case 317	:	returnString = "ERR_DB_CONNECT";				 		break ;
      	case 318	:	returnString = "ERR_NODE_LISTEN";				 		break ;
      	case 319	:	returnString = "ERR_INVALID_NODE_MSG";			 		break ;
      	case 320	:	returnString = "ERR_INVALID_COMP_MSG";			 		break ;
      	case 321	:	returnString = "ERR_NODE_DISCONNECT";			 		break ;
      	case 322	:	returnString = "ERR_NODE_TRYCNT";				 		break ;
      	case 323	:	returnString = "ERR_COMP_DISCONNECT";			 		break ;
      	case 324	:	returnString = "ERR_COMP_TRYCNT";				 		break ;
      	case 325	:	returnString = "ERR_AL_DB_TYPE";				 		break ;
      	case 326	:	returnString = "ERR_COMP_LISTEN";		 				break ;
      	case 327	:	returnString = "ERR_COMP_TMAX_HEADER";			 		break ;
      	case 328	:	returnString = "ERR_COMP_TMAX_BODY";			 		break ;
      	case 329	:	returnString = "ERR_COMP_CLOSE";				 		break ;
      	case 330	:	returnString = "ERR_MAPPER_POLL";				 		break ;
      	case 331	:	returnString = "ERR_REQ_COMP_CLOSE";			 		break ;
      	case 332	:	returnString = "ERR_COMP_QUEUE_NULL";			 		break ;
      	case 333	:	returnString = "ERR_COMP_READ";					 		break ;
      	case 334	:	returnString = "ERR_COMP_WRITE";				 		break ;
      	case 335	:	returnString = "ERR_HKH_CONNECT";				 		break ;
      	case 336	:	returnString = "ERR_HKH_REGIST";				 		break ;
      	case 337	:	returnString = "ERR_NODE_CONNECT";				 		break ;
      	case 338	:	returnString = "ERR_SEND_NODE_REGIST";			 		break ;
      	case 339	:	returnString = "ERR_RECV_NODE_REGIST";			 		break ;
      	case 340	:	returnString = "ERR_NODE_REGIST";				 		break ;
      	case 341	:	returnString = "ERR_NODE_POLL";					 		break ;
      	case 342	:	returnString = "ERR_NODE_TMAX_HEADER";			 		break ;
      	case 343	:	returnString = "ERR_NODE_CLOSE";				 		break ;
      	case 344	:	returnString = "ERR_NODE_TMAX_BODY";			 		break ;
      	case 345	:	returnString = "ERR_REQ_NODE_CLOSE";			 		break ;
      	case 346	:	returnString = "ERR_NODE_QUEUE_NULL";			 		break ;
      	case 347	:	returnString = "ERR_NODE_READ";					 		break ;
      	case 348	:	returnString = "ERR_NODE_WRITE";				 		break ;
      	case 349	:	returnString = "ERR_SESSION_NUM";						break ;
    	case 350	:	returnString = "ERR_FILE_OPEN";			 		break ;
    	case 351	:	returnString = "ERR_FILE_WIRTE";			 		break ;
      	case 352	:	returnString = "ERR_SQL_SELECT";				 		break ;
      	case 353	:	returnString = "ERR_MAX_DEPLOY";				 		break ;
      	case 354	:	returnString = "ERR_APPL_REQ_HEAD";				 		break ;
      	case 355	:	returnString = "ERR_TXMAP_NOTFOUND";			 		break ;
      	case 356	:	returnString = "ERR_INVALID_FLD_TYPE";			 		break ;
      	case 357	:	returnString = "ERR_INVALID_VAR_TYPE";			 		break ;
      	case 358	:	returnString = "ERR_INVALID_MAP_TYPE";			 		break ;
      	case 359	:	returnString = "ERR_MAKE_PKG_NAME";				 		break ;
      	case 360	:	returnString = "ERR_DST_CLASS_NULL";			 		break ;
      	case 361	:	returnString = "ERR_MSG_FLD_ZERO";				 		break ;
      	case 362	:	returnString = "ERR_INVALID_HEAD_TYPE";			 		break ;
      	case 363	:	returnString = "ERR_INVALID_BODY_TYPE";			 		break ;
      	case 364	:	returnString = "ERR_INVALID_TAR_TYPE";			 		break ;
      	case 365	:	returnString = "ERR_FLD_NOTFOUND";				 		break ;
      	case 366	:	returnString = "ERR_ABST_DOT";					 		break ;
      	case 367	:	returnString = "ERR_ABST_SLASH";				 		break ;
      	case 368	:	returnString = "ERR_MAP_FLD_NULL";				 		break ;
      	case 369	:	returnString = "ERR_DATE_SP_L_PAR";				 		break ;
      	case 370	:	returnString = "ERR_DATE_SP_R_PAR";				 		break ;
      	case 371	:	returnString = "ERR_TIME_SP_L_PAR";				 		break ;
      	case 372	:	returnString = "ERR_TIME_SP_R_PAR";				 		break ;
      	case 373	:	returnString = "ERR_RAND_SP_L_PAR";				 		break ;
      	case 374	:	returnString = "ERR_RAND_SP_R_PAR";				 		break ;
      	case 375	:	returnString = "ERR_SEQNO_SP_L_PAR";			 		break ;
      	case 376	:	returnString = "ERR_SEQNO_SP_R_PAR";			 		break ;
      	case 377	:	returnString = "ERR_INVALID_SP_WORD";			 		break ;
      	case 378	:	returnString = "ERR_KEY_NULL";					 		break ;
      	case 379	:	returnString = "ERR_SQL_CURSOR_OPEN";			 		break ;
      	case 380	:	returnString = "ERR_SQL_CURSOR_FETCH";			 		break ;
      	case 381	:	returnString = "ERR_ILLEGAL_CLIENT";			 		break ;
      	case 382	:	returnString = "ERR_PAUSE_STATE";				 		break ;
      	case 383	:	returnString = "ERR_FLOW_CHECK";				 		break ;
      	case 384	:	returnString = "ERR_KIND_CODE_TOO_LONG";		 		break ;
      	case 385	:	returnString = "ERR_REASON_CODE_TOO_LONG";		 		break ;
      	case 386	:	returnString = "ERR_REASON_MSG_TOO_LONG";		 		break ;
      	case 387	:	returnString = "ERR_CLH_TIMEOUT";				 		break ;
      	case 388	:	returnString = "ERR_INVALID_NODE_IDX";			 		break ;
      	case 389	:	returnString = "ERR_INVALID_UID_LEN";			 		break ;
      	case 390	:	returnString = "ERR_INVALID_TX_UID_LEN";		 		break ;
      	case 391	:	returnString = "ERR_NULL_GRP_KEY";				 		break ;
      	case 392	:	returnString = "ERR_NULL_TX_KEY";				 		break ;
      	case 393	:	returnString = "ERR_COMP_MAP_LIB";				 		break ;
      	case 394	:	returnString = "ERR_MAKE_MK_FILE";				 		break ;
      	case 395	:	returnString = "ERR_TMAX_VERSION";				 		break ;
      	case 396	:	returnString = "ERR_VALID_HOSTNAME";			 		break ;
      	case 397	:	returnString = "ERR_AL_HEADER_LEN";				 		break ;
      	case 398	:	returnString = "ERR_LOCAL_PARSING";				 		break ;
      	case 399	:	returnString = "ERR_THRGW_CLIMODE_SET";			 		break ;
      	case 400	:	returnString = "ERR_MQ_CONNECT";				 		break ;
      	case 401	:	returnString = "ERR_MQ_OPEN";					 		break ;
      	case 402	:	returnString = "ERR_MQ_GET";					 		break ;
      	case 403	:	returnString = "ERR_MQ_PUT";					 		break ;
      	case 404	:	returnString = "ERR_MQ_CLOSE";					 		break ;
      	case 405	:	returnString = "ERR_LOG_LEN";					 		break ;
      	case 406	:	returnString = "ERR_LINE_BUSY";					 		break ;
      	case 407	:	returnString = "ERR_REQ_MSG_REMOVED";					 		break ;
      	case 408	:	returnString = "ERR_FDL_KEY";					 				break ;
      	case 409	:	returnString = "ERR_FDL_DATA";									 				break ;
      	case 410	:	returnString = "ERR_SESS_CHKMSG";								 				break ;
      	case 411	:	returnString = "ERR_GET_MSG_CONTENT"; 								break ;
      	case 412	:	returnString = "ERR_DUP_REQUEST_OUT";						 		break ;
      	case 413	:	returnString = "ERR_DUP_RESPONSE_OUT"; 							break ;
      	case 414	:	returnString = "ERR_FLOW_INIT"; 								break ;  //-- flow 입력
      	case 415	:	returnString = "ERR_FLOW_START"; 								break ;  //-- flow 시작
      	case 416	:	returnString = "ERR_FLOW_END_NOTICE"; 							break ;  //-- flow 종결통보
      	case 417	:	returnString = "ERR_FLOW_END"; 									break ;  //-- flow 종결확인
      	case 418	:	returnString = "ERR_FLOW_FAIL"; 								break ;  //-- flow 오류발생
      	case 419	:	returnString = "ERR_FLOW_FAIL_RECOVER"; 						break ;  //-- 오류발생후 복구
      	case 420	:	returnString = "ERR_FLOW_LINE_TEST"; 							break ;  //-- 회선 test
      	case 421	:	returnString = "ERR_FLOW_DATA"; 								break ;  //-- flow 전송실패
      	case 422	:	returnString = "ERR_FLOW_RESTART"; 								break ;  //-- flow 재시작
      	case 423	:	returnString = "ERR_FLOW_TOTAL"; 								break ;  //-- flow 집계실패
      	case 424	:	returnString = "ERR_FLOW_END_TIME_EXT"; 						break ;  //-- flow 종결시간 불일치
      	case 425	:	returnString = "ERR_FLOW_ACCOUNT"; 								break ;  //-- flow rate 연산오류
      	case 426	:	returnString = "ERR_FLOW_TOTAL_START"; 							break ;  //-- flow 집계 시작 오류
      	case 427	:	returnString = "ERR_DELAYED_NODE_RES"; 							break ;  
      	case 428	:	returnString = "ERR_NODE_TIMEOUT"; 								break ;
      	case 429	:	returnString = "ERR_FLOW_RESET"; 								break ;
      	case 430	:	returnString = "ERR_MAPPER_STAT_CTX";			 				break ;
      	case 431	:	returnString = "ERR_RES_SERV_SYNC";			 					break ;
      	case 432	:	returnString = "ERR_TCP_CONNECT";			 					break ;
      	case 433	:	returnString = "ERR_TCP_LISTEN";			 					break ;
      	case 434	:	returnString = "ERR_SVC_NOREADY";			 					break ;
      	case 435	:	returnString = "ERR_CONN_TIMEOUT";			 					break ;
      	case 436	:	returnString = "ERR_NO_AVAILABLE_CLHI";			 				break ;
      	case 437	:	returnString = "ERR_AMM_SEND";					 				break ;
      	case 438	:	returnString = "ERR_AMM_DISCONNECT";			 				break ;
      	case 439	:	returnString = "ERR_AMM_TRYCNT";				 				break ;
      	case 440	:	returnString = "ERR_SESSION_BUSY";				 				break ;	
      	case 441	:	returnString = "ERR_AFTER_SELECT_MSTLOG";						break ;
      	// Last key of the continuous run. Values 443 to 460 have no entry, which covers NODE_DOWN
      	// through USER_CONFLICT among the Java constants.
      	case 442	:	returnString = "ERR_PUT_MSG_CONTENT";						break ;

      	// Values 461 to 467 form a short separate run. Numbers 468 to 899 fall to default, which
      	// includes CLASS_CHANGED_DUE_TO_DEPLOY at 470.
      	case 461	:	returnString = "ERR_DLOPEN"; 									break ;  //-- library open 입력
      	case 462	:	returnString = "ERR_DLSYM"; 									break ;  //-- ENTRY POINT SYMBOL에 해당하는 함수 없을시
      	case 463	:	returnString = "ERR_FILE_OPEN_VERIFY"; 							break ;  //-- 비교대상 파일이 없음
      	case 464	:	returnString = "ERR_CNT_NOT_EQUAL_VERIFY"; 						break ;
      	case 465	:	returnString = "ERR_TYPE_NOT_EQUAL_VERIFY"; 					break ;
      	case 466	:	returnString = "ERR_LEN_NOT_EQUAL_VERIFY"; 						break ;
      	case 467	:	returnString = "ERR_COMP_LIMIT"; 								break ;
      	// Values 900 to 930 form another run with no Java constant in it. getErrorString therefore
      	// gives a C : line alone for each, for example C : ERR_SYSTEM_MALLOC for 900.
      	case 900	:	returnString = "ERR_SYSTEM_MALLOC";								break ; 
      	case 901	:	returnString = "ERR_SYSTEM_DB_LOGGING";							break ; 
      	case 902	:	returnString = "ERR_SYSTEM_GW_CONF";							break ; 
      	case 903	:	returnString = "ERR_RESPONSE_ERR";								break ; 
      	case 904	:	returnString = "ERR_SYSTEM_SHM";								break ; 
      	case 905	:	returnString = "ERR_EMAIL_NOTFOUND";							break ; 
      	case 906	:	returnString = "ERR_SEND_TYPE";									break ; 
      	case 907	:	returnString = "ERR_EMAIL_MISMATCH";							break ; 
      	case 908	:	returnString = "ERR_SYSTEM_EVENT";								break ; 
      	case 909	:	returnString = "ERR_SYSTEM_PIPE_OPEN";							break ; 
      	case 910	:	returnString = "ERR_SYSTEM_SHM_MAP_OPEN";						break ; 
      	case 911	:	returnString = "ERR_SYSTEM_SHM_DETACH";							break ; 
      	case 912	:	returnString = "ERR_SYSTEM_PIPE_WRITE";							break ; 
      	case 913	:	returnString = "ERR_SYSTEM_MUTEX_INIT";							break ; 
      	case 914	:	returnString = "ERR_SYSTEM_SEMAP_INIT";							break ; 
      	case 915	:	returnString = "ERR_SYSTEM_GETHOSTNAME";						break ; 
      	case 916	:	returnString = "ERR_SYSTEM_SELECT";								break ; 
      	case 917	:	returnString = "ERR_SYSTEM_SHM_WIN_OPEN";						break ; 
      	case 918	:	returnString = "ERR_SYSTEM_SHM_WIN_ATTACH";						break ; 
      	case 919	:	returnString = "ERR_SYSTEM_SHM_V_OPEN";							break ; 
      	case 920	:	returnString = "ERR_SYSTEM_SHM_V_ATTACH";						break ; 
      	case 921	:	returnString = "ERR_SYSTEM_SHM_REMOVE";							break ; 
      	case 922	:	returnString = "ERR_SYSTEM_SHM_CTL";							break ; 
      	case 923	:	returnString = "ERR_SYSTEM_SHM_SET";							break ; 
      	case 924	:	returnString = "ERR_INVALID_SHM_KEY";							break ; 
      	case 925	:	returnString = "ERR_SYSTEM_SIGTERM";							break ; 
      	case 926	:	returnString = "ERR_SYSTEM_SIGSEGV";							break ; 
      	case 927	:	returnString = "ERR_SYSTEM_SIGBUS";								break ; 
      	case 928	:	returnString = "ERR_SYSTEM_UID_GEN";							break ; 
      	case 929	:	returnString = "ERR_SYSTEM_TX_UID_GEN";							break ; 
      	case 930	:	returnString = "ERR_SYSTEM_CLOSE_ERR";							break ; 
      	// Value 999 stands alone. Values 931 to 998 and anything above 999 return empty.
      	case 999	:	returnString = "ERR_SYSTEM_ERR";								break ; 
      	// Re-assigns the same empty string the variable started with. That value is what
      	// getErrorString detects as having no C entry.
      	default	: 
      		returnString = "";
      		break ;
      	}
      	// Returns a non-null string for every input, either a table entry or the empty string.
      	return returnString;
    }
}
