// Stand-in for the ebXML message service handler's error list: the eb:Error elements of a
// message's eb:ErrorList.
package com.tmax.ebxml.trp.packaging;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ErrorList {
    private final Element list;

    ErrorList(Element list) {
        this.list = list;
    }

    public Vector getErrorElements() {
        Vector<ErrorElement> v = new Vector<>();
        NodeList errors = list.getElementsByTagNameNS(EBXMLMessage.NS, "Error");
        for (int i = 0; i < errors.getLength(); i++) v.add(new ErrorElement((Element) errors.item(i)));
        return v;
    }
}
