/*
 * Sends a raw XML request as a SOAP call and returns the bytes of the first child of the response
 * body. Every overload ends in the Integer-timeout form. That form wraps the bytes in a SOAP
 * message and adds a SOAPAction MIME header. When MasterLog enables it for the header held in the
 * alheader field, it logs the request before sending and the response after. A SOAP fault in the
 * response becomes an exception.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.MasterLog;
import anylink.common.util.SoapUtil;
import anylink.common.util.TargetXmlData;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class SoapService {

	AnyLinkHeader alheader;

	public AnyLinkHeader getAlHeader() {
		return alheader;
	}

	public void setAlHeader(AnyLinkHeader alheader) {
		this.alheader = alheader;
	}

	public byte[] service(String url, String reqSoapAction, byte[] sendData)
			throws AnyLinkException {
		// -1 means no timeout: sendSOAP sends any value of zero or less through the untimed call.
		return service(url, reqSoapAction, sendData, new Integer(-1));
	}

	public byte[] service(String url, byte[] sendData) throws AnyLinkException {
		// The SOAPAction header is still added, with an empty value.
		return service(url, "", sendData);
	}

	public byte[] service(String url, String reqSoapAction, byte[] sendData,
			String timeOut) throws AnyLinkException {
		// Non-numeric or null text makes the Integer constructor throw NumberFormatException
		// before any AnyLinkException wrapping, so it reaches the caller as it is.
		return service(url, reqSoapAction, sendData, new Integer(timeOut));
	}

	public byte[] service(String url, String reqSoapAction, byte[] sendData,
			int timeOut) throws AnyLinkException {
		return service(url, reqSoapAction, sendData, new Integer(timeOut));
	}

	public byte[] service(String url, String reqSoapAction, byte[] sendData,
			Integer timeOut) throws AnyLinkException {
		SOAPMessage reqMsg;
		try {
			reqMsg = SoapUtil.makeSOAPMessageFromRawXml(sendData);
		} catch (Throwable t) {
			Logger.debug(t);
			// A request that cannot be parsed is wrapped without an error code, unlike the code
			// 360 used for failures after sending.
			throw new AnyLinkException(t);
		}
		MimeHeaders headers = reqMsg.getMimeHeaders();
		Logger.debug("SOAPAction : " + reqSoapAction);
		Logger.debug("endpointURL : " + url);
		Logger.debug("timeOut : "+ (timeOut==null?0:timeOut.intValue()));
		headers.addHeader("SOAPAction", reqSoapAction);
		try {
			if (MasterLog.isUseDbLogging(alheader, 4)) {
				MasterLog.writeMasterLog(alheader, reqMsg, 4);
			}
			SOAPMessage resMsg = sendSOAP(reqMsg, url, timeOut);
			if (resMsg != null && MasterLog.isUseDbLogging(alheader, 5)) {
				MasterLog.writeMasterLog(alheader, resMsg, 5);
			}

			if (Logger.isDebugEnabled()) {
				Logger.debug("<<Response SOAPMessage>>"
						+ System.getProperty("line.separator")
						+ SoapUtil.getSOAPMessageString(resMsg));
			}
			// A fault response is rejected here, before its body is read.
			SoapUtil.throwIfSOAPFault(resMsg);

			TargetXmlData xmlData = SoapUtil.getSoapBodyFirstChild(resMsg);
			byte[] resXmlBytes = xmlData.xmlBytes;

			Logger.debug("resXmlBytes : [" + new String(resXmlBytes) + "]");

			return resXmlBytes;
		} catch (AnyLinkException anye) {
			throw anye;
		} catch (Throwable t) {
			Logger.debug(t);
			throw new AnyLinkException(360, t);
		}
	}

	private SOAPMessage sendSOAP(SOAPMessage reqMsg, String url, Integer timeOut) throws SOAPException{
		// For example, -1 or 0 takes the untimed call, while 3000 is passed on as the timeout.
		if(timeOut.intValue()<=0){
			return SoapUtil.sendSOAP(reqMsg, url);
		}
		return SoapUtil.sendSOAP(reqMsg, url, timeOut);
	}

}
