/*
 * Wraps raw XML in SOAP envelopes, reads SOAP messages from streams, pulls content out of the SOAP
 * Body, sends messages through Apache Axis, and detects SOAP 1.1 and 1.2 faults. Every message
 * this class builds comes from the shared static factory mf, which is loaded by reflection as the
 * Axis MessageFactoryImpl when the class initializes. The first-element lookup and the SOAP 1.2
 * fault check serialize a message with getSOAP2ByteArray and reparse it with parse. They therefore
 * work on a fresh namespace-aware tree with external entities and DTD loading turned off. The
 * sendSOAP overloads turn the timeout into an Integer and all end in sendWithAxis. The other
 * helpers evaluate XPath on string documents, print DOM trees to standard output and pretty-print
 * XML.
 */
package anylink.common.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.util.xmlser.DOMWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;
import org.apache.commons.lang.StringUtils;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper methods for building, inspecting and sending SOAP messages.
 */
public class SoapUtil {

    /**
     * SOAP Namespace URI
     */
    private static final String NS_URI_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * SOAP Encoding Namespace URI
     */
    private static final String NS_URI_SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * Namespace
     */
    private static final String NS_URI_XMLNS = "http://www.w3.org/2000/xmlns/";

    // Message Factory
    private static MessageFactory mf = createAxisSOAPMessageFactory();

    /** SOAPMessage Factory (DefaultMessageFactory) */
    private static MessageFactory createSOAPMessageFactory() {
        // Uses the JAXP default SOAP implementation; on any failure the stack trace is printed and
        // the current value of mf is returned instead.
        try {
            return MessageFactory.newInstance();
        } catch (Exception ee) {
            ee.printStackTrace();
            return SoapUtil.mf;
        }
    }

    /** Apache Axis SOAPMessage Factory */
    private static MessageFactory createAxisSOAPMessageFactory() {
        // The Axis factory class is loaded by name; any failure (class missing, not instantiable,
        // wrong type) prints the stack trace and falls back to whatever mf holds at that moment.
        try {
            return (MessageFactory) Class.forName("org.apache.axis.soap.MessageFactoryImpl").newInstance();
        } catch (Exception ee) {
            ee.printStackTrace();
            return SoapUtil.mf;
        }
    }

    /** Keeps the parser from loading external entities and DTDs. */
    private static void disableExternalEntities(DocumentBuilderFactory dbf) throws ParserConfigurationException {
        // The first two features stop general and parameter entities from pulling in external
        // resources, and the third is a Xerces feature that stops loading of external DTDs.
        // setFeature throws ParserConfigurationException if the parser does not support one of
        // them, and each caller converts that to its own exception type.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    /**
     * Builds a SOAP message from raw XML bytes.
     * <p>
     * The root element of the XML document is wrapped in a SOAP Envelope and Body.
     */
    public static SOAPMessage makeSOAPMessageFromRawXml(byte[] bytes) throws SAXException, IOException, SOAPException {
        // Wraps the bytes in a stream and delegates to the InputStream overload, which uses the
        // fixed names soap:Envelope and soap:Body.
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        return makeSOAPMessageFromRawXml(bais);
    }

    /**
     * Builds a SOAP message from raw XML bytes in the given encoding.
     * <p>
     * The root element of the XML document is wrapped in a SOAP Envelope and Body
     * with the given qualified names.
     * 
     * @param bytes
     * @param encoding
     * @param envQName
     * @param bodyQName
     * @return the SOAP message
     * @throws SAXException
     * @throws IOException
     * @throws SOAPException
     */
    public static SOAPMessage makeSOAPMessageFromRawXml(byte[] bytes, String encoding, String envQName, String bodyQName)
            throws SAXException, IOException, SOAPException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // The bytes are decoded with the given encoding and parsed as a string. A stream over the
        // same bytes is passed too, because the four-argument overload hands it to the message
        // factory. An unknown encoding name throws UnsupportedEncodingException, which is an
        // IOException.
        return makeSOAPMessageFromRawXml(new String(bytes, encoding), bais, envQName, bodyQName);
    }

