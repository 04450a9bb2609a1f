// Stand-in for the ebXML message service handler's JAXM connection factory, selected by the system
// property javax.xml.messaging.ProviderConnectionFactory (the Launcher sets it unless given).
package com.tmax.ebxml.trp.messaging;

import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderConnectionFactory;

public class EBXMLProviderConnectionFactory extends ProviderConnectionFactory {
    public ProviderConnection createConnection() {
        return new EBXMLProviderConnectionImpl();
    }
}
