/*
 * Static wrappers that URL-encode and URL-decode text through the JDK URLEncoder and URLDecoder,
 * using a charset the caller names.
 */
package anylink.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * <pre>
 * 텍스트를 지정한 인코딩으로 URL 인코딩/디코딩한다.
 * </pre>
 */
public class URLCoder {

	public static String encode( String s, String enc ) throws UnsupportedEncodingException {
		return URLEncoder.encode(s,enc);
	}

	/**
	 * URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed percent
	 * escape.
	 */
	public static String decode( String s, String enc ) throws UnsupportedEncodingException {
		return URLDecoder.decode(s,enc);
	}
}