    /**
     * Builds a SOAP message from a raw XML stream.
     * <p>
     * The root element of the XML document is wrapped in a SOAP Envelope and Body.
     */
    public static SOAPMessage makeSOAPMessageFromRawXml(InputStream is) throws SAXException, IOException, SOAPException {
        // SOAP Document
        Document doc = XmlUtil.makeDocument(is);
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", "text/xml");

        // Both elements are in the SOAP 1.1 envelope namespace with the fixed prefix soap; for
        // example a document whose root is order becomes soap:Envelope containing soap:Body
        // containing order.
        Element env = doc.createElementNS(NS_URI_SOAP, "soap:Envelope");
        Element body = doc.createElementNS(NS_URI_SOAP, "soap:Body");

        // The root element is detached before env is appended because a Document may hold just one
        // element child.
        Node n = doc.getDocumentElement();
        doc.removeChild(n);
        doc.appendChild(env);
        env.appendChild(body);
        body.appendChild(n);

        // soapMsg setting
        SOAPMessage msg = mf.createMessage(headers, is);
        // The wrapped document replaces whatever content the factory took from the stream, so the
        // SOAP part of the message is exactly the tree built above.
        msg.getSOAPPart().setContent(new DOMSource(doc));
        return msg;
    }

    /**
     * Delegates with null data, so the document is parsed from the stream.
     */
    public static SOAPMessage makeSOAPMessageFromRawXml(InputStream is, String envQName, String bodyQName)
            throws SAXException, IOException, SOAPException {
        return makeSOAPMessageFromRawXml(null, is, envQName, bodyQName);
    }

    /**
     * Builds a SOAP message from raw XML, given as a string or, if that is null, as a stream.
     * <p>
     * The root element of the XML document is wrapped in a SOAP Envelope and Body
     * with the given qualified names.
     */
    public static SOAPMessage makeSOAPMessageFromRawXml(String data, InputStream is, String envQName, String bodyQName)
            throws SAXException, IOException, SOAPException {
        // SOAP Document
    	Logger.debug("makeSOAPMessageFromRawXml#makeDocument (data - " + (data != null) + ")");
        // A non-null string takes precedence and is parsed with XmlUtil.makeDocument(data, true);
        // only when data is null is the stream parsed.
        Document doc = data != null ? XmlUtil.makeDocument(data, true) : XmlUtil.makeDocument(is);
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", "text/xml");

        // The caller chooses the qualified names, for example env:Envelope and env:Body, but the
        // namespace is always the SOAP 1.1 envelope URI.
        Element env = doc.createElementNS(NS_URI_SOAP, envQName);
        Element body = doc.createElementNS(NS_URI_SOAP, bodyQName);

        // As in the stream overload, the root is detached before env is appended, because a
        // Document holds only one element child.
        Node n = doc.getDocumentElement();
        doc.removeChild(n);
        doc.appendChild(env);
        env.appendChild(body);
        body.appendChild(n);

        // soapMsg setting
        SOAPMessage msg = mf.createMessage(headers, is);
        // In the string path the stream was not used for parsing; in either path the factory's
        // content is then replaced by the wrapped document.
        msg.getSOAPPart().setContent(new DOMSource(doc));
        return msg;
    }

    /**
     * Reads a SOAP message from the InputStream.
     */
    public static SOAPMessage makeSOAPMessage(InputStream is) throws IOException, SOAPException {
        // Delegates with null headers, so a text/xml Content-Type is used.
        return makeSOAPMessage(null, is);
    }

    /**
     * Reads a SOAP message from the InputStream, using text/xml when no MIME headers are given.
     */
    public static SOAPMessage makeSOAPMessage(MimeHeaders mimeHeaders, InputStream is) throws IOException, SOAPException {
        Logger.debug("SOAPMessage makeSOAPMessage");
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", "text/xml");
        // Headers from the caller are used as given, with no Content-Type added; saveChanges then
        // brings the message's headers and structure up to date before it is returned.
        SOAPMessage sm = mf.createMessage(mimeHeaders == null ? headers : mimeHeaders, is);
        sm.saveChanges();
        return sm;
    }
    
    /**
     * Builds a new message whose Body holds one Fault with code Server in the SOAP 1.1 envelope
     * namespace and the exception's message as fault string. A SOAPException during building is
     * only logged at debug level. The partly built message is then returned, or null if
     * createMessage itself failed.
     */
    public static SOAPMessage createSOAPFaultMessage(AnyLinkException ee){
    	SOAPMessage faultMessage = null;
    	try {
			faultMessage = mf.createMessage();
			SOAPEnvelope env = faultMessage.getSOAPPart().getEnvelope();
	        SOAPBody body = env.getBody();
	        SOAPFault fault = body.addFault();
	        Name      qName = env.createName("Server", null, SoapUtil.NS_URI_SOAP);
	        fault.setFaultCode(qName);
	        fault.setFaultString(ee.getMessage());
		} catch (SOAPException e) {
			Logger.debug(e);
		}
		return faultMessage;
    }

