package anylink.common.util;

import anylink.common.base.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * System 變數 조회용 util
 *
 */
public class SystemUtil {

	/**
	 * LocalHost 이름 가져오기
	 * LocalHost 이름 중에 .으로 된 이름은 잘라내고 리턴.
	 */
	public static String getLocalHostName(){
		String hostName = null;

		try {
			hostName = InetAddress.getLocalHost().getHostName();

			// Keeps the part before the first dot, so "host1.lan" becomes "host1". Returns null
			// when the local host cannot be resolved.
			hostName = (hostName.indexOf(".") == -1) ? hostName : hostName.substring(0, hostName.indexOf("."));
		} catch (UnknownHostException ignore) {
		}

		return hostName;
	}

	public static String getLocalHostAddress() {
		String localIp = "";

		NetworkInterface ni = null;

		try {
			Enumeration e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()){
				ni = (NetworkInterface) e.nextElement();
				// Substring match, so any interface whose name contains "eth0" counts. The last
				// address enumerated wins, IPv4 or IPv6. Returns "" when none is found or
				// enumeration fails.
				if ( ni.getName().indexOf("eth0") > -1 ){
					Enumeration e2 = ni.getInetAddresses();

					while (e2.hasMoreElements()){
						InetAddress ip = (InetAddress) e2.nextElement();
						if ( ip != null ){
							// Drops the first character of toString(), which is '/' when no host
							// name is attached.
							localIp = ip.toString().substring(1);
						}
					}
				}
			}
		} catch (SocketException se) {

		}
		return localIp;
	}
	/**
	 * ALSERVER IP를 System Properties로 부터 읽기.
	 */
	public static String getALSERVER_IP(){
		return getALSERVER_IP(null);
	}
	/**
	 * ALSERVER IP를 System Properties로 부터 읽기.
	 * 값이 없으면 ALSERVER_HOSTNAME을 DNS로 조회한다.
	 */
	public static String getALSERVER_IP(String defaultIp){
		// Tries the ALSERVER_IP property, then defaultIp, then a DNS lookup of ALSERVER_HOSTNAME.
		// A failed lookup is logged and the null or empty value is returned.
		String ip = System.getProperty("ALSERVER_IP", defaultIp);
		if (ip == null || "".equals(ip)) {
			String hostname = System.getProperty("ALSERVER_HOSTNAME");
			Logger.debug("Trying to resolving IP for ["+hostname+"] by DNS...");
			try {
				InetAddress inetAddress = InetAddress.getByName(hostname);
				ip = inetAddress.getHostAddress();
				Logger.debug("Resolved IP by DNS = " + ip);
			}catch (Exception e) {
				Logger.error(e);
			}
		}
		return ip;
	}

	/**
	 * ALSERVER PORT를 System Properties로 부터 읽기.
	 * 읽을 수 없거나, Number Format Exception 발생시 0값을 리턴한다.
	 */
	public static int getALSERVER_PORT(){
		return getALSERVER_PORT(null);
	}

	public static int getALSERVER_PORT(String defaultPort){
		int port = 0;
		try {
			// Returns 0 when the property is absent and defaultPort is null, or when the value is
			// not an integer.
			port = Integer.parseInt(System.getProperty("ALSERVER_PORT", defaultPort));
		} catch (Exception e) {
		}
		return port;
	}

}
