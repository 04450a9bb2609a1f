/*
 * Stands in for the trading partner that the engine's ebXML targets (TXPARM svc_type 9 and 17)
 * send to through the ebXML message service handler stand-in: a listener named by
 * -Debxml.listener.<eb:Service> (the group's eb_svcname, SVCPARTNER in the demo data) that
 * answers each message with its payloads as they came, under the action "Response".
 */
package alserver;

import com.tmax.ebxml.trp.msh.MshUtils;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;

import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class EbXmlPartner implements ReqRespListener {
	public SOAPMessage onMessage(SOAPMessage message) {
		try {
			EBXMLMessage request = (EBXMLMessage) message;
			return MshUtils.createResponseMessage(request, "Response", request.getPayloads());
		} catch (SOAPException e) {
			throw new IllegalStateException(e);
		}
	}
}
