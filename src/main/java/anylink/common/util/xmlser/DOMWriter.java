package anylink.common.util.xmlser;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a DOM node as XML text. The encoding given is only named in the XML declaration; the
 * writer does the encoding. An element written on its own carries the namespace declarations it
 * inherits from its ancestors, so the text stays well-formed when parsed alone.
 * A write failure of the writer is thrown as IllegalStateException.
 */
public class DOMWriter {

	private static final String INDENT = "  ";

	private final Writer writer;
	private final boolean pretty;
	private final boolean selfClosed;

	private DOMWriter(Writer writer, boolean pretty, boolean selfClosed) {
		this.writer = writer;
		this.pretty = pretty;
		this.selfClosed = selfClosed;
	}

	/**
	 * @param omitXmlDecl no XML declaration
	 * @param pretty      one element a line, indented; text-only content stays on the line
	 * @param selfClosed  empty elements as &lt;a/&gt; instead of &lt;a&gt;&lt;/a&gt;
	 */
	public static void serializeAsXML(Node node, Writer writer, boolean omitXmlDecl, boolean pretty, boolean selfClosed, String encoding) {
		DOMWriter w = new DOMWriter(writer, pretty, selfClosed);
		try {
			if (!omitXmlDecl) {
				writer.write("<?xml version=\"1.0\"" + (encoding == null ? "" : " encoding=\"" + encoding + "\"") + "?>");
				if (pretty) writer.write('\n');
			}
			if (node.getNodeType() == Node.DOCUMENT_NODE) {
				boolean first = true;
				for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.DOCUMENT_TYPE_NODE) continue;
					if (pretty && !first) writer.write('\n');
					w.write(n, 0, new HashMap());
					first = false;
				}
			} else {
				w.write(node, 0, inheritedNamespaces(node));
			}
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException("can't write XML: " + e);
		}
	}

	/**
	 * Self-closed empty elements.
	 */
	public static void serializeAsXML(Document doc, Writer writer, boolean omitXmlDecl, boolean pretty, String encoding) {
		serializeAsXML(doc, writer, omitXmlDecl, pretty, true, encoding);
	}

	/**
	 * The element on one line, empty elements self-closed.
	 */
	public static String nodeToString(Element element, boolean omitXmlDecl, String encoding) {
		StringWriter sw = new StringWriter();
		serializeAsXML(element, sw, omitXmlDecl, false, true, encoding);
		return sw.toString();
	}

	/**
	 * prefix ("" = default) -> namespace URI declared on the ancestors of node, nearest first.
	 */
	private static Map inheritedNamespaces(Node node) {
		Map inherited = new HashMap();
		for (Node p = node.getParentNode(); p != null && p.getNodeType() == Node.ELEMENT_NODE; p = p.getParentNode()) {
			NamedNodeMap attrs = p.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				String prefix = declaredPrefix((Attr) attrs.item(i));
				if (prefix != null && !inherited.containsKey(prefix)) inherited.put(prefix, attrs.item(i).getNodeValue());
			}
		}
		return inherited;
	}

	/**
	 * The prefix an xmlns attribute declares ("" for xmlns itself), or null for other attributes.
	 */
	private static String declaredPrefix(Attr a) {
		String name = a.getName();
		if (name.equals("xmlns")) return "";
		if (name.startsWith("xmlns:")) return name.substring(6);
		return null;
	}

	/**
	 * scope: prefix -> namespace URI declared in the output around node (at depth 0 the inherited
	 * bindings, which the top element then declares).
	 */
	private void write(Node node, int depth, Map scope) throws IOException {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			writeElement((Element) node, depth, scope);
			break;
		case Node.TEXT_NODE:
			writer.write(escape(node.getNodeValue(), false));
			break;
		case Node.CDATA_SECTION_NODE:
			writer.write("<![CDATA[" + node.getNodeValue() + "]]>");
			break;
		case Node.COMMENT_NODE:
			writer.write("<!--" + node.getNodeValue() + "-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			writer.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
			break;
		case Node.ENTITY_REFERENCE_NODE:
			writer.write("&" + node.getNodeName() + ";");
			break;
		default:
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
				write(n, depth, scope);
		}
	}

	private void writeElement(Element e, int depth, Map scope) throws IOException {
		Map declared = new HashMap(scope);
		Map written = new HashMap();
		StringBuffer sb = new StringBuffer("<").append(e.getNodeName());

		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			String prefix = declaredPrefix(a);
			if (prefix != null) {
				declared.put(prefix, a.getValue());
				written.put(prefix, a.getValue());
			}
			sb.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue(), true)).append('"');
		}
		// Inherited bindings not redeclared here, then the bindings the names of this element need.
		if (depth == 0) {
			for (Iterator it = scope.entrySet().iterator(); it.hasNext();) {
				Map.Entry en = (Map.Entry) it.next();
				if (!written.containsKey(en.getKey())) declare(sb, (String) en.getKey(), (String) en.getValue(), written);
			}
		}
		if (e.getLocalName() != null) {
			bind(sb, e.getPrefix(), e.getNamespaceURI(), declared, written);
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr a = (Attr) attrs.item(i);
				if (a.getNamespaceURI() != null && a.getPrefix() != null && declaredPrefix(a) == null)
					bind(sb, a.getPrefix(), a.getNamespaceURI(), declared, written);
			}
		}

		boolean block = pretty && !hasText(e);
		Node first = e.getFirstChild();
		// in pretty form blank text alone counts as no content
		while (block && first != null && first.getNodeType() == Node.TEXT_NODE)
			first = first.getNextSibling();
		if (first == null) {
			writer.write(sb.append(selfClosed ? "/>" : "></" + e.getNodeName() + ">").toString());
			return;
		}
		writer.write(sb.append('>').toString());

		for (Node n = first; n != null; n = n.getNextSibling()) {
			if (block) {
				if (n.getNodeType() == Node.TEXT_NODE) continue;
				newLine(depth + 1);
			}
			write(n, depth + 1, declared);
		}
		if (block) newLine(depth);
		writer.write("</" + e.getNodeName() + ">");
	}

	/**
	 * Declares prefix -> uri unless the output already has that binding in scope.
	 */
	private static void bind(StringBuffer sb, String prefix, String uri, Map declared, Map written) {
		String p = prefix == null ? "" : prefix;
		String u = uri == null ? "" : uri;
		Object current = declared.get(p);
		if (u.equals(current == null ? "" : current)) return;
		if (p.length() > 0 && u.length() == 0) return;
		declared.put(p, u);
		declare(sb, p, u, written);
	}

	private static void declare(StringBuffer sb, String prefix, String uri, Map written) {
		written.put(prefix, uri);
		sb.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix).append("=\"").append(escape(uri, true)).append('"');
	}

	private static boolean hasText(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			short t = n.getNodeType();
			if (t == Node.CDATA_SECTION_NODE || t == Node.ENTITY_REFERENCE_NODE) return true;
			if (t == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) return true;
		}
		return false;
	}

	private void newLine(int depth) throws IOException {
		writer.write('\n');
		for (int i = 0; i < depth; i++) writer.write(INDENT);
	}

	public static String escape(String s, boolean attribute) {
		if (s == null) return "";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
