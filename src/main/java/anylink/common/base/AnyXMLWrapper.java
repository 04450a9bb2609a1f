package anylink.common.base;

import org.apache.xmlbeans.XmlObject;

/**
 * Wrapper giving access to the XmlObject element.
 */
public interface AnyXMLWrapper extends AnyWrapper {
	/**
	 * Gives the XmlObject element of the wrapped entry.
	 */
	public XmlObject _getXmlElementObject();
}
