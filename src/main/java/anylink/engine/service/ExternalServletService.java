/*
 * Posts a document to an external HTTP endpoint with commons-httpclient and hands the response
 * body back as an in-memory stream. Static helpers then drain such a stream into a String or a
 * byte array. The full service overload builds a fresh client and connection manager per call,
 * encodes the payload, applies the optional timeout and xid header, executes, and checks the
 * status. Connection failures and timeouts are translated into AnyLinkException codes.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Property;
import anylink.common.util.ConversionUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class ExternalServletService
{
  
  private static final String DELIMITER = "&";

	/**
	 * service.
	 *
	 * @param url url
	 * @param sendDocument sendDocument
	 * @param xid xid
	 * @param timeout timeout
	 * @return InputStream
	 * @exception Exception Exception
	 */
  public InputStream service(String url,
                                String sendDocument,
                                String xid,
                                int timeout) throws Exception
  {
		// Delegates with no charset, so the platform default encoding is used. It also passes no
		// content type and the String payload rather than raw bytes.
		return service(url, sendDocument, xid, timeout, null, false, null, null);
  }
  
  
	/**
	 * service.
	 *
	 * @param url url
	 * @param sendDocument sendDocument
	 * @param timeout timeout
	 * @param charset charset
	 * @param useBytes useBytes
	 * @return InputStream
	 * @exception Exception Exception
	 */
  public InputStream service(String url,
                                String sendDocument,
                                String xid,
                                int timeout,
                             String charset, boolean useBytes, byte[] sendDocumentBytes, String contentType) throws Exception
  {
    PostMethod method = null;
    try
    {
      Logger.debug("URL: " + url);
      
      HttpClientParams clientParams = new HttpClientParams();
      HttpConnectionManager httpConnectionManager = new DummyConnectionManager();
      HttpClient client = new HttpClient(clientParams, httpConnectionManager);
      method = new PostMethod(url);
      
      Logger.debug("getBytes (charset - " + charset + "), useBytes - " + useBytes + ", contentType - " + contentType);
      
      byte[] bytes = null;
      // With useBytes the raw array is sent as-is, and charset only affects the Content-Type
      // header. Otherwise the String is encoded here, and an unsupported charset name throws
      // before any request is made.
      if (useBytes) bytes = sendDocumentBytes;
      else bytes = charset == null ? sendDocument.getBytes() : sendDocument.getBytes(charset);
					
			if (Property.getCONVERSION_DEBUG())
    {
				Logger.debug("ExternalServletService ByteArrayRequestEntity");
				Logger.debug(ConversionUtil.textToHex(bytes, bytes.length));
		  }
			
			// Example: with a null contentType and charset "UTF-8", the header becomes
			// "application/x-www-form-urlencoded; charset=UTF-8".
			String contType = contentType == null ? "application/x-www-form-urlencoded" : contentType;
      if (charset != null) contType += ("; charset=" + charset);
      
			RequestEntity requestentity = new ByteArrayRequestEntity(bytes, contType);
      method.setRequestEntity(requestentity);
      
      // The same value is used as both the socket read timeout and the connect timeout. Zero or
      // negative leaves the client defaults untouched.
      if (timeout > 0)
      {
        HttpClientParams httpClientParams = client.getParams();
        Logger.debug("HttpClient's SO_TIMEOUT = " + timeout);
        httpClientParams.setSoTimeout(timeout);
        
        Logger.debug("HttpConnectionManagerParams = " + timeout);
        // The updated params are pushed back into the connection manager so the connect timeout
        // reaches the connection it opens.
        HttpConnectionManagerParams connectionManagerParams = httpConnectionManager.getParams();
        connectionManagerParams.setConnectionTimeout(timeout);
        
          ((DummyConnectionManager) httpConnectionManager).setConnectionParams(connectionManagerParams);
      }
      
      // The xid header is only sent when a non-empty value was given.
      if (xid != null && !"".equals(xid))
      {
        method.addRequestHeader(new Header("xid", xid));
      }
      
      Logger.info("Document to External Servlet [" + sendDocument + "]");
      
      int statusCode = client.executeMethod(method);
      
      Logger.info("statusCode from External Servlet - " + statusCode);
      
      // Only 200, 201 and 202 count as success. Any other code, such as 500, is logged. It only
      // aborts the call when the status-check property is on; otherwise the body is still
      // returned.
      if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED && statusCode != HttpStatus.SC_ACCEPTED)
      {
        Logger.error("PostMethod failed: " + method.getStatusLine());
        if (Property.getSERVICE_SERVLET_CHECK_STATUS_CODE())
        {
          throw new Exception("Servlet PostMethod failed (statusCode - " + statusCode + ", statusLine - " + method.getStatusLine() + ")");
        }
      }

			// The body is fully read into memory before the finally block releases the connection.
			// This is why the returned stream stays readable after the method returns.
			byte[] responseBody = method.getResponseBody();
      return new ByteArrayInputStream(responseBody);
    }
    catch (ConnectException e)
    {
      // Each network failure type maps to its own AnyLinkException code. All other exceptions are
      // rethrown unchanged.
      throw new AnyLinkException(343, e.getMessage());
    }
    catch (SocketTimeoutException e)
    {
      throw new AnyLinkException(342, e.getMessage());
    }
    catch (ConnectTimeoutException e)
    {
      throw new AnyLinkException(344, e.getMessage());
    }
    catch (Exception e)
    {
      throw e;
    }
    finally // Release the connection.
    {
      // Runs on success and on every failure path. It is skipped only if PostMethod construction
      // itself threw.
      if (method != null) method.releaseConnection();
    }
  }
  
  
	/**
	 * getContentFromInputStream.
	 *
	 * @param is is
	 * @return String
	 */
  public static String getContentFromInputStream(InputStream is)
  {
    return getContentFromInputStream(is, null);
  }
	
	
	/**
	 * getContentFromInputStream.
	 *
	 * @param is is
	 * @param charset charset
	 * @return String
	 */
  public static String getContentFromInputStream(InputStream is, String charset)
  {
    // Reads in 4K-char chunks until the reader reports end of stream (-1). It appends only the
    // chars actually read each time.
    char[] buffer = new char[4*1024];
    int charsRead = 0;
    
    Logger.debug("getContentFromInputStream (charset - " + charset + ")");
    BufferedReader br = null;
    try
    {
      br = new BufferedReader(
               charset == null ? 
                 new InputStreamReader(is) : new InputStreamReader(is, charset));
      StringBuffer content = new StringBuffer(200);

      while ((charsRead = br.read(buffer)) != -1)
      {
        content.append(buffer, 0, charsRead);
      }

      return content.toString();
    }
    catch (Exception e)
    {
      Logger.fatal("getContentFromInputStream error", e);
      // Failure is reported as null rather than an exception, so callers must check for null.
      return null;
    }
    finally
    {
      // Closing the reader also closes the wrapped input stream, so the caller's stream is
      // consumed and closed.
      try {if (br != null) br.close();} catch (Exception ignored) {}
    }

  }

	
	/**
	 * getContentBytesFromInputStream.
	 *
	 * @param is is
	 * @return byte[]
	 */
  public static byte[] getContentBytesFromInputStream(InputStream is)
  {
    ByteArrayOutputStream baos = null;
    try
    {
      baos = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int len;
      // The loop ends on the first read that returns 0 or -1. The input stream itself is left open
      // for the caller to close.
      while ((len = is.read(buf)) > 0) 
      {
			  baos.write(buf, 0, len);
      }
      return baos.toByteArray();
    }
    catch (Exception e)
    {
      Logger.fatal("getContentBytesFromInputStream error", e);
      // As with the String variant, any read error yields null instead of a partial array.
      return null;
    }
    finally
    {
      try {if (baos != null) baos.close();} catch (Exception ignored) {}
    }
  }

}
