// Stand-in for the ebXML message service handler's message: a SOAP message carrying an ebXML
// (OASIS ebMS 2.0) MessageHeader, and possibly an ErrorList, in its SOAP header, a Manifest in its
// body and the payloads as MIME attachments. Every SOAPMessage method is that of the SAAJ message
// it wraps.
package com.tmax.ebxml.trp.packaging;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.Element;

import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

public class EBXMLMessage extends SOAPMessage {
    public static final String NS = "http://www.oasis-open.org/committees/ebxml-msg/schema/msg-header-2_0.xsd";
    private static final String XLINK = "http://www.w3.org/1999/xlink";

    private final SOAPMessage message;

    public EBXMLMessage(SOAPMessage message) {
        this.message = message;
    }

    /**
     * Writes the MessageHeader (a new MessageId and Timestamp), the Manifest and the payloads
     * (PayloadContainer) as attachments.
     */
    public void build(String cpaId, String fromPartyId, String toPartyId, String service, String action,
            String conversationId, String refToMessageId, Vector payloads) throws SOAPException {
        SOAPElement h = getSOAPHeader().addChildElement("MessageHeader", "eb", NS);
        h.addChildElement("From", "eb", NS).addChildElement("PartyId", "eb", NS).addTextNode(fromPartyId);
        h.addChildElement("To", "eb", NS).addChildElement("PartyId", "eb", NS).addTextNode(toPartyId);
        h.addChildElement("CPAId", "eb", NS).addTextNode(cpaId);
        h.addChildElement("ConversationId", "eb", NS).addTextNode(conversationId == null ? UUID.randomUUID().toString() : conversationId);
        h.addChildElement("Service", "eb", NS).addTextNode(service);
        h.addChildElement("Action", "eb", NS).addTextNode(action);
        SOAPElement data = h.addChildElement("MessageData", "eb", NS);
        data.addChildElement("MessageId", "eb", NS).addTextNode(UUID.randomUUID() + "@anylink");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        data.addChildElement("Timestamp", "eb", NS).addTextNode(utc.format(new Date()));
        if (refToMessageId != null) data.addChildElement("RefToMessageId", "eb", NS).addTextNode(refToMessageId);

        SOAPElement manifest = getSOAPBody().addChildElement("Manifest", "eb", NS);
        for (Object o : payloads) {
            PayloadContainer pc = (PayloadContainer) o;
            manifest.addChildElement("Reference", "eb", NS).addAttribute(
                    getSOAPPart().getEnvelope().createName("href", "xlink", XLINK), "cid:" + pc.getContentID());
            AttachmentPart ap = createAttachmentPart(new DataHandler(pc.getPayload()));
            ap.setContentId("<" + pc.getContentID() + ">");
            ap.setContentType(pc.getContentType() != null ? pc.getContentType() : pc.getPayload().getContentType());
            addAttachmentPart(ap);
        }
    }

    /** Adds an eb:Error with this errorCode (severity Error) to the message's eb:ErrorList. */
    public void addError(String errorCode, String description) throws SOAPException {
        Element list = first(getSOAPHeader(), "ErrorList");
        SOAPElement l = list != null ? (SOAPElement) list : getSOAPHeader().addChildElement("ErrorList", "eb", NS);
        SOAPElement e = l.addChildElement("Error", "eb", NS);
        e.setAttributeNS(NS, "eb:errorCode", errorCode);
        e.setAttributeNS(NS, "eb:severity", "Error");
        e.addChildElement("Description", "eb", NS).addTextNode(description);
    }

    /** Text of the first eb element of this name in the SOAP header (e.g. CPAId, MessageId), or null. */
    public String headerValue(String localName) throws SOAPException {
        Element e = first(getSOAPHeader(), localName);
        return e == null ? null : e.getTextContent().trim();
    }

    /** The PartyId of the eb:From or eb:To element ("From", "To"). */
    public String partyId(String fromOrTo) throws SOAPException {
        Element e = first(first(getSOAPHeader(), fromOrTo), "PartyId");
        return e == null ? null : e.getTextContent().trim();
    }

    public String getAction() throws SOAPException {
        return headerValue("Action");
    }

    public String getServiceValue() throws SOAPException {
        return headerValue("Service");
    }

    /** The payloads (attachments) as PayloadContainers, in order. */
    public Vector getPayloads() throws SOAPException {
        Vector<PayloadContainer> v = new Vector<>();
        for (Iterator<AttachmentPart> it = getAttachments(); it.hasNext();) {
            AttachmentPart ap = it.next();
            PayloadContainer pc = new PayloadContainer(new ByteArrayDataSource(ap.getRawContentBytes(), ap.getContentType()));
            String id = ap.getContentId();
            pc.setContentID(id == null ? null : id.replaceAll("^<|>$", ""));
            pc.setContentType(ap.getContentType());
            v.add(pc);
        }
        return v;
    }

    public PayloadContainer getPayloadContainer(int index) throws SOAPException {
        return (PayloadContainer) getPayloads().get(index);
    }

    public Envelope getEBXMLEnvelope() {
        return new Envelope();
    }

    public class Envelope {
        public EnvelopeHeader getEBXMLEnvelopeHeader() {
            return new EnvelopeHeader();
        }
    }

    public class EnvelopeHeader {
        /** The eb:ErrorList of the message, or null when it has none. */
        public ErrorList getErrorList() throws SOAPException {
            Element e = first(getSOAPHeader(), "ErrorList");
            return e == null ? null : new ErrorList(e);
        }
    }

    static Element first(Element parent, String localName) {
        return parent == null ? null : (Element) parent.getElementsByTagNameNS(NS, localName).item(0);
    }

    public void setContentDescription(String description) {
        message.setContentDescription(description);
    }

    public String getContentDescription() {
        return message.getContentDescription();
    }

    public SOAPPart getSOAPPart() {
        return message.getSOAPPart();
    }

    public SOAPBody getSOAPBody() throws SOAPException {
        return message.getSOAPBody();
    }

    public SOAPHeader getSOAPHeader() throws SOAPException {
        return message.getSOAPHeader();
    }

    public void removeAllAttachments() {
        message.removeAllAttachments();
    }

    public int countAttachments() {
        return message.countAttachments();
    }

    public Iterator<AttachmentPart> getAttachments() {
        return message.getAttachments();
    }

    public Iterator<AttachmentPart> getAttachments(MimeHeaders headers) {
        return message.getAttachments(headers);
    }

    public void removeAttachments(MimeHeaders headers) {
        message.removeAttachments(headers);
    }

    public AttachmentPart getAttachment(SOAPElement element) throws SOAPException {
        return message.getAttachment(element);
    }

    public void addAttachmentPart(AttachmentPart part) {
        message.addAttachmentPart(part);
    }

    public AttachmentPart createAttachmentPart() {
        return message.createAttachmentPart();
    }

    public MimeHeaders getMimeHeaders() {
        return message.getMimeHeaders();
    }

    public void saveChanges() throws SOAPException {
        message.saveChanges();
    }

    public boolean saveRequired() {
        return message.saveRequired();
    }

    public void writeTo(OutputStream out) throws SOAPException, IOException {
        message.writeTo(out);
    }

    public void setProperty(String property, Object value) throws SOAPException {
        message.setProperty(property, value);
    }

    public Object getProperty(String property) throws SOAPException {
        return message.getProperty(property);
    }
}
