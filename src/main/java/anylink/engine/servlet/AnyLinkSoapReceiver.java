/*
 * Receives SOAP messages posted over HTTP and produces each reply through the AnyLink engine.
 * doPost parses the request into a SOAPMessage and passes it, together with the request, response
 * and servlet context, to the two-argument onMessage. It then writes whatever comes back, or a
 * SOAP fault if processing failed. onMessage sends any message with attachments to batch
 * processing. For all other messages it fills an AnyLinkHeader from the MIME headers, the URL
 * cache entry keyed by getURL and the body's first element, runs the engine, and wraps the
 * engine's raw XML reply in a new envelope.
 */
package anylink.engine.servlet;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.URL;
import anylink.common.util.SoapUtil;
import anylink.common.util.TargetXmlData;
import anylink.engine.AnyLink;
import anylink.engine.servlet.util.AnyLinkHeaderSoapUtil;
import anylink.engine.util.XmlInterpreter;

import eb.interop.SOAPBatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.xml.sax.SAXException;

/**
 * Acts as both the HTTP entry point and its own request/response listener, so the reply built by
 * onMessage is handed straight back to doPost.
 */
public class AnyLinkSoapReceiver extends JAXMServlet implements ReqRespListener
{
	/**
	 * Set by every doPost call and read by onMessage only when its second argument is not an
	 * Object array.
	 */
	public HttpServletRequest  req;
	public HttpServletResponse res;
	public ServletContext context;