    /**
     * InputStream to XML Document
     */
    public static Document parse(InputStream is) throws AnyLinkException {
        // A new factory is made for each call; namespace awareness is required because callers
        // look up the Body with getElementsByTagNameNS.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder dBuilder = null;
        Document doc = null;

        try {
            // The entity settings go on the factory before the builder is created, because the
            // builder takes the factory's configuration when it is made.
            disableExternalEntities(dbf);
            dBuilder = dbf.newDocumentBuilder();
            doc = dBuilder.parse(is);
            return doc;
        } catch (ParserConfigurationException e) {            
            // All three checked failures are wrapped in AnyLinkException without an error code.
            throw new AnyLinkException(e);
        } catch (SAXException e) {
            throw new AnyLinkException(e);
        } catch (IOException e) {
            throw new AnyLinkException(e);
        }
    }

    /**
     * Returns the first child node of the SOAP Body.
     */
    public static Node getSOAPBodyXML(SOAPMessage msg) throws AnyLinkException {
        try {
            // Returns the raw first child, which can be a whitespace text node rather than an
            // element, or null for an empty Body; getSOAPFirstBodyXMLElement skips nodes that are
            // not elements.
            return msg.getSOAPBody().getFirstChild();
        } catch (SOAPException e) {
            // Failures to reach the Body carry code 207, the same code getSOAPFirstBodyXMLElement
            // uses for parse failures.
            AnyLinkException ne = new AnyLinkException(207, e);
            throw ne;
        }
    }
    /**
     * Returns the first child element of the SOAP Body.
     */
    public static Element getSOAPFirstBodyXMLElement(SOAPMessage msg) throws AnyLinkException {
        try {
        	
    		try {
    			// The message is serialized and reparsed rather than walked directly, so the
    			// returned element belongs to a separate DOM document, and changing it does not
    			// change msg.
    			byte[] bytes = getSOAP2ByteArray(msg);  	
    			Document resultSOAPDoc = parse( new ByteArrayInputStream(bytes));
    			// Only the SOAP 1.1 envelope namespace is matched; a SOAP 1.2 Body yields an empty
    			// list and the exception below.
    			NodeList list = resultSOAPDoc.getElementsByTagNameNS( SoapUtil.NS_URI_SOAP, "Body" );
    			if( list.getLength() == 0){
    				// The error text includes the whole serialized message, decoded with the
    				// platform default charset.
    				StringBuffer sb = new StringBuffer();
    				sb.append( "There is no SOAP Body.\n");
    				sb.append( "SOAP Document's existence resultSOAPDoc=" + resultSOAPDoc + "\n" );
    				sb.append( "SOAP Body quantity=" + list.getLength() + "\n" );
    				sb.append( "SOAP Message=" + new String(bytes));
    				throw new AnyLinkException( sb.toString() );    				
    			}    			
    			
    			// SOAP Body element
				Element sbe = (Element) list.item( 0 );
    			// Only direct children of the Body are scanned; text, comment and whitespace nodes
    			// before the first element are skipped.
    			list = sbe.getChildNodes(); 			
    			// return the first child element of the SOAP Body
                for ( int i = 0; i < list.getLength(); i++ ) {
                    Node n = (Node) list.item( i );
                    if ( n.getNodeType() == Node.ELEMENT_NODE ) {
                    	return (Element) n;
                    }
                }    			
    		}
    		catch ( SAXException e) {
    			// Parse and read failures carry code 207, while SOAP failures from serialization
    			// are wrapped without a code.
    			e.printStackTrace();
    			throw new AnyLinkException(207, e);
    		}	
    		catch ( IOException e) {
    			e.printStackTrace();
    			throw new AnyLinkException(207, e);
    		}
        } catch (SOAPException e) {
        	AnyLinkException ne = new AnyLinkException(e);
        	throw ne;
        }
        // Reached only when the SOAP Body has no element child.
        throw new AnyLinkException(207, "soap body has no element node");
    }    
  
