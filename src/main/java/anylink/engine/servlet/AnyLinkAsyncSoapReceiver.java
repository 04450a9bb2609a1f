/*
 * Asynchronous servlet that receives SOAP requests, hands their processing to the CDManager worker
 * pool and writes the reply once the request key is notified. doRequest queues an AsyncTimerTask.
 * The task turns the HTTP headers and body into a SOAPMessage with the factory created in init and
 * calls onMessage. onMessage either answers a request with attachments at once through SOAPBatch,
 * or builds an AnyLink header, completes it with kind and transaction codes read from the XML, and
 * starts an AnyLink run bound to the same key. doResponse then receives either that immediate
 * SOAPMessage or a CDManager.CMessage, and writes the SOAP reply together with a Tmax header.
 */
package anylink.engine.servlet;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TmaxHeader;
import anylink.common.util.SoapUtil;
import anylink.common.util.TargetXmlData;
import anylink.engine.AnyLink;
import anylink.engine.CDManager;
import anylink.engine.servlet.util.AnyLinkHeaderSoapUtil;
import anylink.engine.servlet.util.TPRelayUtil;
import anylink.engine.util.XmlInterpreter;

import eb.interop.SOAPBatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;
import jeus.servlet.engine.HttpServletResponseImpl;
import jeus.servlet.tcp.TmaxServletRequest;
import jeus.servlet.tcp.TmaxServletResponse;

import org.xml.sax.SAXException;

public class AnyLinkAsyncSoapReceiver extends AbstractAsyncServlet  implements ReqRespListener {
	/**
	 * Handed to each AnyLink mapper in onMessage; this class does not assign it itself.
	 */
	public ServletContext context;

