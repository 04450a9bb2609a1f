// Stand-in for the ebXML message service handler's JAXM provider connection, delivering in
// process. A message sent is copied as it would travel (written out, read back with its MIME
// headers) and handed to the receiving side's listener: the class named by the setting
// ebxml.listener.<eb:Service of the message>, else by ebxml.listener, one instance per class,
// implementing javax.xml.messaging.ReqRespListener (its reply travels back the same way) or
// OnewayListener (no reply).
// sendMessage(msg) returns the reply (null from a one-way listener) and throws
// MessagingRuntimeException when the message cannot be delivered (no listener, the listener
// failed). sendMessage(msg, context, listenerClass) delivers on another thread and hands the reply,
// or on failure a MessageError message whose ErrorList holds a DeliveryFailure error, to a new
// listenerClass instance (an OnewayListener; given context first when it is an
// AsyncContextListener). send(msg) delivers one way.
package com.tmax.ebxml.trp.messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.messaging.JAXMException;
import javax.xml.messaging.OnewayListener;
import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderMetaData;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.tmax.ebxml.trp.msh.MshUtils;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;

public class EBXMLProviderConnectionImpl implements ProviderConnection {
    private static final Map<String, Object> listeners = new ConcurrentHashMap<>();

    public MessageFactory createMessageFactory(String profile) {
        return new EBXMLMessageFactory();
    }

    public ProviderMetaData getMetaData() throws JAXMException {
        throw new JAXMException("no provider meta data");
    }

    public void close() {
    }

    public void send(SOAPMessage message) {
        sendMessage(message);
    }

    public Object sendMessage(SOAPMessage message) {
        try {
            return deliver(message);
        } catch (Exception e) {
            throw new MessagingRuntimeException(e);
        }
    }

    public void sendMessage(SOAPMessage message, Object context, Class listenerClass) {
        new Thread(() -> {
            try {
                SOAPMessage reply;
                try {
                    reply = deliver(message);
                } catch (Exception e) {
                    reply = deliveryFailure(message, e);
                }
                if (reply == null) return;
                Object l = listenerClass.getDeclaredConstructor().newInstance();
                if (l instanceof AsyncContextListener) ((AsyncContextListener) l).setContext(context);
                ((OnewayListener) l).onMessage(reply);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "ebxml-reply").start();
    }

    private static EBXMLMessage deliver(SOAPMessage message) throws Exception {
        EBXMLMessage request = copy(message);
        Object listener = listener(request.getServiceValue());
        if (listener instanceof ReqRespListener) {
            SOAPMessage reply = ((ReqRespListener) listener).onMessage(request);
            return reply == null ? null : copy(reply);
        }
        ((OnewayListener) listener).onMessage(request);
        return null;
    }

    private static Object listener(String service) throws ReflectiveOperationException {
        String name = System.getProperty("ebxml.listener." + service, System.getProperty("ebxml.listener"));
        if (name == null) throw new IllegalStateException("no ebXML listener for service " + service);
        Object l = listeners.get(name);
        if (l == null) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            l = Class.forName(name, true, cl != null ? cl : EBXMLProviderConnectionImpl.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            Object before = listeners.putIfAbsent(name, l);
            if (before != null) l = before;
        }
        return l;
    }

    private static EBXMLMessage copy(SOAPMessage m) throws SOAPException, IOException {
        if (m.saveRequired()) m.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.writeTo(out);
        return new EBXMLMessageFactory().createMessage(m.getMimeHeaders(), new ByteArrayInputStream(out.toByteArray()));
    }

    private static EBXMLMessage deliveryFailure(SOAPMessage message, Exception cause) throws SOAPException {
        EBXMLMessage req = message instanceof EBXMLMessage ? (EBXMLMessage) message : new EBXMLMessage(message);
        EBXMLMessage err = MshUtils.reply(req, "urn:oasis:names:tc:ebxml-msg:service", "MessageError", new Vector<>());
        err.addError("DeliveryFailure", String.valueOf(cause));
        return err;
    }
}