    /**
     * Returns the first element of the SOAP Body as XML bytes and as an XML Document.
     */
    public static TargetXmlData getSoapBodyFirstChild( SOAPMessage msg) throws AnyLinkException {
    	// Serializes the first Body element to UTF-8 bytes and parses those bytes again, so
    	// xmlBytes and xmlDoc hold the same content, with that element as the document root.
    	TargetXmlData xmlData = new TargetXmlData();
    	try {
    		Element firstBodyElement = getSOAPFirstBodyXMLElement( msg );  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter( baos, "UTF-8");
            XmlUtil.elementToWriter( firstBodyElement, writer, false, "UTF-8");
            // flush moves the characters buffered in the OutputStreamWriter into baos; without it
            // toByteArray could miss the end of the XML.
            writer.flush();
           
            xmlData.xmlBytes = baos.toByteArray();
            xmlData.xmlDoc = XmlUtil.makeDocument( xmlData.xmlBytes );
            return xmlData;
    	}
        catch (SAXException e) {
        	AnyLinkException ne = new AnyLinkException(e);
        	throw ne;
		}
    	catch (IOException e) {
    		AnyLinkException ne = new AnyLinkException(e);
    		throw ne;
		}
    }  
    /* *************************************************************************************
     * ########### DOM printing helpers  #####################################################
     * ************************************************************************************* */
    
    public static void printNode(Node node, String indent ) {
        // Recursively prints a node to standard output as rough XML. A document prints its node
        // name in angle brackets around its children. An element prints its name and its
        // attributes sorted by name. Text, CDATA and comment nodes print their raw values with no
        // escaping or markers, and other node types print nothing. Element children indent one
        // space per level, document children two.
        int type = node.getNodeType();

        switch (type) {
            // print document
                case Node.DOCUMENT_NODE:
                	{
	                String name_d = node.getNodeName();
	                System.out.print(indent + "<" + name_d + ">");
	
	                // recurse on each child
	                NodeList nl_d = node.getChildNodes();
	                if (nl_d.getLength() != 0 ) System.out.println("");
	                for (int i = 0; i < nl_d.getLength(); i++) {
	                	printNode( nl_d.item(i), indent + "  " );
	                }
	                System.out.println(indent + "</" + name_d + ">");
	                break;
                	}
                    // print element with attributes
                case Node.ELEMENT_NODE:
                {
                    System.out.println("");
                    System.out.print(indent+'<');
                    System.out.print(node.getNodeName());
                    Attr attrs[] = sortAttributes(node.getAttributes());
                    for (int i = 0; i < attrs.length; i++) {
                        Attr attr = attrs[i];
                        System.out.print(' ');
                        System.out.print(attr.getNodeName());
                        System.out.print("=\"");
                        System.out.print(attr.getNodeValue());
                        System.out.print('"');
                    }
                    System.out.print('>');
                    NodeList children = node.getChildNodes();
                    if (children != null) {
                        int len = children.getLength();
                        for (int i = 0; i < len; i++) {
                        	printNode(children.item(i), indent + " ");
                        }
                    }
                    break;
                }
                // print cdata sections
                case Node.CDATA_SECTION_NODE: 
                {
                	System.out.print(node.getNodeValue());
                    break;
                }
                // print text
                case Node.TEXT_NODE: 
                {
                	System.out.print(node.getNodeValue());
                    break;
                }
                // print comments
                case Node.COMMENT_NODE: {
                    System.out.print(node.getNodeValue());
                    break;
                }                
        }

        // The closing tag is written after the switch, so an element's children appear between its
        // open and close tags; an element a holding text x prints a blank line, then the indent
        // and <a>x</a>.
        if (type == Node.ELEMENT_NODE) {
            System.out.print("</");
            System.out.print(node.getNodeName());
            System.out.println('>');
        }
    }
    
    /**
     * Copies the attribute map into an array and orders it by node name with a selection sort:
     * each pass finds the smallest remaining name by String.compareTo and swaps it into place, so
     * uppercase names come before lowercase ones. A null map gives an empty array. For names b, a,
     * c the first pass swaps a to the front, giving a, b, c, and the second pass changes nothing.
     */
    private static Attr[] sortAttributes(NamedNodeMap attrs) {

        int len = (attrs != null) ? attrs.getLength() : 0;
        Attr array[] = new Attr[len];
        for (int i = 0; i < len; i++) {
            array[i] = (Attr)attrs.item(i);
        }
        for (int i = 0; i < len - 1; i++) {
            String name  = array[i].getNodeName();
            int    index = i;
            for (int j = i + 1; j < len; j++) {
                String curName = array[j].getNodeName();
                if (curName.compareTo(name) < 0) {
                    name  = curName;
                    index = j;
                }
            }
            if (index != i) {
                Attr temp    = array[i];
                array[i]     = array[index];
                array[index] = temp;
            }
        }

        return array;

    }       
  