	/**
	 * Created once in init and shared by every worker task. If it is null, doRequest answers 503
	 * and queues nothing.
	 */
	protected MessageFactory msgFactory = null;

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);

		try {
			msgFactory = MessageFactory.newInstance();
		} catch (SOAPException ex) {
			throw new ServletException("Unable to create message factory" + ex.getMessage());
		}
	}

	/**
	 * getHeader returns only the first value of each name, so extra values of a repeated request
	 * header are dropped.
	 */
	protected static MimeHeaders getHeaders(HttpServletRequest req) {
		Enumeration enu = req.getHeaderNames();
		MimeHeaders headers = new MimeHeaders();

		while (enu.hasMoreElements()) {
			String headerName = (String) enu.nextElement();
			String headerValue = req.getHeader(headerName);
			headers.addHeader(headerName, headerValue);
		}

		return headers;
	}

	/**
	 * setHeader replaces any earlier value, so when a name repeats in the MIME headers, the last
	 * value is the one sent.
	 */
	protected static void putHeaders(MimeHeaders headers, HttpServletResponse res) {
		Iterator it = headers.getAllHeaders();

		while (it.hasNext()) {
			MimeHeader header = (MimeHeader)it.next();
			res.setHeader(header.getName(), header.getValue());
		}
	}

	/**
	 * Left empty: no reply is written here on timeout.
	 */
	protected void doTimeout(RequestResponseKey rrk) throws IOException, ServletException {
	}

	public boolean doRequest(RequestResponseKey rrk) throws IOException, ServletException {
		SOAPMessage reply = null;
		if (msgFactory == null) {
			Logger.error("MessageFactory is null.");
			((HttpServletResponse)rrk.getResponse()).sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return false;
		}

		// Processing continues on a CDManager worker thread. The reply arrives later through
		// AbstractAsyncServlet.notify on this key.
		rrk.setTimeout(0);
		AsyncTimerTask mt = new AsyncTimerTask(rrk, this);
		try {
			CDManager.getWorkerThreadPool().execute(mt);
		} catch (InterruptedException ie) {
		}
		return true;
	}

	/**
	 * obj is a CDManager.CMessage, or the SOAPMessage that onMessage returned, which is written as
	 * it is. An error message is answered with a bare 500 and no body.
	 */
	public void doResponse(RequestResponseKey rrk, Object obj) throws IOException, ServletException {
		SOAPMessage reply = null;
		HttpServletRequest req = (HttpServletRequest)rrk.getRequest();
		HttpServletResponse res = (HttpServletResponse)rrk.getResponse();

		// The SOAPBatch reply for a request with attachments is written as it is, with no Tmax
		// header.
		if (obj instanceof SOAPMessage) {
			try {
				reply = (SOAPMessage)obj;
				if(reply.saveRequired()) reply.saveChanges();
				res.setStatus(HttpServletResponse.SC_OK);
				putHeaders(reply.getMimeHeaders(), res);
				reply.writeTo(res.getOutputStream());
			} catch (SOAPException e) {
				throw new ServletException(e);
			}
			return;
		}

		CDManager.CMessage cdMessage = null;
		TmaxHeader tmaxHeader = null;
		try {
			cdMessage = (CDManager.CMessage)obj;

			if (cdMessage.isError()) {
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			} else {
				CDManager.Document cdDoc = cdMessage.getDocument();
				tmaxHeader=cdDoc.getTransaction().getTmaxHeader();
				AnyLinkHeader anylinkHeader = cdDoc.getTransaction().getAlHeader();

				byte[] resData = cdDoc.getReplyBytes();
				// When no message is built from the reply bytes, an empty 204 response is flushed
				// instead.
				reply = SoapUtil.makeSOAPMessageFromRawXml(resData);

				if (reply == null) {

					res.setStatus(HttpServletResponse.SC_NO_CONTENT);
					res.setContentLength(0);
					res.flushBuffer();
				} else {

					MimeHeaders headers = reply.getMimeHeaders();
					// The AnyLink header is copied into the reply's MIME headers before
					// saveChanges, so putHeaders sends it with the reply.
					AnyLinkHeaderSoapUtil.setAnyLinkHeader(anylinkHeader, headers);

					if(reply.saveRequired()) reply.saveChanges();

					res.setStatus(HttpServletResponse.SC_OK);
					// The reply reuses the request's content type. The SOAP message's own
					// Content-Type is then set to the same value, so putHeaders cannot overwrite
					// it with a different one.
					res.setContentType(req.getContentType());

					MimeHeaders replyHeaders = reply.getMimeHeaders();
					replyHeaders.setHeader("Content-Type", res.getContentType());

					putHeaders(replyHeaders, res);

					// The length given to the Tmax header is the AnyLink header bytes plus the raw
					// reply XML, not what writeTo writes. For example, a 120-byte header and a
					// 500-byte reply give 620.
					int svclen= anylinkHeader.getBytes().length + resData.length;

					Logger.debug("doResponse "+Integer.toHexString(tmaxHeader.hashCode())+"/"+rrk+"/"+cdMessage+"/"+cdDoc);
					// The Tmax header is set on the response before any body bytes are written.
					TPRelayUtil.setTmaxHeader(tmaxHeader, svclen, cdDoc.getErr_code());
					((TmaxServletResponse)res).setTmaxHeader(tmaxHeader.getBytes(29, svclen, 0));
					Logger.debug("doResponse#tmaxHeader:"+tmaxHeader.toString());

					OutputStream os = res.getOutputStream();
					reply.writeTo(os);
					os.flush();
				}
			}
		} catch (Throwable e) {
			Logger.debug(e);
			// tmaxHeader is still null when the failure came before it was read from the
			// transaction; the Tmax header is then left untouched.
			if (tmaxHeader != null) {
				TPRelayUtil.setTmaxHeader(tmaxHeader, 0, 0);
				((TmaxServletResponse)res).setTmaxHeader(tmaxHeader.getBytes(29, 0, tmaxHeader.getFlag()&4));
			}
			reply = SoapUtil.createSOAPFaultMessage(new AnyLinkException(e));
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * The one-argument listener method returns nothing; the worker task calls the three-argument
	 * form instead.
	 */
	public SOAPMessage onMessage(SOAPMessage message) {
		return null;
	}

	public SOAPMessage onMessage(SOAPMessage message, Object obj, RequestResponseKey rrk) throws AnyLinkException {

		SOAPMessage responseMessage = null;

		try {
			Logger.debug("*********************************");
			Logger.debug("* START AnyLinkAsyncSoapReceiver "+Thread.currentThread().getName());

			TargetXmlData xmlData = SoapUtil.getSoapBodyFirstChild(message);

			// The cast needs a TmaxServletRequest. Any other request type fails here and is
			// wrapped by the final catch.
			TmaxHeader tmaxHeader=new TmaxHeader(((TmaxServletRequest)rrk.getRequest()).getHeader());
			Logger.debug("onMessage#tmaxHeader:"+tmaxHeader.toString());
			// Only this branch returns a message. The AnyLink branch returns null, and its reply
			// comes later through the key.
			if (message.countAttachments() > 0) {
				SOAPBatch sb = new SOAPBatch();
				responseMessage = sb.unifyProcess(message);
			} else {
				// The header is read from the MIME headers, then completed from the HTTP-URL
				// header and the XML document.
				AnyLinkHeader alHeader = AnyLinkHeaderSoapUtil.getAnyLinkHeader(message.getMimeHeaders());
				AnyLinkHeaderSoapUtil.setAnyLinkHeaderByKeyName(alHeader,
						AnyLinkHeaderSoapUtil.getMimeHeader(message.getMimeHeaders(), "HTTP-URL"), xmlData.xmlDoc);

				String appl_code = alHeader.getAppl_code();
				// The kind code has to be found first, because the transaction code lookup needs
				// both the application and kind codes.
				String kind_code = XmlInterpreter.getApplicationKindCode(xmlData.xmlDoc, appl_code);
				alHeader.setKind_code(kind_code);
				String tx_code = XmlInterpreter.getKindTxCode(xmlData.xmlDoc, appl_code, kind_code);
				alHeader.setTx_code(tx_code);

				// The mapper gets this key, the request, the response and the servlet context, so
				// that the answer can be produced for this same request later.
				AnyLink mapper = new AnyLink(alHeader, tmaxHeader, "");
				mapper.setSync(false, rrk);
				mapper.req = (HttpServletRequest)rrk.getRequest();
				mapper.res = (HttpServletResponse)rrk.getResponse();

				mapper.context = context;

				mapper.process(xmlData.xmlBytes, true);
			}
		} catch (IOException e) {
			throw new AnyLinkException(e);
		} catch (SAXException e) {
			throw new AnyLinkException(e);
		} catch (SOAPException e) {
			throw new AnyLinkException(e);
		} catch (AnyLinkException e) {
			throw e;
		} catch (Throwable e) {
			Logger.debug(e);
			throw new AnyLinkException(e);
		}
		return responseMessage;
	}

	/**
	 * Worker task that builds the SOAP message from the request headers and body stream and calls
	 * onMessage. A reply that onMessage returns, or its failure, is notified to doResponse.
	 */
	private static class AsyncTimerTask extends Thread {
		private RequestResponseKey rrk;
		private HttpServletResponseImpl rsp;
		AnyLinkAsyncSoapReceiver receiver;

		AsyncTimerTask(RequestResponseKey rrk, AnyLinkAsyncSoapReceiver receiver) {
			this.rrk = rrk;
			this.receiver = receiver;
			setName(AsyncTimerTask.class.getName());
		}

		public void run() {
			try {
				HttpServletRequest req = (HttpServletRequest)this.rrk.getRequest();
				HttpServletResponse res = (HttpServletResponse)this.rrk.getResponse();
				this.rsp = (HttpServletResponseImpl)this.rrk.getResponse();
				this.rsp.getOutputStream();

				// SAAJ's createMessage reads the Content-Type among these headers to parse the
				// body stream.
				MimeHeaders headers = AnyLinkAsyncSoapReceiver.getHeaders(req);

				InputStream is = req.getInputStream();
				SOAPMessage msg = null;

				try {
					try {
						// A parse failure and an exception thrown by onMessage both land in the
						// catch below.
						msg = receiver.msgFactory.createMessage(headers, is);
						SOAPMessage reply = null;
						reply = receiver.onMessage(msg, null, rrk);
						// the SOAPBatch reply of a request with attachments is answered at once
						if (reply != null) AbstractAsyncServlet.notify(rrk, reply);
					} catch (Exception e) {
						e.printStackTrace();
						// a request that fails before AnyLink takes it is answered as an error
						CDManager.CMessage error = new CDManager.CMessage(null);
						error.setError(e);
						AbstractAsyncServlet.notify(rrk, error);
					}
				}
				catch (Throwable e) {
					throw e;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
