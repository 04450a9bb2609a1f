// Stand-in for the ebXML message service handler's helpers: the reply to a received message.
package com.tmax.ebxml.trp.msh;

import java.util.Vector;

import javax.xml.soap.SOAPException;

import com.tmax.ebxml.trp.messaging.EBXMLMessageFactory;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;

public class MshUtils {
    /**
     * A message back to the sender of request: same CPA, conversation and service, parties swapped,
     * this action, RefToMessageId = the request's MessageId, these payloads (PayloadContainers).
     */
    public static EBXMLMessage createResponseMessage(EBXMLMessage request, String action, Vector payloads) throws SOAPException {
        return reply(request, request.getServiceValue(), action, payloads);
    }

    /** As createResponseMessage, with this service. */
    public static EBXMLMessage reply(EBXMLMessage request, String service, String action, Vector payloads) throws SOAPException {
        EBXMLMessage m = new EBXMLMessageFactory().createMessage();
        m.build(request.headerValue("CPAId"), request.partyId("To"), request.partyId("From"), service,
                action, request.headerValue("ConversationId"), request.headerValue("MessageId"), payloads);
        return m;
    }
}