    /* ************************************************************************************
     * ###########			SOAP message to byte array		#####################################
     * ************************************************************************************ */
    
    	
	/**
	 * Serializes the SOAP part of the message to a byte array.
	 * 
	 * @param msg
	 * @return SOAP Message's byte[]
	 * @throws SAXException
	 * @throws IOException
	 * @throws SOAPException
	 */
	public static byte[] getSOAP2ByteArray(SOAPMessage msg) throws SAXException,
    	IOException, SOAPException {
	
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		SOAPPart soapPart = msg.getSOAPPart();
		Logger.debug("SOAPMessage class - " + msg.getClass().getName());
		// Axis messages serialize their SOAP part themselves, so the content-source handling below
		// runs only for other SAAJ implementations.
		if(msg instanceof Message){
			return ((Message) msg).getSOAPPartAsBytes();
		}
		
		// Only StreamSource and DOMSource content is handled; any other kind of Source leaves baos
		// empty and an empty array is returned.
		Source originSource = soapPart.getContent();
		// the content is copied from a stream or serialized from a DOM tree
		if(originSource instanceof StreamSource){
			StreamSource streamSource = (StreamSource)originSource;  
			// The stream is read to its end in 4096-byte chunks; it is neither reset nor closed
			// here.
			InputStream inp = streamSource.getInputStream();
			byte[] buf = new byte[4096];
			int len;
			while((len = inp.read(buf, 0, 4096)) != -1) {
				baos.write(buf, 0, len);
			}
		}
		else if(originSource instanceof DOMSource){
			try {
				// An identity Transformer writes the DOM tree as bytes without changing it;
				// transform errors are rethrown as SOAPException.
				Transformer serializer=TransformerFactory.newInstance().newTransformer();
				serializer.transform(originSource,new StreamResult(baos));
			} catch (TransformerException e) {
				throw new SOAPException(e);
			}
		}
		
		return baos.toByteArray();
	}		
	
    /**
     * Copies the namespace declarations of all ancestors onto the given element,
     * except those of the SOAP envelope and SOAP encoding namespaces.
     * 
     * @param element
     */
    public static void addNsPrefixes(Element element) {
    	// The walk starts at the element's parent and stops at the Document, so the element's own
    	// attributes are never read as a source. Each ancestor's xmlns:p declaration is copied
    	// onto the element unless its URI is the SOAP envelope or SOAP encoding namespace, or the
    	// element already declares p. The element must sit in a tree that ends in a Document node.
    	Element elem = element;
    	Node node = null;
    	
    	while(true) {
    		node = elem.getParentNode();
    		// Every ancestor below the Document is cast to Element.
    		if(node.getNodeType() == Node.DOCUMENT_NODE)
    			return;
    		elem = (Element) node;
    	
	    	NamedNodeMap map = elem.getAttributes();
	    	
	    	for(int i=0; i<map.getLength(); i++) {
	    		Attr attr = (Attr) map.item(i);
	    		
	    		String name = attr.getName();
	    		String value = attr.getValue();
	    		String prefix = "";
	    		String localName = "";
	
				// For xmlns:tns the prefix is xmlns and localName is tns. A default declaration
				// xmlns, or a plain attribute such as id, has no colon, so the prefix stays empty
				// and it is never copied.
				int idx = name.indexOf(":");
	
				if (idx >= 0) {
					prefix = name.substring(0, idx);
					localName = name.substring(idx + 1);
				} else {
					localName = name;
				}
				
				if("xmlns".equals(prefix) && !NS_URI_SOAP.equals(value) && !NS_URI_SOAPENC.equals(value)
						&& !element.hasAttribute("xmlns:"+localName)) {
		    		// Ancestors are visited nearest first and a prefix already declared on the
		    		// element is kept, so for a prefix declared at several levels the nearest
		    		// value remains.
		    		element.setAttributeNS(NS_URI_XMLNS, "xmlns:"+localName, value);
				}
			}
    	}
    }

    /**
     * Resolves the namespace URI bound to the prefix, searching the element and its ancestors.
     * 
     * @param elem
     * @param prefix
     *            if null, the nearest targetNamespace attribute value is returned
     * @return the namespace URI, or null if none is found
     */
    public static String resolveNSPrefix(Element elem, String prefix) {
    	// Searches the element itself and then each ancestor up to the Document, returning the
    	// first match, so the nearest declaration wins. With a null prefix it looks for an
    	// attribute named targetNamespace, as on an XML Schema root; otherwise it looks for
    	// xmlns:prefix. nsURI is never assigned, so reaching the Document returns null.
    	Element element = elem;
    	Node node = null;
		String nsURI = null;

		while (true) {

			NamedNodeMap map = element.getAttributes();

			for (int i = 0; i < map.getLength(); i++) {
				Attr attr = (Attr) map.item(i);

				if (prefix == null) {
					if ("targetNamespace".equals(attr.getName())) {
						return attr.getValue();
					}
				} else {
					// With a maximum of 2, everything after the first colon stays together;
					// xmlns:tns gives [xmlns, tns], while a plain xmlns gives one part and so
					// never matches a prefix.
					String[] parts = StringUtils.split(attr.getName(), ":", 2);

					if (parts.length == 2 && "xmlns".equals(parts[0])
							&& parts[1].equals(prefix)) {
						return attr.getValue();
					}
				}
			}

			node = element.getParentNode();
			if (node.getNodeType() == Node.DOCUMENT_NODE)
				return nsURI;
			element = (Element) node;
		}
    }
    
