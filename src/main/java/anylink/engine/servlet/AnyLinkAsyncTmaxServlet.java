/*
 * Asynchronous servlet for Tmax requests. doRequest queues an AsyncTimerTask on the CDManager
 * worker pool. The task splits the body into a 120-byte AnyLink header, an optional group cache
 * block and the document. It checks the header codes against CommonCache, then starts an
 * asynchronous AnyLink run bound to the request key. Failures in the task are turned into an error
 * CMessage and notified to the same key. doResponse writes a Tmax header, then the AnyLink header,
 * the cache block and the reply document, for both successful and error messages.
 */
package anylink.engine.servlet;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.Application;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.TmaxHeader;
import anylink.common.object.Tx;
import anylink.common.util.ConversionUtil;
import anylink.engine.AnyLink;
import anylink.engine.CDManager;
import anylink.engine.Transaction;
import anylink.engine.servlet.util.TPRelayUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import jeus.servlet.async.AbstractAsyncServlet;
import jeus.servlet.async.RequestResponseKey;
import jeus.servlet.connector.protocol.tmax.TMAXServletRequestImpl;
import jeus.servlet.tcp.TmaxServletRequest;
import jeus.servlet.tcp.TmaxServletResponse;



public class AnyLinkAsyncTmaxServlet extends AbstractAsyncServlet {

	/**
	 * Left empty: no reply is written here on timeout.
	 */
	protected void doTimeout(RequestResponseKey rrk) throws IOException, ServletException {
	}

	public boolean doRequest(RequestResponseKey rrk) throws IOException, ServletException {
		Logger.debug("AnyLinkAsyncTmaxServlet#doRequest called");

		// Processing moves to a CDManager worker thread; the reply comes later through notify on
		// this key.
		rrk.setTimeout(0);
		AsyncTimerTask mt = new AsyncTimerTask(rrk, this);
		try {
			CDManager.getWorkerThreadPool().execute(mt);
		} catch (InterruptedException ie) {
		}
		return true;
	}

	public void doResponse(RequestResponseKey rrk, Object obj) throws IOException, ServletException {

		Logger.debug("AnyLinkAsyncTmaxServlet#doResponse called");
		TmaxServletResponse res = (TmaxServletResponse)rrk.getResponse();
		ServletOutputStream out = res.getOutputStream();

		AnyLinkHeader anylinkHeader = null;
		boolean isError = false;
		// obj is cast without a check and is expected to carry a document, including on the error
		// path built by run.
		CDManager.CMessage cdMessage = (CDManager.CMessage)obj;
		CDManager.Document cdDoc = cdMessage.getDocument();
		TmaxHeader tmaxHeader=cdDoc.getTransaction().getTmaxHeader();
		anylinkHeader = cdDoc.getTransaction().getAlHeader();

		// For an AnyLinkException, its type becomes the Tmax header flag. Other errors keep the
		// flag that run set, such as 131 for length errors.
		if (cdMessage.isError()) {
			isError = true;
			Logger.debug(cdMessage.getError());
			AnyLinkException e = null;
			if(cdMessage.getError() instanceof AnyLinkException) {
				e = (AnyLinkException)cdMessage.getError();
				int tmaxHeaderFlags=e.getType();
				tmaxHeader.setFlag(tmaxHeaderFlags);
			}
		}

		byte[] cacheMsg = cdDoc.getCachedData();
		// With no AnyLink header, flags is 0 and the header part of the reply is empty. Bit 8 in
		// the flags also drops the header from the reply.
		int flags = anylinkHeader == null ? 0 : anylinkHeader.getFlags();
		byte[] anylinkHeaderStream = anylinkHeader == null ? null : anylinkHeader.getBytes();

		if(anylinkHeaderStream==null || (flags&8)==8) anylinkHeaderStream = new byte[0];
		byte[] replyDocumentStream = cdDoc.getReplyBytes();
		if (replyDocumentStream == null) replyDocumentStream = new byte[0];

		int svclen=0;
		boolean isOnline=false;
		// Only cacheMsg can still be null here. It is null when run failed before the body was
		// split, for example on a bad magic number. svclen then stays 0 and no body is written.
		// Otherwise, for example, 120 + 20 + 300 gives an svclen of 430.
		if(anylinkHeaderStream!=null && cacheMsg!=null && replyDocumentStream!=null) {
			Logger.debug("svclen "+anylinkHeaderStream.length+"/"+cacheMsg.length+"/"+replyDocumentStream.length);
			svclen=anylinkHeaderStream.length + cacheMsg.length + replyDocumentStream.length;
			isOnline=true;
		}
		TPRelayUtil.setTmaxHeader(tmaxHeader, svclen, cdDoc.getErr_code());
		if(!isError) {
			// On success, when a header is present with flags set but bit 8 clear, bytes 16 to 19
			// of the outgoing header are cleared.
			if((flags&8) != 8 && flags != 0)
			{
				for(int i=16;i<20;i++) anylinkHeaderStream[i]=0x00;
				Logger.debug("anylink header flags set 0");

			}
			res.setTmaxHeader(tmaxHeader.getBytes(29, svclen, 0));
			Logger.debug("SUCCESS REPLY");
		} else {
			res.setTmaxHeader(tmaxHeader.getBytes(29, 0, tmaxHeader.getFlag()&4));
			Logger.debug("ERROR REPLY");
		}
		if (isOnline) {
			out.write(anylinkHeaderStream);
			if (cacheMsg.length > 0) out.write(cacheMsg);
			out.write(replyDocumentStream);
		}

		Logger.debug("tmaxHeader doResponse#cd ["+tmaxHeader.getCd()+"]");
		Logger.debug("tmaxHeader = "+tmaxHeader.toString());
		Logger.debug(ConversionUtil.textToHex(tmaxHeader.getBytes(), tmaxHeader.getBytes().length));
		// Closing the stream ends the response for this key.
		out.close();
		Logger.debug("* END AnyLinkAsyncTmaxServlet "+Thread.currentThread().getName());
		Logger.debug("*********************************");


	}

