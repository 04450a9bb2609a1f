// Stand-in for the ebXML message service handler's error element: one eb:Error, whose
// eb:errorCode attribute (e.g. DeliveryFailure) getErrorCode() returns.
package com.tmax.ebxml.trp.packaging;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ErrorElement {
    private final Element error;

    ErrorElement(Element error) {
        this.error = error;
    }

    public Attr getErrorCode() {
        return error.getAttributeNodeNS(EBXMLMessage.NS, "errorCode");
    }
}
