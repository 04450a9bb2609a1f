/*
 * Sends a document to a Tuxedo service through the WebT TuxService client and returns the reply
 * bytes. getInstance hands out one shared instance, and service is synchronized on it, so calls
 * from different threads run one at a time. service reads the buffer type and the document type
 * from the server info, cuts the incoming bytes at headerLength into a header and a body, and
 * builds a carray, string or field buffer. Field buffers also carry user-defined fields, are sent
 * either with TPNOTRAN or inside a UserTransaction, and have their reply rebuilt as header plus
 * body. WebT failures leave the method as AnyLinkException.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.ResponseCode;
import anylink.common.object.TxParameter;
import anylink.common.util.StringUtil;

import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import tmax.jtc.TuxService;
import tmax.jtc.WebtAttribute;
import tmax.jtc.WebtBufferException;
import tmax.jtc.WebtException;
import tmax.jtc.WebtField;
import tmax.jtc.WebtFieldElement;
import tmax.jtc.WebtIOException;
import tmax.jtc.WebtServiceException;
import tmax.jtc.io.TuxBufferImpl;
import tmax.jtc.util.TuxFieldTable;

public class CallTuxedoService
{
	private TuxService tuxService;
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static CallTuxedoService callTuxService;

	/**
	 * Response code read from the reply in XA field-buffer calls, for callers to read through
	 * getStrResCode after service returns. It is reset to null at the start of every service call
	 * and is shared by all users of the singleton.
	 */
	private String strResCode;

	public String getStrResCode() {
		return strResCode;
	}

	/**
	 * The first call builds the instance, whose constructor calls init. Later calls swap in a new
	 * TuxService while holding the instance's monitor, the same monitor service holds, so the swap
	 * waits for any call in progress.
	 */
	public static synchronized CallTuxedoService getInstance()
	{
		if(callTuxService == null) {
			callTuxService = new CallTuxedoService();
		}
		else {
			synchronized (callTuxService) {
				callTuxService.tuxService = new TuxService();
			}
		}
		return callTuxService;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private CallTuxedoService()
	{
		tuxService = new TuxService();
		tuxService.init();
	}

	/**
	 * The first headerLength bytes of sendDocument are the header and the rest is the body. When
	 * sync is false the Tuxedo call is still made, but null is returned.
	 */
	public synchronized byte[] service( int headerLength, AnyLinkHeader anylinkHeader, TxParameter txParameter, byte[] sendDocument, boolean sync )
		throws AnyLinkException
	{
		try {

			// Initialize resCode for tuxedo
			strResCode = null;

			// Server info has the form "bufferType/documentType". For example, "2/1" gives a field
			// buffer that carries the body only, and "0" gives a carray buffer with the document
			// type defaulting to 1.
			StringTokenizer ste = new StringTokenizer(txParameter.getServer_info(),  "/");
			
			String strBufferType;
			if (ste.hasMoreTokens())
			{
				strBufferType = ste.nextToken();
			}
			else 
			{
				strBufferType = txParameter.getServer_info();
			}
			
			String strDocumentType;
			if (ste.hasMoreTokens())
			{
				strDocumentType = ste.nextToken();
			}
			else
			{
				// Without a second token the document type defaults to 1, the body only.
				strDocumentType = String.valueOf(1);
			}
			
			String strTuxedoDomain 	= txParameter.getWebt_pool_name();
			String strServiceName	= txParameter.getSvcname();

			String strFieldClassName= txParameter.getClass_name();
			String strParameter		= txParameter.getParam();

			// ResCode Field Name
			String strResCodeField = txParameter.getHost_pgm_name();

			// For field buffers in document type 2, this names the field that carries the header
			// in both the request and the reply.
			String strHeaderFieldName = txParameter.getUrl();
			
			// A blank or whitespace-only service name is rejected with code 340 before any bytes
			// are copied.
			if ("".equals(strServiceName.trim()))
			{
				throw new AnyLinkException(340, "Service name is needed");	
			}
			
			// headerLength must lie between 0 and sendDocument.length. For example, a 100-byte
			// document with headerLength 20 gives a 20-byte header and an 80-byte body.
			byte[] baDocumentToTuxedoHeader= new byte[headerLength];
	 		byte[] baDocumentToTuxedoBody = new byte[sendDocument.length - headerLength];

			System.arraycopy(sendDocument, 0, baDocumentToTuxedoHeader, 0, headerLength);
			System.arraycopy(sendDocument, headerLength, baDocumentToTuxedoBody, 0, baDocumentToTuxedoBody.length);

	 		byte[] baDocumentToTuxedo = null;
			// This choice applies to carray and string buffers. 0 selects the header, 1 the body
			// and 2 the whole document; any other value leaves the bytes null. Field buffers read
			// the header and body arrays directly.
			switch(Integer.parseInt(strDocumentType))
			{
				case 0: //header
					baDocumentToTuxedo = baDocumentToTuxedoHeader;
					break;
				case 1: //body
					baDocumentToTuxedo = baDocumentToTuxedoBody;
					break;
				case 2: //header + body
					baDocumentToTuxedo = sendDocument;
					break;
				default:
					Logger.debug("Message type for calling tuxedo is needed.");
					break;
			}
			
			Logger.debug("Domain Name = [" + strTuxedoDomain + "]");
			Logger.debug("Service Name = [" + strServiceName + "]");
			Logger.debug("Buffer Type = [" + strBufferType + "]");
			Logger.debug("Document Type = [" + strDocumentType + "]");
			Logger.debug("Field Class Name = [" + strFieldClassName + "]");
			Logger.debug("SendDocument.length = " + sendDocument.length);
			Logger.debug("ResCode Field = " + strResCodeField);

			// Domain and service name are set on the shared TuxService before each call, which is
			// why service is synchronized.
			tuxService.setDomain(strTuxedoDomain);
			tuxService.setServiceName(strServiceName);

			TuxBufferImpl sndbuf, rcvbuf;
			byte[] baReceivedDocument = null;

			Logger.debug("=========== call Tuxedo Service");
			switch(Integer.parseInt(strBufferType))
			{
				case 0: //carray
					sndbuf = tuxService.createCarrayBuffer();
					sndbuf.setBytes(baDocumentToTuxedo);
					rcvbuf = tuxService.tpcall(sndbuf);
					// Carray and string replies are returned as they arrive, with no header added
					// back.
					baReceivedDocument = rcvbuf.getBytes();
					break;
				case 1: //string
					sndbuf = tuxService.createStringBuffer();
					// The bytes are turned into a string with the platform default charset.
					sndbuf.setString(new String(baDocumentToTuxedo));
					rcvbuf = tuxService.tpcall(sndbuf);
					baReceivedDocument = rcvbuf.getBytes();
					break;
				case 2: //field
					try
					{
						// The field table class is loaded by name and must be a TuxFieldTable with
						// a public no-argument constructor. Any failure here falls to the generic
						// catch below and is rethrown as WebtException.
						sndbuf = tuxService.createFieldBuffer((TuxFieldTable) Class.forName(strFieldClassName).newInstance());
	
						// param[0] names the body field. The loop adds the elements from index 1
						// up to but not including the last one, so with ["BODY","A=1","B=2"] only
						// A=1 becomes a field.
						String[] param = StringUtil.split(strParameter, ";", '^');
						String strFieldName = param[0];
						
						String[] strs;
						Logger.debug("Field Name for SendDocument = [" + strFieldName + "]");
	
						// the first parameter is the body field name, the rest are user defined fields
						for (int i = 1; i < param.length-1; i++)
						{
							// Each pair is unescaped and split at '='. An empty result is skipped,
							// and a pair without a value has no strs[1].
							strs = StringUtil.split(StringUtil.unescape(param[i], ";"), '=');
							if (strs.length == 0) continue;
							
							WebtField fieldDocument = sndbuf.createField(strs[0]);
							fieldDocument.add(strs[1]);
							Logger.debug("UserDefined Field Name = [" + strs[0] + "]" + "  value = [" + strs[1] + "]");
						}
	
						WebtField fieldDocument;
						switch(Integer.parseInt(strDocumentType))
						{
							// Type 1 adds the body under the body field name. Type 2 also adds the
							// header under the URL-named field. Type 0 adds no document field.
							case 1: 
								Logger.debug("Field Name for Body = [" + strFieldName + "]");
								fieldDocument = sndbuf.createField(strFieldName);
								fieldDocument.add(baDocumentToTuxedoBody);
								break;
							case 2: 
								Logger.debug("Field Name for Header = [" + strHeaderFieldName + "]");
								Logger.debug("Field Name for Body = [" + strFieldName + "]");
								if (baDocumentToTuxedoHeader != null  ) Logger.debug("Header document to Tuxedo: "+new String(baDocumentToTuxedoHeader));
								else Logger.debug("Header document to Tuxedo is null");								
								fieldDocument = sndbuf.createField(strHeaderFieldName);
								fieldDocument.add(baDocumentToTuxedoHeader);
								fieldDocument = sndbuf.createField(strFieldName);
								fieldDocument.add(baDocumentToTuxedoBody);
								break;
							default:
								Logger.debug("Message type for calling tuxedo is needed.");
								break;
						}	
						
						// A host_tx_id of 0 sends the call with TPNOTRAN, outside any transaction.
						// Any other number runs it inside a container UserTransaction; a
						// non-numeric value throws NumberFormatException, which is wrapped below.
						if(Integer.parseInt(txParameter.getHost_tx_id()) == 0) //NON-XA
						{
							Logger.debug("=========== call Tuxedo Service(Non-XA)");
							WebtAttribute attr = new WebtAttribute();
							attr.setTPNOTRAN(true);

 							Logger.debug("right before Non-XA tpcall");
							rcvbuf = tuxService.tpcall(sndbuf, attr);
						}
						else //XA call
						{
							Logger.debug("=========== call Tuxedo Service(XA)");
							UserTransaction trx = null;
							InitialContext ctx = new InitialContext();
							try
							{
								trx = (UserTransaction)ctx.lookup("java:comp/UserTransaction");
								// The 120-second timeout and begin must come before tpcall so that
								// the Tuxedo call runs inside this transaction.
								trx.setTransactionTimeout(120);
								trx.begin();
		
 								Logger.debug("right before XA tpcall");
								rcvbuf = tuxService.tpcall(sndbuf);

								// ResCode 처리
								if ( (strResCodeField != null) && !("".equals(strResCodeField.trim())) ) {
									// When a response-code field is configured, the transaction
									// commits only if the code read from the reply maps to a
									// ResponseCode in CommonCache for this application code. A
									// missing field or a failed lookup leaves the value null and
									// rolls the transaction back. With no field configured, it
									// commits unconditionally.
									ResponseCode successResponseCode = null;
									try {
										try {
											// A missing field or element surfaces as
											// NullPointerException. strResCode is cleared and the
											// exception is rethrown to the Throwable handler just
											// below.
											strResCode = rcvbuf.getField(strResCodeField).get().stringValue();
										} catch (NullPointerException t) {
											strResCode = null;
											throw t;
										}
										Logger.debug("Returned ResCodeValue: "+strResCode);
										successResponseCode = (ResponseCode)CommonCache.getResponseCode(txParameter.getAppl_code(), strResCode);
									} catch (Throwable e) {
										Logger.error("Error in making Success ResponseCode : " + e);
									}
									Logger.debug("Success ResponseCode from Tuxedo= " + successResponseCode);
									if( null != successResponseCode )
										trx.commit();
									else 
										trx.rollback();
								} else {
									trx.commit();
								}
							}
							catch (WebtIOException wioe)
							{
								trx.rollback();
								Logger.error(wioe);
								Logger.fatal("Error in Communication with Tuxedo Server.");
								throw wioe;
							}
							catch (WebtBufferException wbe)
							{
								try{trx.rollback();} catch(SystemException se){Logger.fatal(se);}
								Logger.error(wbe);
								Logger.fatal("Misuse of FieldKey Buffer.");
								throw wbe;
							}
							catch (WebtServiceException wse)
							{
								try{trx.rollback();} catch(SystemException se){Logger.fatal(se);}
								Logger.error(wse);
								Logger.fatal("Error in Tuxedo Service.");
								throw wse;
							}
							catch (WebtException we)
							{
								try{trx.rollback();} catch(SystemException se){Logger.fatal(se);}
								Logger.error(we);
								Logger.fatal("Error related to Webt.");
								String E_ERRMSG = we.getTPErrorMessage();
								int E_STATUS = we.getTPError();
								String errMsg = E_ERRMSG + "[" + E_STATUS + "]";
								Logger.fatal("Error Message: " + errMsg);
								throw we;				
							}
							catch (Exception e)
							{
								// trx is still null if the JNDI lookup itself failed, so the
								// rollback is guarded.
								try{if (trx != null) trx.rollback();} catch(SystemException se){Logger.error(se);}
								Logger.error(e);
								throw e;
							}
							finally
							{
								// The naming context is closed on every path; a close failure is
								// only logged.
								try{ctx.close();} catch(NamingException ne){Logger.error(ne);}
							}
						}
	
						// Rebuilds the reply for field buffers. In type 1 the sent header is put
						// in front of the reply body; for example, a 20-byte header and a 50-byte
						// reply body make 70 bytes.
						switch(Integer.parseInt(strDocumentType))
						{
							case 1:
							{
	 							byte[] baRcvFromTuxBody = rcvbuf.getField(strFieldName).get().bytesValue();
	 							baReceivedDocument = new byte[baDocumentToTuxedoHeader.length + baRcvFromTuxBody.length];
	 							System.arraycopy(baDocumentToTuxedoHeader, 0, baReceivedDocument, 0, baDocumentToTuxedoHeader.length);
	 							System.arraycopy(baRcvFromTuxBody, 0, baReceivedDocument, baDocumentToTuxedoHeader.length, baRcvFromTuxBody.length);
	 							break;		
							}

							case 2:
	 						{
								byte[] baRcvFromTuxHeader;
	 							// The reply's header field is used when the field, its element and
	 							// its bytes all exist. Otherwise the header that was sent is used.
	 							if (rcvbuf.getField(txParameter.getUrl())!=null)
	 							{
		 							WebtFieldElement tmpElmt = rcvbuf.getField(strHeaderFieldName).get();
		 							if (tmpElmt !=null)
		 							{
		 								baRcvFromTuxHeader = tmpElmt.bytesValue();
		 								if (baRcvFromTuxHeader!=null) 
		 								{
		 									Logger.debug("baRcvFromTuxHeader: "+new String(baRcvFromTuxHeader));
		 								}
		 								else 
		 								{
		 									Logger.debug("baRcvFromTuxHeader is null");
		 									baRcvFromTuxHeader = baDocumentToTuxedoHeader;
		 								}
		 							}
		 							else 
		 							{
		 								Logger.debug("tmpElmt is null");
		 								baRcvFromTuxHeader = baDocumentToTuxedoHeader;
		 							}
	 							}
	 							else 
	 							{
	 								Logger.debug("rcvbuf.getField(txParameter.getUrl()) is null");
									baRcvFromTuxHeader = baDocumentToTuxedoHeader;
	 							}
								
	 							// The body field must be present in the reply, or a
	 							// NullPointerException is wrapped as WebtException.
	 							byte[] baRcvFromTuxBody = rcvbuf.getField(strFieldName).get().bytesValue();
	 							baReceivedDocument = new byte[baRcvFromTuxHeader.length + baRcvFromTuxBody.length];
	 							System.arraycopy(baRcvFromTuxHeader, 0, baReceivedDocument, 0, baRcvFromTuxHeader.length);
	 							System.arraycopy(baRcvFromTuxBody, 0, baReceivedDocument, baRcvFromTuxHeader.length, baRcvFromTuxBody.length);
	 							break;
	 						}

	 						default:
	 							Logger.debug("Message type for calling tuxedo is needed.");
								break;
	 					}						
						
						// Leaves the outer buffer-type switch after a field-buffer call succeeds.
						break;
					}
					catch (WebtServiceException ex)
					{
						Logger.debug("TPError : "+ ex.getTPError());
						Logger.debug("TPError Msg : "+ ex.getTPErrorMessage());
						Logger.debug("TPUrCode : "+ ex.getUrcode());
						Logger.debug("RootCause : "+ ex.getRootCause());
						Logger.debug(ex);
						throw ex;
					}					
					catch (WebtException ex)
					{
						Logger.debug("TPError : "+ ex.getTPError());
						Logger.debug("TPError Msg : "+ ex.getTPErrorMessage());
						Logger.debug("TPUrCode : "+ ex.getUrcode());
						Logger.debug("RootCause : "+ ex.getRootCause());
						Logger.debug(ex);
						throw ex;
					}
					catch (Exception ex)
					{
						Logger.debug(ex);
						throw new WebtException(ex.getMessage());
					}
					//not reached
				default:
					// With an unknown buffer type no call is made, so the reply stays null and a
					// sync call fails below with 340.
					Logger.debug("Tuxedo Data Buffer Type isn't set");
					break;
			}

			Logger.debug(">>>>>>>>>>> res_flag is true <<<<<<<<<<<<<");
			
			if (sync) {
				// A sync call with a null or empty reply fails with code 340.
				if (baReceivedDocument == null || baReceivedDocument.length == 0)
				{
					throw new AnyLinkException(340, "Receive Document is null");
				}
				Logger.debug("Received Document from Tuxedo = [" + new String(baReceivedDocument) + "]");				
    		} else { 
    			Logger.debug(">>>>>>>>>>> res_flag is false <<<<<<<<<<<<<");
    			return null;	
    		}
			return baReceivedDocument;			
		}
		catch(WebtException e)
		{
			String errorMessage = e.getTPErrorMessage();
			int errorCode = e.getTPError();

			Logger.fatal("service call fail!!  error = " + errorMessage + "(" + errorCode + ")");
			e.printStackTrace();

			Throwable root = e.getRootCause();
			if (root != null)
			{
				Logger.debug("caused by : ");
				root.printStackTrace();
			}
			else
			{
				Logger.debug("No caused");
			}
			
			if (errorMessage == null)
			{
				throw new AnyLinkException(340, e);
			}
			else
			{
				throw new AnyLinkException(errorCode, e);
			}
		}
	}
}