    public static SOAPMessage sendSOAP(SOAPMessage reqMsg, Object endpoint) throws SOAPException {
        // With no timeout given, Integer.MAX_VALUE is passed to the int overload.
        return sendSOAP(reqMsg, endpoint, Integer.MAX_VALUE);
    }
    
    public static SOAPMessage sendSOAP(SOAPMessage reqMsg, Object endpoint, int timeout) throws SOAPException {
        Logger.debug("timeout=" + timeout);
    	SOAPMessage msg = null;
        // Zero or negative timeouts are replaced with Integer.MAX_VALUE before reaching Axis; for
        // example -1 becomes 2147483647.
        if ( timeout <= 0 ){
        	msg = sendSOAP(reqMsg, endpoint, new Integer(Integer.MAX_VALUE));
        }
        else{
        	msg = sendSOAP(reqMsg, endpoint, new Integer(timeout));
        }
        return msg;
    }

    public static SOAPMessage sendSOAP(SOAPMessage reqMsg, Object endpoint, String timeout) throws SOAPException {
        // The string is parsed by new Integer, so a value that is not numeric throws
        // NumberFormatException; unlike the int overload, zero or negative values pass through
        // unchanged.
        return sendSOAP(reqMsg, endpoint, new Integer(timeout));
    }

    public static SOAPMessage sendSOAP(SOAPMessage reqMsg, Object endpoint, Integer timeout) throws SOAPException {
        return sendWithAxis(reqMsg, endpoint, timeout);
    }

    /**
     * Sends the SOAP message with Apache Axis and returns the response message.
     * 
     * @param reqMsg
     * @param endpoint
     * @param timeout
     * @return
     * @throws SOAPException
     */
    private static SOAPMessage sendWithAxis(SOAPMessage reqMsg, Object endpoint, Integer timeout) throws SOAPException {
        SOAPMessage responseMessage;

        try {
            // A new Axis Call is made for each send, aimed at the endpoint's toString() value; a
            // malformed URL raises MalformedURLException, which is wrapped in SOAPException below.
            Call call = new Call(endpoint.toString());

            call.setTimeout(timeout);
            
            Logger.debug("useSOAPAction : [" + call.useSOAPAction() + "]");
            // SOAPAction header
            if (reqMsg.getMimeHeaders().getHeader("SOAPAction") != null
                    && reqMsg.getMimeHeaders().getHeader("SOAPAction").length != 0) {

                // Only the first SOAPAction header value is used; with no such header, the Call's
                // SOAPAction settings are left as they are.
                String action = reqMsg.getMimeHeaders().getHeader("SOAPAction")[0];
                call.setSOAPActionURI(action);

                Logger.debug("useSOAPAction setted on true. (action - " + action + ")");
            }

            ((org.apache.axis.Message) reqMsg).setMessageContext(call.getMessageContext());
            // The request must be an Axis Message: it is cast to attach the Call's message context
            // and to get its Axis envelope, and a message of another SAAJ type would throw
            // ClassCastException.
            org.apache.axis.message.SOAPEnvelope env = ((org.apache.axis.Message) reqMsg).getSOAPEnvelope();

            /*
             * Copy the attachments to the call
             */
            Attachments attachments = ((org.apache.axis.Message) reqMsg).getAttachmentsImpl();

            // Attachments are copied to the Call one by one because invoke below receives only the
            // envelope, not the whole message.
            if (attachments != null) {
                Iterator iterator = attachments.getAttachments().iterator();

                while (iterator.hasNext()) {
                    Object attachment = iterator.next();
                    call.addAttachmentPart(attachment);
                }
            }
            
            call.setReturnClass(SOAPMessage.class);
            /*
             * Invoke with the SOAP envelope
             */
            call.invoke(env);

            // The full response message is taken from the Call rather than from the value invoke
            // returns.
            responseMessage = call.getResponseMessage();

        } catch (MalformedURLException murle) {
            // AxisFault is a subclass of RemoteException, so it is caught first; each of the three
            // is wrapped in SOAPException.
            throw new SOAPException(murle);
        } catch (AxisFault axis) {
            throw new SOAPException(axis);
        } catch (RemoteException ree) {
            throw new SOAPException(ree);
        }

        return responseMessage;
    }
    
