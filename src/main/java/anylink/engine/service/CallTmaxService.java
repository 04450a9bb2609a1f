/*
 * Calls a TMAX service through a named WebT connection pool, either waiting for the reply or
 * sending without one. A connection is borrowed for each call and handed back in the finally block
 * on every path, including errors. WebT failures are logged with any returned buffer and converted
 * to AnyLinkException. The synchronous path changes the connection's timeout only for the length
 * of the call.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TxParameter;
import anylink.common.util.ClassUtil;

import java.lang.reflect.Method;

import tmax.webt.WebtAttribute;
import tmax.webt.WebtBuffer;
import tmax.webt.WebtConnection;
import tmax.webt.WebtConnectionPool;
import tmax.webt.WebtException;
import tmax.webt.WebtRemoteService;

public class CallTmaxService {
	/**
	 * Added to the caller's timeout so that WebT gives up only after this extra margin.
	 */
	private final int LAG_TIME = 5; // WebT Reply WaitTime : Timeout + LAG_TIME

	/**
	 * Hands out a new object on each call; instances hold no state besides LAG_TIME.
	 */
	public static CallTmaxService getInstance()
	{
		return new CallTmaxService();
	}

	public byte[] service(AnyLinkHeader anylinkHeader, TxParameter parameter, byte[] sendData, boolean sync , int timeout) throws AnyLinkException {

		WebtConnection conn = null;
		try {
			String name = parameter.getWebt_pool_name();

			// A null or empty pool name falls back to the pool named "anylink".
			if(name == null || name.equals("")) {
				name = "anylink";
			}

			Logger.debug("tp monitor connection pool name = [" + name +"]");
			long startTime = System.currentTimeMillis();
			conn = WebtConnectionPool.getConnection(name);
			long endTime = System.currentTimeMillis();
			if(conn == null)
			    throw new AnyLinkException(330, "WebT connection is null");

			conn.isAlive();

			Logger.debug("get connection times(msec) = "+(endTime-startTime));

			String serviceName = parameter.getSvcname();
			if(serviceName == null || serviceName.equals("")) {
                throw new AnyLinkException(300, "service name is empty");
            }

			Logger.debug("ServiceName = [" + serviceName +"]");
			WebtRemoteService service = new WebtRemoteService(serviceName, conn);


			Logger.debug("=========== call TMAX SERVICE");

			WebtBuffer sndbuf = service.createCarrayBuffer();

			sndbuf.setBytes(sendData);

			Logger.debug(">>>>>>>>>>> res_flag is "+sync+", timeout = "+timeout+" <<<<<<<<<<<<<");

			if ( sync ) {
				// The pooled connection's own timeout is saved and then restored in the finally
				// below, even when tpcall throws, so the next borrower sees the pool's setting.
				// Example: a timeout of 30 sets 35 for this call, while 0 or less leaves the
				// timeout as it is.
				int oldTimeout = conn.getTPtimeout();
				if (timeout > 0) {
					// Timeout + LAG_TIME 시간 후에 에러 리턴 처리한다.
					conn.setTPtimeout(timeout + LAG_TIME);
				}

				WebtBuffer rcvbuf;
				byte[] receiveData;

				try {
					rcvbuf = service.tpcall(sndbuf);
				}  finally {
					conn.setTPtimeout(oldTimeout);	
				}
				
				Logger.debug(">>>>>>>>>>> tpcall ended <<<<<<<<<<<<<");
				receiveData= rcvbuf.getBytes();
				Logger.debug(">receiveData length = "+(receiveData == null ? 0 : receiveData.length));

				// A null or zero-length reply counts as a failure with code 300.
				if ( receiveData == null || receiveData.length == 0){
					throw new AnyLinkException(300, "receiveData is null");
				}
				return receiveData;

			} else {
				WebtAttribute attribute = new WebtAttribute();
				// No reply is requested and the send blocks if needed; the method then returns
				// null.
				attribute.setTPNOREPLY(true);
				attribute.setTPBLOCK(true);

				service.tpacall(sndbuf, attribute);
				Logger.debug(">>>>>>>>>>> tpacall(noreply&block) ended <<<<<<<<<<<<<");
				return null;
			}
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
				try {
					// Picks whichever exception class has getReceiveBuffer. If neither lookup
					// works, the invoke below fails and is logged, and tmpBuf stays null.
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
			    // Returns the connection for every outcome, including AnyLinkExceptions thrown
			    // inside the try, which pass through uncaught.
			    if (conn != null) WebtConnectionPool.putConnection(conn);
			}
	 }
}
