/*
 * Receives asynchronous replies and errors for calls registered in CDManager under their call
 * descriptor, turns each reply into the mapped response, and wakes the waiting async servlet
 * request through its RequestResponseKey. A reply or error can arrive before the caller has
 * registered its descriptor, so such events are parked in an inner thread's map and replayed once
 * the descriptor appears. After notifying, the entry is removed from CDManager, and a reply or
 * error whose descriptor is still registered is notified once.
 */
package anylink.engine;

import anylink.common.base.Logger;
import anylink.common.object.AnyLinkHeader;
import anylink.common.util.SoapUtil;
import anylink.common.util.TargetXmlData;
import anylink.engine.service.HttpGatewayService;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.xml.soap.SOAPMessage;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;

import tmax.webt.WebtBuffer;
import tmax.webt.WebtEventHandler;
import tmax.webt.WebtException;
import tmax.webt.WebtServiceException;

public class AsyncEventHandler implements WebtEventHandler{

	/**
	 * One retry thread per handler; it is started in the constructor and loops for the handler's
	 * lifetime.
	 */
	CDManagerThread cdManagerThread = new CDManagerThread();

	public AsyncEventHandler(){
		cdManagerThread.start();
	}

	protected byte[] processReply(CDManager.Document cdDoc, byte[] bytes) throws Exception{
		byte[] replyBytes = bytes;

		// Gateway replies are parsed as HTTP: the headers are read from the stream first, then a
		// SOAP message from the rest, and the XML of the body's first child becomes the reply.
		if(cdDoc.isHttpGW) {

			Hashtable headers = new Hashtable();
			HttpGatewayService hgService = new HttpGatewayService();
			ByteArrayInputStream inp = new ByteArrayInputStream(bytes);

			hgService.webtobReadRequest(inp, headers);

			SOAPMessage outMsg = hgService.readFromGateway(inp, headers);
			TargetXmlData xmlData = SoapUtil.getSoapBodyFirstChild(outMsg);

			replyBytes = xmlData.xmlBytes;

		}

		// TCP gateway targets (svc_type 2 to 4) answer behind an AnyLinkHeader, which the
		// synchronous path strips as well.
		int svcType = cdDoc.getTxParameter().getSvc_type();
		if(svcType >= 2 && svcType <= 4) {
			replyBytes = AnyLinkHeader.removeAnyLinkHeader(bytes).document;
		}

		// The mapper that registered the call builds the client response from the original request
		// bytes and the reply.
		return cdDoc.mapper.responseMapping(cdDoc.getRequestBytes(), null, replyBytes, null, -1, cdDoc.getTxParameter());
	}

	public void handleEvent(int type, WebtBuffer buf, int len, int flags){
		// The call descriptor is the key used to find the pending request in CDManager.
		int cd = buf.getCallDescriptor();
		Logger.debug("handleEvent#returned cd/urCode = "+cd+" / "+buf.getUserReturnCode());

		try {
			CDManager.CMessage cdMessage = null;
			
			cdMessage =CDManager.getMessage(cd);
			
			// reply arrived before the request was registered; let the manager thread retry it
			if (null == cdMessage) {
				cdManagerThread.put(cd, buf);
				return;
			}
			
			processDocument(buf, cd, cdMessage);
						
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void processDocument(WebtBuffer buf, int cd, CDManager.CMessage cdMessage) throws Exception {
		CDManager.Document cdDoc = cdMessage.getDocument();

		// The reply and return code are stored before notify, and the entry is removed only after
		// the servlet has been notified. A reply that cannot be processed is notified as an error.
		byte[] replyBytes;
		try {
			replyBytes = processReply(cdDoc, buf.getBytes());
		} catch (Exception e) {
			cdMessage.setError(e);
			AbstractAsyncServlet.notify(cdDoc.getTransaction().getRequestResponseKey(), cdMessage);
			CDManager.remove(cd);
			throw e;
		}

        cdDoc.setReplyBytes(replyBytes);
        // The service's user return code is stored with the reply so the notified servlet can read
        // it.
        cdDoc.setErr_code(buf.getUserReturnCode());

        RequestResponseKey rrk = cdDoc.getTransaction().getRequestResponseKey();
        Logger.debug("AbstractAsyncServlet.notify called. rrk = [" + rrk + "]");
        AbstractAsyncServlet.notify(rrk, cdMessage);

        CDManager.remove(cd);
	}

	public void handleError(WebtException e){
		int cd = -1;
		CDManager.CMessage cdMessage =null;

		// Only a service exception with a receive buffer tells which call failed.
		if ( e instanceof WebtServiceException && ((WebtServiceException)e).getReceiveBuffer() != null ) {
			cd = ((WebtServiceException)e).getReceiveBuffer().getCallDescriptor();
			cdMessage = CDManager.getMessage(cd);
			// error arrived before the request was registered; let the manager thread retry it
			if (null == cdMessage) {
				cdManagerThread.putError(cd, e);
				return;
			}
			cdMessage.getDocument().setErr_code(((WebtServiceException)e).getReceiveBuffer().getUserReturnCode());
		}else{
			// Other errors carry no descriptor, so cd stays -1 and nothing is removed from
			// CDManager.
			cdMessage = new CDManager.CMessage(null);
		}

		Logger.debug("handleError message = "+e.getMessage());

        try {
        	cdMessage.setError(e);

        	RequestResponseKey rrk = cdMessage.getDocument().getTransaction().getRequestResponseKey();
        	Logger.debug("(E) AbstractAsyncServlet.notify called. rrk = [" + rrk + "]");
        	AbstractAsyncServlet.notify(rrk, cdMessage);

        	if(cd>=0) CDManager.remove(cd);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every 100 ms, this thread processes buffered replies and errors whose call descriptor has since been
	 * registered. A reply whose descriptor never appears stays in the map.
	 */
	class CDManagerThread extends Thread{

		/**
		 * Keys are Integer descriptors, and each value is either a WebtBuffer reply or a
		 * WebtException; every access synchronizes on the map itself.
		 */
		HashMap cdMap = new HashMap();

		public CDManagerThread(){
			setName(CDManagerThread.class.getName());
		}

		public void run(){
			while(true){
				try{
					synchronized(cdMap){
						Set keySet = cdMap.keySet();
						int cd;

						for(Iterator it=keySet.iterator(); it.hasNext(); ){
							cd = ((Integer)it.next()).intValue();
							CDManager.CMessage cdMessage = CDManager.getMessage(cd);

							// The descriptor is still unregistered, so the entry is kept for the
							// next pass.
							if(cdMessage == null) continue;

							Object value = cdMap.get(new Integer(cd));
							try{
								// handleError looks the descriptor up again, finds it now, and
								// removes it after notifying.
								if(value instanceof WebtException) handleError((WebtException)value);
								else processDocument((WebtBuffer)value, cd, cdMessage);
							}catch(Exception e){
								e.printStackTrace();
							}
							// The entry is dropped even if processing threw, so a failed reply is
							// not retried.
							it.remove();
						}
					}

					// Any exception, including an interrupt during sleep, is swallowed and the
					// loop keeps polling.
					sleep(100);
				}catch(Exception e){}
			}
		}

		public void put(int cd, WebtBuffer buf){
			synchronized(cdMap){
				cdMap.put(new Integer(cd),buf);
			}
		}

		private void putError(int cd, WebtException e){
			synchronized(cdMap){
				cdMap.put(new Integer(cd), e);
			}
		}
	}
}
