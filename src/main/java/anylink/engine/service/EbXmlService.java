/*
 * Sends a document to an ebXML partner and returns the reply payload. The bytes go as a single
 * text/xml attachment in a message whose CPA, parties and service come from the transaction's
 * group and whose action comes from its transaction definition. Master logging may record the
 * request at log point 4 and the reply at log point 5. Any failure becomes AnyLinkException code
 * 320, and the provider connection is closed in finally.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Group;
import anylink.common.object.MasterLog;
import anylink.engine.Transaction;

import com.tmax.ebxml.trp.messaging.EBXMLMessageFactory;
import com.tmax.ebxml.trp.messaging.EBXMLProviderConnectionImpl;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

import java.util.Vector;

import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

/**
 * Processes EBXML Services.
 */

public class EbXmlService
{
	public byte[] service(Transaction transaction, byte[] sendDocument) throws AnyLinkException
	{
		EBXMLProviderConnectionImpl pc = null;
		try
		{
			Vector payloads = new Vector();
			PayloadContainer payload1 = new PayloadContainer();
			// The content ID "payload-1" identifies the single attachment in the request.
			payload1.setContentID("payload-1");
			payload1.setPayload( new ByteArrayDataSource(sendDocument, null)  );
		
			payload1.setContentType( "text/xml" );

			Logger.debug("payload-1 : [" + payload1.toString()  + "]" );
			
			payloads.add(payload1);
			 
			ProviderConnectionFactory pcf = ProviderConnectionFactory.newInstance();
			
			/* Get Connection */
			pc = (EBXMLProviderConnectionImpl)pcf.createConnection();
	
			/* Creating the message factory */
			MessageFactory mf = pc.createMessageFactory("ebxml");
	 
			Group group = transaction.getGroup();
			String strCpaID = group.getEb_cpaid();
			String strFromPartyID = group.getEb_from_party();
			String strToPartyID = group.getEb_to_party();
			String strSvcName = group.getEb_svcname();
			String strActionName = transaction.getTx().getEbsoap_req_action();
		
			/* Creating the message - message will contain attachment */
			SOAPMessage reqMsg = ((EBXMLMessageFactory)mf).createMessage(strCpaID, strFromPartyID, 
									strToPartyID, strSvcName, strActionName, null, payloads);
			
			Logger.debug("ebXML reqMsg : [" + reqMsg.toString()  + "]" );
			
			/* Master logging before the call */
			if (MasterLog.isUseDbLogging(transaction.getAlHeader(), 4))
			{
				// The log point is recorded on the transaction only when master logging is enabled
				// at point 4.
				MasterLog.writeMasterLog(transaction.getAlHeader(), reqMsg, 4);
				transaction.setLogPoint(4);
			}

			// The message is sent before the response flag is checked, so one-way calls are
			// delivered too.
			SOAPMessage resMsg =(SOAPMessage) pc.sendMessage(reqMsg);
			
			// The reply is processed only when res_flag is 1; any other value returns null.
			if (transaction.getTx().getRes_flag() != 1)
			{
				// no response expected
				return null;				
			}
			
			Logger.debug("ebXML resMsg : [" + resMsg.toString()  + "]" );
			
			/* Master logging after the call */
			if (MasterLog.isUseDbLogging(transaction.getAlHeader(), 5))
			{
				MasterLog.writeMasterLog(transaction.getAlHeader(), resMsg, 5);
				transaction.setLogPoint(5);
			}
			
			EBXMLMessage resEbMsg = (EBXMLMessage)resMsg;
			Vector v = resEbMsg.getPayloads();
					
			// Only the first payload of the reply is returned; any others are ignored.
			if (v.size() >= 1) 
			{		
				PayloadContainer pcont = (PayloadContainer) v.get(0);
				byte[] payloadBytes = pcont.getPayloadBytes();
				Logger.debug("ebXML Received Document : [" + new String(payloadBytes)  + "]" );
				return payloadBytes;
		
			} 
			else 
			{
				// With no payload, control falls through to the final return, which yields null.
				Logger.debug("ebXML doesn't have attachment.");
			}

		}
		catch(Exception e)
		{
			// Every exception, including a failure in master logging, becomes code 320 without the
			// original cause attached.
			throw new AnyLinkException(320, "Calling ebXML Service failed");				
		}
		finally
		{
			// The connection is closed on every path, including early returns; a close error is
			// only logged.
			if (pc != null)
			{
				try
				{
					pc.close();
				}
				catch(Exception ce)
				{
					Logger.debug("ebXML connection close failed : [" + ce + "]");
				}
			}
		}
		return null;
	}
}
