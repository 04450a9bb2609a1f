// Stand-in for the interoperable batch receiver that takes a batch file sent as a SOAP message:
// the body holds the batch header XML (root, header area, HDB_* elements), the attachments the
// data. Each attachment is stored in the directory named by the setting soapbatch.dir (default
// <java.io.tmpdir>/soapbatch) under the header's HDB_DOC_NAME, trimmed ("attachment" when empty),
// with ".<n>" appended from the second attachment on. The answer is a SOAP message whose body is
// the request's header XML with HDB_RET_CODE set to "000", or to "999" when a file could not be
// stored.
package eb.interop;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPBatch {
    public SOAPMessage unifyProcess(SOAPMessage request) throws SOAPException {
        Document header;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            header = f.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new SOAPException(e);
        }
        header.appendChild(header.importNode(firstElement(request.getSOAPBody()), true));
        Element root = header.getDocumentElement();

        Node docName = root.getElementsByTagName("HDB_DOC_NAME").item(0);
        String name = docName == null || docName.getTextContent().trim().isEmpty() ? "attachment" : docName.getTextContent().trim();
        String retCode = "000";
        try {
            File dir = new File(System.getProperty("soapbatch.dir", new File(System.getProperty("java.io.tmpdir"), "soapbatch").getPath()));
            dir.mkdirs();
            int n = 0;
            for (Iterator<AttachmentPart> it = request.getAttachments(); it.hasNext(); n++)
                Files.write(new File(dir, n == 0 ? name : name + "." + n).toPath(), it.next().getDataHandler().getInputStream().readAllBytes());
        } catch (IOException e) {
            retCode = "999";
        }

        Node ret = root.getElementsByTagName("HDB_RET_CODE").item(0);
        if (ret == null) ret = firstElement(root).appendChild(header.createElementNS(null, "HDB_RET_CODE"));
        ret.setTextContent(retCode);

        SOAPMessage reply = MessageFactory.newInstance().createMessage();
        reply.getSOAPBody().addDocument(header);
        reply.saveChanges();
        return reply;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        return null;
    }
}
