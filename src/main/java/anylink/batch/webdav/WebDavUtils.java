package anylink.batch.webdav;

import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;

/**
 * Helpers of the WebDAV batch transfer.
 */
public class WebDavUtils {

	/**
	 * The URL with the credentials in its user info, where DAVCommand reads them. An empty user
	 * name means no authentication.
	 */
	public static HttpURL makeHttpURL(String url, String user, String password) throws URIException {
		HttpURL httpURL = new HttpURL(url);
		if (user != null && user.length() > 0)
			httpURL.setUserinfo(user, password);
		return httpURL;
	}
}
