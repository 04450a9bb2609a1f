/*
 * Parses XML from files, byte arrays, streams and strings into DOM Documents, serializes Elements
 * through DOMWriter, and navigates child elements and text. All parsing draws from a shared stack
 * of DocumentBuilders through getDocumentBuilder and gives each builder back with
 * releaseDocumentBuilder. New builders come from one static factory that has external entities and
 * external DTD loading turned off. That factory is shared mutable state, since its namespace-aware
 * flag is set before each builder is created. For this reason factory access is synchronized on
 * the factory, and the builder stack is synchronized on itself.
 */
package anylink.common.util;

import anylink.common.base.Logger;
import anylink.common.util.xmlser.DOMWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml utilities for parsing documents and handling Element/Node objects.
 */
public class XmlUtil {

	/** 
	 * Configure and return DocumentBuilderFactory for DOM parsing
	 */
	private static DocumentBuilderFactory dbf=getDOMFactory();
	
	/**
	 * If newInstance fails the factory is null. The feature settings have their own try block, so
	 * a parser that rejects a feature still gives back a usable factory with whatever features it
	 * did accept.
	 */
	private static DocumentBuilderFactory getDOMFactory() {
		DocumentBuilderFactory dbf;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or external DTDs
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception fe) {
				// feature not supported by this parser
			}
		}
		catch (Exception e) {
			dbf = null;
		}
		return dbf;
	}
	
	/**
	 * create a new DOM Document object
	 */
	public static Document newDocument()  throws ParserConfigurationException  {
	    // This builder takes whatever namespace-aware setting the last newDocumentBuilder call
	    // left on the shared factory. Locking the factory keeps that setting from changing while
	    // the builder is created.
	    synchronized (dbf) {
	        DocumentBuilder db = dbf.newDocumentBuilder();
	    	return db.newDocument();
	    }
	}

    /**
     * create DOM object from xml file
     * @param filePath path of the xml file
     * @return org.w3c.dom.Document instance
     */
	public static Document makeDocument(String filePath)
		throws SAXException, IOException {

		// This stream is closed once parsing ends.
		FileInputStream fis = new FileInputStream(filePath);
		// The finally block closes the file even when parsing throws.
		try {
			return makeDocument(fis);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Parses with namespace awareness turned on, through the stream overload. A byte-array stream
	 * needs no closing.
	 */
	public static Document makeDocument(byte[] byteMessage)
		throws SAXException, IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(byteMessage);
		return makeDocument(bais);
	}

    public static Document makeDocument(byte[] byteMessage, boolean namespaceAware)
		throws SAXException, IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(byteMessage);
        
        return makeDocument(bais,namespaceAware);
	}
	
	/**
	 * create a namespace aware DOM object from the input stream
	 * @param is inputstream
	 */
	public static Document makeDocument(InputStream is)
		throws SAXException, IOException {
        return makeDocument(is, true);
    }
	/**
	 * The builder goes back to the pool in a finally block, even after a parse failure. If no
	 * builder could be made, null is pushed, and getDocumentBuilder skips it later.
	 */
	public static Document makeDocument(InputStream is, boolean namespaceAware)
		throws SAXException, IOException {

		DocumentBuilder db = null;
        Document doc = null;
		try {
			db = getDocumentBuilder(namespaceAware);
            if (Logger.isDebugEnabled())
                Logger.debug("getDocumentBuilder - "+db);

            doc = db.parse(is);
		} finally {
			releaseDocumentBuilder(db);
		}
    return doc;

	}
	
	/**
	 * create DOM object from xml formated string
	 * @param xmlDoc xml formated string
	 */
	public static Document makeDocument(String xmlDoc,boolean namespaceAware) throws SAXException, IOException {

        DocumentBuilder db = null;
        Document doc = null;
		// A character reader is used, so the text is parsed as given with no byte-encoding
		// detection. Only a non-null builder is returned to the pool.
		InputSource is = new InputSource(new StringReader(xmlDoc));
		try {
            db = getDocumentBuilder(namespaceAware);
            if(db == null)
                throw new IllegalArgumentException("Document Build is failed");
			doc = db.parse(is);
        } finally {
            if (db != null)
                releaseDocumentBuilder(db);
		}
        return doc;
	}

    

	/**
	 * serializes the Element to a byte array
	 */
	public static byte[] elementToByteArray(Element elem, boolean omitXmlDecl, boolean selfClose, String encoding) throws IOException {
		// The same encoding name sets the writer's byte encoding and is passed on to DOMWriter.
		// flush is needed because OutputStreamWriter buffers, and without it the array could be
		// missing its last characters.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(baos, encoding);
        privateElementToWriter(elem, writer, omitXmlDecl, false, selfClose, encoding);
        writer.flush();
        return baos.toByteArray();
	}

    /**
     * pretty elementToWriter, omitting the XML declaration and using selfclosed elements
     */
    public static void prettyElementToWriter(Element elem, Writer writer, String encoding) { 
        privateElementToWriter(elem, writer, true, true, true, encoding);
    }

    /**
     * pretty elementToWriter
     */
    public static void prettyElementToWriter(Element elem, Writer writer, boolean omit_xml_decl, boolean self_closed, String encoding)
	{ 
        privateElementToWriter(elem, writer, omit_xml_decl, true, self_closed, encoding);
	}
    /**
     * non-pretty elementToWriter using selfclosed elements
     */
    public static void elementToWriter(Element elem, Writer writer, boolean omit_xml_decl, String encoding)
	{ 
        privateElementToWriter(elem, writer, omit_xml_decl, false, true, encoding);
	}

    /**
     * Only direct children are scanned, so text, comment and other nodes are skipped. The flag is
     * needed because n still holds the last node visited when no element child exists, and null is
     * returned in that case.
     */
    public static Element getFirstChildElement(Node element)
    {
        NodeList nodelist = element.getChildNodes();
        boolean b = false;
        Node n = null;
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            n = nodelist.item(i);
            if(n.getNodeType() == Node.ELEMENT_NODE)
            {
                b = true;
               break;
            } 
        }
        if(b)
            return (Element)n;
        else
            return null;
    }
	
	/**
	 * Walks the following siblings only and returns null when none of them is an element.
	 */
	public static Element getNextSiblingElement(Element el) {
		Element nextElement = null;
		for(Node node = el.getNextSibling(); node != null; node=node.getNextSibling()) {
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				nextElement = (Element) node;
						break;
			}
		}
		return nextElement;
	}

	/**
	 * Joins the text and CDATA of direct children only, so <a>x<![CDATA[y]]><b>z</b></a> gives
	 * "xy". An element with no text gives "", and a null element gives null.
	 */
	public static String getChildCharacterData(Element parentEl) {
		if (parentEl == null) return null;
		Node tempNode = parentEl.getFirstChild();
		StringBuffer strBuf = new StringBuffer();
		while(tempNode != null) {
			switch (tempNode.getNodeType()) {
				case Node.CDATA_SECTION_NODE:
				case Node.TEXT_NODE: {
					CharacterData charData = (CharacterData) tempNode;
					strBuf.append(charData.getData());
					break;
				}
			}
			tempNode = tempNode.getNextSibling();
		}
		return strBuf.toString();    
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so the result may be a
	 * nested grandchild rather than a direct child.
	 */
	public static Element getFirstMatchedElement(Element sourceElement, String elemName) {
		NodeList list = sourceElement.getElementsByTagName(elemName);
		if(list.getLength() > 0) 
			return (Element)list.item(0);
		return null;
	}

    private static void privateElementToWriter(Element element, Writer writer, boolean omit_xml_decl, boolean pretty, boolean self_closed, String encoding) {
        DOMWriter.serializeAsXML(element, writer, omit_xml_decl, pretty, self_closed, encoding);
    }

    private static String privateElementToString(Element element, boolean omit_xml_decl, String encoding) {
        return DOMWriter.nodeToString(element, omit_xml_decl, encoding);
    }

	/**
	 * returns a UTF-8 Writer for the OutputStream, or the default charset if UTF-8 is unsupported.
	 */
	private static Writer getWriter(OutputStream os) { 
		Writer writer =null; 
		try {
			writer = new OutputStreamWriter(os,"UTF-8"); 
		} catch (UnsupportedEncodingException uee) { 
			writer = new OutputStreamWriter(os);
		}
		return writer;
	}

	/**
	 * Holds builders of both namespace settings, shared by all threads. Being a stack, the builder
	 * released last is reused first. Each release pushes one entry, and each borrow pops at most
	 * one.
	 */
	private static Stack documentBuilders=new Stack();
	/**
	 * get a document builder
	 * @return a DOM Document builder
	 */
	public static DocumentBuilder getDocumentBuilder(boolean namespaceAware) {
        // Reuses a pooled builder only if its namespace setting matches the namespaceAware argument.
        // A builder keeps the setting it was created with.
        synchronized (documentBuilders) {
            if (!documentBuilders.empty()) {
                Object o = documentBuilders.pop();
                // Example: the top entry is namespace-aware but false is requested. That entry is
                // dropped and a fresh non-aware builder is made, so the pool shrinks by one. Null
                // entries are dropped the same way.
                if (o == null || ((DocumentBuilder) o).isNamespaceAware() != namespaceAware)
                    return newDocumentBuilder(namespaceAware);
                else
                    return (DocumentBuilder) o;
            }
		}
        return newDocumentBuilder(namespaceAware);
	}
			
    private static DocumentBuilder newDocumentBuilder(boolean namespaceAware) {
		try {
            DocumentBuilder db = null;
            synchronized (dbf) {
                // Setting the flag and creating the builder must happen under one lock, or another
                // thread could flip the flag between the two steps. A configuration failure is
                // logged and null is returned.
                dbf.setNamespaceAware(namespaceAware);
                db = dbf.newDocumentBuilder();
                return db;
            }
        } catch (ParserConfigurationException e) {
			Logger.error("cannot create DOM document builder : ", e);
			return null;
		}
	}
	
	/**
	 * return the DOM document builder to the pool
	 * @param db document builder
	 */
    public static void releaseDocumentBuilder(DocumentBuilder db) {
        synchronized (documentBuilders) {
            documentBuilders.push(db);
        }
	}

    /**
     * strips the CDATA markers.
     */
    public static String stripCDATA(String s) {
        // Example: "<![CDATA[abc]]>" gives "abc". A string without both the opening and the
        // closing marker comes back unchanged.
        if (s.startsWith("<![CDATA[") && s.endsWith("]]>"))
            return s.substring("<![CDATA[".length(), s.lastIndexOf("]]>"));
        return s;
    }
    
    public static void main(String[] args) throws Exception {
        testDocumentBuilderStack();
    }
    
    /**
     * Starts 1000 threads, 1 ms apart, that each parse the same file bytes, to put the builder
     * pool under concurrent borrowing and releasing. Each thread prints its own failures.
     */
    public static void testDocumentBuilderStack() throws Exception {
         for(int index=0 ; index<1000; index++) {
                Thread.sleep(1);
                new Thread(new Runnable() {
                        public void run() {
                            try {
                            byte[] outputXmlBytes = FileUtil.readFileFully("I:/test.xml");
                            XmlUtil.makeDocument(outputXmlBytes);
                            } catch (Exception e) {
                            e.printStackTrace();
                            }
                        }
                }).start();
        }         
    }    
}
