package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.XMLType;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * BizMaster call (TXPARM svc_type 13): one SOAP RPC call through Axis. The operation gets the
 * AnyLink header codes and the document: inst_code, appl_code, kind_code, tx_code (xsd:string)
 * and document (xsd:base64Binary), and returns the reply document.
 */
public class BizMasterService {

	/**
	 * @param sendDocument  request document
	 * @param serviceName   service QName (TXPARM class_name)
	 * @param endpoint      endpoint URL (TXPARM server_info)
	 * @param operationName operation QName (TXPARM url)
	 * @param isSync        true waits for the reply; false sends one way and returns null
	 * @return reply document (xsd:base64Binary, or xsd:string in the platform charset)
	 */
	public byte[] service(byte[] sendDocument, QName serviceName, String endpoint, QName operationName,
			String inst_code, String appl_code, String kind_code, String tx_code, boolean isSync) throws AnyLinkException {
		Logger.debug("BizMaster service=" + serviceName + ", endpoint=" + endpoint + ", operation=" + operationName + ", sync=" + isSync);
		try {
			Call call = (Call) new Service(serviceName).createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(operationName);
			call.addParameter("inst_code", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("appl_code", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("kind_code", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("tx_code", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("document", XMLType.XSD_BASE64, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_BASE64, byte[].class);
			Object[] args = { inst_code, appl_code, kind_code, tx_code, sendDocument };

			if (!isSync) {
				call.invokeOneWay(args);
				return null;
			}

			Object result = call.invoke(args);
			if (result instanceof String) {
				return ((String) result).getBytes();
			}
			return (byte[]) result;
		} catch (Throwable t) {
			Logger.debug(t);
			throw new AnyLinkException(360, t);
		}
	}
}
