// Stand-in for the ebXML message service handler's unchecked messaging failure.
package com.tmax.ebxml.trp.messaging;

public class MessagingRuntimeException extends RuntimeException {
    public MessagingRuntimeException(Throwable cause) {
        super(cause);
    }
}
