/*
 * Posts an XML document to a URL with Commons HttpClient and returns the response body as bytes.
 * When DB logging is enabled for the held AnyLinkHeader, it writes master log entries with code 4
 * before the call and code 5 after it.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.MasterLog;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpService {
	AnyLinkHeader alheader;

	public AnyLinkHeader getAlHeader() {
		return alheader;
	}

	public void setAlHeader(AnyLinkHeader alh) {
		this.alheader = alh;
	}

	/**
	 * timeOut is unboxed for setTimeout before the try, so null throws NullPointerException rather
	 * than AnyLinkException. Any failure inside the try, logging included, becomes
	 * AnyLinkException 320, and result stays 0 if executeMethod did not return.
	 */
	public byte[] service(String url,byte[] sendDocument, Integer timeOut) throws AnyLinkException {
		byte[] receiveDocument = null;
		HttpClient httpclient = new HttpClient();
		httpclient.setTimeout(timeOut);
		// Turns off Expect: 100-continue, so the body is sent without waiting for an interim
		// reply.
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		httpclient.getParams().setParameter("http.connection.timeout", timeOut);
		httpclient.getParams().setParameter("http.socket.timeout", timeOut);
		PostMethod post = new PostMethod(url);
		post.setRequestEntity(new ByteArrayRequestEntity(sendDocument));
		post.setRequestHeader("Content-Type","text/xml; charset=utf-8");
		int result = 0;
		try {
			if(MasterLog.isUseDbLogging(alheader,4)) {
				MasterLog.writeMasterLog(alheader,sendDocument,4);
			}
			result = httpclient.executeMethod(post);
			// The body is decoded to a String and re-encoded with the platform default charset.
			receiveDocument=post.getResponseBodyAsString().getBytes();
			if(MasterLog.isUseDbLogging(alheader,5)) {
				MasterLog.writeMasterLog(alheader,receiveDocument,5);
			}
			return receiveDocument;
		} catch (Exception e) {
			Logger.debug("Response status code: " + result);
			throw new AnyLinkException(320, e);
		}
	}
}
