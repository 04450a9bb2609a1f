/*
 * Load-tests a SOAP endpoint from the command line: main parses the arguments, starts one thread
 * per simulated client, waits for all of them, then prints each client's average latency and the
 * overall wall-clock time. Each thread runs a SoapSender. It builds one SOAP request from an XML
 * file, adds optional headers from a properties file and an optional attachment, and posts that
 * same message to the endpoint numOfCall times. Senders share no state; main reads each sender's
 * timing only after join.
 */
package anylink.tsclient.soap;

import anylink.common.util.SoapUtil;
import anylink.common.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SOAPClient {
	
	public static void main(String args[]) throws Exception {

        // Optional arguments are positional, so giving nclient also requires soapaction; for
        // example 'v1 url req.xml "" 4 10' runs 4 threads of 10 calls each.
        if (args.length < 3 || args.length > 7) {
            usage();
            System.exit(1);
        }

        String verbose = args[0];
        String endpointUrl = args[1];

        String xmlFilePath = args[2];
        

        String soapAction = "";
        String attachFilePath = null;
        
        if (args.length >= 4)                  
        	soapAction = args[3];
        
        // The defaults give one thread making one call; a non-numeric nclient or ncall makes
        // parseInt throw out of main before any thread starts.
        int numOfClient = 1;
        
        if (args.length >= 5)
        	numOfClient = Integer.parseInt(args[4]);
        
        int numOfCall = 1;
        
        if (args.length >= 6)
        	numOfCall = Integer.parseInt(args[5]);
        
        if (args.length >= 7)
        	attachFilePath = args[6];

        if (xmlFilePath == null || xmlFilePath.trim().length() == 0) {
            System.out.println("[ERROR] No xml file specified.");
            System.exit(1);
        }

        // Only the XML file is checked up front; a bad attachment path shows up later, inside each
        // sender's calls.
        if (! new File(xmlFilePath).exists()) {
            System.out.println("[ERROR] File '" + xmlFilePath + "' does not exist.");
            System.exit(1);
        }
        
        
        // The start time is taken before the threads are created, so the printed total includes
        // thread startup as well as every call.
        long start = System.currentTimeMillis();
        
        SoapSender senders[] = new SoapSender[numOfClient];
        
        Thread threads[] = new Thread[numOfClient];
        
        for (int i = 0; i < numOfClient; i++) {
        	senders[i] = new SoapSender(endpointUrl, xmlFilePath, soapAction, verbose, numOfCall, attachFilePath);
        	threads[i] = new Thread(senders[i]);
        	threads[i].setName("client" + i);
        	threads[i].start();
        }
        
        // Joining every thread before reading results makes each totTime final and visible to this
        // thread.
        for (int i = 0; i < numOfClient; i++) 
        	threads[i].join();
        
        long end = System.currentTimeMillis();
        
        // The average divides by numOfCall, not by the number of successful calls: 3 calls where
        // one failed and the others took 100 and 120 ms prints 220 / 3 = 73ms.
        for (int i = 0; i < numOfClient; i++) {
        	long totTime = senders[i].getTotTime();
        	int n = senders[i].getNumOfCall();
        	System.out.println("avg time for client" + i + " : " + (totTime / n) + "ms");
        }
        
        System.out.println("client side tot time (communication + threading) : " + (end - start) + "ms");
    }

    private static void usage() {
        System.out.println("Usage : ");
        System.out.println("  java SOAPClient v0|v1|v2 endpoint-url xml-file [soapaction] [nclient] [ncall] [attach-file]");
        System.out.println("\n\nwhere : ");
        System.out.println("  v0|v1|v2       verbose level. v0 = no message, v1 = time, v2 = message");
        System.out.println("  endpoint-url   The destination endpoint URL");
        System.out.println("  xml-file       The xml file which is include in the soap body.");
        System.out.println("  soapAction     soapAction value (optional)");
        System.out.println("  nclient        num of client. default is 1"); 
        System.out.println("  ncall          num of call. default is 1"); 
        System.out.println("  attach-file    The file to be attached to SOAPMesasge");
    }
        
    /**
     * Each thread gets its own instance, so totTime is written only by the thread running it.
     */
    public static class SoapSender implements Runnable {
    	private String endpointUrl;
    	private String xmlFilePath;
    	private String soapAction;
    	private int numOfCall;
    	
        private int verboseLevel;
        /**
         * Remains an empty Properties when headers.properties cannot be read, so run's header loop
         * adds nothing instead of failing.
         */
        Properties headerProp = null;
        
        /**
         * Sum in milliseconds of successful call round trips only; building, printing and failed
         * calls are not counted.
         */
        long totTime = 0;
        private String attachFilePath;
        
        public long getTotTime() {
        	return totTime;
        }
        
        public int getNumOfCall() {
        	return numOfCall;
        }
        
        public SoapSender(String endpointUrl, String xmlFilePath, String soapAction, String verbose, 
        		int numOfCall, String attachFilePath) {
    		this.endpointUrl = endpointUrl;
    		this.xmlFilePath = xmlFilePath;
    		this.soapAction = soapAction;
    		// Any verbose string other than v1 or v2 falls back to level 0, which prints neither
    		// timings nor messages.
    		if (verbose.equals("v0"))
    			verboseLevel = 0;
    		else if (verbose.equals("v1"))
    			verboseLevel = 1;
    		else if (verbose.equals("v2"))
    			verboseLevel = 2;
    		else
            	verboseLevel = 0;
    		
    		this.numOfCall = numOfCall;
    		this.attachFilePath = attachFilePath;
    		
            // Every sender loads headers.properties from the working directory on its own; the
            // message prints only after a successful load, and a read failure is ignored.
            try { // try to read header value from file
            	headerProp = new Properties();
            	headerProp.load(new FileInputStream(new File("headers.properties")));
            	System.out.println("reading 'header.properties ...");
            }
            catch (IOException ignore) {
            }     		
    	}
        
    	@Override
		public void run() {
            try {
				FileInputStream fis = new FileInputStream(new File(xmlFilePath));

                // The message is built once and the same object is sent on every iteration, so the
                // headers and the attachment are added only here.
                SOAPMessage reqmsg = SoapUtil.makeSOAPMessageFromRawXml(fis);

            	MimeHeaders hdrs = reqmsg.getMimeHeaders();
                hdrs.addHeader("SOAPAction", soapAction);

                // add attachment if exists

                if (attachFilePath != null) {
                    FileDataSource fds = new FileDataSource(new File(attachFilePath));
                    DataHandler dh = new DataHandler(fds);

                    AttachmentPart ap = reqmsg.createAttachmentPart(dh);

                    reqmsg.addAttachmentPart(ap);
                }                                                                                
                
                // set headers if headers exists
            	Enumeration e = headerProp.keys();
                // Entries are added after SOAPAction, so a key named SOAPAction appends a second
                // value rather than replacing the first.
                while (e.hasMoreElements()) {
                	String key = (String)e.nextElement(); 
                	String value = headerProp.getProperty(key);
                	hdrs.addHeader(key, value);
                }       
                
                SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
                SOAPConnection soapConnection = scf.createConnection();
                
                String threadName = Thread.currentThread().getName();
                
                for (int i = 0; i < numOfCall; i++) {
	                // Each call has its own try, so a failure is printed and the loop continues
	                // with the next call instead of ending the thread.
	                try {
	                    if (verboseLevel == 2) {
	                        System.out.println("--------- Request SOAP Message ------------");
	
	                        System.out.println("endpointUrl: "+ endpointUrl);
	
	                        writeSoapMessage(reqmsg);
	                                                                            
	                        System.out.println("--------------------------------------------");
	                    }

	                    // Only the call round trip is timed; the request and response dumps fall
	                    // outside the measurement.
	                    long start = System.currentTimeMillis();
	                    SOAPMessage resmsg = soapConnection.call(reqmsg, endpointUrl);
	                    long end = System.currentTimeMillis();
	                    long dur = end - start;
	                    
	                    if (verboseLevel == 1) {
	                        System.out.println("[" + threadName + "][" + i + "] : " + dur + "ms");
	                    }
	                    
	                    totTime += dur;
	
	                    if (verboseLevel == 2) {	
		                    System.out.println("--------- Response SOAP Message ------------");
	
		                    writeSoapMessage(resmsg);
	
		                    System.out.println("--------------------------------------------");
	                    }
	                }
	                catch (Exception ex) {
	                	ex.printStackTrace();
	                }
                }
			}
            catch (Exception ex) {	
            	// Reached when setup fails, for example when the XML cannot be read or the
            	// connection cannot be created; then no call is made and totTime stays 0.
            	ex.printStackTrace();
            }
    	}

		/**
		 * Turns the message into bytes, parses them into a DOM, and pretty-prints the DOM as UTF-8
		 * to standard output; parse errors propagate to the per-call handler in run.
		 */
		private void writeSoapMessage(SOAPMessage soapmsg)
				throws SAXException, IOException, SOAPException {
			byte[] res = SoapUtil.getSOAP2ByteArray(soapmsg);

            Document resDoc = XmlUtil.makeDocument(res);
            OutputStreamWriter osw = new OutputStreamWriter(System.out);
            
            XmlUtil.prettyElementToWriter(resDoc.getDocumentElement(), osw, "UTF-8");

		}
    }
}
