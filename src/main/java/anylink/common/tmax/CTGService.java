package anylink.common.tmax;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Property;
import anylink.common.object.TxParameter;

import hostlink.ctg.eci.ECIConnection;
import hostlink.ctg.eci.ECIConnectionPool;
import hostlink.ctg.eci.ECIIOException;
import hostlink.ctg.eci.ECIManager;

import java.util.Hashtable;

/**
 * 호스트 연계 서비스 처리 클래스
 */
public class CTGService {

    /**
     * Holds the pool keys ("url:port") whose connection group has been created. Only the presence
     * of a key is read; "T" is just a marker.
     */
    static Hashtable hInit = new Hashtable();
	/**
     * Connector To Gateway Interface 를 이용해 CICS server 호출
     *
     * @param txParameter    CTG 접속 정보(URL, Port, 서버명, 프로그램명, 트랜잭션 ID)를 담은 객체
     * @param sendDocument   The data to send to the CICS server, in EBCDIC format for COBOL CICS programs
     * @return Received Document CICS program's return byte arrary
	 * @exception AnyLinkException
     */
	public byte[] service(TxParameter txParameter, byte[] sendDocument) throws AnyLinkException {
		String strPoolName = txParameter.getUrl()+":"+txParameter.getParam();

		// This first check takes no lock. init() checks again under the class lock, so createGroup
		// runs at most once per pool key.
		if (hInit.get(strPoolName) == null) {
			init(txParameter.getUrl(), txParameter.getParam());
		}
    	ECIConnection eci=null;

    	String strHostProgName = txParameter.getHost_pgm_name();
    	String strHostTxID = txParameter.getHost_tx_id();

    	boolean isTwoPhase = false;
    	// class_name carries the two-phase flag. "true" in any letter case gives true, and any
    	// other text gives false. Null or empty leaves it false.
    	if (txParameter.getClass_name() != null && !"".equals(txParameter.getClass_name())) {
    		isTwoPhase = Boolean.valueOf(txParameter.getClass_name()).booleanValue();
    	}

    	// Narrowed to short, so timeout values above 32767 wrap around; 40000, for example,
    	// becomes -25536.
    	short sTimeout = (short)Property.getSERVICE_CTG_TIMEOUT(); 
    	
    	
    	if(Logger.isDebugEnabled()) {
    		Logger.debug("Host Program Name/Tx ID/strPoolName = "+strHostProgName+"/"+strHostTxID
    				+"/" + strPoolName + "/"+txParameter.getServer_info());
    		Logger.debug("isTwoPhase = "+isTwoPhase+"/["+txParameter.getClass_name()+"]");
    		Logger.debug("ECIConnection Pool Timeout = "+Property.getSERVICE_CTG_POOL_TIMEOUT());
    		Logger.debug("ECIRequest#setECITimeout = "+sTimeout);
    	}
    	try {
    		// The pool timeout property is in seconds, so 30 becomes 30000 ms.
    		eci = ECIConnectionPool.getConnection(strPoolName, Property.getSERVICE_CTG_POOL_TIMEOUT()*1000);
			
			String strCICSServerName=null;
			String serverName = txParameter.getServer_info();
			
			// 서버명이 지정된 경우 해당 CICS 서버를, 아니면 풀의 기본 CICS 서버를 사용
			if(serverName!=null && !"".equals(serverName)) {
				Logger.debug("ECIConnectionPool.getCicsServer (strPoolName - " + strPoolName + ", serverName - " + serverName + ")");
				strCICSServerName = ECIConnectionPool.getCicsServer(strPoolName, serverName);
				if (strCICSServerName == null) {
					throw new AnyLinkException(320, "CTG server name invalid: "+serverName);
				}
			} else {
				strCICSServerName = ECIConnectionPool.getCicsServer(strPoolName);
				// With no pool default, serverName is used as it is, which on this branch is null
				// or empty.
				if (strCICSServerName==null || "".equals(strCICSServerName)) strCICSServerName=serverName;
			}
			Logger.debug("- CICS Server Name = ["+ strCICSServerName +"]");

    		ECIManager manager = new ECIManager(eci ,strCICSServerName);
			manager.setPgmName(strHostProgName);
    		// A null sendDocument fails here with NullPointerException, which is reported as error
    		// 320.
    		manager.call(strHostProgName, strHostTxID, sendDocument, sendDocument.length, isTwoPhase, sTimeout);
    		byte[] receivedDocument = manager.getRxCommarea();
    		eci.close();

			// An empty reply is an error. The generic catch below catches this AnyLinkException
			// and the 320 for an unknown server name, and rethrows each as a new 320 with the same
			// message.
			if (receivedDocument == null || receivedDocument.length == 0)
				throw new AnyLinkException(320, "Received Document is null");
    		return receivedDocument;
    	} catch (ECIIOException ecie) {
    		// The code starts as the ECI error. If the root cause is an ECIIOException, its return
    		// code replaces it. -3, -6 and -9 map to 352, 350 and 351, and every other code maps
    		// to 353.
    		int returnCodeNumber = ecie.getECIError();
			String errorMessage = ecie.getECIErrorMessage();
			Logger.fatal("CTG call error (error - " + returnCodeNumber + ", message - " + errorMessage + ")");
			Logger.debug("rootCause - "+(ecie.getRootCause() != null ? ecie.getRootCause().getClass().getName() : null));
			if (ecie.getRootCause() != null && ecie.getRootCause() instanceof ECIIOException) {
				returnCodeNumber = ((ECIIOException)ecie.getRootCause()).getReturnCode();
				Logger.debug("returnCodeNumber from rootCause - "+ returnCodeNumber);
			}
    		switch (returnCodeNumber) {
    			case -3:
    				throw new AnyLinkException(352, ecie.getMessage());
    			case -6:
    				throw new AnyLinkException(350, ecie.getMessage());
    			case -9:
    				throw new AnyLinkException(351, ecie.getMessage());
    			default:
    				throw new AnyLinkException(353, ecie.getMessage());
    		}

    	} catch (Exception e) {
    		Logger.debug(e);
    		throw new AnyLinkException(320, e.getMessage());
    	} finally {
			// Runs on both success and failure, so every connection obtained is returned to the
			// pool.
			if (eci != null) {
				ECIConnectionPool.putConnection(eci);
			}
    	}
    }

	/**
	 * ECIConnection초기화 메소드
	 * @param URL	The hostname or IP address of the CICS Transaction Gateway
	 * @param PortNo	The port number of the CICS Transaction Gateway server
	 * @throws AnyLinkException 필수옵션 체크 오류 발생시 Exception
	 */
    private static synchronized void init(String URL,String PortNo) throws AnyLinkException {

		String strPoolName = URL+":"+PortNo;
    	if (hInit.get(strPoolName) == null) {
        	Logger.debug("----- call CTG -----");
        	Logger.debug("- Host URL = ["+URL+"]");
        	Logger.debug("- Host PortNo = ["+PortNo+"]");
        	// A blank URL or port gives 320. A non-numeric port throws NumberFormatException from
        	// parseInt, unwrapped. The marker is set only after createGroup returns, so a failed
        	// init is tried again on the next call.
        	if("".equals(URL.trim())||"".equals(PortNo.trim())){
				throw new AnyLinkException(320, "CTG hostname or port is needed");
        	}
			ECIConnectionPool.createGroup(strPoolName, URL, Integer.parseInt(PortNo));
			hInit.put(strPoolName, "T");
    	}
    }
	
}
