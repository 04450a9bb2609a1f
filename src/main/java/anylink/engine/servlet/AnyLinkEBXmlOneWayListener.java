/*
 * Handles one-way ebXML messages by reading the first payload as XML, building an AnyLinkHeader
 * from the MIME headers, and filling in its key, kind code and transaction code from the parsed
 * document. It then passes the raw payload bytes to AnyLink.process. Nothing is sent back. Any
 * failure is printed and rethrown as MessagingRuntimeException.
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
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;

import java.io.IOException;

import javax.xml.messaging.OnewayListener;
import javax.xml.soap.SOAPMessage;

import org.xml.sax.SAXException;

public class AnyLinkEBXmlOneWayListener implements OnewayListener
{
	
	/**
	 * Keeps the raw bytes and the parsed DOM together, so the codes can be looked up in the
	 * document while the mapper still gets the bytes as received. A payload that is not
	 * well-formed XML fails here with SAXException.
	 */
	private TargetXmlData getTargetXmlData(byte[] xmlBytes) throws SAXException, IOException
	{
		TargetXmlData xmlData = new TargetXmlData();
		xmlData.xmlBytes = xmlBytes;
		xmlData.xmlDoc = XmlUtil.makeDocument(xmlBytes);

		return xmlData;
	}
	
	public void onMessage(SOAPMessage message)
	{

		try
		{
			Logger.debug("*********************************");
			Logger.debug("* START AnyLinkEBXmlOneWayListener " + Thread.currentThread().getName());

			////////////// request ////////////////

			// decoding eb:Action
			EBXMLMessage reqmsg = (EBXMLMessage) message;
			reqmsg.writeTo(System.out);
			String action = reqmsg.getAction();

			Logger.debug("action :" + action);

			action.indexOf("_Request");

			String d_org_cd = "";

			//////////////////////////////// 
			//	AnyLink Header
			//////////////////////////////// 

			PayloadContainer pcont = reqmsg.getPayloadContainer(0);
			// Only payload container 0 is read, and any further payloads are ignored.
			TargetXmlData xmlData = getTargetXmlData(pcont.getPayloadBytes());

			AnyLinkHeader alHeader = AnyLinkHeaderSoapUtil.getAnyLinkHeader(message.getMimeHeaders());

			// The header built from the MIME headers is completed using the HTTP-URL MIME header
			// value and the parsed document.
			AnyLinkHeaderSoapUtil.setAnyLinkHeaderByKeyName(alHeader, AnyLinkHeaderSoapUtil.getMimeHeader(message.getMimeHeaders(), "HTTP-URL"), xmlData.xmlDoc);

			String appl_code = alHeader.getAppl_code();
			// Order matters here: the kind code is looked up with the application code set above,
			// and the transaction code needs both.
			String kind_code = XmlInterpreter.getApplicationKindCode(xmlData.xmlDoc, appl_code);
			alHeader.setKind_code(kind_code);

			String tx_code = XmlInterpreter.getKindTxCode(xmlData.xmlDoc, appl_code, kind_code);
			alHeader.setTx_code(tx_code);

			AnyLink mapper = new AnyLink(alHeader);
			
			// The returned bytes are dropped because a one-way exchange has no reply.
			mapper.process(xmlData.xmlBytes, true);
			return;
		}
		catch (Throwable t)
		{
			// Catching Throwable also covers Errors, and wrapping them in the unchecked
			// MessagingRuntimeException lets them reach the messaging runtime, since onMessage
			// declares no checked exceptions.
			t.printStackTrace();
			throw new MessagingRuntimeException(t);
		}
	}
}
