/*
 * Builds one byte stream from a message's header and body AnyObjects, either raw or as text.
 * marshal puts header bytes first and body bytes after them. textize picks a text form from the
 * body's data type: it can reuse marshal, return the body bytes alone, XML-encode a wrapped
 * object, or build name=value lines. The root object is only held and logged, never marshaled.
 * setConvertCode and setStatus push the same settings to header and body.
 */
package anylink.common.base;

import anylink.common.exception.AnyLinkException;
import anylink.common.util.ObjectUtil;

import java.io.Serializable;

/**
 * Holds the root, header and body objects of a message and marshals them together.
 */

public class AnyDocument implements Serializable {
	
	
	
    /**
     root object
     */
    AnyObject root;
    /**
     header object(e.g. AnyLinkHeader, TmaxHeader, ..)
     */
    AnyObject header;
    /**
     body object(service specific data object)
     */
    AnyObject body;
    

    /**
     Marshals header and body and returns their concatenation.
     */
    public byte[] marshal() throws AnyLinkException {
    	
    	// Any Throwable raised below is printed and rethrown as AnyLinkException code 205.
    	try {
	        Logger.debug("marshaling....");
			// Header bytes stay empty when the header is absent or has data type 3, so the result
			// is then the body alone.
			byte[] headerStream = new byte[0];
	        Logger.debug("header = "+header);
	        
	        // a header of data type 3 is not marshaled
	        if(header != null && header._getDataType() != 3) {
	        	Logger.debug("header class name = " + header.getClass().getName());
	        	headerStream = header.marshal();
	        }
	      
	        // header.marshal() may return null: fall back to the source stream
	        if(headerStream == null) {
	        	// This branch runs only when header.marshal() returned null, because every other
	        	// path leaves an empty array here.
	        	headerStream = header.getSrcStream();
	        	
	        	if(headerStream == null) {
	        		headerStream = new byte[0];
	        	}	
	        }
	        Logger.debug("marshaled headerStream.length = "+headerStream.length);
	        
	        byte[] bodyStream = new byte[0];
	        Logger.debug("body = "+body);
	        if(body != null) {
	        	Logger.debug("body class name = " + body.getClass().getName());
	        	bodyStream = body.marshal();
	        }  
	        
	        if(bodyStream == null) {
	        	Logger.debug("bodyStream is null");
	    	}else {
	    		Logger.debug("bodyStream length:" + bodyStream.length);
	    	}
	        
	        // body.marshal() may return null: fall back to the source stream
	        if(bodyStream == null) {
	        	bodyStream = body.getSrcStream();
	        }	
	        
	        Logger.debug("marshaled bodyStream.length = "+bodyStream.length);
	        // With 10 header bytes and 50 body bytes, the result is 60 bytes and the body starts
	        // at index 10.
	        byte[] returnStream = new byte[headerStream.length + bodyStream.length];
	        System.arraycopy(headerStream, 0, returnStream, 0, headerStream.length);
	        System.arraycopy(bodyStream, 0, returnStream, headerStream.length, bodyStream.length);
	        return returnStream;
    	}catch(Throwable t) {
    		t.printStackTrace();
    		throw new AnyLinkException(205, "can't marshal", t);
    	}
    }
    
    public byte[] textize() throws Exception {
    	byte[] bytes;
    	byte[] textBytes;
    	String text;

    	if(root != null) Logger.debug("***** root._getDataType()="+root._getDataType());
    	if(header != null) Logger.debug("***** header._getDataType()="+header._getDataType());
        if(body != null) Logger.debug("***** body._getDataType()="+body._getDataType());

    	// With no body, the text is just the marshaled header bytes.
    	if(body == null){
    		bytes = this.marshal();
    	    textBytes = new byte[bytes.length];
	        System.arraycopy(bytes, 0, textBytes, 0, bytes.length);
	        return textBytes;
    	} 
        else if(body._getDataType() == 4) {
        	// Data type 4 requires the body to implement AnyWrapper. Its wrapped object is encoded
        	// as XML and returned in the platform default charset.
        	Logger.debug("***** body.getWrappedObject()="+((AnyWrapper)body).getWrappedObject());
        	return ObjectUtil.encodeAsXml(((AnyWrapper)body).getWrappedObject()).getBytes();
        }
    	else if( (header == null || header._getDataType() == 3) && (body._getDataType() == 3) ){
        	// When the header is absent or type 3 and the body is type 3, only the body's own
        	// marshaled bytes are returned.
        	bytes = body.marshal();
    	    textBytes = new byte[bytes.length];
	        System.arraycopy(bytes, 0, textBytes, 0, bytes.length);
	        return textBytes;
    	}
    	else if(body._getDataType() == 5){
    		text = textizeNameValue();
    		return text.getBytes();
    	}
    	else {
    		bytes = this.marshal();
    	    textBytes = new byte[bytes.length];
	        System.arraycopy(bytes, 0, textBytes, 0, bytes.length);
	        return textBytes;
    	}
    }

    /**
     * Fills the name arrays through marshalNameValue only when they are unset, and logs any
     * failure instead of throwing it. Header pairs are written before body pairs, one per line;
     * header A=1 and body B=2 give "A=1", a line separator, "B=2", a line separator.
     */
    private String textizeNameValue(){
        String newline = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        try
        {
            if (header != null && header._getNames() == null)
            {
                header.marshalNameValue();
            }
            if (body._getNames() == null)
            {
                body.marshalNameValue();
            }
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        int cntHeader = header == null ? 0 : header._getNames().length;
        int cntBody = body._getNames().length;
        for(int i=0; i<cntHeader; i++)
        {
            sb.append(header._getNames()[i]).append("=").append(header._getValues()[i]).append(newline);
        }
        for(int i=0; i<cntBody; i++)
        {
            sb.append(body._getNames()[i]).append("=").append(body._getValues()[i]).append(newline);
        }
        return sb.toString();
    }	
    
    /**
     * set convertCode
     * @param sourceCode
     * @param targetCode
     */
    public void setConvertCode(int sourceCode, int targetCode) {
    	
    	AnyObjectProperty prop = new AnyObjectProperty();
    	
    	if(header != null) {
    		prop.setSourceCode(sourceCode);
    		prop.setTargetCode(targetCode);
    		header._setProperty(prop);
    	}
    	
    	// A new property object is made so header and body never share one instance.
    	prop = new AnyObjectProperty();
    	if(body != null) {
    		prop.setSourceCode(sourceCode);
    		prop.setTargetCode(targetCode);
    		body._setProperty(prop);
    	}
    }
    /**
     * set status
     * @param status
     */
    public void setStatus(int status) {
    	// Parts that are absent are skipped, and the root object is never updated.
    	if(header != null)
			header._setStatus(status);
		
		if(body != null)
			body._setStatus(status);
    }
 
    public AnyObject getRoot() {
		return root;
	}
    public void setRoot(AnyObject root) {
		this.root = root;
	}
	public AnyObject getHeader() {
		return header;
	}
	public void setHeader(AnyObject header) {
		this.header = header;
	}
	public AnyObject getBody() {
		return body;
	}
	public void setBody(AnyObject body) {
		this.body = body;
	}
	
}
