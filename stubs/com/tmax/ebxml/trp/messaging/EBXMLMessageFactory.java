// Stand-in for the ebXML message service handler's message factory: SAAJ messages wrapped as
// EBXMLMessage, and new ebXML messages built from CPA id, parties, service, action and payloads.
package com.tmax.ebxml.trp.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;

import com.tmax.ebxml.trp.packaging.EBXMLMessage;

public class EBXMLMessageFactory extends MessageFactory {
    private static MessageFactory saaj;

    private static synchronized MessageFactory saaj() throws SOAPException {
        if (saaj == null) saaj = MessageFactory.newInstance();
        return saaj;
    }

    public EBXMLMessage createMessage() throws SOAPException {
        return new EBXMLMessage(saaj().createMessage());
    }

    public EBXMLMessage createMessage(MimeHeaders headers, InputStream in) throws SOAPException, IOException {
        return new EBXMLMessage(saaj().createMessage(headers, in));
    }

    /** conversationId null: a new one. payloads: PayloadContainers. */
    public EBXMLMessage createMessage(String cpaId, String fromPartyId, String toPartyId, String service, String action,
            String conversationId, Vector payloads) throws SOAPException {
        EBXMLMessage m = createMessage();
        m.build(cpaId, fromPartyId, toPartyId, service, action, conversationId, null, payloads);
        return m;
    }
}
