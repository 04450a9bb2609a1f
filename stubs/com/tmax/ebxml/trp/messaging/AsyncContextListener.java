// Stand-in for the ebXML message service handler's listener of asynchronous replies that is
// given the sender's context object before the reply.
package com.tmax.ebxml.trp.messaging;

public interface AsyncContextListener {
    void setContext(Object context);
}
