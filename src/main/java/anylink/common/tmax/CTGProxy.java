package anylink.common.tmax;

import anylink.common.object.TxParameter;

import hostlink.ctg.eci.ECIConnection;
import hostlink.ctg.eci.ECIConnectionPool;
import hostlink.ctg.eci.ECIException;

/**
 * CICS Transaction Gateway Proxy 클래스
 */
public class CTGProxy extends Proxy {

	/**
	 * Each proxy holds one service and one TxParameter. call() rewrites the program name,
	 * transaction ID and server on this object, so concurrent calls on one instance write the same
	 * fields.
	 */
	CTGService service = new CTGService();
	TxParameter txParameter = new TxParameter();
	
	/**
	 * CTGProxy 생성자.
	 * @param hostUrl CTGServer host name
	 * @param hostPort CTGServer listener port
	 */
	public CTGProxy(String hostUrl, int hostPort) {
		txParameter.setUrl(hostUrl);
		// The port is kept as text in param. CTGService joins url and param with ":" to form the
		// pool key, so host "ctghost" and port 2006 give "ctghost:2006".
		txParameter.setParam(String.valueOf(hostPort));
	}
	
	/**
	 * AnyLink와 연동을 위한 CTG 서비스 호출 메소드
	 * @param svrname The name of the target server (by default, the name of the default target server that is configured in the ECIRequest constructor is used)
	 * @param host_tx_id The name of the transaction to run in the CICS region ("CICS Transaction ID")
	 * @param host_pgm_name The name of the program to link to in the CICS region
	 * @param host_user_name HOST 접속시 사용되는 계정 ID
	 * @param host_user_passwd HOST 접속시 사용되는 비밀번호
	 * @param commArea The data to send to the CICS server, in EBCDIC format for COBOL CICS programs
	 * @return 호스트로부터 전달받은 리턴 byte arrary 객체
	 * @throws Exception Proxy call failure
	 */
	public byte[] call(String svrname, String host_tx_id, String host_pgm_name, String host_user_name, String host_user_passwd, byte[] commArea) throws Exception {
		// Only null is rejected. An empty name reaches CTGService, which then uses the pool's
		// default CICS server.
		if (svrname == null) throw new IllegalArgumentException("Null CICS server name");

		txParameter.setHost_pgm_name(host_pgm_name);
		txParameter.setHost_tx_id(host_tx_id);
		txParameter.setServer_info(svrname);
		try {
			byte[] resBytes = service.service(txParameter, commArea);
			return resBytes;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 호스트 접속 end-to-end 가능 여부 확인 메소드
	 * @throws Exception 접속에 실패한 경우 에러메시지 Exception 객체
	 */
	public void checkConnection() throws Exception {
		System.out.println("Checking ECI connection... ["+txParameter.getUrl()+":"+txParameter.getParam()+"]");
		ECIConnection eci = ECIConnectionPool.getConnection(txParameter.getUrl()+":"+txParameter.getParam());
		if (eci == null) throw new Exception("Null connection");
		
		try {
			eci.checkConnection();
		} catch (ECIException ecie) {
			ecie.printStackTrace();
			// Only the message is carried over, which is why the trace is printed first.
			throw new Exception(ecie.getMessage());
		} finally {
			if (eci != null) eci.close();
		}
	}

	public static void main(String[] args){
		CTGProxy proxy = new CTGProxy(System.getProperty("ALSERVER_IP", "192.168.11.236"), Integer.getInteger("ALSERVER_PORT", 1234));
		try{
			try {
				proxy.checkConnection();
				System.out.println("CTG is online.");
			} catch (Exception ecie) {
				ecie.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
