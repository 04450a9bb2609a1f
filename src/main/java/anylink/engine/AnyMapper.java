/*
 * Converts one inbound message, given as raw header and body bytes or as a Java bean, into an
 * outbound AnyDocument for the Transaction set on this mapper. mapping() resolves source and
 * destination message classes from the cached TxMaps, and adds an xsd directory to the class path
 * for each data-type-3 message. It then builds inDoc, registers it on the transaction by state and
 * builds outDoc, either empty or pre-filled from the cached request. Application-header,
 * transaction-header and body mapper classes run next, or bypass objects copy the source, followed
 * by the optional user classes. setTransaction() must be called before mapping(), because almost
 * every step reads the transaction.
 */
package anylink.engine;

import anylink.common.base.AnyDocument;
import anylink.common.base.AnyFactory;
import anylink.common.base.AnyObject;
import anylink.common.base.AnyObjectMapper;
import anylink.common.base.AnyUser;
import anylink.common.base.AnyWrapper;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.CommonCache;
import anylink.common.object.Message;
import anylink.common.object.Property;
import anylink.common.object.TxMap;
import anylink.common.util.AnyClassLoader;
import anylink.engine.duplication.DuplicateControl;

import java.io.File;
import java.lang.reflect.Method;

public class AnyMapper
{
    /**
     * Shared with the rest of the engine: mapping() reads its state, configuration and cached
     * request documents, and stores the documents it builds back into it. It must be set before
     * mapping() or isOverwrite() is called.
     */
    Transaction transaction;

    /**
     * Rebuilt on every mapping() call; before the first call both documents are null.
     */
    AnyDocument inDoc;
    AnyDocument outDoc;

    /**
     * Each mapping or user class name may be null, empty, a class name, or "__BY_PASS__".
     * mapping() and the isXxxMapping helpers treat these cases differently.
     */
    String appHeaderMappingClassName;
    String appHeaderUserClassName;
    String txHeaderMappingClassName;
    String txBodyMappingClassName;
    String txBodyUserClassName;

    /**
     * Base class path given to the constructor; newClassPath is derived from it on each mapping()
     * call and is the path used to load mapper and user classes.
     */
    String classPath;
    String newClassPath;

    int   errorCode;
    String errorMsg;

    // object cache
    AnyFactory mappingClassFactory = new AnyFactory();

    /**
     * When true, the duplicate check in mapping() runs even if the DB type and group flag would
     * not enable it. The application's tx_uid type must still be above zero.
     */
    boolean checkDuplicate = false;

    /**
     * AnyMapper 생성자 입니다.
     * 데이터매핑을 위한 객체입니다.
     * @param classPath
     * @param appHeaderMappingClassName
     * @param appHeaderUserClassName
     * @param txHeaderMappingClassName
     * @param txBodyMappingClassName
     * @param txBodyUserClassName
     */
    public AnyMapper(String classPath
                    ,String appHeaderMappingClassName
                    ,String appHeaderUserClassName
                    ,String txHeaderMappingClassName
                    ,String txBodyMappingClassName
                    ,String txBodyUserClassName)
    {

        // Stores the names without validating them; null, empty and "__BY_PASS__" values are only
        // interpreted later, in mapping().
        this.classPath              = classPath;
        this.appHeaderMappingClassName           = appHeaderMappingClassName;
        this.appHeaderUserClassName              = appHeaderUserClassName;
        this.txHeaderMappingClassName = txHeaderMappingClassName;
        this.txBodyMappingClassName  = txBodyMappingClassName;
        this.txBodyUserClassName     = txBodyUserClassName;

        Logger.debug("classPath=[" + classPath + "]");
        Logger.debug("appHeaderMapping/UserClassName=["
                        + appHeaderMappingClassName + "/"
                        + appHeaderUserClassName + "]");

        Logger.debug("txHeaderMapping/BodyMapping/UserClassName=["
                        + txHeaderMappingClassName  + "/"
                        + txBodyMappingClassName + "/"
                        + txBodyUserClassName  + "]");

    }

    /**
     * Transaction 객체를 반환합니다.
     */
    public Transaction getTransaction()
    {
        return transaction;
    }

    /**
     * Transaction 객체를 설정합니다.
     */
    public void setTransaction(Transaction transaction)
    {
        this.transaction = transaction;
    }

    /**
     * INBOUND AnyDocument 객체를 반환합니다.
     */
    public AnyDocument getInDoc()
    {
        return inDoc;
    }

    /**
     * OUTBOUND AnyDocument 객체를 반환합니다.
     */
    public AnyDocument getOutDoc()
    {
        return outDoc;
    }

    /**
     * Returns the class path computed by the last mapping() call, or null before the first call.
     */
    public String getNewClassPath() {   return newClassPath;  }

    /**
     * 수신받은 바이트스트림(헤더/바디)을 매핑 대상 객체로 변환합니다.
     * @param srcHeaderByte
     * @param srcBodyByte
     * @throws AnyLinkException
     */
    public void mapping(byte[] srcHeaderByte,byte[] srcBodyByte)
    throws AnyLinkException
    {
        // Raw-bytes entry point; with no bean the document factory builds inDoc from the byte
        // arrays.
        mapping( srcHeaderByte, srcBodyByte, null );
    }

    public void mapping(Object requestVo)
    throws AnyLinkException
    {
        // Bean entry point; inDoc is built from the bean and the byte arrays are null, so a
        // bypassed header or body falls back to the inbound object's own source stream or to an
        // empty array.
        mapping( null, null, requestVo );
    }

    public void mapping(String[] requestNames, String[] requestValues)
    throws AnyLinkException
    {
        mapping( null, null, null );
    }