    public static String getFirstChildNodeValue(String xmlDoc, String xpath) throws SOAPException {
        // Parses the string with getDocument, takes the first XPath match that is an element, and
        // returns the value of its first child; for <a><b>42</b></a> and the xpath /a/b the result
        // is 42.
        Document doc = null;
        Node node = null;

        try {
            doc = getDocument(xmlDoc);

            try {
                NodeList nodes = XPathAPI.selectNodeList(doc, xpath);

                for (int i = 0; i < nodes.getLength(); i++) {
                    if (Node.ELEMENT_NODE == nodes.item(i).getNodeType()) {
                        node = nodes.item(i);
                        break;
                    }
                }
            } catch (TransformerException e) {
                // XPath failures and parser factory errors are both wrapped in SOAPException with
                // an empty message.
                throw new SOAPException("", e);
            }
        } catch (FactoryConfigurationError e) {
            throw new SOAPException("", e);
        }

        // With no element match, or a match without children, null is returned. A first child
        // that is not text typically gives a null value.
        if (node == null || node.getFirstChild() == null) {
            return null;
        }
        return node.getFirstChild().getNodeValue();
    }
    
    /**
     * Same selection as the string overload, run on a Document that is already built, so no
     * parsing happens here.
     */
    public static String getFirstChildNodeValue(Document doc, String xpath) throws SOAPException {
        Node node = null;

        try {
            NodeList nodes = XPathAPI.selectNodeList(doc, xpath);

            for (int i = 0; i < nodes.getLength(); i++) {
                if (Node.ELEMENT_NODE == nodes.item(i).getNodeType()) {
                    node = nodes.item(i);
                    break;
                }
            }
        } catch (TransformerException e) {
            throw new SOAPException("", e);
        }

        if (node == null || node.getFirstChild() == null) {
            return null;
        }
        return node.getFirstChild().getNodeValue();
    }
    
