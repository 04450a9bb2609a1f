/*
 * Sends a batch data file to a partner as SOAP messages. The envelope content is the XML of a
 * BancaBatchHeader parsed from raw header bytes, and the file data travels as an attachment. One
 * sendBatch overload sends the whole file in a single message. Two others split it, either into
 * groups of fixed-size character records or into byte packets, and send the pieces in order,
 * stopping at the first response whose HDB_RET_CODE is not "000". For split sends, the caller's
 * header array is rewritten in place with two-digit total and current part numbers before each
 * message. The return code of the last response decides the boolean result and is reported to an
 * optional callback loaded by class name.
 */
package anylink.batch.banca.soap;

import anylink.batch.AnyLinkBatchRunnable;
import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.batch.banca.BancaBatchHeader;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.util.ByteDataSource;
import anylink.common.util.FileUtil;
import anylink.common.util.SoapUtil;
import anylink.common.util.XmlUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapBatchSender {

    /**
     * Puts dumped content on the line after its label in every debug message.
     */
    private static final String lineSeparator;

    static {
        lineSeparator = System.getProperty("line.separator");
    }
    /**
     * Default dump limit of 1 MiB (1048576 bytes). Content of this length or more is logged only
     * by its size; the system property batch.dump.limit overrides it when the class loads.
     */
    private static int dumpLimit = 1024 * 1024;
    static {
    	if ( System.getProperty("batch.dump.limit") != null ) {
	    	try {
	    		// A non-numeric property value is ignored without logging, and the 1 MiB default
	    		// stays in force.
	    		dumpLimit = Integer.parseInt(System.getProperty("batch.dump.limit"));
	    		Logger.info("batch dump size set to " + dumpLimit);
	    	} catch (NumberFormatException nfe) {}
    	}
    }

    /**
     * Logs "null", the full content decoded with the platform charset, or a size notice. With the
     * default limit, a 2,000,000-byte file logs only its size.
     */
    private static void printFileContent(byte[] bytes) {
    	if (bytes == null) {
    		Logger.debug("<<Data File Content>>" + lineSeparator + "null");
    	} else if (bytes.length < dumpLimit) {
    		Logger.debug("<<Data File Content>>" + lineSeparator + new String(bytes));
    	} else {
    		Logger.debug("<<Data File Content>>" + lineSeparator + "content size(" + bytes.length + ") exceeds dump size limiation (" + dumpLimit + ")");
    	}
    }

    /**
     * Serializes the response only when debug logging is on, so the writeTo cost is paid only
     * then. A null message or a failed writeTo logs empty content.
     */
    private static void printResponseSOAPMessage(SOAPMessage message) {
        if(Logger.isDebugEnabled()) {
        	String content = "";
        	if (message != null) {
        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        		try {
        			message.writeTo(baos);
        			content = baos.toString();
        		} catch (Exception e) {
        			Logger.error("SOAPMessage writeTo() failed", e);
        		}
        	}
        	Logger.debug("<<Response SOAPMessage>>" + lineSeparator + content);
        }
    }

    /**
     * Same as the response dump, but for the outgoing request.
     */
    private static void printRequestSOAPMessage(SOAPMessage message) {
        if(Logger.isDebugEnabled()) {
        	String content = "";
        	if (message != null) {
        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        		try {
        			message.writeTo(baos);
        			content = baos.toString();
        		} catch (Exception e) {
        			Logger.error("SOAPMessage writeTo() failed", e);
        		}
        	}
        	Logger.debug("<<Request SOAPMessage>>" + lineSeparator + content);
        }
    }

    /**
     * Sends the whole file in one message with the file as the attachment. A callback that cannot
     * be loaded is rethrown. A failure anywhere from header parsing to the send returns false
     * after the error callback. Otherwise the result is true only for ret_code "000". The timeout
     * is in seconds; zero or negative uses the default SoapUtil.sendSOAP.
     */
    public static boolean sendBatch(byte[] batchHeaderBytes, String toPartyId, String soapAction,
                                    String dataFilePath, String fileCode, String callbackFqcn, int timeout,String instCode,String applCode) throws Exception {

    	boolean isSuccess = false;
    	BatchResultCallback callback = null;

        // User Define Callback 구현을 위하여 사용
    	try {
	    	// A null or empty class name leaves callback null, and every later use checks for
	    	// that.
	    	if (callbackFqcn != null && callbackFqcn.length() > 0) {
	    		callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
	    	}
		} catch (Exception e) {
			Logger.error("cannot load callback class : " + callbackFqcn, e);
			throw e;
		}

        byte[] dataBytes = null;
        SOAPMessage resMsg = null;
		try {
            BancaBatchHeader batchHeader =
                BancaBatchHeader.newInstanceFromBytes(batchHeaderBytes);

            if(Logger.isDebugEnabled()) {
                Logger.debug("init. batch header : [" + batchHeader + "]");
                Logger.debug("processing with parameters [" + fileCode + ", "
                    + toPartyId + ", " + dataFilePath + "]");
            }

            // setDefaultValues returns the header to use, so the result must replace the variable.
            batchHeader = BancaBatchHeader.setDefaultValues(
                    batchHeader, fileCode, toPartyId, dataFilePath,instCode,applCode);

            if(Logger.isDebugEnabled()) {
                Logger.debug("processed batch header : [" + batchHeader.toXmlString() + "]");
            }

            // The header XML becomes the SOAP envelope; the data is attached separately below.
            SOAPMessage reqMsg =
                SoapUtil.makeSOAPMessageFromRawXml(batchHeader.toXmlString().getBytes());

            // SOAP MimeHeader 설정
            MimeHeaders headers = reqMsg.getMimeHeaders();
            headers.addHeader("SOAPAction", soapAction);

            // DATA 파일 읽음
            dataBytes = FileUtil.readFileFully(dataFilePath);
            if(Logger.isDebugEnabled()) {
            	printFileContent(dataBytes);
            }

            // dataBytes 를 이용해서 AttachmentPart를 생성
            DataHandler dataHandler = new DataHandler(
            		new ByteDataSource("attachment", "application/octet-stream", dataBytes));
            // The attachment carries the entire file read into memory, sent as
            // application/octet-stream.
            AttachmentPart attachment = reqMsg.createAttachmentPart(dataHandler);
            reqMsg.addAttachmentPart(attachment);

            printRequestSOAPMessage(reqMsg);
            Logger.info("Send SOAP Batch Message toPartyId = " + toPartyId);

			// 호출을 날려서 리스폰스를 받는다.모두 SOAP문서형식으로 교환된다.
			if (timeout > 0) {
				// Seconds are converted to milliseconds with int arithmetic, so a timeout above
				// 2147483 seconds wraps around.
				resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId, timeout * 1000);
			} else {
				resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId);
			}
            printResponseSOAPMessage(resMsg);

		} catch (Throwable t) {
			Logger.error("failed to request SOAP message", t);

			if (callback != null) {
				// The error callback gets the file's parent directory and a one-element array with
				// the path. File.getParent returns null for a bare file name.
				BatchUtil.callErrorCallback(callback, batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}

			return false;
		}

		Logger.info("SOAP batch response message is received.");
		try {
            // getRetCode throws when the body has no element child; the catch below turns that
            // into handleError and false.
            String retCode = getRetCode(resMsg);

            Logger.info("SOAP batch ret_code [" + retCode + "]");

            if(retCode.equals("000")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            // User Define Callback 구현을 위하여 사용
			if (callback != null) {
                if(retCode.equals("000")) {
                    Logger.info("call SOAP batch callback's handleResult : isSuccess = true");
                } else {
                    Logger.error("call SOAP batch callback's handleResult : isSuccess = false"
                        + ". ret_code = " + retCode);
                }
                // The success callback is called for both outcomes, with isSuccess telling which.
                BatchUtil.callSuccessCallback(callback, batchHeaderBytes,
						new File(dataFilePath).getParent(), new String[] { dataFilePath }, isSuccess);
			} else {
				Logger.info("No SOAP batch callback");
			}
		} catch (Throwable t) {
			// Response-handling failures are not propagated; handleError receives the throwable
			// and the method returns false.
			Logger.error("failed to handle SOAP response", t);
			isSuccess = false;
			if (callback != null) {
				callback.handleError(batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}
		}

		return isSuccess;
	}

    /**
     * Reads the file as characters through FileReader, in reads of at most recSize chars, and
     * sends recCnt reads as one part. TOT_FILE is the file length in bytes divided by
     * recSize*recCnt, rounded up. Example: 2500 bytes, recSize 100, recCnt 10 gives 1000 per part
     * and TOT_FILE 3, sent as parts "01" to "03".
     */
    public static boolean sendBatch(byte[] batchHeaderBytes, String toPartyId,
			String soapAction, String dataFilePath, String fileCode, String callbackFqcn, int timeout,
			int recSize, int recCnt, String instCode, String applCode) throws Exception {

    	boolean isSuccess = false;
    	BatchResultCallback callback = null;

        // User Define Callback 구현을 위하여 사용
    	try {
	    	if (callbackFqcn != null && callbackFqcn.length() > 0) {
	    		callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
	    	}
		} catch (Exception e) {
			Logger.error("cannot load callback class : " + callbackFqcn, e);
			throw e;
		}

        byte[] dataBytes = null;
        SOAPMessage resMsg = null;
        BufferedReader in = null;
		try {
			File file = new File(dataFilePath);
			Logger.debug("file.length()="+file.length());
			in = new BufferedReader(new FileReader(file));

			StringBuffer buffer = new StringBuffer();
			// A single read may return fewer than recSize chars, so count counts reads rather than
			// complete records.
			char[] c = new char[recSize];
		    int read = 0;
			int count = 0;

	        int CUR_FILE = 1; // 현재 전송되는 파일 번호
	        // A zero recSize or recCnt divides by zero here. The ArithmeticException is caught
	        // below, so the method returns false.
	        int TOT_FILE = new Long(file.length() / (recSize * recCnt)).intValue(); // 전송될 파일 전체 개수
			if(file.length() % (recSize * recCnt) > 0)
				TOT_FILE++;

			// The iteration where read returns -1 still runs the send check, which flushes the
			// leftover buffer as the last part.
			do {
				read = in.read(c, 0, c.length);
				if(read != -1)
					buffer.append(c, 0, read);

				// A part is sent after recCnt reads, or at end of file, which flushes whatever is
				// left in the buffer as the last part; an empty buffer is not sent.
				if((recCnt == (++count) || read == -1) && buffer.length() > 0) {
					// Pads to two digits, so 3 becomes "03". A count above 99 gives three
					// characters, of which the copies below take only the first two bytes.
					String CUR_FILE_STR = StringUtils.leftPad(""+CUR_FILE, 2, '0');
					String TOT_FILE_STR = StringUtils.leftPad(""+TOT_FILE, 2, '0');
					// The per-part path built from these numbers goes into the header through
					// setDefaultValues.
					String temp_dataFilePath = AnyLinkBatchRunnable.replaceReservation(dataFilePath, CUR_FILE_STR, TOT_FILE_STR);

					// Writes into the caller's array: bytes 120-121 hold the total and 122-123 the
					// current part. An array shorter than 124 bytes throws, which is caught and
					// returns false.
					System.arraycopy(TOT_FILE_STR.getBytes(), 0, batchHeaderBytes, 120, 2); // TOT_FILE 자리에 총파일수 입력
					System.arraycopy(CUR_FILE_STR.getBytes(), 0, batchHeaderBytes, 122, 2); // CUR_FILE 자리에 현재 파일 번호 입력

					// Header 정보 변경
		            BancaBatchHeader batchHeader = BancaBatchHeader.newInstanceFromBytes(batchHeaderBytes);
		            batchHeader = BancaBatchHeader.setDefaultValues(
		                    batchHeader, fileCode, toPartyId, temp_dataFilePath, instCode, applCode);
		            Logger.debug("Batch Header : [" + batchHeader.toXmlString() + "]");

		            SOAPMessage reqMsg =
		            	    SoapUtil.makeSOAPMessageFromRawXml(batchHeader.toXmlString().getBytes());

		            // SOAP MimeHeader 설정
		            MimeHeaders headers = reqMsg.getMimeHeaders();
		            headers.addHeader("SOAPAction", soapAction);

		            // DATA 파일 읽음
		            if(Logger.isDebugEnabled()) {
		            	// In debug mode the whole file is read again and dumped for every part,
		            	// not just the part being sent.
		            	printFileContent(FileUtil.readFileFully(dataFilePath));
		            }

		            // 버퍼 내용을 이용해서 AttachmentPart를 생성
		            DataHandler dataHandler = new DataHandler(
		            		new ByteDataSource("attachment", "application/octet-stream", buffer.toString().getBytes()));
		            AttachmentPart attachment = reqMsg.createAttachmentPart(dataHandler);
		            reqMsg.addAttachmentPart(attachment);

		            printRequestSOAPMessage(reqMsg);
		            Logger.info("Send SOAP Batch Message toPartyId = " + toPartyId);

					// 호출을 날려서 리스폰스를 받는다.모두 SOAP문서형식으로 교환된다.
					if (timeout > 0) {
						// Same seconds-to-milliseconds conversion and int overflow as the
						// single-message send.
						resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId, timeout * 1000);
					} else {
						resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId);
					}
		            printResponseSOAPMessage(resMsg);
					// A part the server does not accept ends the run; the check below reports it.
					if (!"000".equals(getRetCode(resMsg)))
						break;

					// 처리된 내용은 비워준다.
					buffer.delete(0, buffer.length());
					// Resetting count makes the next part again collect recCnt reads.
					count=0;

					Logger.debug("CUR_FILE="+CUR_FILE+" TOT_FILE="+TOT_FILE);
					CUR_FILE++;
				}
			} while (read != -1);
			// Reached both at end of file and after a rejected part; the failure path closes the
			// reader through closeQuietly instead.
			in.close();

		} catch (Throwable t) {
			Logger.error("failed to request SOAP message", t);
			closeQuietly(in);

			if (callback != null) {
				BatchUtil.callErrorCallback(callback, batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}

			return false;
		}

		// The response to the last part sent reaches the ret_code check: every part before it
		// was answered with "000".
		Logger.info("SOAP batch response message is received.");
		// For an empty file, nothing is sent and resMsg stays null. getRetCode then throws a
		// NullPointerException, which is handled here as handleError and false.
		try {
            String retCode = getRetCode(resMsg);

            Logger.info("SOAP batch ret_code [" + retCode + "]");

            if(retCode.equals("000")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            // User Define Callback 구현을 위하여 사용
			if (callback != null) {
                if(retCode.equals("000")) {
                    Logger.info("call SOAP batch callback's handleResult : isSuccess = true");
                } else {
                    Logger.error("call SOAP batch callback's handleResult : isSuccess = false"
                        + ". ret_code = " + retCode);
                }
                BatchUtil.callSuccessCallback(callback, batchHeaderBytes,
						new File(dataFilePath).getParent(), new String[] { dataFilePath }, isSuccess);
			} else {
				Logger.info("No SOAP batch callback");
			}
		} catch (Throwable t) {
			Logger.error("failed to handle SOAP response", t);
			isSuccess = false;
			if (callback != null) {
				callback.handleError(batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}
		}

		return isSuccess;
	}

    /**
     * Reads the file as raw bytes and sends it in packets of packet_size bytes, with the last
     * packet sized to the remainder. Example: 2500 bytes with packet_size 1000 gives TOT_FILE 3
     * and rest_packet 500, so packets are 1000, 1000 and 500 bytes. The attachment type is
     * application/binary.
     */
    public static boolean sendBatch(byte[] batchHeaderBytes, String toPartyId,
			String soapAction, String dataFilePath, String fileCode, String callbackFqcn, int timeout,
			int packet_size, String instCode, String applCode) throws Exception {

    	boolean isSuccess = false;
    	BatchResultCallback callback = null;

        // User Define Callback 구현을 위하여 사용
    	try {
	    	if (callbackFqcn != null && callbackFqcn.length() > 0) {
	    		callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
	    	}
		} catch (Exception e) {
			Logger.error("cannot load callback class : " + callbackFqcn, e);
			throw e;
		}

        byte[] dataBytes = null;
        SOAPMessage resMsg = null;
        FileInputStream in = null;
		try {
			File file = new File(dataFilePath);
			Logger.debug("file.length()="+file.length());
			in = new FileInputStream(file);

		    int read = 0;
			int count = 0;

	        int CUR_FILE = 1; // 현재 전송되는 파일 번호
	        // A packet_size of zero divides by zero; the exception is caught below and the method
	        // returns false.
	        int TOT_FILE = new Long(file.length() / packet_size).intValue(); // 전송될 파일 전체 개수
			if(file.length() % packet_size > 0)
				TOT_FILE++;

			// 마지막 패킷의 크기
			int rest_packet = new Long(file.length() % packet_size).intValue();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			while (true) {
				// The final packet's array is shrunk to the remainder so that it holds exactly the
				// bytes left.
				if(rest_packet > 0 && CUR_FILE == TOT_FILE)
					packet_size = rest_packet;

				// packet_size is overwritten above, so for the last packet this array is only
				// rest_packet long.
				byte[] c = new byte[packet_size];
				int n = 0;
				// A single read may return fewer bytes than asked for, so this loop keeps reading
				// until the array is full or the file ends.
				while (n < c.length && (read = in.read(c, n, c.length - n)) != -1)
					n += read;
				// baos holds only the current packet because it is reset after each accepted send.
				baos.write(c, 0, n);
				count++;

				String CUR_FILE_STR = StringUtils.leftPad(""+CUR_FILE, 2, '0');
				String TOT_FILE_STR = StringUtils.leftPad(""+TOT_FILE, 2, '0');
				String temp_dataFilePath = AnyLinkBatchRunnable.replaceReservation(dataFilePath, CUR_FILE_STR, TOT_FILE_STR);

				System.arraycopy(TOT_FILE_STR.getBytes(), 0, batchHeaderBytes, 120, 2); // TOT_FILE 자리에 총파일수 입력
				System.arraycopy(CUR_FILE_STR.getBytes(), 0, batchHeaderBytes, 122, 2); // CUR_FILE 자리에 현재 파일 번호 입력

				// Header 정보 변경
	            BancaBatchHeader batchHeader = BancaBatchHeader.newInstanceFromBytes(batchHeaderBytes);
	            batchHeader = BancaBatchHeader.setDefaultValues(
	                    batchHeader, fileCode, toPartyId, temp_dataFilePath, instCode, applCode);
	            Logger.debug("Batch Header : [" + batchHeader.toXmlString() + "]");

	            SOAPMessage reqMsg =
	            	    SoapUtil.makeSOAPMessageFromRawXml(batchHeader.toXmlString().getBytes());

	            // SOAP MimeHeader 설정
	            MimeHeaders headers = reqMsg.getMimeHeaders();
	            headers.addHeader("SOAPAction", soapAction);

	            // DATA 파일 읽음
	            if(Logger.isDebugEnabled()) {
	            	printFileContent(FileUtil.readFileFully(dataFilePath));
	            }

	            // 패킷 내용을 이용해서 AttachmentPart를 생성
	            DataHandler dataHandler = new DataHandler(
	            		new ByteDataSource("attachment", "application/binary", baos.toByteArray()));
	            AttachmentPart attachment = reqMsg.createAttachmentPart(dataHandler);
	            reqMsg.addAttachmentPart(attachment);

	            printRequestSOAPMessage(reqMsg);
	            Logger.info("Send SOAP Batch Message toPartyId = " + toPartyId);

				// 호출을 날려서 리스폰스를 받는다.모두 SOAP문서형식으로 교환된다.
				if (timeout > 0) {
					// Seconds are converted to milliseconds with the same int overflow as the
					// other overloads.
					resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId, timeout * 1000);
				} else {
					resMsg = SoapUtil.sendSOAP(reqMsg, toPartyId);
				}
	            printResponseSOAPMessage(resMsg);
				// A packet the server does not accept ends the run; the check below reports it.
				if (!"000".equals(getRetCode(resMsg))) {
					// The stream is closed before each break because a normal exit from this loop
					// has no other close.
					in.close();
					break;
				}

				// 처리된 내용은 비워준다.
				baos.reset();

				Logger.debug("CUR_FILE="+CUR_FILE+" TOT_FILE="+TOT_FILE);
				// The loop ends after the packet numbered TOT_FILE. An empty file has TOT_FILE 0,
				// so one empty attachment is sent with current "01" and total "00" before this
				// check stops the loop.
				if(CUR_FILE >= TOT_FILE) {
					in.close();
					break;
				}
				CUR_FILE++;
			}

		} catch (Throwable t) {
			Logger.error("failed to request SOAP message", t);
			closeQuietly(in);

			if (callback != null) {
				BatchUtil.callErrorCallback(callback, batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}

			return false;
		}

		Logger.info("SOAP batch response message is received.");
		try {
            // Performs the same lookup as getRetCode, inlined so the header element's tag name can
            // also be logged.
            Element rootHeaderElem =
                XmlUtil.getFirstChildElement(getChildElement(resMsg));
            Element retCodeElem =
                XmlUtil.getFirstMatchedElement(rootHeaderElem, "HDB_RET_CODE");
            Logger.info("SOAP batch Header Tag : " + rootHeaderElem.getTagName());
            String retCode = XmlUtil.getChildCharacterData(retCodeElem);

            Logger.info("SOAP batch ret_code [" + retCode + "]");

            if(retCode.equals("000")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            // User Define Callback 구현을 위하여 사용
			if (callback != null) {
                if(retCode.equals("000")) {
                    Logger.info("call SOAP batch callback's handleResult : isSuccess = true");
                } else {
                    Logger.error("call SOAP batch callback's handleResult : isSuccess = false"
                        + ". ret_code = " + retCode);
                }
                BatchUtil.callSuccessCallback(callback, batchHeaderBytes,
						new File(dataFilePath).getParent(), new String[] { dataFilePath }, isSuccess);
			} else {
				Logger.info("No SOAP batch callback");
			}
		} catch (Throwable t) {
			Logger.error("failed to handle SOAP response", t);
			isSuccess = false;
			if (callback != null) {
				callback.handleError(batchHeaderBytes, new File(dataFilePath).getParent(),
						new String[] { dataFilePath }, t);
			}
		}

		return isSuccess;
	}

	/**
	 * Returns the first element child of the SOAP body, skipping text and whitespace nodes. The
	 * exception is thrown when the body has no element child.
	 */
	private static Element getChildElement(SOAPMessage resMsg) throws SOAPException, AnyLinkException {
        SOAPPart sPart = resMsg.getSOAPPart();
        SOAPEnvelope sEnvelope = sPart.getEnvelope();
        SOAPBody sBody = sEnvelope.getBody();

        Node node = null;
        NodeList nList = sBody.getChildNodes();
        for(int i = 0; i < nList.getLength(); i++) {
            node = nList.item(i);
            Logger.info("Node Name [" + node.getNodeName() + "]");

            if(Node.ELEMENT_NODE == node.getNodeType()) {
                break;
            }
        }

        // node is null when the body has no children. If the loop ends without finding an element,
        // node is the last non-element child, and both cases throw here.
        if(null == node || Node.ELEMENT_NODE != node.getNodeType()) {
            throw
                new AnyLinkException(
                "Error : There is no element text in SOAPMessage's Body");
        }

        return (Element)node;
    }

    /** The HDB_RET_CODE text of the header under the first element of the response body. */
    private static String getRetCode(SOAPMessage resMsg) throws SOAPException, AnyLinkException {
        Element rootHeaderElem =
            XmlUtil.getFirstChildElement(getChildElement(resMsg));
        Element retCodeElem =
            XmlUtil.getFirstMatchedElement(rootHeaderElem, "HDB_RET_CODE");
        return XmlUtil.getChildCharacterData(retCodeElem);
    }

    /**
     * Used on the failure paths so that an exception from close does not stop the error callback
     * or the false return.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
