/*
 * Handles request-response ebXML messages. It decodes the request the same way as the one-way
 * listener: it parses the first payload, builds the AnyLinkHeader from the MIME headers and the
 * document, and resolves the kind and transaction codes before running AnyLink.process. The bytes
 * the mapper returns become the single text/xml payload of a reply. That reply is built from the
 * request with the response action taken from the mapper's transaction, and it carries the
 * mapper's AnyLinkHeader in its MIME headers. Any failure is printed and rethrown as
 * MessagingRuntimeException, so no reply is returned.
 */
package anylink.engine.servlet;

import anylink.common.base.Logger;
import anylink.common.object.AnyLinkHeader;
import anylink.common.util.TargetXmlData;
import anylink.common.util.XmlUtil;
import anylink.engine.AnyLink;
import anylink.engine.servlet.util.AnyLinkHeaderSoapUtil;
import anylink.engine.util.XmlInterpreter;

import com.tmax.ebxml.trp.messaging.MessagingRuntimeException;
import com.tmax.ebxml.trp.msh.MshUtils;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

import java.io.IOException;
import java.util.Vector;

import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.xml.sax.SAXException;

public class AnyLinkEBXmlReqRespListener implements ReqRespListener
{
	
	private TargetXmlData getTargetXmlData(byte[] xmlBytes) throws SAXException, IOException
	{
		TargetXmlData xmlData = new TargetXmlData();
		xmlData.xmlBytes = xmlBytes;
		xmlData.xmlDoc = XmlUtil.makeDocument(xmlBytes);

		return xmlData;
	}
	
	public SOAPMessage onMessage(SOAPMessage message)
	{

		try
		{
			Logger.debug("*********************************");
			Logger.debug("* START AnyLinkEBXmlReqRespListener " + Thread.currentThread().getName());

			////////////// request ////////////////

			// decoding eb:Action
			EBXMLMessage reqmsg = (EBXMLMessage) message;
			reqmsg.writeTo(System.out);
			String action = reqmsg.getAction();

			Logger.debug("req action :" + action);

			//////////////////////////////// 
			//	AnyLink Header
			//////////////////////////////// 

			PayloadContainer pcont = reqmsg.getPayloadContainer(0);
			// Only payload container 0 is parsed, and further payloads are ignored.
			TargetXmlData xmlData = getTargetXmlData(pcont.getPayloadBytes());

			AnyLinkHeader alHeader = AnyLinkHeaderSoapUtil.getAnyLinkHeader(message.getMimeHeaders());

			AnyLinkHeaderSoapUtil.setAnyLinkHeaderByKeyName(alHeader, AnyLinkHeaderSoapUtil.getMimeHeader(message.getMimeHeaders(), "HTTP-URL"), xmlData.xmlDoc);

			String appl_code = alHeader.getAppl_code();
			// The kind code depends on the application code set by the header calls above, and the
			// transaction code depends on both.
			String kind_code = XmlInterpreter.getApplicationKindCode(xmlData.xmlDoc, appl_code);
			alHeader.setKind_code(kind_code);

			String tx_code = XmlInterpreter.getKindTxCode(xmlData.xmlDoc, appl_code, kind_code);
			alHeader.setTx_code(tx_code);

			AnyLink mapper = new AnyLink(alHeader);
			// The response action and the returned header are both read from this mapper after
			// process has run.
			byte[] resData = mapper.process(xmlData.xmlBytes, true);

			// The mapper's output is wrapped as a single text/xml payload, since
			// createResponseMessage takes a list of payload containers.
			ByteArrayDataSource bads = new ByteArrayDataSource(resData, "text/xml");
			PayloadContainer pc = new PayloadContainer(bads);
			Vector<PayloadContainer> payloads = new Vector<PayloadContainer>();
			payloads.add(pc);

			////////////// response ////////////////

			// encoding eb:Action
			String resAction = mapper.getTransaction().getTx().getEbsoap_res_action();
			Logger.debug("res action :" + resAction);
			// Builds the reply from the request message, the resolved response action and the
			// one-element payload list.
			EBXMLMessage resmsg = MshUtils.createResponseMessage(reqmsg, resAction, payloads);
			
			// The AnyLinkHeader values are written into this MimeHeaders object of the response
			// message.
			MimeHeaders headers = resmsg.getMimeHeaders();
			
			AnyLinkHeader anyLinkHeader = mapper.getAnyLinkHeader();
			
			// save Any Link Header in response MimeHeader
			AnyLinkHeaderSoapUtil.setAnyLinkHeader(anyLinkHeader, headers);

			Logger.debug("Logging resOut data...");
			// The image log receives the raw mapper output, not the packaged ebXML reply.
			mapper.getTransaction().writeImageLog(resData);
			resmsg.writeTo(System.out);

			return resmsg;
		}
		catch (Throwable t)
		{
			// Throwable also covers Errors, and wrapping them in the unchecked
			// MessagingRuntimeException lets them propagate, since onMessage declares no checked
			// exceptions.
			t.printStackTrace();
			throw new MessagingRuntimeException(t);
		}
	}
}
