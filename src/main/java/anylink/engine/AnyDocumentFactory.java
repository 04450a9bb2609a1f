/*
 * Builds an AnyDocument, which holds a header and a body AnyObject, from raw byte streams,
 * name/value pairs or a value object. For each part it looks up the class name's Message in
 * CommonCache to get its data type, creates the object through AnyFactory, and copies convert
 * codes, encoding and institution code from the Transaction before unmarshalling. The
 * Transaction's state picks the encoding: state 1 uses the response encoding and every other state
 * uses the request encoding. The short getInstance overloads fill in defaults and forward to the
 * ten-argument one, which also writes a field-count error code into the transaction header when
 * parsing fails.
 */
package anylink.engine;

import anylink.common.base.AnyDocument;
import anylink.common.base.AnyFactory;
import anylink.common.base.AnyObject;
import anylink.common.base.AnyWrapper;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.CommonCache;
import anylink.common.object.Message;
import anylink.common.util.ConversionRuntimeException;
import anylink.common.util.StringUtil;

public class AnyDocumentFactory {
	/**
	 * Creates header and body objects from a class path and class name; one instance serves every
	 * call made on this factory.
	 */
	AnyFactory anyObjectFactory = new AnyFactory();
	
	/**
	 * Parses the body before the header because a data-type-3 header is taken from the parsed
	 * body's header wrapper; a blank body class name is rejected at once with code 214.
	 */
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, String bodyClassName, byte[] headerSrc, byte[] bodySrc)
		throws AnyLinkException
	{
		if (bodyClassName == null || bodyClassName.trim().length() == 0){
			throw new AnyLinkException(214, "bodyClass is required!!");
		}
		AnyDocument anyDocument = new AnyDocument();
		int dataType = 0;
		String strEncoding = transaction.getState() == 1 ? transaction.getResEncoding() : transaction.getReqEncoding();
			
		try {
			if (Logger.isDebugEnabled()) Logger.debug("find XML body message = " + bodyClassName + " in Message");
			// A null Message here makes getData_type throw, and the catch below turns that into
			// code 205.
			Message bodyClassMsg = CommonCache.getMessage(bodyClassName);
			
			if (Logger.isDebugEnabled()) Logger.debug("XML bodyClassMsg.getData_type() = " + bodyClassMsg.getData_type());
			
			dataType = bodyClassMsg.getData_type();
			// Type check is skipped when the class name is __BY_PASS__, null or empty; otherwise
			// only types 1 to 7 pass.
			checkDataType(dataType, bodyClassName);
			
			
			anyDocument.setBody((AnyObject)anyObjectFactory.getObjectByName(classPath, bodyClassName));
			
			
			// Puts status and source/target convert codes on the document before the body is
			// configured and parsed.
			setProperty(transaction, anyDocument);
			
			if (Logger.isDebugEnabled()) Logger.debug("bodySrc = [" + new String(bodySrc) + "]");
			
			boolean xmlValidation = false;
			
			// A failure while setting encoding, institution code or validation is only logged;
			// settings made before the failure stay in place.
			try	{
				anyDocument.getBody().setEncoding(strEncoding);
				if (Logger.isDebugEnabled()) Logger.debug("Default encoding for body: " + anyDocument.getBody().getEncoding());
				String instCode = transaction.alHeader.getInst_code();
				if (Logger.isDebugEnabled())Logger.debug("instCode[" + instCode + "]");
				anyDocument.getBody().setInstCode(instCode);
				
				xmlValidation = transaction.getGroup().getXml_vald_flag()==1;
				anyDocument.getBody().setValidationFlag(xmlValidation);
			}
			catch(Exception e) {
				Logger.debug("Generated before enhancing xml validation");
				Logger.debug(e);
			}
			finally {
				// Runs in finally, so the body is unmarshalled even when the setup above threw
				// part way.
				anyDocument.getBody().unmarshal(bodySrc);
			}
			
			// The data type is stamped only after a successful unmarshal, because an exception
			// skips this line.
			anyDocument.getBody()._setDataType(dataType);
			
			if (Logger.isDebugEnabled()) Logger.debug("XML anyDocument.body = " + anyDocument.getBody());
		}
		catch(Throwable t) {
			// Any Throwable from the body stage, including a failed type check, is reported as 205
			// with the cause attached.
			throw new AnyLinkException(205, "invalid XML stream for bodyClassName=" + bodyClassName, t);
		}
		
		try {
			if (Logger.isDebugEnabled()) Logger.debug("find XML header message = " + headerClassName + " in Message");
			Message headerMsg = CommonCache.getMessage(headerClassName);
				
			if (headerMsg != null && Logger.isDebugEnabled()) Logger.debug("headerClassMsg.getData_type() = " + headerMsg.getData_type());
			
			// Resets the type so a missing header Message gives 0. With a real header class name,
			// 0 fails the type check and becomes 205. With a null or empty name the check is
			// skipped, neither branch runs, and the document has no header.
			dataType = 0;
			if (headerMsg != null) dataType = headerMsg.getData_type();
			checkDataType(dataType, headerClassName);
			
			// For type 3 the body must be an AnyWrapper. Its header wrapper is marshalled to
			// bytes, and those bytes are parsed into a new object of headerClassName.
			if (dataType == 3) {
				
				if (Logger.isDebugEnabled()) Logger.debug("getHeaderWrapper from " + anyDocument.getBody());
				
				AnyObject header = ((AnyWrapper)anyDocument.getBody())._getHeaderWrapper();
	            // Encoding and institution code go on the wrapper's header so that marshal
	            // produces bytes in the transaction's encoding.
	            header.setEncoding(strEncoding);
	            if (Logger.isDebugEnabled()) Logger.debug("Default encoding for header: " + header.getEncoding());
	            String instCode = transaction.alHeader.getInst_code();
	            if (Logger.isDebugEnabled())Logger.debug("instCode[" + instCode + "]");
	            header.setInstCode(instCode);
	            
	            byte[] bytes = header.marshal();
	            if ( bytes != null ) {
	            	if ( Logger.isDebugEnabled() ) Logger.debug("header bytes = [" + new String(bytes) + "]");
	            }
	        	else if ( Logger.isDebugEnabled() ) Logger.debug("header bytes is NULL!!!");
	            	
				// The marshalled wrapper header is replaced; the new object gets only the
				// validation flag before unmarshal, not encoding or institution code.
				header = (AnyObject)anyObjectFactory.getObjectByName(classPath, headerClassName);
				try	{
					boolean xmlValidation = transaction.getGroup().getXml_vald_flag()==1;
					header.setValidationFlag(xmlValidation);
				}
				catch(Exception e) {
					Logger.debug("Generated before enhancing xml validation");
					Logger.debug(e);
				}
				finally	{
					// Always runs, even if reading the group's validation flag threw, and
					// unmarshals the bytes even when marshal returned null.
					header.unmarshal(bytes);
				}
				anyDocument.setHeader(header);
				header._setDataType(dataType);
				
				if (Logger.isDebugEnabled()) Logger.debug("XML anyDocument.header = " + anyDocument.getHeader());
			}
				
			else if (dataType == 1 && headerClassName != null && !headerClassName.equals("")){
				if (Logger.isDebugEnabled()) Logger.debug("find header message = " + headerClassName + " in Message");
				anyDocument.setHeader((AnyObject)anyObjectFactory.getObjectByName(classPath, headerClassName));
				
				setProperty(transaction, anyDocument);
				
				// A null headerSrc leaves the header object created but unparsed, still stamped
				// with type 1.
				if (headerSrc != null) {
					if (Logger.isDebugEnabled()) Logger.debug("headerSrc = [" + new String(headerSrc) + "]");
					anyDocument.getHeader().unmarshal(headerSrc);
				}
				anyDocument.getHeader()._setDataType(dataType);
			}
			
			return anyDocument;
		}
		catch(Throwable t) {
			throw new AnyLinkException(205, "invalid stream for headerClassName=" + headerClassName, t);
		}
	}
	
	/**
	 * Has no source bytes, and isRequestIn is false, so name/value parsing is never tried.
	 */
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, String bodyClassName)
			throws AnyLinkException 
	{
		return getInstance(transaction, classPath, headerClassName, null, bodyClassName, null, false);
	}
	
	/**
	 * Marks the call as inbound, so a type-5 message with no bytes can be filled from the
	 * transaction's name/value pairs.
	 */
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, byte[] headerSrc, String bodyClassName, byte[] bodySrc)
		throws AnyLinkException 
	{
		return getInstance(transaction, classPath, headerClassName, headerSrc, bodyClassName, bodySrc, true);
	}
	
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, byte[] headerSrc, String bodyClassName, byte[] bodySrc, boolean isRequestIn)
		throws AnyLinkException 
	{
		// Defaults numeric_check to false, so every conversion error is rethrown.
		return getInstance(transaction, classPath, headerClassName, headerSrc, bodyClassName, bodySrc, isRequestIn, false );
	}
	
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, byte[] headerSrc, String bodyClassName, byte[] bodySrc, boolean isRequestIn, boolean numeric_check)
			throws AnyLinkException 
	{
		// Defaults both validation flags to 0.
		return getInstance(transaction, classPath, headerClassName, headerSrc, bodyClassName, bodySrc, isRequestIn, numeric_check, 0, 0);
	}
	
	/**
	 * Handles header and body independently; either may stay null. When one fails to parse,
	 * msg_uid gets 3 digits of header field count, 3 of body field count, 1 error-type digit and 3
	 * digits of the failing field index. For example, a header with 12 fields followed by a body
	 * failing at field 4 of 5 gives "012"+"005"+"1"+"004" = "0120051004".
	 */
	public AnyDocument getInstance(Transaction transaction, String classPath, String headerClassName, byte[] headerSrc, String bodyClassName, byte[] bodySrc, boolean isRequestIn, boolean numeric_check, int headerValFlag, int bodyValFlag)
			throws AnyLinkException 
	{
		AnyDocument anyDocument = new AnyDocument();
		String strEncoding = transaction.getState() == 1 ? transaction.getResEncoding() : transaction.getReqEncoding();
		
		// Zero placeholders so a header failure reports body count "000".
		String headerMsgFldCount = "000";
		String bodyMsgFldCount = "000";
		String formatErrorType = "0";
		String errorIndex = "000";
		
		// Bypass placeholders are created only while the transaction has no inbound document for
		// the current state (request for 0, response for 1); states 2 and 3 never get them.
		if((transaction.resInDoc == null && transaction.getState() == 1)
			|| transaction.reqInDoc == null && transaction.getState() == 0)
		{
			if(transaction.getState() == 0) {
				if(transaction.isByPassReqHMapping()) {
					// The placeholder is a type-1 AnyObject that only carries the unparsed source
					// bytes.
					AnyObject anyObj = new AnyObject();
					anyObj._setDataType(1);
					
					anyDocument.setHeader(anyObj);
					anyDocument.getHeader().setSrcStream(headerSrc);
				}
				
				if(transaction.isByPassReqBMapping()) {
					AnyObject anyObj = new AnyObject();
					anyObj._setDataType(1);
					
					anyDocument.setBody(anyObj);
					anyDocument.getBody().setSrcStream(bodySrc);
					
					if (Logger.isDebugEnabled()) Logger.debug("anyDocument.getSrcBody(): " + (anyDocument.getBody().getSrcStream() == null ? "null" : new String(anyDocument.getBody().getSrcStream())));
					if (Logger.isDebugEnabled()) Logger.debug("anyDocument1: " + anyDocument);
				}
			}
			else if(transaction.getState() == 1) {
				if(transaction.isByPassResHMapping()) {
					AnyObject anyObj = new AnyObject();
					anyObj._setDataType(1);
					
					anyDocument.setHeader(anyObj);
					anyDocument.getHeader().setSrcStream(headerSrc);
				}
				
				if(transaction.isByPassResBMapping()) {
					AnyObject anyObj = new AnyObject();
					anyObj._setDataType(1);
					
					anyDocument.setBody(anyObj);
					anyDocument.getBody().setSrcStream(bodySrc);
				}
			}
		}
		
		// This check only logs; a call with no class names returns an empty document.
		if (!"__BY_PASS__".equals(bodyClassName) && (bodyClassName == null || bodyClassName.trim().length() == 0) && (headerClassName == null || headerClassName.trim().length() == 0)){
			Logger.debug("header or bodyClass is required!!");
		}
		
		// Recomputed apart from the check above, so with the bypass flag set and an inbound
		// document already present the header is neither a placeholder nor parsed, and stays null.
		boolean bypassH = (transaction.getState() == 0 && transaction.isByPassReqHMapping()) || (transaction.getState() == 1 && transaction.isByPassResHMapping());
				
		if (!bypassH && headerClassName != null && headerClassName.trim().length() > 0) {
			try {
				
				if (headerClassName != null && !headerClassName.equals("")) {
					
					if (Logger.isDebugEnabled()) Logger.debug("find header message = " + headerClassName + " in Message");
					
					// A missing Message throws on getData_type and ends as code 205.
					Message headerMsg = CommonCache.getMessage(headerClassName);
					
					if (Logger.isDebugEnabled()) Logger.debug("headerClassMsg.getData_type() = " + headerMsg.getData_type());
					int dataType = headerMsg.getData_type();
					// Unlike the first overload, this check has no bypass-name exemption; only
					// types 1 to 7 pass.
					checkDataType(dataType);
					
					anyDocument.setHeader((AnyObject)anyObjectFactory.getObjectByName(classPath, headerClassName));
					
					if (Logger.isDebugEnabled())Logger.debug("header setSrcStream - " + headerSrc + ", " + (headerSrc == null ? 0 : headerSrc.length));
					
					anyDocument.getHeader().setSrcStream(headerSrc);
					
					// Sets status and convert codes on the document again; the values are
					// recomputed from the same transaction, so repeating it does not change them.
					setProperty(transaction, anyDocument);
					
						if (Logger.isDebugEnabled())Logger.debug("header (setVal_flag - " + headerValFlag + ", encoding - " + strEncoding+ ")");
						anyDocument.getHeader().setVal_flag(headerValFlag);
						if (strEncoding != null) anyDocument.getHeader().setEncoding(strEncoding);
						
						String instCode = transaction.alHeader.getInst_code();
						if (Logger.isDebugEnabled())Logger.debug("instCode[" + instCode + "]");
						anyDocument.getHeader().setInstCode(instCode);
			            
						try {
							// Raw bytes take priority. Name/value pairs are used only for inbound
							// type-5 messages whose transaction has header names. Otherwise
							// nothing is parsed, but the field count is still recorded.
							if (headerSrc != null) {
								anyDocument.getHeader().unmarshal(headerSrc);
							}
							else if (isRequestIn && headerMsg.getData_type() == 5 && transaction.headerNames != null) {
								anyDocument.getHeader().unmarshalNameValue(transaction.headerNames, transaction.headerValues);
							}
							headerMsgFldCount = StringUtil.paddingZero(anyDocument.getHeader()._getCurrentFieldNumber(), 3);
						} catch(Exception e) {
							Logger.debug(e);
							headerMsgFldCount = StringUtil.paddingZero(anyDocument.getHeader()._getCurrentFieldNumber(), 3);
							// Error type "0" marks the header; the body count is still "000" here
							// because the body has not been parsed.
							formatErrorType = "0";
							errorIndex = StringUtil.paddingZero(anyDocument.getHeader()._getErrorFieldNumber(), 3);
							
							String msg_uid = headerMsgFldCount + bodyMsgFldCount + formatErrorType + errorIndex;
							transaction.getAlHeader().setMsg_uid(msg_uid);
							
							Logger.debug("numeric_check ? " + numeric_check + ", header " + anyDocument.getHeader() + ", cause - " + e);
							// Rethrows unless the error is a tolerated numeric one; a rethrown
							// exception is wrapped by the outer catch as 205.
							checkNumeric(numeric_check, e);
						}
					anyDocument.getHeader()._setDataType(headerMsg.getData_type());
				}
			} catch(Throwable t) {
				Logger.debug(t);
				throw new AnyLinkException(205, "invalid stream for headerClassName=" + headerClassName, t);
			}
		}
		
		// Same bypass rule as for the header, using the body flags.
		boolean bypassB = (transaction.getState() == 0 && transaction.isByPassReqBMapping()) || (transaction.getState() == 1 && transaction.isByPassResBMapping());
		
		if (!bypassB && bodyClassName != null && bodyClassName.trim().length() > 0) {
			try {
				if (Logger.isDebugEnabled()) Logger.debug("find body message = " + bodyClassName + " in Message");
				
				// As with the header, a missing Message leads to code 205.
				Message bodyClassMsg = CommonCache.getMessage(bodyClassName);
				
				if (Logger.isDebugEnabled()) Logger.debug("bodyClassMsg.getData_type() = " + bodyClassMsg.getData_type());
				int dataType = bodyClassMsg.getData_type();
				checkDataType(dataType);
				
				anyDocument.setBody((AnyObject)anyObjectFactory.getObjectByName(classPath, bodyClassName));
				if (Logger.isDebugEnabled()) Logger.debug("body setSrcStream - " + bodySrc + ", " + (bodySrc == null ? 0 : bodySrc.length));
				
				anyDocument.getBody().setSrcStream(bodySrc);
				
				setProperty(transaction, anyDocument);
				
					if (Logger.isDebugEnabled())Logger.debug("body (setVal_flag - " + bodyValFlag + ", encoding - " + strEncoding + ")");
					anyDocument.getBody().setVal_flag(bodyValFlag);
					if (strEncoding != null) anyDocument.getBody().setEncoding(strEncoding);
					
					String instCode = transaction.alHeader.getInst_code();
					if (Logger.isDebugEnabled())Logger.debug("instCode[" + instCode + "]");
					anyDocument.getBody().setInstCode(instCode);					
					
					try {
						// Same priority as the header: bytes first, then name/value pairs for
						// inbound type-5 messages with body names present.
						if (bodySrc != null) {
							anyDocument.getBody().unmarshal(bodySrc);
						}
						else if (isRequestIn && bodyClassMsg.getData_type() == 5 && transaction.bodyNames != null) {
							anyDocument.getBody().unmarshalNameValue(transaction.bodyNames, transaction.bodyValues);
						}
						bodyMsgFldCount = StringUtil.paddingZero(anyDocument.getBody()._getCurrentFieldNumber(), 3);
					} catch(Exception e) {
						Logger.debug(e);
						// The header count set earlier is kept, so the code shows both parts.
						// Error type "1" marks a body failure.
						bodyMsgFldCount = StringUtil.paddingZero(anyDocument.getBody()._getCurrentFieldNumber(), 3);
						formatErrorType = "1";
						errorIndex = StringUtil.paddingZero(anyDocument.getBody()._getErrorFieldNumber(), 3);

						String msg_uid = headerMsgFldCount + bodyMsgFldCount + formatErrorType + errorIndex;
						transaction.getAlHeader().setMsg_uid(msg_uid);
						
						Logger.debug("numeric_check ? " + numeric_check + ", body " + anyDocument.getBody() + ", cause - " + e);
						// A tolerated error leaves the body partly parsed but still stamped with
						// its data type below.
						checkNumeric(numeric_check, e);
					}
					anyDocument.getBody()._setDataType(bodyClassMsg.getData_type());
			}
			catch(Throwable t) {
				throw new AnyLinkException(205, "invalid stream for bodyClassName=" + bodyClassName, t);
			}
		}
		
		if (Logger.isDebugEnabled()) Logger.debug("anyDocument.header = " + anyDocument.getHeader());
		if (Logger.isDebugEnabled()) Logger.debug("anyDocument.body = " + anyDocument.getBody());
		
		
		return anyDocument;
	}
	
	/**
	 * Swallows the exception only when numeric_check is true and it is a NumberFormatException or
	 * a ConversionRuntimeException of type 1; any other case is rethrown. For example, a type-2
	 * ConversionRuntimeException is rethrown even with numeric_check true.
	 */
	private void checkNumeric(boolean numeric_check, Exception e) throws Exception{
		boolean b = false;
		if(e instanceof NumberFormatException) {
			b = numeric_check;
		}else if(e instanceof ConversionRuntimeException) {
			int type = ((ConversionRuntimeException)e).getType();
			if((type==1)){
				Logger.info( "ConversionRuntimeException#char (em) error (numeric_check - " + numeric_check +")");
				b = numeric_check;				
			}
		}
		
		if(b==true){
			Logger.info("numeric_check is true, so NumberFormatException is skipped");
		}
		else{
			throw e;
		}
	}
	
	/**
	 * Builds a document from an in-memory object without a Transaction, so no status, convert
	 * codes, encoding or institution code are set. Only data types 4 and 7 are accepted.
	 */
	public AnyDocument getInstance(String classPath, String bodyClassName, Object bodySrc)
		throws AnyLinkException 
	{
		if (bodyClassName == null || bodyClassName.trim().length() == 0){
			throw new AnyLinkException(214, "bodyClass is required!!");
		}
		
		AnyDocument anyDocument = new AnyDocument();
			
		try {
			Logger.debug("find VO body message = " + bodyClassName + " in Message");
			Message bodyClassMsg = CommonCache.getMessage(bodyClassName);
			int dataType = bodyClassMsg.getData_type();
			Logger.debug("VO bodyClassMsg.getData_type() = " + dataType);
			if (dataType != 4 && dataType != 7) {
				Logger.debug("!!!!!!!!!!!!!!! wrong body type !!!!!!!!!!!!!! - " + dataType);
				// Thrown inside the try, so the caller receives code 205 with this 217 error as
				// its cause.
				throw new AnyLinkException(217, "wrong body type!!");
			}
			
			// Type 4: the body class must be an AnyWrapper; it wraps bodySrc directly, and its
			// header wrapper becomes the document header.
			if (dataType == 4) {
				anyDocument.setBody((AnyObject)anyObjectFactory.getObjectByName(classPath, bodyClassName));
				
				AnyWrapper wrapper = (AnyWrapper)anyDocument.getBody();
				wrapper.setWrappedObject(bodySrc);
							
				AnyObject anyObj = wrapper._getHeaderWrapper();
				anyDocument.setHeader(anyObj);
				anyDocument.getBody()._setDataType(dataType);
			} else if (dataType == 7) {
				// The blank-name test is already settled at method entry; the __BY_PASS__ name
				// leaves the body null.
				if(!"__BY_PASS__".equals(bodyClassName) && bodyClassName != null && bodyClassName.trim().length() > 0) {
					try {
						anyDocument.setBody((AnyObject)anyObjectFactory.getObjectByName(classPath, bodyClassName));
						Logger.debug("!@#!@#111");
						
						// A null bodySrc leaves a created but empty body with no data type
						// stamped.
						if (bodySrc != null) {
				    		Logger.debug("bodySrc type = " + bodySrc.getClass().getName());
				    		anyDocument.getBody().unmarshal(bodySrc); 
				    		Logger.debug("!@#!@#333");
				    		anyDocument.getBody()._setDataType(bodyClassMsg.getData_type());
				    	}
					}
					catch(Throwable t) {
						// This 205 is caught again by the outer handler, so the caller receives a
						// 205 wrapping another 205.
						throw new AnyLinkException(205, "invalid stream for bodyClassName=" + bodyClassName, t);
					}
				}
    		}
		}
		catch(Throwable t) {
			throw new AnyLinkException(205, "invalid value object for bodyClassName=" + bodyClassName, t);
		}
		
		Logger.debug("VO anyDocument.header = " + anyDocument.getHeader());
		Logger.debug("VO anyDocument.body = " + anyDocument.getBody());
		
		return anyDocument;
	}
	
	
	
	/**
	 * Lets bypass, null and empty class names skip validation; every other name goes through the
	 * 1-to-7 range check.
	 */
	private void checkDataType(int dataType, String className) throws AnyLinkException 
	{
		if ("__BY_PASS__".equals(className) || className==null || "".equals(className))
			return;
		checkDataType(dataType);
	}
	
	private void checkDataType(int dataType) throws AnyLinkException 
	{
		// Accepts data types 1 through 7; anything else fails with code 217.
		if (dataType >= 1 && dataType <= 7) return;
		Logger.debug("!!!!!!!!!!!!!!! unknown body type !!!!!!!!!!!!!! - " + dataType);
		throw new AnyLinkException(217, "unknown body type!!");
	}
	
	/**
	 * Copies the transaction state (0 to 3) into the document status and stores the convert codes.
	 * Both code lookups run first and throw 216 for any other state, or 115 for an unknown convert
	 * type, so a document is never left with partial settings.
	 */
	public static void setProperty(Transaction transaction, AnyDocument anyDocument) throws AnyLinkException 
	{
		int sourceCode = getSourceCode(transaction);
		int targetCode = getTargetCode(transaction);
		
		if (transaction.getState() == 0){
			anyDocument.setStatus(0);
			anyDocument.setConvertCode(sourceCode, targetCode);
			
			if (Logger.isDebugEnabled()) Logger.debug("setting property REQUEST " + sourceCode + ", " + targetCode);
		}else if (transaction.getState() == 1){
			anyDocument.setStatus(1);
			anyDocument.setConvertCode(sourceCode, targetCode);

			if (Logger.isDebugEnabled()) Logger.debug("setting property RESPONSE " + sourceCode + ", " + targetCode);
		}else if (transaction.getState() == 2){
			anyDocument.setStatus(2);
			anyDocument.setConvertCode(sourceCode, targetCode);

			if (Logger.isDebugEnabled()) Logger.debug("setting property STSTEM ERROR MAPPING " + sourceCode + ", " + targetCode);
		}else if (transaction.getState() == 3){
			anyDocument.setStatus(3);
			anyDocument.setConvertCode(sourceCode, targetCode);

			if (Logger.isDebugEnabled()) Logger.debug("setting property FORMAT ERROR MAPPING " + sourceCode + ", " + targetCode);
		}
	}

	// state: 0 request, 1 response, 2 system error mapping, 3 format error mapping
	private static int getSourceCode(Transaction transaction) throws AnyLinkException 
	{
		int convertType = transaction.getConvertType();
		
		if (convertType == 1){
			if (transaction.getState() == 0) return 0;
			else if (transaction.getState() == 1) return 0;
			else if (transaction.getState() == 2) return 0;
			else if (transaction.getState() == 3) return 0;
		}else if (convertType == 2){
			if (transaction.getState() == 0) return 0;
			else if (transaction.getState() == 1) return 1;
			else if (transaction.getState() == 2) return 0;
			else if (transaction.getState() == 3) return 0;
		}else if (convertType == 3){
			if (transaction.getState() == 0) return 1;
			else if (transaction.getState() == 1) return 0;
			else if (transaction.getState() == 2) return 1;
			else if (transaction.getState() == 3) return 1;
		}else if (convertType == 4){
			if (transaction.getState() == 0) return 1;
			else if (transaction.getState() == 1) return 1;
			else if (transaction.getState() == 2) return 1;
			else if (transaction.getState() == 3) return 1;
		}else{
			throw new AnyLinkException(115, "Unknown convert Type : " + convertType);
		}
		
		// Reached only when a known convert type meets a state outside 0 to 3.
		throw new AnyLinkException(216, "Unknown transaction state Type : " + transaction.getState());
	}

	/**
	 * Mirrors getSourceCode for states 0 and 1, so types 2 and 3 swap source and target between
	 * directions. For example, type 2 gives request 0→1 and response 1→0. For states 2 and 3, type
	 * 2 gives 0→0 and type 3 gives 1→1.
	 */
	private static int getTargetCode(Transaction transaction) throws AnyLinkException 
	{
		int convertType = transaction.getConvertType();

		if (convertType == 1){
			if (transaction.getState() == 0) return 0;
			else if (transaction.getState() == 1) return 0;
			else if (transaction.getState() == 2) return 0;
			else if (transaction.getState() == 3) return 0;
		}else if (convertType == 2){
			if (transaction.getState() == 0) return 1;
			else if (transaction.getState() == 1) return 0;
			else if (transaction.getState() == 2) return 0;
			else if (transaction.getState() == 3) return 0;
		}else if (convertType == 3){
			if (transaction.getState() == 0) return 0;
			else if (transaction.getState() == 1) return 1;
			else if (transaction.getState() == 2) return 1;
			else if (transaction.getState() == 3) return 1;
		}else if (convertType == 4){
			if (transaction.getState() == 0) return 1;
			else if (transaction.getState() == 1) return 1;
			else if (transaction.getState() == 2) return 1;
			else if (transaction.getState() == 3) return 1;
		}else{
			throw new AnyLinkException(115, "Unknown convert Type : " + convertType);
		}
		
		throw new AnyLinkException(216, "Unknown transaction state Type : " + transaction.getState());
	}

}
