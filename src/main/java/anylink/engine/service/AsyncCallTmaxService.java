/*
 * Starts a TMAX service call asynchronously over one event connection to the AL server and leaves
 * the reply to an event handler. service issues tpacall and stores the returned call descriptor in
 * CDManager, together with the transaction, parameter, mapper and cached data, so that the reply
 * can later be matched to its request. Failed WebT calls are logged along with any buffer that
 * came back, then rethrown as AnyLinkException.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TxParameter;
import anylink.common.util.ClassUtil;
import anylink.common.util.SystemUtil;
import anylink.engine.AnyLink;
import anylink.engine.AsyncEventHandler;
import anylink.engine.CDManager;
import anylink.engine.Transaction;

import java.lang.reflect.Method;

import tmax.webt.WebtBuffer;
import tmax.webt.WebtEventConnection;
import tmax.webt.WebtException;
import tmax.webt.WebtRemoteService;

public class AsyncCallTmaxService {
	WebtEventConnection conn = null;

	private static AsyncCallTmaxService _instance = null;
	/**
	 * Builds the single instance lazily under the class lock, so every caller shares one
	 * WebtEventConnection and its handler.
	 */
	public synchronized static AsyncCallTmaxService getInstance()
	{
		if( _instance == null )
			_instance = new AsyncCallTmaxService();

		return _instance;
	}

	private AsyncCallTmaxService()
	{
		conn = new WebtEventConnection(SystemUtil.getALSERVER_IP(), SystemUtil.getALSERVER_PORT());

        conn.setEventMask(16);
        conn.setEventHandler(new AsyncEventHandler(), 128);

	}

	public byte[] service(Transaction transaction,
	        AnyLinkHeader anylinkHeader,
	        TxParameter parameter,
	        AnyLink mapper,
	        byte[] sendData,
	        byte[] cachedData
	        ) throws AnyLinkException
	{
	    // Defaults isHttpGW to false.
	    return service( false, transaction, anylinkHeader, parameter, mapper ,sendData, cachedData);
	}

	public byte[] service(boolean isHttpGW,
	                      Transaction transaction,
	                      AnyLinkHeader anylinkHeader,
	                      TxParameter parameter,
	                      AnyLink mapper,
	                      byte[] sendData,
	                      byte[] cachedData
	                      ) throws AnyLinkException {
		try {
			// AnyLinkExceptions thrown here are not caught below and reach the caller unchanged.
			if(conn == null)
			    throw new AnyLinkException(330, "WebT connection is null");

			conn.isAlive();

			// A null svcname and an empty one both fail with code 300 before anything is sent.
			String serviceName = parameter.getSvcname();
			if(serviceName == null || serviceName.equals("")) {
                throw new AnyLinkException(300, "service name is empty");
            }

			Logger.debug("ServiceName = [" + serviceName +"]");
			WebtRemoteService service = new WebtRemoteService(serviceName, conn);

			Logger.debug("=========== tpacall TMAX SERVICE");

			WebtBuffer sndbuf = service.createCarrayBuffer();

			sndbuf.setBytes(sendData);

			// tpacall returns at once with a call descriptor; the method returns null because no
			// reply data exists yet.
			int cd = service.tpacall(sndbuf);

			// 응답은 이벤트 핸들러에서 cd 로 찾아서 처리한다.
			CDManager.put(cd, isHttpGW, transaction, parameter, mapper, cachedData);

			Logger.debug(">>>>>>>>>>> tpacall ended <<<<<<<<<<<<<");
			return null;
		} catch (WebtException e) {
		    String errorMessage = e.getTPErrorMessage();
			int errorCode = e.getTPError();

			Logger.fatal("service call fail!!  error = " + errorMessage + "(" + errorCode + ")");

			e.printStackTrace();

			Throwable root = e.getRootCause();

			if( root != null ) {
				Logger.debug("caused by : ");
				root.printStackTrace();
			}

			else Logger.debug("No caused");
			// WebT 버전에 따라 getReceiveBuffer 를 가진 Exception 클래스가 다르므로 Class 로딩을 시켜서 유연하게 처리함.
			// tmax.webt.WebtException 또는 tmax.webt.WebtServiceException
			Method method1For30 = null;
			boolean isWebt30 = true;
			// Looks up getReceiveBuffer on WebtException first. If that lookup throws, the
			// WebtServiceException variant is tried instead.
			try {
				method1For30 = ClassUtil.getMethod("tmax.webt.WebtException", false, e.getClass().getClassLoader(), "getReceiveBuffer", new Class[0]);
			} catch (Exception e1) {
				isWebt30 = false;
				Logger.debug("isWebt30 = false");
			}


			Method method1For50 = null;
			if( !isWebt30 ) {
				try {
					method1For50 = ClassUtil.getMethod("tmax.webt.WebtServiceException", false, e.getClass().getClassLoader(), "getReceiveBuffer", new Class[0]);
				} catch (Exception e1) {
					Logger.error(e1);
				}
			}

			WebtBuffer tmpBuf = null;
			// If both lookups failed, the chosen Method is null; the exception this raises is only
			// logged, so tmpBuf stays null and error handling continues.
			try {
				if (isWebt30) {
					tmpBuf = (WebtBuffer) method1For30.invoke(e);
				} else tmpBuf = (WebtBuffer) method1For50.invoke(e);
			} catch (Exception e2) {
				Logger.error(e2);
			}

			if (tmpBuf != null) {

				Logger.debug("Received Buffer("+tmpBuf.getUserReturnCode()+") = ["+new String(tmpBuf.getBytes())+"]");
			}

			// WebT 를 통해서 아무런 에러 메시지가 없이 Exception 발생시 자체 에러코드를 셋팅한다.
			// 에러 메시지가 있는 경우 WebT에서 나온 에러코드를 그대로 사용한다.
			if (errorMessage == null) {
				throw new AnyLinkException(300, e);
			} else throw new AnyLinkException(errorCode, e);
		} finally {
		}
	}
}
