/*
 * Reads and writes values in a DOM document through Jaxen XPath expressions. The expressions come
 * either from cached application and kind settings or straight from the caller. Each public method
 * compiles its expression and registers the root element's namespaces through setNamespace. It
 * then requires exactly one matching node, raising code 206 for zero or several matches and 207
 * for Jaxen failures. getKindTxCode takes a kind code, such as one returned by
 * getApplicationKindCode, looks up that kind's transaction-code XPath and hands it to
 * getValueByXPath.
 */
package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Application;
import anylink.common.object.CommonCache;
import anylink.common.object.Kind;

import java.util.List;

import org.jaxen.JaxenException;
import org.jaxen.Navigator;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.jaxen.function.StringFunction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlInterpreter {
    
    /**
     * - applicationKind의 코드값을 찾는다
     * 
     * @param doc
     * @param appl_code
     * @return
     * @throws AnyLinkException
     */
    public static String getApplicationKindCode(Document doc, String appl_code) throws AnyLinkException {
        Logger.debug("Getting Application kind code : appl_code = [" + appl_code + "]");

        Application appl = CommonCache.getApplication(appl_code);

        String kind_code_name = appl.getKind_code_name();
        // A missing or whitespace-only XPath in the application settings is reported as code 203
        // before any XPath work starts.
        if (kind_code_name == null || kind_code_name.trim().length() == 0) {
            throw new AnyLinkException(203,
                "kind_code_name for appl_code '" + appl_code + "' is null or empty.");
        }

        try {
            XPath expression = new DOMXPath(kind_code_name);
            // The navigator comes from the same expression, so the string conversion at the end
            // uses the DOM navigator that selected the node.
            Navigator nav = expression.getNavigator();

            // Namespaces must be registered before selectNodes runs, or prefixed steps in the
            // configured XPath would not resolve against a namespaced document.
            setNamespace(doc, expression);

            List results = expression.selectNodes(doc);
            if (results.size() == 0) {
                throw new AnyLinkException(206, "no such XML node matched with xpath '" + kind_code_name + "'");
            } else if (results.size() > 1) {
                throw new AnyLinkException(206, "multiple XML node matched with xpath '" + kind_code_name + "'");
            }
            Node result = (Node)results.iterator().next();
            // StringFunction.evaluate applies the XPath string() rule, so a matched element yields
            // the concatenated text of all its descendants, not only its first text child.
            return StringFunction.evaluate(result, nav);
        } catch (JaxenException e) {
            throw new AnyLinkException(207, e);
        }
    }

    /**
     * - 문서의 네임스페이스를 등록한다
     * 
     * @param doc
     * @param expression
     */
    private static void setNamespace(Document doc, XPath expression) {
        Element rootElem = doc.getDocumentElement();
        String nsURI = rootElem.getNamespaceURI();
        Logger.debug("uri = [" + nsURI + "]");

        // When the root element has no namespace, nothing is registered and the expression keeps
        // its default context.
        if (nsURI != null && !"".equals(nsURI)) {
            SimpleNamespaceContext ns = new SimpleNamespaceContext();
            // The root's own namespace is bound to the fixed prefix ALprefix and also under its
            // URI string as a prefix. For a root in urn:a, both ALprefix and urn:a map to urn:a.
            ns.addNamespace("ALprefix", nsURI);
            ns.addNamespace(nsURI, nsURI);

            NamedNodeMap nodeMap = rootElem.getAttributes();
            // Only the root element's attributes are scanned, so prefixes declared on deeper
            // elements are not registered.
            for (int i = 0; i < nodeMap.getLength(); i++) {
                Node node = nodeMap.item(i);
                Logger.debug("rootElem attributes nodeName/localName/nsURI = " + node.getNodeName() 
                    + "/" + node.getLocalName() + "/" + node.getNodeValue());

                // A declaration such as xmlns:h="urn:h" has node name xmlns:h and local name h, so
                // it adds prefix h for urn:h. Ordinary attributes fail this test and are skipped.
                if (node.getNodeName().equals("xmlns:" + node.getLocalName())) {
                    ns.addNamespace(node.getLocalName(), node.getNodeValue());
                }
            }
            // The context is attached only to this expression, and each public call builds its
            // own.
            expression.setNamespaceContext(ns);
        }
    }

    /**
     * - XPath로 지정한 곳의 값을 지정한 값으로 바꾼다
     * 
     * @param doc
     * @param xpath
     * @param value
     * @throws AnyLinkException
     */
    public static void setValueByXPath(Document doc, String xpath, String value) throws AnyLinkException {

        try {
            // Namespaces are registered as in the getters, so prefixed steps can be resolved.
            XPath expression = new DOMXPath(xpath);

            setNamespace(doc, expression);

            List results = expression.selectNodes(doc);
            if (results.size() == 0) {
                throw new AnyLinkException(206, "no such XML node matched with xpath '" + xpath + "'");
            } else if (results.size() > 1) {
                throw new AnyLinkException(206, "multiple XML node matched with xpath '" + xpath + "'");
            } else if (!results.iterator().hasNext()) {
                return;
            }

            Node result = (Node)results.iterator().next();
            // Only the first child of the matched node is examined.
            Node child = result.getFirstChild();
            // A node with no children gets an empty text node so the value has somewhere to go.
            // For example, <code/> becomes <code>value</code>.
            if (child == null) {
                child = doc.createTextNode("");
                result.appendChild(child);
            }
            // If the first child is not text, such as a nested element, the document is left
            // unchanged and no error is raised.
            if (child.getNodeType() == Node.TEXT_NODE) {
                child.setNodeValue(value);
            }

        } catch (JaxenException e) {
            throw new AnyLinkException(207, e);
        }
    }

    /**
     * - XPath로 지정한 값을 String으로 반환한다
     * 
     * @param doc
     * @param xpath
     * @return
     * @throws AnyLinkException
     */
    public static String getValueByXPath(Document doc, String xpath) throws AnyLinkException {

        try {
            XPath expression = new DOMXPath(xpath);
            Navigator nav = expression.getNavigator();

            setNamespace(doc, expression);

            List results = expression.selectNodes(doc);
            if (results.size() == 0) {
                throw new AnyLinkException(206, "no such XML node matched with xpath '" + xpath + "'");
            } else if (results.size() > 1) {
                throw new AnyLinkException(206, "multiple XML node matched with xpath '" + xpath + "'");
            }
            Node result = (Node)results.iterator().next();
            return StringFunction.evaluate(result, nav);
        } catch (JaxenException e) {
            throw new AnyLinkException(207, e);
        }
    }

    /**
     * - Kind의 Tx코드값을 찾는다
     * 
     * @param doc
     * @param appl_code
     * @param kind_code
     * @return
     * @throws AnyLinkException
     */
    public static String getKindTxCode(Document doc, String appl_code, String kind_code) throws AnyLinkException {
        Kind kind = CommonCache.getKind(appl_code, kind_code);
        
        if (Logger.isDebugEnabled()) {
            Logger.debug("XmlInterpreter#getKindTxCode() - appl_code = " + appl_code + ", kind_code = " + kind_code);
        }

        // A kind that the cache returns as null is reported as code 203, the same code used for a
        // blank XPath.
        if (kind == null) {
            throw new AnyLinkException(203, "tx_code_name for appl_code '" + appl_code +
                "' and kind_code '" +  kind_code + "' is null or empty.");
        }

        String tx_code_name= kind.getTx_code_name();
        if (tx_code_name == null || tx_code_name.trim().length() == 0) {
            throw new AnyLinkException(203,
                "tx_code_name for appl_code '" + appl_code + "' and kind_code '" +  kind_code + "' is null or empty.");
        }
        // The configured value is an XPath, so this read follows the same namespace and
        // single-match rules as any direct getValueByXPath call.
        return getValueByXPath(doc, tx_code_name);
    }
}
