package anylink.common.converter.impl;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds the schema files an XSD depends on.
 */
public class SchemaResolver {
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	private static final String[] REFS = { "import", "include", "redefine" };

	/**
	 * The schema itself and, recursively, every schema its xs:import, xs:include and xs:redefine
	 * name by schemaLocation (resolved against the including schema), as a set of URIs.
	 */
	public static Set findAllRelative(URI xsdUri) throws Exception {
		Set found = new LinkedHashSet();
		collect(xsdUri.normalize(), found);
		return found;
	}

	private static void collect(URI uri, Set found) throws Exception {
		if (!found.add(uri)) return;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder().parse(uri.toString()).getDocumentElement();
		for (int r = 0; r < REFS.length; r++) {
			NodeList refs = root.getElementsByTagNameNS(XSD_NS, REFS[r]);
			for (int i = 0; i < refs.getLength(); i++) {
				String loc = ((Element) refs.item(i)).getAttribute("schemaLocation");
				if (loc.length() > 0) collect(uri.resolve(loc).normalize(), found);
			}
		}
	}
}