    public void mapping(byte[] srcHeaderByte,byte[] srcBodyByte, Object requestVo /* Java Bean Object */)
    throws AnyLinkException
    {
        // Numeric checking defaults to off; the flag is passed only to the factory call used for
        // non-XML byte input.
        mapping(srcHeaderByte, srcBodyByte, requestVo, false);
    }

    public void mapping(byte[] srcHeaderByte, byte[] srcBodyByte, Object requestVo /* Java Bean Object */, boolean numeric_check)
    throws AnyLinkException
    {
        // Reset from classPath on each call, so xsd entries added by an earlier call never carry
        // over.
        newClassPath = classPath;
        boolean bXmlClass = false;

        if(Logger.isDebugEnabled()){
            Logger.debug("find appHeaderMappingClassName in TxMap = " + appHeaderMappingClassName);
        }

        // Source header class comes from the application header map and source body class from the
        // body map. The transaction header map only supplies a destination header class, further
        // down.
        TxMap applHeaderTxMap = CommonCache.getTxMap(appHeaderMappingClassName);

        if(Logger.isDebugEnabled()){
            Logger.debug("find txHeaderMappingClassName in TxMap= " + txHeaderMappingClassName);
        }

        TxMap txHeaderTxMap = CommonCache.getTxMap(txHeaderMappingClassName);

        if(Logger.isDebugEnabled()){
            Logger.debug("find txBodyMappingClassName in TxMap = " + txBodyMappingClassName);
        }

        TxMap txBodyTxMap = CommonCache.getTxMap(txBodyMappingClassName);

        String inHeaderObjectClassName = null;
        String inBodyObjectClassName = "";
        String outHeaderObjectClassName = null;
        String outBodyObjectClassName = "";

        // A missing TxMap leaves the header class null and the body class empty, and both values
        // skip the Message lookup below.
        if (applHeaderTxMap != null) inHeaderObjectClassName = applHeaderTxMap.getSrc_class_name();
        if (txBodyTxMap     != null) inBodyObjectClassName   = txBodyTxMap.getSrc_class_name();

        Message inDocHeaderMessage = null;
        Message inDocBodyMessage = null;
        Message outDocHeaderMessage = null;
        Message outDocBodyMessage = null;

        // inheader XML & inDoc 구성
        int inDocHeaderDataType = 0;
        if(inHeaderObjectClassName != null && inHeaderObjectClassName.trim().length() > 0)
        {
            inDocHeaderMessage = CommonCache.getMessage(inHeaderObjectClassName);
            inDocHeaderDataType = inDocHeaderMessage.getData_type();
            // Data type 3 marks an XML message, as the later bXmlClass logic shows. Its classes
            // are loaded from classPath/xsd/<root name>. For example, classPath "/app/cls" and
            // root "Hdr" give "/app/cls/xsd/Hdr:" on a system whose path separator is ':'.
            if(inDocHeaderDataType == 3) {
                newClassPath = classPath + File.separator + "xsd" + File.separator +  inDocHeaderMessage.getRoot_name() + File.pathSeparator;
                bXmlClass = true;
            }
        }

        Logger.debug("@@@@@@@@@@@@@ inDocHeaderDataType = " + inDocHeaderDataType);

        //inbody
        int inDocBodyDataType   = 0;
        if(inBodyObjectClassName != null && inBodyObjectClassName.trim().length() > 0)
        {
            inDocBodyMessage = CommonCache.getMessage(inBodyObjectClassName);
            inDocBodyDataType = inDocBodyMessage.getData_type();
            // If the header already added an xsd entry, the body entry is appended rather than
            // replacing it. For example, "/app/cls/xsd/Hdr:" plus root "Body" becomes
            // "/app/cls/xsd/Hdr:/app/cls/xsd/Body:". Without a header entry, newClassPath is
            // replaced so the plain base path is no longer included.
            if(inDocBodyDataType == 3)
            {
                // header가 이미 XML Class일때 classpath를 추가한다.
                if (bXmlClass)
                    newClassPath += (classPath + File.separator + "xsd" + File.separator +  inDocBodyMessage.getRoot_name() + File.pathSeparator);
                else
                {
                    newClassPath = classPath + File.separator + "xsd" + File.separator +  inDocBodyMessage.getRoot_name() + File.pathSeparator;
                    bXmlClass = true;
                }
            }
        }

        Logger.debug("@@@@@@@@@@@@@ inDocBodyDataType = " + inDocBodyDataType);

        // The destination header class is taken from the transaction header map when that map
        // exists, and from the application header map otherwise.
        if (txHeaderTxMap != null) outHeaderObjectClassName     = txHeaderTxMap.getDst_class_name();
        else if (applHeaderTxMap != null) outHeaderObjectClassName     = applHeaderTxMap.getDst_class_name();

        if(txBodyTxMap != null)  outBodyObjectClassName       = txBodyTxMap.getDst_class_name();

        //outheader XML
        int outDocHeaderDataType = 0;
        if(outHeaderObjectClassName != null && outHeaderObjectClassName.trim().length() > 0)
        {
            outDocHeaderMessage = CommonCache.getMessage(outHeaderObjectClassName);
            outDocHeaderDataType = outDocHeaderMessage.getData_type();
            // The destination header and body add xsd entries by the same append-or-replace rule
            // as the inbound messages.
            if(outDocHeaderDataType == 3)
            {
                if (bXmlClass)
                    newClassPath += (classPath + File.separator + "xsd" + File.separator +  outDocHeaderMessage.getRoot_name() + File.pathSeparator);
                else
                {
                	newClassPath = classPath + File.separator + "xsd" + File.separator + outDocHeaderMessage.getRoot_name() + File.pathSeparator;
                	bXmlClass = true;
                }
            }
        }

        Logger.debug("@@@@@@@@@@@@@ outDocHeaderDataType = " + outDocHeaderDataType);

        //outbody
        int outDocBodyDataType   = 0;
        if(outBodyObjectClassName != null && outBodyObjectClassName.trim().length() > 0)
        {
            outDocBodyMessage = CommonCache.getMessage(outBodyObjectClassName);
            outDocBodyDataType = outDocBodyMessage.getData_type();
            if(outDocBodyDataType == 3)
            {
                if (bXmlClass)
                    newClassPath += (classPath + File.separator + "xsd" + File.separator +  outDocBodyMessage.getRoot_name() + File.pathSeparator);
                else
                    newClassPath = classPath + File.separator + "xsd" + File.separator +  outDocBodyMessage.getRoot_name() + File.pathSeparator;
            }
        }

        Logger.debug("@@@@@@@@@@@@@ outDocBodyDataType = " + outDocBodyDataType);

        // Trims a leading or trailing path separator so the joined list has no empty entry. For
        // example, "/app/cls/xsd/Hdr:/app/cls/xsd/Body:" ends as
        // "/app/cls/xsd/Hdr:/app/cls/xsd/Body".
        if (newClassPath.startsWith(File.pathSeparator)) {
        	newClassPath = newClassPath.substring(1);
        }

        if (newClassPath.endsWith(File.pathSeparator)) {
        	newClassPath = newClassPath.substring(0, newClassPath.length() - File.pathSeparator.length());
        }

        Logger.debug("new ClassPath: " + newClassPath);


        // Bypass flags are recorded per side: state 0 sets the request flags, state 1 sets the
        // response flags, and any other state sets neither.
        if("__BY_PASS__".equals(appHeaderMappingClassName))
        {
            if(transaction.getState() == 0)
                transaction.setByPassReqHMapping(true);
            else if(transaction.getState() == 1)
                transaction.setByPassResHMapping(true);
        }
        if("__BY_PASS__".equals(txBodyMappingClassName))
        {
            if(transaction.getState() == 0){
                transaction.setByPassReqBMapping(true);
            }
            else if(transaction.getState() == 1){
                transaction.setByPassResBMapping(true);
            }
        }

        Logger.debug("*********************");
        Logger.debug("making inDoc...");
        Logger.debug("*********************");

        // With a bean, only the body class name is used to build inDoc. The header is copied from
        // the transaction's request outDoc only when the header data type is 1 and such a document
        // exists.
        if(requestVo != null){
        	inDoc = new AnyDocumentFactory().getInstance(newClassPath, inBodyObjectClassName, requestVo);
        	
        	if(inDocHeaderDataType == 1){
        		if(transaction.getReqOutDoc() != null)
        			inDoc.setHeader(transaction.getReqOutDoc().getHeader());
        	}
        }else{
            // If either inbound part is XML, the XML-capable factory call is used, and only this
            // path can run the duplicate check.
            if(inDocHeaderDataType == 3 || inDocBodyDataType == 3)
            {
            	inDoc = new AnyDocumentFactory().getInstance(transaction
            	                ,newClassPath, inHeaderObjectClassName, inBodyObjectClassName
            	                ,srcHeaderByte, srcBodyByte	
            	                );
            	// The check runs when it was requested through setCheckDuplicate, or when the DB
            	// type is 1 and the group's duplicate flag is positive. In both cases the
            	// application's tx_uid type must also be above zero.
            	if ((this.checkDuplicate == true || (AnyLink.anyLinkServerConfig.getDb_type() == 1 && transaction.getGroup().getDup_chk_flag() > 0)) && transaction.getApplication().getTx_uid_type() > 0) {
                    DuplicateControl control = new DuplicateControl(transaction);
                    // The tx_uid is derived from the freshly built inbound body, so this must
                    // follow inDoc creation.
                    String tx_uid = AnyLink.getTx_uid( transaction, null, inDoc.getBody(),true);
	                Logger.debug("tx_uid: " + tx_uid);

                	// A null or blank tx_uid skips the check; otherwise the id is stored on the
                	// transaction before checkDuplicate() runs, so the control can read it there.
                	if (tx_uid != null && tx_uid.trim().length() > 0) {
                        transaction.setTx_uid(tx_uid);

                    	control.checkDuplicate();
                	}
                }
            }
            else
            {
            	// Non-XML input goes through the factory call that takes the numeric-check flag
            	// and the validation flags of both maps; a missing map gives flag 0 via
            	// getVal_flag.
            	inDoc = new AnyDocumentFactory().getInstance(transaction
            	                ,newClassPath, inHeaderObjectClassName, srcHeaderByte
            	                ,inBodyObjectClassName, srcBodyByte, true, numeric_check, this.getVal_flag(applHeaderTxMap), this.getVal_flag(txBodyTxMap)
            	                );
            }
        }
        if(Logger.isDebugEnabled()){
            Logger.debug("#### inDoc.headerObjectClassName = " + inHeaderObjectClassName);
            Logger.debug("#### inDoc.bodyObjectClassName = " + inBodyObjectClassName);
        }

        Logger.debug("transaction.getState(): " + transaction.getState());
        
        // States 2 and 3 register the same inDoc as both request and response input and set a
        // state-specific log point, while states 0 and 1 fill only their own side.
        if(transaction.getState() == 0)
        {
            transaction.setReqInDoc(inDoc);
            inDoc.setStatus(0);
        }else if(transaction.getState() == 1)
        {
            transaction.setResInDoc(inDoc);
            inDoc.setStatus(1);
        } else if(transaction.getState() == 2)
        {
            transaction.setResInDoc(inDoc);
            transaction.setReqInDoc(inDoc);
            transaction.setLogPoint(6);
            inDoc.setStatus(2);
        }else if(transaction.getState() == 3)
        {
            transaction.setResInDoc(inDoc);
            transaction.setReqInDoc(inDoc);
            transaction.setLogPoint(2);
            inDoc.setStatus(3);
        }

        // The image log is written here in every state except 2 and 3, and state 0 writes it again
        // at the end of the call.
        if(transaction.getState() == 0)
        {
            transaction.writeImageLog();
        }
        else if(transaction.getState() != 2
            && transaction.getState() != 3)
        {
            transaction.writeImageLog();
        }

        Logger.debug("*********************");
        Logger.debug("making outDoc...");
        Logger.debug("*********************");

        // In state 1 with a request-cache flag of 1 to 3, outDoc is pre-filled with the request's
        // inbound header and/or body, marshalled back to bytes. The matching overwrite flag is
        // cleared, so the mappers later receive setOverwrite(false) for those parts. Any marshal
        // failure becomes error 205.
        if(transaction.getTx().getReq_cache_flag() > 0 && transaction.getState() == 1)
        {
            switch(transaction.getTx().getReq_cache_flag())
            {
                case 1: // request header, body
                    byte[] reqInHeaderBytes = null;
                    byte[] reqInBodyBytes   = null;
                    try
                    {
                        AnyObject reqInHeader = transaction.getReqInDoc().getHeader();
                        AnyObject reqInBody   = transaction.getReqInDoc().getBody();
                        if(reqInHeader != null) reqInHeaderBytes = reqInHeader.marshal();
                        if(reqInBody   != null) reqInBodyBytes   = reqInBody.marshal();
                    }catch(Exception e)
                    {
                        throw new AnyLinkException(205, e);
                    }
                    outDoc = new AnyDocumentFactory().getInstance(transaction, newClassPath, outHeaderObjectClassName, reqInHeaderBytes, outBodyObjectClassName, reqInBodyBytes);
                    transaction.setOverwrite(false);
                    transaction.setBodyOverwrite(false);
                    break;
                case 2: // request header
                    byte[] reqInHeaderBytes2 = null;
                    try
                    {
                        AnyObject reqInHeader2 = transaction.getReqInDoc().getHeader();
                        if(reqInHeader2 != null) reqInHeaderBytes2 = reqInHeader2.marshal();
                    }catch(Exception e)
                    {
                        throw new AnyLinkException(205, e);
                    }
                    outDoc = new AnyDocumentFactory().getInstance(transaction, newClassPath, outHeaderObjectClassName, reqInHeaderBytes2, outBodyObjectClassName, null);
                    transaction.setOverwrite(false);
                    break;
                case 3: // request body
                    byte[] reqInBodyBytes2 = null;
                    try
                    {
                        AnyObject reqInBody2   = transaction.getReqInDoc().getBody();
                        if(reqInBody2   != null) reqInBodyBytes2   = reqInBody2.marshal();
                    }catch(Exception e)
                    {
                        throw new AnyLinkException(205, e);
                    }
                    outDoc = new AnyDocumentFactory().getInstance(transaction, newClassPath, outHeaderObjectClassName, null, outBodyObjectClassName, reqInBodyBytes2);
                    transaction.setBodyOverwrite(false);
                    break;
            }
        }else
        {
        	// Otherwise outDoc starts from empty header and body objects of the destination
        	// classes.
        	outDoc = new AnyDocumentFactory().getInstance(transaction, newClassPath, outHeaderObjectClassName, outBodyObjectClassName );
        }

        // In state 1 a response bean on the transaction replaces the object wrapped by the body;
        // the cast requires the outbound body to be an AnyWrapper.
        if(transaction.getResVo() != null && transaction.getState() == 1){
        	((AnyWrapper)outDoc.getBody()).setWrappedObject(transaction.getResVo());
        }

        if(Logger.isDebugEnabled()){
            Logger.debug("#### outDoc.headerObjectClassName = " + outHeaderObjectClassName);
            Logger.debug("#### outDoc.bodyObjectClassName = " + outBodyObjectClassName);
        }

        // The outDoc status mirrors the transaction state exactly like inDoc's status.
        if( transaction.getState() == 0)
        {
            outDoc.setStatus(0);
        }else if( transaction.getState() == 1)
        {
            outDoc.setStatus(1);
        }else  if( transaction.getState() == 2)
        {
            outDoc.setStatus(2);
        }else  if( transaction.getState() == 3)
        {
            outDoc.setStatus(3);
        }

        // mapping appheader class...
        boolean isAppHeaderMapped = false;
        // The application header mapper runs only when no transaction header mapper is configured,
        // so a configured transaction header mapper always takes precedence. If either header
        // class is missing, nothing is mapped and the header stays as created.
        if(isAppHeaderMapping() && !isTxHeaderMapping())
        {
            if (inHeaderObjectClassName ==null || outHeaderObjectClassName == null)
            {
	        	Logger.debug("dummy mapping");
            }
            else {
                // mapping application header...
                Logger.debug("*********************");
                Logger.debug("mapping app header...");
                Logger.debug("*********************");


                // make Package Name
	            String packageName = makePackageName(transaction.getApplication().getPackage_name());


                if(Logger.isDebugEnabled()){
                    Logger.debug("packageName =" + packageName + ", appHeaderMappingClass=[" + appHeaderMappingClassName + "]" );
                }
	            // The mapper is obtained from the factory by its fully qualified name on
	            // newClassPath, so it can see the xsd classes added above.
	            AnyObjectMapper appHeaderMapper = (AnyObjectMapper)
                    mappingClassFactory.getObjectByName(newClassPath,
                                        packageName + appHeaderMappingClassName);
	            try{
                    if(Logger.isDebugEnabled()){
                        Logger.debug("appHeaderMapper inDoc.getHeader = " + inDoc.getHeader());
                        Logger.debug("appHeaderMapper outDoc.getHeader = " + outDoc.getHeader());
                    }
                    appHeaderMapper.setOverwrite(isOverwrite());
                    appHeaderMapper.setbXMLArrayNull(isbXMLArrayNull());

                    if(inDoc.getHeader() != null)
                    {
                        // The mapper's class loader may resolve the same class name to a different
                        // Class than the one the header instance was created from. The JVM treats
                        // such classes as distinct types, so the header is first passed through
                        // AnyClassLoader.checkCast against the mapper's version; otherwise the
                        // mapper's casts could fail.
                        if(appHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()).getClassLoader() 
                        		!= inDoc.getHeader().getClass().getClassLoader())
                            inDoc.setHeader((AnyObject)AnyClassLoader.checkCast(appHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()), inDoc.getHeader()));
                    }
                    if(outDoc.getHeader() != null)
                    {
                        if(appHeaderMapper.getClass().getClassLoader().loadClass(outDoc.getHeader().getClass().getName()).getClassLoader() 
                        		!= outDoc.getHeader().getClass().getClassLoader())
                            outDoc.setHeader((AnyObject)AnyClassLoader.checkCast(appHeaderMapper.getClass().getClassLoader().loadClass(outDoc.getHeader().getClass().getName()), outDoc.getHeader()));
                    }

                    // Application header mappers receive no source header argument, only the
                    // inbound header as source and the outbound header as target.
                    appHeaderMapper.mapping(null,inDoc.getHeader(), outDoc.getHeader());
                    Logger.debug("tx header mapped");
                    isAppHeaderMapped = true;
	            }catch(Exception e){
	            	// Any failure, including class loading and the mapper's own errors, is
	            	// reported as error 211 with the mapper name.
	            	throw new AnyLinkException(211,"Fail to mapping appHeaderMappingClassName(" + appHeaderMappingClassName + ")",e);
	            }
            }                       
        }
        else if ("__BY_PASS__".equals(appHeaderMappingClassName)) {
            // in&out의 application header가 bypass처리해야 하는 경우...
            AnyObject anyObj = makeBypassObject(srcHeaderByte, inDoc.getHeader());
			outDoc.setHeader(anyObj);
	    	Logger.debug("application header is bypassed");
		}

        // mapping tx header class...
        if(isTxHeaderMapping())
        {
            if (inHeaderObjectClassName == null || outHeaderObjectClassName == null)
        	{
	        	Logger.debug("tx header is dummy-mapping");
        	}
            else {
                // mapping tx header...
                Logger.debug("*********************");
                Logger.debug("mapping tx header...");
                Logger.debug("*********************");


                // make Package Name
	            String packageName = makePackageName(transaction.getApplication().getPackage_name());
	            packageName = makePackageName(packageName + transaction.getKind().getPackage_name());
	            packageName = makePackageName(packageName + transaction.getTx().getPackage_name());


                if(Logger.isDebugEnabled()){
                    Logger.debug("packageName =" + packageName + ", txHeaderMappingClass=[" + txHeaderMappingClassName + "]" );
                }
	            AnyObjectMapper txHeaderMapper = (AnyObjectMapper)
                    mappingClassFactory.getObjectByName(newClassPath,
                                        packageName + txHeaderMappingClassName);
	            try{
                    if(Logger.isDebugEnabled()){
                        Logger.debug("txHeaderMapper inDoc.getHeader = " + inDoc.getHeader());
                        Logger.debug("txHeaderMapper inDoc.getBody = " + inDoc.getBody());
                        Logger.debug("txHeaderMapper outDoc.getHeader = " + outDoc.getHeader());
                    }
                    txHeaderMapper.setOverwrite(isOverwrite());
                    txHeaderMapper.setbXMLArrayNull(isbXMLArrayNull());

                    // The inbound header and body and the outbound header are all realigned with
                    // the mapper's class loader, because this mapper reads both inbound parts.
                    if(inDoc.getHeader() != null)
                    {
                        if(txHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()).getClassLoader() 
                        		!= inDoc.getHeader().getClass().getClassLoader())
                            inDoc.setHeader((AnyObject)AnyClassLoader.checkCast(txHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()), inDoc.getHeader()));
                    }
                    if(inDoc.getBody() != null)
                    {
                         if(txHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getBody().getClass().getName()).getClassLoader() 
                        		 != inDoc.getBody().getClass().getClassLoader())
                              inDoc.setBody((AnyObject)AnyClassLoader.checkCast(txHeaderMapper.getClass().getClassLoader().loadClass(inDoc.getBody().getClass().getName()), inDoc.getBody()));
                    }
                    if(outDoc.getHeader() != null)
                    {
                        if(txHeaderMapper.getClass().getClassLoader().loadClass(outDoc.getHeader().getClass().getName()).getClassLoader() 
                        		!= outDoc.getHeader().getClass().getClassLoader())
                            outDoc.setHeader((AnyObject)AnyClassLoader.checkCast(txHeaderMapper.getClass().getClassLoader().loadClass(outDoc.getHeader().getClass().getName()), outDoc.getHeader()));
                    }

                    // Unlike the application header mapper, the transaction header mapper receives
                    // the inbound header and body as sources and writes the outbound header.
                    txHeaderMapper.mapping(inDoc.getHeader(),inDoc.getBody(), outDoc.getHeader());
                    Logger.debug("tx header mapped");
	            }catch(Exception e){
	        	    throw new AnyLinkException(212,"Fail to mapping txHeaderMappingClassName(" + txHeaderMappingClassName + ")",e);
	            }
            }
        }
        else if (!isAppHeaderMapped && "__BY_PASS__".equals(txHeaderMappingClassName)) {
            // in&out의 tx header가 bypass처리해야 하는 경우...
            AnyObject anyObj = makeBypassObject(srcHeaderByte, inDoc.getHeader());
			outDoc.setHeader(anyObj);
	    	Logger.debug("tx header is bypassed");
		}

        // mapping body class...
        if(!"__BY_PASS__".equals(txBodyMappingClassName)
            && txBodyMappingClassName != null
            && !txBodyMappingClassName.equals("") ){

            if (inBodyObjectClassName == null  || outBodyObjectClassName == null)
        	{
	             Logger.debug("tx body is dummy-mapping");
        	}
            else {
                // mapping application body...
                Logger.debug("*********************");
                Logger.debug("mapping tx body...");
                Logger.debug("*********************");

                // make Package Name
	            String packageName = makePackageName(transaction.getApplication().getPackage_name());
	            packageName = makePackageName(packageName + transaction.getKind().getPackage_name());
	            packageName = makePackageName(packageName + transaction.getTx().getPackage_name());

                if(Logger.isDebugEnabled()){
                    Logger.debug("packageName =" + packageName + ", BodyMappingClassName=[" + txBodyMappingClassName + "]" );
                }
                AnyObjectMapper txBodyMapper = (AnyObjectMapper)
                    mappingClassFactory.getObjectByName(newClassPath,
                                        packageName + txBodyMappingClassName);

	            try{
                    if(Logger.isDebugEnabled()){
                        Logger.debug("txBodyMapper inDoc.getHeader = " + inDoc.getHeader());
                        Logger.debug("txBodyMapper inDoc.getBody = " + inDoc.getBody());
                        Logger.debug("txBodyMapper outDoc.getBody = " + outDoc.getBody());
                        Logger.debug("outDoc.getBody ClassLoader = " + outDoc.getBody().getClass().getClassLoader());
                        Logger.debug("inDoc.getBody ClassLoader = " + inDoc.getBody().getClass().getClassLoader());
                        Logger.debug("txBodyMapper ClassLoader = " + txBodyMapper.getClass().getClassLoader());
                    }
                    
                    // body가 wrapper 타입일 경우 header를 wrapper에 복사한다.
                    if (outDoc.getBody()._getDataType() == 4) {
                    	Logger.debug("[AnyMapper] --- VO Header copy ---");
                    	AnyWrapper wrapper = (AnyWrapper)outDoc.getBody();
                    	
                    	wrapper._setHeaderWrapper(outDoc.getHeader());	
                    }
                    Logger.debug("txBodyMapper.setOverwrite() = " + isBodyOverwrite());
                    // The body mapper uses the transaction's body overwrite flag, while both
                    // header mappers use the general overwrite flag; the request-cache branch
                    // clears these flags separately.
                    txBodyMapper.setOverwrite(isBodyOverwrite());
                    txBodyMapper.setbXMLArrayNull(isbXMLArrayNull());

                    if(inDoc.getHeader() != null)
                    {
                         if(txBodyMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()).getClassLoader()
                                 != inDoc.getHeader().getClass().getClassLoader())
                             inDoc.setHeader((AnyObject)AnyClassLoader.checkCast(txBodyMapper.getClass().getClassLoader().loadClass(inDoc.getHeader().getClass().getName()), inDoc.getHeader()));
                    }
                    if(outDoc.getBody() != null)
                    {
                         if(txBodyMapper.getClass().getClassLoader().loadClass(outDoc.getBody().getClass().getName()).getClassLoader()
                                 != outDoc.getBody().getClass().getClassLoader())
                             outDoc.setBody((AnyObject)AnyClassLoader.checkCast(txBodyMapper.getClass().getClassLoader().loadClass(outDoc.getBody().getClass().getName()), outDoc.getBody()));
                    }
                    if(inDoc.getBody() != null)
                    {
                         if(txBodyMapper.getClass().getClassLoader().loadClass(inDoc.getBody().getClass().getName()).getClassLoader()
                                 != inDoc.getBody().getClass().getClassLoader())
                             inDoc.setBody((AnyObject)AnyClassLoader.checkCast(txBodyMapper.getClass().getClassLoader().loadClass(inDoc.getBody().getClass().getName()), inDoc.getBody()));
                    }

                    // The body mapper gets the inbound header and body as sources and fills the
                    // outbound body; its failures become error 213.
                    txBodyMapper.mapping(inDoc.getHeader(),inDoc.getBody(), outDoc.getBody());
                    Logger.debug("tx body mapped");
	            }catch(Exception e){
	        	    throw new AnyLinkException(213,"Fail to mapping txBodyMappingClassName(" + txBodyMappingClassName + ")",e);
	            }
            }
        }
        else {
            // body가  bypass처리해야 하는 경우...
            AnyObject anyObj = makeBypassObject(srcBodyByte, inDoc.getBody());
			outDoc.setBody(anyObj);
	    	Logger.debug("tx body is bypassed");
		}

        //for XML Header
        if(outDocBodyDataType == 3 && outDocHeaderDataType == 3)
        	setHeaderXml(outDoc);

        // outDoc is registered on the transaction, for request or response, before the user
        // classes run, so it is recorded even if a user class fails.
        if(transaction.getState() == 0)
        {
            transaction.setLogPoint(3);
            transaction.setReqOutDoc(outDoc);
        }
        else if(transaction.getState() == 1
            || transaction.getState() == 2
            || transaction.getState() == 3)
        {
            transaction.setLogPoint(7);
            transaction.setResOutDoc(outDoc);
            transaction.setErrorCode(outDoc);
        }

        // User-class failures are held here and rethrown at the end, so the XML header sync and
        // the final image log still happen first.
        AnyLinkException userclassError = null;

        try{
            if(appHeaderUserClassName != null
                && appHeaderUserClassName.trim().length()  > 0)
            {
                // execute appHeader user class
                Logger.debug("*********************");
                Logger.debug("calling application user class...");
                Logger.debug("*********************");
                // The application user class is loaded from the application package, like the
                // application header mapper.
                String packageName = makePackageName(transaction.getApplication().getPackage_name());

                if(Logger.isDebugEnabled()){
                    Logger.debug("packageName =" + packageName + ", HeaderUserClass=[" + appHeaderUserClassName + "]" );
                }
                Object headerUser = mappingClassFactory.getObjectByName(newClassPath,
                                                                      packageName + appHeaderUserClassName);
                try{
                    // The five-argument execute, with the transaction's AL header, is tried first.
                    // If it throws NoSuchMethodException, a public four-argument execute taking
                    // AnyObject parameters is looked up and called by reflection without the AL
                    // header.
                    try
                    {
                        ((AnyUser)headerUser).execute( transaction.getAlHeader(), inDoc.getHeader(), inDoc.getBody(), outDoc.getHeader(), outDoc.getBody());
                    }catch(NoSuchMethodException ne)
                    {
                        Logger.debug("NoSuchMethodException catched : " + ne.getMessage());

                         Method m = headerUser.getClass().getMethod("execute", new Class[] {AnyObject.class, AnyObject.class, AnyObject.class, AnyObject.class});
                         m.invoke(headerUser, new Object[] {inDoc.getHeader(), inDoc.getBody(), outDoc.getHeader(), outDoc.getBody()});
                    }
                }
                catch (Exception e){
                    Logger.debug(e);
                    // AnyLinkExceptions from user code pass through unchanged; any other failure,
                    // including reflection errors in the fallback, becomes error 204.
                    if(e instanceof AnyLinkException)
                    {
                        throw (AnyLinkException)e;
                    }else{
                        throw new AnyLinkException(204,
                                                   "Fail to execute appHeaderUserClass(" + appHeaderUserClassName + ")!!", e);
                    }
                }
                Logger.debug("calling application user class completed");
            }
            //for XML Header reset
            if(outDocBodyDataType == 3 && outDocHeaderDataType == 3)
                setHeaderXml(outDoc);
            if(txBodyUserClassName != null
                && !txBodyUserClassName.equals(""))
            {

                // execute tx user class
                Logger.debug("*********************");
                Logger.debug("calling tx user class...");
                Logger.debug("*********************");
                // The transaction user class uses the same three-level package as the body mapper.
                String packageName = makePackageName(transaction.getApplication().getPackage_name());
                packageName = makePackageName(packageName              + transaction.getKind().getPackage_name());
                packageName = makePackageName(packageName                     + transaction.getTx().getPackage_name());

                if(Logger.isDebugEnabled()){
                    Logger.debug("packageName =" + packageName + ", txBodyUserClassName=[" + txBodyUserClassName + "]" );
                }

                Object bodyUser = mappingClassFactory.getObjectByName(newClassPath,
                                                                      packageName + txBodyUserClassName);
                try{
                    try
                    {
                        ((AnyUser)bodyUser).execute( transaction.getAlHeader(), inDoc.getHeader(), inDoc.getBody(), outDoc.getHeader(), outDoc.getBody());
                    }catch(NoSuchMethodException t)
                    {
                         Method m = bodyUser.getClass().getMethod("execute", new Class[] {AnyObject.class, AnyObject.class, AnyObject.class, AnyObject.class});
                         m.invoke(bodyUser, new Object[] {inDoc.getHeader(), inDoc.getBody(), outDoc.getHeader(), outDoc.getBody()});
                    }
                }catch (Exception e){
                    if(e instanceof AnyLinkException)
                    {
                        throw (AnyLinkException)e;
                    }else{
                        throw new AnyLinkException(204,
                                                   "Fail to execute txBodyUserClassName(" + txBodyUserClassName + ")!!", e);
                    }
                }
            }
        }catch(AnyLinkException e)
        {
            // Only AnyLinkException is caught here; as the inner handlers convert everything else
            // to it, a user-class failure never stops the code below from running.
            Logger.warn("catched AnyLinkException in user class: " + e);
            userclassError = e;
        }

        //for XML Header reset
        if(outDocBodyDataType == 3 && outDocHeaderDataType == 3)
        {
        	try{
        		AnyObject anyObject = ((AnyWrapper)outDoc.getBody())._getHeaderWrapper();
        		Logger.debug("reset header in case of XML, anyObject - "+anyObject);
        		anyObject.setEncoding(getEncoding());
        		String instCode = transaction.alHeader.getInst_code(); 
        		if (Logger.isDebugEnabled())
        			Logger.debug("instCode[" + instCode + "]");
        		anyObject.setInstCode(instCode);
        		byte[] bytes = anyObject.marshal();
        		if (Logger.isDebugEnabled())
        			Logger.debug("marshaled header bytes="+new String(bytes, "UTF-8"));
        		anyObject = outDoc.getHeader();
        		anyObject.unmarshal(bytes);

        		outDoc.setHeader(anyObject);
        	}catch(Exception e)
        	{
        		throw new AnyLinkException(206, e);
        	}
        }

        // In state 0 the image log is written a second time, now that the user classes have run.
        if(transaction.getState() == 0)
        {
            transaction.writeImageLog();
        }

        // A stored user-class error is rethrown only after outDoc is complete and registered on
        // the transaction.
        if(userclassError != null) throw userclassError;
    }


    /**
     * Treats a missing map as validation flag 0.
     */
    private int getVal_flag(TxMap txMap){

    	if (txMap == null)
    		return 0;

    	return txMap.getVal_flag();
    }

    /**
     * The encoding always comes from the transaction, so outbound XML headers follow the
     * transaction's character set.
     */
    private String getEncoding() throws AnyLinkException
    {
    	return transaction.getEncoding();
    }



    /**
     * Copies outDoc's header into the body wrapper's header by marshalling it, after setting the
     * transaction encoding and institution code, and unmarshalling the bytes into the wrapper's
     * header object. It requires the body to be an AnyWrapper; any failure becomes error 206.
     */
    private void setHeaderXml(AnyDocument outDoc) throws AnyLinkException
    {
        try{
        	AnyObject headerObject= outDoc.getHeader();
        	Logger.debug("set header in case of XML (encoding - "+getEncoding()+", headerObject - "+headerObject+")");
        	headerObject.setEncoding(getEncoding());  // char set must be set by outdoc
        	
			String instCode = transaction.alHeader.getInst_code(); 
			if (Logger.isDebugEnabled())
				Logger.debug("instCode[" + instCode + "]");
			headerObject.setInstCode(instCode);
        	byte[] bytes = headerObject.marshal();
        	if (Logger.isDebugEnabled())
        		Logger.debug("marshaled header bytes="+new String(bytes, "UTF-8"));
        	// The bytes are unmarshalled into the wrapper's existing header object instead of
        	// replacing it with outDoc's header, so the wrapper keeps its own header instance.
        	headerObject = ((AnyWrapper)outDoc.getBody())._getHeaderWrapper();
        	headerObject.unmarshal(bytes);
        	
        	((AnyWrapper)outDoc.getBody())._setHeaderWrapper(headerObject);
        }catch(Exception e)
    	{
    		throw new AnyLinkException(206, e);
    	}
    }

    /**
     * True only for a real class name. For example, "__BY_PASS__", null, "" and "  " all return
     * false.
     */
    private boolean isTxHeaderMapping()
    {
        // returns false only txHeaderMappingClassName is bypassed or null or empty.
        return (!"__BY_PASS__".equals(txHeaderMappingClassName)
                    && txHeaderMappingClassName != null
                    && txHeaderMappingClassName.trim().length()  > 0);
    }

    private boolean isAppHeaderMapping()

    {
        // returns false only appHeaderMappingClassName is bypassed or null or empty.
        return (!"__BY_PASS__".equals(appHeaderMappingClassName)
                    && appHeaderMappingClassName != null
                    && appHeaderMappingClassName.trim().length()  > 0);
    }

    /**
     * Normalises a package prefix so a class name can be appended directly. For example, null
     * gives "", "com.a" gives "com.a.", and "com.a." and "" are returned as they are.
     */
    private String makePackageName(String packageName){
        if(packageName == null) packageName = "";
        if(!packageName.trim().equals("") && !(packageName.endsWith(".")))
            packageName += ".";
        return packageName;
    }

    /**
     * Fails fast with IllegalStateException when setTransaction() has not been called.
     */
    private void checkTx()
    {
        if(transaction == null){
            Logger.error("TRANSACTION IS NULL");
            throw new IllegalStateException("--- Transaction must not be null ----");
        }
    }

    /**
     * overwrite 속성값을 확인합니다.
     * transaction에 설정된 값을 반환합니다.
     */
    public boolean isOverwrite()
    {
        // Read again on every call, so the request-cache branch in mapping() can change it before
        // the mappers are configured.
        checkTx();
        return transaction.isOverwrite();
    }

    /**
     * XML Array 데이터의 null tag 처리 여부를 반환합니다.
     * inst_code.appl_code, inst_code 순서로 Property를 조회하고,
     * 값이 없으면 기본 설정값을 반환합니다.
     */
    public boolean isbXMLArrayNull()
    {
    	// Looks up the institution-and-application key first, then the institution key, then the
    	// global default. For example, with institution "X" and application "Y" it tries
    	// "xml.array.nulltag.X.Y" and then "xml.array.nulltag.X".
    	String xmlKey = "xml.array.nulltag."+transaction.getAlHeader().getInst_code()+"."+transaction.getAlHeader().getAppl_code();
    	String xml = Property.getCONVERSION_XML_ARRAY_NULLTAG(xmlKey);
    	Logger.debug("isbXMLArrayNull key["+xmlKey+"] value["+xml+"]");
     	if(xml == null){
        	xmlKey = "xml.array.nulltag."+transaction.getAlHeader().getInst_code();
        	xml = Property.getCONVERSION_XML_ARRAY_NULLTAG(xmlKey);
        	Logger.debug("isbXMLArrayNull key["+xmlKey+"] value["+xml+"]");
     		if(xml == null){
     			Logger.debug("isbXMLArrayNull value["+Property.getCONVERSION_XML_ARRAY_NULLTAG()+"]");
     			return Property.getCONVERSION_XML_ARRAY_NULLTAG();
     		}
     	}
        // Boolean.valueOf returns true only for "true" in any letter case; any other found value,
        // such as "yes", gives false rather than the default.
        return Boolean.valueOf(xml);
    }

    /**
     * body overwrite 속성값을 확인합니다.
     * transaction에 설정된 값을 반환합니다.
     */
    public boolean isBodyOverwrite()
    {
        checkTx();
        return transaction.isBodyOverwrite();
    }

    public void setCheckDuplicate(boolean checkDuplicate) {
        this.checkDuplicate = checkDuplicate;
    }





    /**
     * Builds a stand-alone AnyObject of data type 1 carrying raw bytes. It prefers the inbound
     * object's source stream, then the given bytes, then an empty array, so the result never holds
     * a null stream.
     */
    private AnyObject makeBypassObject(byte[] srcStream, AnyObject anyObject){
        byte[] src = null;

        if (Logger.isDebugEnabled())
            Logger.debug("makeBypassObject (anyObject - "+anyObject+", getSrcStream - "+((anyObject == null)?null:anyObject.getSrcStream())+")");
        if (anyObject != null && anyObject.getSrcStream() != null)
            src = anyObject.getSrcStream();
        else
        {
            src = srcStream;
            if (src == null)
            	src = new byte[0];

            if (Logger.isDebugEnabled())
                Logger.debug("makeBypassObject#srcStream (srcStream - "+srcStream+")" +
                                  "(src - "+src+")");
        }

        AnyObject anyObj = new AnyObject();
        anyObj._setDataType(1);
  	    anyObj.setSrcStream(src);
  	    return anyObj;

    }
}
