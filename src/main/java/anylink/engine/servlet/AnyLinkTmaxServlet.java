/*
 * Handles requests that arrive over a Tmax TCP connection, where the header's message type selects
 * the handling. Message types other than 3 and 4 go to a transaction conveyor class named in
 * configuration and are answered with the conveyor's header alone. For types 3 and 4, the body
 * starts with a 120-byte AnyLink header whose own message type chooses online processing (101), a
 * background batch run (104) or eviction of a deployed URL from the caches (72). The finally block
 * builds the reply header from the outcome, including the service length. For online requests it
 * then writes the AnyLink header, the gateway cache bytes and the reply document, in that order.
 */
package anylink.engine.servlet;

import anylink.batch.AnyLinkBatchRunnable;
import anylink.common.base.AnyTxConveyor;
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
import anylink.common.object.URL;
import anylink.common.util.AnyClassLoader;
import anylink.engine.AnyLink;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import jeus.servlet.tcp.TmaxServlet;
import jeus.servlet.tcp.TmaxServletRequest;
import jeus.servlet.tcp.TmaxServletRequestImpl;
import jeus.servlet.tcp.TmaxServletResponse;

public class AnyLinkTmaxServlet extends TmaxServlet
{
	public void service(TmaxServletRequest req, TmaxServletResponse res) throws ServletException, IOException
	{
        ServletOutputStream out = res.getOutputStream();

        // Reply state is gathered in these locals and turned into the actual reply in the finally
        // block.
        byte[] replyDocumentStream = null, anylinkHeaderStream = null;

        TmaxHeader tmaxHeader = null;
        AnyLinkHeader anylinkHeader = null;
		boolean isSoapMsg = false;
        boolean isError = false;
        byte[] cacheMsg = null;
        boolean isTms = false;
	    AnyLink anyLink = null;

		try
		{
			Logger.debug("*********************************");
            Logger.debug("* START AnyLinkTmaxServlet " + Thread.currentThread().getName());


            // The Tmax header is parsed first, because its message type decides whether conveyor
            // handling applies.
            tmaxHeader = new TmaxHeader(req.getHeader());

            if (Logger.isDebugEnabled()) Logger.debug("tmaxHeader:" + tmaxHeader.toString());
			/*
             * 서버그룹이름을 가져온다. 트랜잭션 변환 및 라우팅시 활용한다.
             *
             */
            String listenerId = ((TmaxServletRequestImpl)req).getServerGroupName();
            // The server group name selects the conveyor configuration and is also passed to the
            // engine for online requests.
            if (Logger.isDebugEnabled()) Logger.debug("Tmax ServerGroup Name: " + listenerId);


			// message types other than 3 and 4 are handed to the configured transaction conveyor
			if (tmaxHeader.getMsgType() != 3 && tmaxHeader.getMsgType() != 4)
			{
				Logger.debug("txConveyor Name: " + CommonCache.getProperty(listenerId + ".txConveyor", ""));
				AnyTxConveyor atc;
				try
				{
					// The class name is read from the "<listenerId>.txConveyor" property; if that
					// class cannot be found, the class named by the global "txConveyor" property
					// is used instead.
					atc = (AnyTxConveyor) Class.forName(String.valueOf(CommonCache.getProperty(listenerId + ".txConveyor", "")).trim()).newInstance();
				}
				catch(ClassNotFoundException e)
				{
					atc = (AnyTxConveyor) Class.forName(String.valueOf(CommonCache.getProperty("txConveyor", "")).trim()).newInstance();
				}

				// The conveyor returns the header to reply with, and isTms makes the finally block
				// return before any body or service length is written.
				tmaxHeader = atc.convey(tmaxHeader, listenerId);
				res.setTmaxHeader(tmaxHeader.getBytes());
				isTms = true;
			}
			else
			{
				// The declared size covers the 120-byte AnyLink header plus the document, so a
				// size of 500 leaves 380 document bytes; a size under 120 is rejected with flag
				// 131.
				int documentStreamLength = tmaxHeader.getSize() - 120;
				if (Logger.isDebugEnabled()) Logger.debug("documentStream Length = " + documentStreamLength);

				if (documentStreamLength < 0)
				{
					tmaxHeader.setFlag(131);
					throw new AnyLinkException(131,"anylink header stream is too short!!");
				}

				anylinkHeaderStream = new byte[120];
				// The AnyLink header is always the first 120 bytes of the body, and everything
				// after it is the document.
				System.arraycopy(req.getBody(), 0, anylinkHeaderStream, 0, 120);
				anylinkHeader = new AnyLinkHeader(anylinkHeaderStream);
				if (Logger.isDebugEnabled()) Logger.debug("anylinkHeader:" + anylinkHeader.toString());

				int msg_type = anylinkHeader.getMsgtype();
				// The AnyLink header must carry magic number 5555; this is checked before its
				// message type is acted on.
				if ( anylinkHeader.getMagic() != 5555 )
					throw new AnyLinkException(101,"invalid magic number="+anylinkHeader.getMagic());

				if ( msg_type == 101 )
				{
					// Online requests accept only request types 1 and 11.
					if ( anylinkHeader.getReqtype() != 1
							&& anylinkHeader.getReqtype() != 11 )
						throw new AnyLinkException(102,"invalid request type="+anylinkHeader.getReqtype());

					String inst_code = anylinkHeader.getInst_code();
					String appl_code = anylinkHeader.getAppl_code();
					String kind_code = anylinkHeader.getKind_code();
					String tx_code = anylinkHeader.getTx_code();

					// Blank codes fail first, with types 103 to 106; codes absent from the cache
					// then fail with types 107 to 110, or 117 for the group.
					TmaxServletUtil.checkAnyLinkHeaderCode(inst_code, appl_code, kind_code, tx_code);
					Institution inst;
					Group group;
					Application appl;
					Kind kind;
					Tx tx;

					try
					{
						inst = CommonCache.getInstitution(inst_code);
						appl = CommonCache.getApplication(appl_code);
						kind = CommonCache.getKind(appl_code, kind_code);
						tx = CommonCache.getTx(appl_code, kind_code, tx_code);
						group = CommonCache.getGroup(inst_code, appl_code);

						TmaxServletUtil.checkAnyLinkHeaderCodeObject(inst_code, appl_code, kind_code, tx_code,
								inst, appl, kind, tx, group);
					}
					catch( Throwable t )
					{
						throw t;
					}

					if ( Logger.isDebugEnabled() )
					{
						Logger.info("document is parsed");
					}

					// The group's cache length splits the document: the bytes right after the
					// AnyLink header are kept aside as cacheMsg and returned unprocessed ahead of
					// the reply. With 380 document bytes and a cache length of 20, bytes 120 to
					// 139 become cacheMsg and the 360 bytes from offset 140 are processed.
					int cacheLength = group.getCache_len();
					if (Logger.isDebugEnabled()) Logger.debug("Gateway cacheLength = " + cacheLength);

					byte[] documentStream;

					// cacheMsg is allocated even when its length is zero, because a non-null array
					// is what marks the request as online in the finally block.
					cacheMsg = new byte[cacheLength];

					if (cacheLength > 0)
					{
						documentStream = new byte[documentStreamLength - cacheLength];
						System.arraycopy(req.getBody(), 120, cacheMsg, 0, cacheLength);
						Logger.debug("Gateway cacheMsg = " + new String(cacheMsg));
						System.arraycopy(req.getBody(), 120 + cacheLength, documentStream, 0, documentStreamLength - cacheLength);
						Logger.debug("Gateway cache off bytes = " + new String(documentStream));
					}
					else
					{
						documentStream = new byte[documentStreamLength];
						System.arraycopy(req.getBody(), 120, documentStream, 0, documentStreamLength);
					}

                    Logger.debug("------------------ AnyLink ONLINE ----------------");
                    anyLink = new AnyLink(anylinkHeader, tmaxHeader, listenerId);

                    anyLink.req = req;
                    anyLink.res = res;
                    anyLink.context = getServletContext();

                    // The transaction records the document before any mapper cache slice is cut
                    // out of it.
                    anyLink.getTransaction().setOriginalStream(documentStream);
                    // A reserved value of "01" marks the document as a Java-serialized object,
                    // which is deserialized, processed as an object and serialized back; otherwise
                    // the raw bytes go straight to the engine.
                    if ("01".equals(anylinkHeader.getResvd())) {
                    	// 맵퍼 캐쉬가 있는지 확인
                      int iLength = appl.getMapper_cache_len();
					  int iOffset = appl.getMapper_cache_offset();
                      
					  Logger.debug(new StringBuffer().append("Mapper cache len : [").append(iLength).append("]").toString());
				      Logger.debug(new StringBuffer().append("Mapper cache offset : [").append(iOffset).append("]").toString());
				      // The application's mapper cache is a slice of iLength bytes at iOffset that
				      // is cut out before deserializing and then placed in front of the reply.
				      // With 100 bytes, offset 10 and length 5, bytes 0 to 9 and 15 to 99 form the
				      // 95-byte stream to read, and bytes 10 to 14 are held back.
				      if(iLength > 0 && iOffset > -1){
				    	  		                	  
	                      byte[] baCachedDoc = new byte[iLength];
	                      byte[] baSendDoc = new byte[documentStream.length - iLength];
	                      if (iOffset > 0)	System.arraycopy(documentStream, 0, baSendDoc, 0, iOffset);
	                      System.arraycopy(documentStream, iOffset, baCachedDoc, 0, iLength);
	                      System.arraycopy(documentStream, iOffset+iLength, baSendDoc, iOffset, baSendDoc.length - iOffset);
	                      Logger.debug(new StringBuffer().append("cached msg by mapper: [").append(new String(baCachedDoc)).append("]").toString());
                         
	                      ByteArrayInputStream bin = new ByteArrayInputStream(baSendDoc);
                          // Uses the class-loading fallback defined below, so value-object classes
                          // outside the servlet's own loader can still be resolved.
                          AnyLinkObjectInputStream in = new AnyLinkObjectInputStream(bin);
                          Object objReceivedVO = in.readObject();
                          Object objReturnedVO = anyLink.process(objReceivedVO);
                          //cache 메시지를 제외한 로직 통과한 객체.
                          
                          ByteArrayOutputStream bout = new ByteArrayOutputStream();
                          // The BufferedOutputStream holds the serialization stream header until
                          // flush, so the cached bytes written directly into bout end up ahead of
                          // the serialized object.
                          ObjectOutputStream oOut = new ObjectOutputStream(new BufferedOutputStream(bout));
                          
                          bout.write(baCachedDoc); //tmax 호출자에 cache 메시지를 먼저 보낸다.
                          oOut.writeObject(objReturnedVO);
                          oOut.flush();

                          replyDocumentStream = bout.toByteArray();
                          Logger.debug(new StringBuffer("VO client reply"));
                          
                          byte[] baTemp = new byte[iLength];
                          System.arraycopy(replyDocumentStream, 0, baTemp, 0, iLength);
	                } else {
	                	Logger.debug("There is no configured mapper cache");
	                    // Without a mapper cache, the whole document is a single serialized object
	                    // read with the default class resolution.
	                    ByteArrayInputStream bin = new ByteArrayInputStream(documentStream);
	                    ObjectInputStream in = new ObjectInputStream(bin);
	                    Object objReceivedVO = in.readObject();
	                    Object objReturnedVO = anyLink.process(objReceivedVO);
	                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	                    ObjectOutputStream oOut = new ObjectOutputStream(new BufferedOutputStream(bout));
	                    oOut.writeObject(objReturnedVO);
	                    oOut.flush();

	                    replyDocumentStream = bout.toByteArray();	
	                }                	  
                } else {
                    replyDocumentStream = anyLink.process(documentStream);
                }

                    // Serialized after processing, so the reply header reflects anylinkHeader as
                    // it stands once the engine has run.
                    anylinkHeaderStream = anylinkHeader.getBytes();


					if (Logger.isDebugEnabled())
					{
						Logger.debug("anylinkHeader = " + anylinkHeader.toString());
						Logger.debug("replyDocumentStream.length = " + replyDocumentStream.length);

						Logger.debug("--------------------------------------------------");
					}
				}
				else if ( msg_type == 104 )
				{
					Logger.debug("------------------ AnyLink  BATCH ----------------");

					byte[] documentStream = new byte[documentStreamLength];
					System.arraycopy(req.getBody(), 120, documentStream, 0, documentStreamLength);

					// The document is handed to a new thread and the servlet replies without
					// waiting; cacheMsg stays null, so the reply carries no body.
					AnyLinkBatchRunnable runnable = new AnyLinkBatchRunnable(tmaxHeader, anylinkHeader, documentStream);
					Thread batchThread = new Thread(runnable);
					batchThread.start();

					Logger.debug("--------------------------------------------------");
				}
				else if ( msg_type == 72 )
				{
					Logger.debug("------------------ Deploy Url ----------------");
					byte[] documentStream = new byte[documentStreamLength];
					System.arraycopy(req.getBody(), 120, documentStream, 0, documentStreamLength);

					// The body is parsed as a URL record, and its entries are evicted from both
					// URL caches, keyed by url:url_type and by inst_code:appl_code.
					URL url = new URL(documentStream);

					Logger.debug( "Deploy URL:"+url.getUrl()+ " stat : " + url.getSta_type());
					Logger.debug( "Deploy URL:"+url);

					String key = url.getUrl()+":"+url.getUrl_type();
					CommonCache.url3Hashtable.remove(key);

					String key2 = url.getInst_code()+":"+url.getAppl_code();
					CommonCache.url2Hashtable.remove(key2);

					Logger.debug("--------------------------------------------------");
				}
			}
		}
		catch (AnyLinkException e)
		{
			Logger.debug(e);
			isError = true;
			// Engine errors carry their own type, which becomes the Tmax header flag; other
			// failures leave the flag unchanged.
			tmaxHeader.setFlag(e.getType());
		}
		catch (Throwable t)
		{
			Logger.fatal(t);
			isError = true;
		}
		finally
		{
			// Conveyed messages already have their reply header set, so nothing more is sent for
			// them.
			if ( isTms )
				return;

			// Flag bit 8 in the AnyLink header suppresses sending that header; for example, flags
			// 9 includes bit 8, so the header stream becomes empty.
			int flags = (anylinkHeader == null ? 0 : anylinkHeader.getFlags());
			if ((anylinkHeaderStream == null) || ((flags & 8) == 8))
				anylinkHeaderStream = new byte[0];

			if (replyDocumentStream == null)
				replyDocumentStream = new byte[0];

            int svclen = 0;
			boolean isOnline = false;
            // Both streams are non-null at this point, so isOnline depends only on cacheMsg, which
            // only the online path sets; svclen is then the total length of the three parts
            // written below.
            if (anylinkHeaderStream != null && cacheMsg != null && replyDocumentStream != null)
			{
            	isOnline = true;
                svclen = anylinkHeaderStream.length
                    + cacheMsg.length
                    + replyDocumentStream.length;
            }

            if (!isError) {
                // Success replies use the request's message type plus 1000 (3 becomes 1003) and
                // errors use plus 2000 (2003). The error flag is the AnyLink header flags if
                // non-zero, otherwise the Tmax header flag, or 12 when that flag is also zero.
                res.setTmaxHeader(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 1000, svclen, 0));
                Logger.debug("SUCCESS REPLY");
            }
            else
            {
                if (flags != 0)
                    res.setTmaxHeader(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 2000, svclen, flags));
                else if (tmaxHeader.getFlag() == 0)
                    res.setTmaxHeader(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 2000, svclen, 12));
                else
                    res.setTmaxHeader(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 2000, svclen, tmaxHeader.getFlag()));

                Logger.debug("ERROR REPLY");
            }

			Logger.debug("REPLY flag (isOnline - " + isOnline + ", isError - " + isError + ", transaction#isError - " + (anyLink == null ? "null" : "" + anyLink.getTransaction().isError()));
			if (isOnline)
			{
                // The response image is logged only for successful online calls whose transaction
                // has no error and whose response flag is 1; log point 7 is set first.
                if (!isError && !anyLink.getTransaction().isError()
				    && anyLink.getTransaction().getTx().getRes_flag() == 1)
                {
                    Logger.debug("Logging resOut data...");
    				anyLink.getTransaction().setLogPoint(7);
					anyLink.getTransaction().writeImageLog(replyDocumentStream);
                }

				// The parts are written in the same order svclen was summed: AnyLink header, then
				// the cache bytes when there are any, then the reply document.
				out.write(anylinkHeaderStream);

                if (cacheMsg.length > 0)
                    out.write(cacheMsg);

				out.write(replyDocumentStream);
			}

			if (Logger.isDebugEnabled()) Logger.debug("tmaxHeader = " + tmaxHeader.toString());
		}
	out.close();

		if (Logger.isDebugEnabled())
		{
			Logger.debug("* END AnyLinkTmaxServlet " + Thread.currentThread().getName());
			Logger.debug("*********************************");
		}
	}

	/**
	 * Resolves classes through the default mechanism first and, on ClassNotFoundException, through
	 * an AnyClassLoader built from its class path with the thread's context loader as parent.
	 */
	class AnyLinkObjectInputStream extends ObjectInputStream {

        public AnyLinkObjectInputStream (InputStream in) throws IOException {
            super(in);
        }

        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            try
            {
                return super.resolveClass(desc);
            }
            catch (ClassNotFoundException e)
            {
                try
                {
                    Logger.debug("VO Class Name: " + desc.getName());
                    ClassLoader cl = AnyClassLoader.getClassLoader(AnyClassLoader.classPath, Thread.currentThread().getContextClassLoader());
                    return Class.forName(desc.getName(), true, cl);
                }
                catch (Exception ex)
                {
                    Logger.debug(ex);
                }
                return null;
            }
        }
    }

}