	/**
	 * The single-argument listener form produces no reply; doPost always calls the two-argument
	 * form instead.
	 */
	public SOAPMessage onMessage(SOAPMessage message) { return null; }
	public SOAPMessage onMessage(SOAPMessage message, Object obj) throws AnyLinkException 
	{
		SOAPMessage responseMessage = null;
		// Expects obj as an array holding the request, response and servlet context in that order;
		// any other obj falls back to the fields doPost last stored.
		Object[] call = (obj instanceof Object[]) ? (Object[]) obj : new Object[] { this.req, this.res, this.context };
		HttpServletRequest req = (HttpServletRequest) call[0];
		HttpServletResponse res = (HttpServletResponse) call[1];
		ServletContext context = (ServletContext) call[2];

        try 
		{
			Logger.debug("*********************************");
            Logger.debug("* START AnyLinkSoapReceiver " + Thread.currentThread().getName());

            if (Logger.isDebugEnabled()) 
			{
            }

			// The body's first child supplies both the parsed document used for the code lookups
			// and the raw bytes the engine processes.
			TargetXmlData xmlData = SoapUtil.getSoapBodyFirstChild(message);
			// Any attachment at all routes the whole message to SOAPBatch, which skips header, URL
			// and code resolution.
			if (message.countAttachments() > 0)  // batch process
			{
			    SOAPBatch sb = new SOAPBatch();
				responseMessage = sb.unifyProcess(message);
			}
			else
			{
				AnyLinkHeader alHeader = AnyLinkHeaderSoapUtil.getAnyLinkHeader(message.getMimeHeaders());

				// keyName값 설정여부에 따라 appl_code는 정해진다.
				// key=URL
				Logger.debug("Request URL: " + getURL(req));
				// The cache key is the host:port/path?query string built by getURL, and the
				// institution and application codes start from that entry.
				URL url = CommonCache.getURL(getURL(req), 1);
				alHeader.setInst_code(url.getInst_code());
				alHeader.setAppl_code(url.getAppl_code());

				// Runs after the URL defaults are set and before appl_code is read, so any
				// application code it assigns from the key name and body is the one used for the
				// kind and transaction lookups.
				AnyLinkHeaderSoapUtil.setAnyLinkHeaderByKeyName(alHeader, getURL(req), xmlData.xmlDoc);
				String appl_code = alHeader.getAppl_code();

				// The kind code is resolved from the body under the application, and the
				// transaction code is then resolved under both, so the order appl, kind, tx cannot
				// be changed.
				String kind_code = XmlInterpreter.getApplicationKindCode(xmlData.xmlDoc, appl_code);
				alHeader.setKind_code(kind_code);

				String tx_code = XmlInterpreter.getKindTxCode(xmlData.xmlDoc, appl_code, kind_code);
				alHeader.setTx_code(tx_code);

				final AnyLink mapper = new AnyLink(alHeader);

				mapper.req = req;
				mapper.res = res;
				mapper.context = context;

				// Returns the raw XML reply bytes, which are wrapped into the response envelope
				// and also written to the image log below.
				byte[] resData = mapper.process(xmlData.xmlBytes, true);

				// The reply reuses the request's namespace prefixes. For example, a request whose
				// prefix is soapenv yields the elements soapenv:Envelope and soapenv:Body, and the
				// reply is encoded in the transaction's request encoding.
				SOAPEnvelope reqEnv = message.getSOAPPart().getEnvelope();
				String encoding = mapper.getTransaction().getReqEncoding();
				Logger.debug("makeSOAPMessageFromRawXml#resData (encoding - " + encoding + ")");
				responseMessage = SoapUtil.makeSOAPMessageFromRawXml(resData, encoding
                                                                   , reqEnv.getPrefix() + ":Envelope"
																   , reqEnv.getBody().getPrefix() + ":Body");

				// Copies the resolved header codes into the reply's MIME headers so they travel
				// back with the response.
				MimeHeaders headers = responseMessage.getMimeHeaders();
				AnyLinkHeaderSoapUtil.setAnyLinkHeader(alHeader, headers);																   	

				Logger.debug("Logging resOut data...");
				mapper.getTransaction().writeImageLog(resData);
			}

			return responseMessage;
		}
		catch (IOException e) {
			throw new AnyLinkException(e);
		}
		catch (SAXException e) {
			throw new AnyLinkException(e);
		}
		catch (SOAPException e) {
			throw new AnyLinkException(e);
		}
		catch (AnyLinkException e) {
			// Engine exceptions pass through unchanged so their type is kept; every other failure
			// is wrapped in a new AnyLinkException.
			throw e;
		}
		catch (Throwable e) {
			throw new AnyLinkException(e);
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		SOAPMessage msg = null;

		SOAPMessage reply = null;
		try
		{
			// msgFactory comes from JAXMServlet, and no message can be built without it, so the
			// request is refused with status 503.
			if (msgFactory == null)
			{
				Logger.error("MessageFactory is null.");
				resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
				return;
			}

			// Kept on the instance for the fallback in onMessage; the call below passes the same
			// objects explicitly.
			this.req = req;
			this.res = resp;
			this.context = getServletContext();
			// Get all the headers from the HTTP request.
			MimeHeaders headers = getHeaders(req);

			// Get the body of the HTTP request.
			InputStream is = req.getInputStream();

			// Now internalize the contents of the HTTP request and
			// create a SOAPMessage
			msg = SoapUtil.makeSOAPMessage(headers, is);

			// Passing the request, response and context explicitly means onMessage does not read
			// the instance fields on this path.
			reply = onMessage(msg, new Object[] { req, resp, getServletContext() });

			if (reply != null)
			{
				// Saving pending changes first makes the reply's MIME headers match the content
				// that is about to be written.
				if (reply.saveRequired())
				{
					reply.saveChanges();
				}

				resp.setStatus(HttpServletResponse.SC_OK);
				// Batch replies are sent as text/xml, and all other replies echo the request's
				// Content-Type.
				if (msg.countAttachments() > 0)  // batch process
				{
					resp.setContentType("text/xml");
				}
				else
					resp.setContentType(req.getContentType());

				MimeHeaders replyHeaders = reply.getMimeHeaders();
				// The reply's own Content-Type header is overwritten with the chosen value before
				// all of its MIME headers are copied onto the HTTP response.
				replyHeaders.setHeader("Content-Type", resp.getContentType());
				putHeaders(replyHeaders, resp);
			}
			else
				resp.setStatus(HttpServletResponse.SC_NO_CONTENT);

		}
		catch (javax.xml.soap.SOAPException e)
		{
			Logger.error(e);
			// Failures become a SOAP fault reply with status 500; SOAP errors and unexpected
			// errors are first wrapped in an AnyLinkException.
			reply = SoapUtil.createSOAPFaultMessage(new AnyLinkException(e));
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		catch (AnyLinkException e)
		{
			Logger.error(e);
			reply = SoapUtil.createSOAPFaultMessage(e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		catch (Throwable e)
		{
			Logger.error(e);
			reply = SoapUtil.createSOAPFaultMessage(new AnyLinkException(e));
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		}

		// A null reply arises only when onMessage returned nothing; that 204 response is finished
		// with an empty body.
		if (reply == null)   // oneway type [<- no reply]
		{
			try
			{
				resp.setContentLength(0);
				resp.flushBuffer();
			}
			catch(Throwable ee)
			{
				Logger.error("failed to send response message : "+ee.getMessage());
			}
		}
		else
		{
			try{
				OutputStream os = resp.getOutputStream();
				// Errors while writing the reply are only logged, because the status is already
				// set and nothing else can reach the client.
				reply.writeTo(os);
				os.flush();
			}catch(Throwable ee){
				Logger.error("Returning new message from POST got an unexpected error : "+ee.toString());
			}
		}
	}



	/**
	 * Builds the cache key from host, port, context path, servlet path, optional path info and
	 * optional query, leaving out the scheme. For host h, port 8080, context /al, servlet /soap,
	 * no path info and query a=1, the key is h:8080/al/soap?a=1.
	 */
	public String getURL(HttpServletRequest req)
	{
		req.getScheme();
		String serverName = req.getServerName();
		int serverPort = req.getServerPort();
		String contextPath = req.getContextPath();
		String servletPath = req.getServletPath();
		String pathInfo = req.getPathInfo();
		String queryString = req.getQueryString();

		StringBuffer requestURL = new StringBuffer(serverName).append(":").append(serverPort);

		requestURL.append(contextPath);
		requestURL.append(servletPath);
		if (pathInfo != null) {
			requestURL.append(pathInfo);
		}
		if (queryString != null) {
			requestURL.append("?").append(queryString);
		}
		return requestURL.toString();

	}

}