	private static class AsyncTimerTask extends Thread {
		private RequestResponseKey rrk;
		AnyLinkAsyncTmaxServlet receiver;

		AsyncTimerTask(RequestResponseKey rrk, AnyLinkAsyncTmaxServlet receiver) {
			this.rrk = rrk;
			this.receiver = receiver;
			setName(AsyncTimerTask.class.getName());
		}

		public void run() {
			byte[] replyDocumentStream = null;
			byte[] anylinkHeaderStream = null;
			TmaxHeader tmaxHeader = null;
			AnyLinkHeader anylinkHeader = null;
			boolean isError = false;
			byte[] cacheMsg = null;
			boolean isTms = false;

			try {
				TmaxServletRequest req = (TmaxServletRequest)this.rrk.getRequest();
				TmaxServletResponse res = (TmaxServletResponse)this.rrk.getResponse();
				Logger.debug("*********************************");
				Logger.debug("* START AnyLinkAsyncTmaxServlet "+Thread.currentThread().getName());

				tmaxHeader=new TmaxHeader(req.getHeader());

				Logger.debug("tmaxHeader:"+tmaxHeader.toString());
				Logger.debug(ConversionUtil.textToHex(tmaxHeader.getBytes(), tmaxHeader.getBytes().length));
				String listenerId = ((TMAXServletRequestImpl)(Object)req).getServerGroupName();
				Logger.debug("Tmax ServerGroup Name: "+listenerId);
				// Only message types 3 and 4 are handled. Any other type ends run without
				// notifying the key.
				if(tmaxHeader.getMsgType()==3 || tmaxHeader.getMsgType()==4) {
					// The size covers the 120-byte AnyLink header plus the cache block and
					// document. For example, a size of 500 leaves 380 bytes.
					int documentStreamLength = tmaxHeader.getSize() - (120);
					Logger.debug("documentStream Length = "+documentStreamLength);
					if (documentStreamLength < 0) {
						tmaxHeader.setFlag(131);
						throw new AnyLinkException(131, "anylink header stream is too short!!");
					}
					byte[] body = req.getBody();
					// The body must hold at least the header plus that remainder, for example 500
					// bytes for a size of 500. Bytes beyond that are ignored.
					if (body == null || body.length - 120 < documentStreamLength) {
						tmaxHeader.setFlag(131);
						throw new AnyLinkException(131, "anylink body stream is shorter than header size!!");
					}
					anylinkHeaderStream = new byte[120];
					System.arraycopy(body, 0, anylinkHeaderStream, 0, 120);
					anylinkHeader = new AnyLinkHeader(anylinkHeaderStream);
					Logger.debug("anylinkHeader:"+anylinkHeader.toString());
					int msg_type = anylinkHeader.getMsgtype();

					// Messages with a correct magic number but a type other than 101 also end
					// without a notify.
					if (anylinkHeader.getMagic() != 5555) {
						throw new AnyLinkException(101,"invalid magic number=" + anylinkHeader.getMagic());
					} else {
						if (msg_type == 101) {
							if (anylinkHeader.getReqtype() != 1 && anylinkHeader.getReqtype() != 11) {
								throw new AnyLinkException(102,"invalid request type=" + anylinkHeader.getReqtype());
							}
							String inst_code = anylinkHeader.getInst_code();
							String appl_code = anylinkHeader.getAppl_code();
							String kind_code = anylinkHeader.getKind_code();
							String tx_code = anylinkHeader.getTx_code();
							// The codes are checked for form first, then for matching cached
							// objects.
							TmaxServletUtil.checkAnyLinkHeaderCode(inst_code, appl_code, kind_code, tx_code);

							Group group;
							try {
								Institution inst = CommonCache.getInstitution(inst_code);
								Application appl = CommonCache.getApplication(appl_code);
								Kind kind = CommonCache.getKind(appl_code, kind_code);
								Tx tx = CommonCache.getTx(appl_code, kind_code, tx_code);
								group = CommonCache.getGroup(inst_code, appl_code);
								TmaxServletUtil.checkAnyLinkHeaderCodeObject(inst_code, appl_code, kind_code, tx_code, inst, appl, kind, tx, group);


							} catch (Throwable t) {
								throw t;
							}
							Logger.info("document is parsed");

							// The group's cache length splits the remainder. For example, with 380
							// bytes and a cache length of 20, bytes 120 to 139 become the cache
							// block and the next 360 bytes become the document.
							int cacheLength = group.getCache_len();
							Logger.debug("Gateway cacheLength = "+cacheLength);
							if (cacheLength < 0 || cacheLength > documentStreamLength) {
								tmaxHeader.setFlag(131);
								throw new AnyLinkException(131, "document stream is shorter than cache length!!");
							}
							cacheMsg = new byte[cacheLength];
							byte[] documentStream;
							// With a cache length of 0, cacheMsg is an empty array rather than
							// null, so doResponse still writes a body.
							if(cacheLength>0){
								documentStream = new byte[documentStreamLength - cacheLength];
								System.arraycopy(body, 120, cacheMsg, 0, cacheLength);
								Logger.debug("Gateway cacheMsg = "+new String(cacheMsg));

								System.arraycopy(body, 120+cacheLength, documentStream, 0, documentStreamLength - cacheLength);
								Logger.debug("Gateway cache off bytes = "+new String(documentStream));
							}else{
								documentStream = new byte[documentStreamLength];
								System.arraycopy(body, (120), documentStream, 0, documentStreamLength);
							}
							Logger.debug("------------------ AnyLink ONLINE ----------------");
							AnyLink anylink = new AnyLink(anylinkHeader, tmaxHeader, listenerId);
							anylink.setSync(false, rrk);
							// The cache block is given to the AnyLink run; doResponse writes the
							// document's cached data ahead of the reply.
							anylink.setCachedData(cacheMsg);
							anylink.req = req;
							anylink.res = res;
							anylink.context = receiver.getServletContext();
							Logger.debug("anylinkHeader.getResvd():"+anylinkHeader.getResvd());

							replyDocumentStream = anylink.process(documentStream);
						}
					}
				}
			} catch (Throwable t) {
				Logger.debug(t);

				// The error document needs a transaction carrying both headers, because doResponse
				// reads them from it.
				try {
					Transaction transaction;
					try {
						transaction = new Transaction(anylinkHeader);
					} catch (Throwable t2) {
						// header missing or unknown to the cache: answer the error without it
						transaction = new Transaction() {};
						transaction.setAlHeader(anylinkHeader);
					}
					transaction.setTmaxHeader(tmaxHeader);
					// cacheMsg is null here when the failure came before the split, so doResponse
					// then writes no body.
					CDManager.Document cdDoc = new CDManager.Document(-1, transaction, null , null);
					cdDoc.setCachedData(cacheMsg);
					CDManager.CMessage cdMessage = new CDManager.CMessage(cdDoc);
					cdMessage.setError(t);
					AbstractAsyncServlet.notify(rrk, cdMessage);
				} catch (Exception e1) {
				}
			} finally {
				if (isTms) {
					return;
				}
			}

		}
	}

}
