// Stand-in for the partner's ebXML batch receiver (the listener of service urn:bancassurance at
// the receiving message service handler): payload 1 is the batch header XML, the next payloads
// the data. It stores them as SOAPBatch does (same folder and names) and answers, with the
// request's action, one payload: the header XML with HDB_RET_CODE "000" (or "999").
// Named to the ebXML stand-in by -Debxml.listener.urn:bancassurance=eb.interop.EBXmlBatch.
package eb.interop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.messaging.ReqRespListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.tmax.ebxml.trp.messaging.MessagingRuntimeException;
import com.tmax.ebxml.trp.msh.MshUtils;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

public class EBXmlBatch implements ReqRespListener {
    public SOAPMessage onMessage(SOAPMessage message) {
        try {
            EBXMLMessage request = (EBXMLMessage) message;
            Vector payloads = request.getPayloads();
            SOAPMessage soap = MessageFactory.newInstance().createMessage();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            soap.getSOAPBody().addDocument(f.newDocumentBuilder().parse(
                    new ByteArrayInputStream(((PayloadContainer) payloads.get(0)).getPayloadBytes())));
            for (int i = 1; i < payloads.size(); i++)
                soap.addAttachmentPart(soap.createAttachmentPart(new DataHandler(((PayloadContainer) payloads.get(i)).getPayload())));
            SOAPMessage answer = new SOAPBatch().unifyProcess(soap);
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(answer.getSOAPBody().extractContentAsDocument()), new StreamResult(header));
            PayloadContainer reply = new PayloadContainer(new ByteArrayDataSource(header.toByteArray(), "text/xml"));
            reply.setContentID("payload-1");
            reply.setContentType("text/xml");
            Vector<PayloadContainer> v = new Vector<>();
            v.add(reply);
            return MshUtils.createResponseMessage(request, request.getAction(), v);
        } catch (Exception e) {
            throw new MessagingRuntimeException(e);
        }
    }
}