    private static Document getDocument(String xmlDoc) throws SOAPException {
        Document doc = null;
        // The factory is left non-namespace-aware, and the string is turned into bytes with
        // getBytes in the platform default charset before parsing.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(new ByteArrayInputStream(xmlDoc.getBytes()));

            return doc;
        } catch (ParserConfigurationException e) {
            throw new SOAPException("", e);
        } catch (SAXException e) {
            throw new SOAPException("", e);
        } catch (IOException e) {
            throw new SOAPException("", e);
        }
    }
    
    /**
     * Returns the name of the first element child of a matched element. The outer loop has no
     * break, so every match is visited and node2 ends up from the last match that has an element
     * child. With matches <x><p/></x> and <y><q/></y> the result is q.
     */
    public static String getFirstChildNodeName(String xmlDoc, String xpath) throws SOAPException {
        Document doc = null;
        Node node = null;
        Node node2 = null;

        try {
            doc = getDocument(xmlDoc);

            try {
                NodeList nodes = XPathAPI.selectNodeList(doc, xpath);

                for (int i = 0; i < nodes.getLength(); i++) {
                    if (Node.ELEMENT_NODE == nodes.item(i).getNodeType()) {
                        node = nodes.item(i);

                        NodeList nodes2 = node.getChildNodes();

                        for (int k = 0; k < nodes2.getLength(); k++) {
                            if (Node.ELEMENT_NODE == nodes2.item(k).getNodeType()) {
                                node2 = nodes2.item(k);
                                break;
                            }
                        }
                    }
                }
            } catch (TransformerException e) {
                throw new SOAPException("", e);
            }
        } catch (FactoryConfigurationError e) {
            throw new SOAPException("", e);
        }

        return node2.getNodeName();
    }

    /**
     * Every Java platform must support UTF-8, so the catch branch using the default encoding is
     * not reached in practice.
     */
    private static Writer getWriter(OutputStream os) {
        Writer writer = null;

        try {
            writer = new OutputStreamWriter(os, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            writer = new OutputStreamWriter(os);
        }

        return writer;
    }

    /**
     * Parses with the builder that has external entities turned off, serializes through DOMWriter
     * into a UTF-8 writer, and decodes the resulting bytes as UTF-8.
     */
    public static String getPrettyXML(String xmlDoc) throws SOAPException {
        String xmlContent = null;

        try {
        	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlDoc.getBytes());
            Document doc = db.parse(bais);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Writer writer = getWriter(baos);
            DOMWriter.serializeAsXML(doc, writer, true, true, "euc-kr");
            // flush moves the characters buffered in the writer into baos before the bytes are
            // decoded.
            writer.flush();
            xmlContent = baos.toString("UTF-8");

            return xmlContent;
        } catch (ParserConfigurationException e) {
            throw new SOAPException("", e);
        } catch (SAXException e) {
            throw new SOAPException("", e);
        } catch (IOException e) {
            throw new SOAPException("", e);
        }
    }

    public static String getPrettyXML(Document doc) {
        String xmlContent = null;

        // Same serialization path as the string overload, for a document that is already parsed;
        // the bytes are decoded as UTF-8.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Writer writer = getWriter(baos);
        DOMWriter.serializeAsXML(doc, writer, true, true, "euc-kr");
        xmlContent = new String(baos.toByteArray(), java.nio.charset.Charset.forName("UTF-8"));

        return xmlContent;
    }
    
	/**
	 * Returns the whole message as written by writeTo, MIME parts included, decoded with the
	 * platform default charset. A null message gives null, and so does any write failure, which is
	 * logged as an error.
	 */
	public static String getSOAPMessageString(SOAPMessage message) {
		String content = null;
		if (null != message) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				message.writeTo(baos);
				content = baos.toString();
			} catch (Exception e) {
				Logger.error("SOAPMessage writeTo() failed", e);
			}
		}
		return content;
	}
	
	/**
	 * Uses SAAJ's getFault on the Body; when a Fault is present, the thrown exception carries the
	 * entire serialized message as its text. A null message is ignored.
	 */
	public static void throwIfSOAP11Fault(SOAPMessage soap)
			throws SOAPException {
		if (null != soap) {
			SOAPFault fault = soap.getSOAPBody().getFault();
			if (null != fault) {
				if(Logger.isDebugEnabled()){
					Logger.debug("throwing SOAP 1.1 fault message");	        		
				}
				throw new SOAPException(getSOAPMessageString(soap));
			}
		}
	}
	
	public static void throwIfSOAP12Fault(SOAPMessage soap)
			throws SOAPException, AnyLinkException {
		Element e = null;
    	// The Body is looked up in the SOAP 1.2 envelope namespace; e stays null when there is no
    	// such Body or it has no element child.
    	try {
    		// Serializing and reparsing with parse gives a namespace-aware copy; because the Body
    		// is matched only in the SOAP 1.2 namespace, a SOAP 1.1 message passes without an
    		// exception.
    		Document doc = parse(new ByteArrayInputStream(getSOAP2ByteArray(soap)));
    		NodeList list = doc.getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Body");
    		if (list.getLength() > 0) {
    			NodeList children = list.item(0).getChildNodes();
    			// The e == null condition ends the loop at the first element child.
    			for (int i = 0; i < children.getLength() && e == null; i++) {
    				if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
    					e = (Element) children.item(i);
    			}
    		}
    	} catch (SAXException ex) {
    		throw new AnyLinkException(ex);
    	} catch (IOException ex) {
    		throw new AnyLinkException(ex);
    	}
        Node firstChild = e;
		if(Logger.isDebugEnabled()){
			Logger.debug("firstChild ? " + (firstChild == null));
			if(firstChild != null)
				Logger.debug("namespaceURI ? " + (firstChild.getNamespaceURI() == null));
		}
		// A fault is reported only when the first element child is in the SOAP 1.2 envelope
		// namespace and its local name is Fault; the exception text is the whole serialized
		// message.
		if (firstChild != null && firstChild.getNamespaceURI() != null
				&& firstChild.getNamespaceURI().equals("http://www.w3.org/2003/05/soap-envelope")) {
			if(firstChild.getLocalName().equals("Fault")) {
	        	if(Logger.isDebugEnabled()){
	        		Logger.debug("throwing SOAP 1.2 fault message");
	        	}
	            throw new SOAPException(getSOAPMessageString(soap));
			} 
		}
	}
	
	public static void throwIfSOAPFault(SOAPMessage soap)
			throws SOAPException, AnyLinkException {
		// The 1.1 check runs first; if it throws, including a SOAPException from getSOAPBody, the
		// 1.2 check that reparses the serialized message does not run.
		throwIfSOAP11Fault(soap);
		throwIfSOAP12Fault(soap);
	}

}
