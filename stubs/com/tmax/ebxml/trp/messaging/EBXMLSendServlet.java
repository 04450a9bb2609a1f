// Stand-in for the ebXML message service handler's sender of an engine transaction's document
// (service type "ebXML with CPA"): the CPA id, parties and service come from the transaction's
// group (getEb_cpaid, getEb_from_party, getEb_to_party, getEb_svcname), the action from its tx
// (getEbsoap_req_action); the document goes as payload "payload-1" (text/xml) through
// EBXMLProviderConnectionImpl, and the first payload of the reply comes back (null when there is
// no reply or no payload). The transaction is read through those getters, as this class is built
// apart from the engine. Failures are thrown as MessagingRuntimeException.
package com.tmax.ebxml.trp.messaging;

import java.util.Vector;


import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

public class EBXMLSendServlet {
    public byte[] service(Object transaction, byte[] document) {
        try {
            Object group = get(transaction, "getGroup");
            Object tx = get(transaction, "getTx");
            PayloadContainer payload = new PayloadContainer(new ByteArrayDataSource(document, "text/xml"));
            payload.setContentID("payload-1");
            payload.setContentType("text/xml");
            Vector<PayloadContainer> payloads = new Vector<>();
            payloads.add(payload);
            EBXMLMessage request = new EBXMLMessageFactory().createMessage((String) get(group, "getEb_cpaid"),
                    (String) get(group, "getEb_from_party"), (String) get(group, "getEb_to_party"),
                    (String) get(group, "getEb_svcname"), (String) get(tx, "getEbsoap_req_action"), null, payloads);
            EBXMLMessage reply = (EBXMLMessage) new EBXMLProviderConnectionImpl().sendMessage(request);
            if (reply == null || reply.getPayloads().isEmpty()) return null;
            return reply.getPayloadContainer(0).getPayloadBytes();
        } catch (MessagingRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingRuntimeException(e);
        }
    }

    private static Object get(Object o, String getter) throws ReflectiveOperationException {
        return o.getClass().getMethod(getter).invoke(o);
    }
}
