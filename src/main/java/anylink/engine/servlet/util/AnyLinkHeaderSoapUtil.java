/*
 * Maps AnyLink header fields to and from SOAP MIME headers, and can redirect a header's inst_code
 * and appl_code to another group registered for the same URL. The redirect reads a routing key
 * from the request body: an XPath result for a DOM document, or an offset:length slice for raw
 * bytes. That key is checked first against the group the header already names, then against every
 * URL entry in AdminCache whose url equals the request URL. Callers should fill the header through
 * getAnyLinkHeader before redirecting, because the lookup starts from the header's current codes.
 */
package anylink.engine.servlet.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AdminCache;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.URL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.MimeHeaders;

import org.jaxen.Navigator;
import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.jaxen.function.StringFunction;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AnyLinkHeaderSoapUtil {


	/**
	 * Same field mapping as the HTTP version, except each value passes through getMimeHeader. A
	 * header that appears more than once therefore fails with AnyLinkException 203 instead of
	 * silently using one value.
	 */
	public static AnyLinkHeader getAnyLinkHeader(MimeHeaders headers) throws AnyLinkException {

		AnyLinkHeader alHeader = new AnyLinkHeader();

		String v = null;

		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-APPLCODE");
		if (v!=null) alHeader.setAppl_code(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-APPLCODE] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-ETC");
		if (v!=null) alHeader.setEtc(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-ETC] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-ETC2");
		if (v!=null) alHeader.setEtc2(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-ETC2] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-FLAG");
		if (v!=null) alHeader.setFlags(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-FLAG] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-INSTCODE");
		if (v!=null) alHeader.setInst_code(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-INSTCODE] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-LOGID");
		if (v!=null) alHeader.setLog_id(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-LOGID] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-MAGIC");
		if (v!=null) alHeader.setMagic(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MAGIC] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-MSGUID");
		if (v!=null) alHeader.setMsg_uid(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MSGUID] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-MSGTYPE");
		if (v!=null) alHeader.setMsgtype(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MSGTYPE] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-REQTYPE");
		if (v!=null) alHeader.setReqtype(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-REQTYPE] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-RESVD");
		if (v!=null) alHeader.setResvd(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-RESVD] : " + v);
		v = AnyLinkHeaderSoapUtil.getMimeHeader(headers, "X-ANYLINK-3.0-SEQNO");
		if (v!=null) alHeader.setSeqno(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-SEQNO] : " + v);

		return alHeader;
	}


	/**
	 * Replaces any existing value of each header. A null msg_uid or resvd is sent as an empty
	 * string. KINDCODE and TXCODE are written here but are not read back by getAnyLinkHeader.
	 */
	public static void setAnyLinkHeader(AnyLinkHeader alHeader, MimeHeaders headers) throws AnyLinkException {
		headers.setHeader("X-ANYLINK-3.0-APPLCODE", alHeader.getAppl_code());
		headers.setHeader("X-ANYLINK-3.0-ETC", String.valueOf(alHeader.getEtc()));
		headers.setHeader("X-ANYLINK-3.0-ETC2", String.valueOf(alHeader.getEtc2()));
		headers.setHeader("X-ANYLINK-3.0-FLAG", String.valueOf(alHeader.getFlags()));
		headers.setHeader("X-ANYLINK-3.0-INSTCODE", alHeader.getInst_code());
		headers.setHeader("X-ANYLINK-3.0-LOGID", alHeader.getLog_id());
		headers.setHeader("X-ANYLINK-3.0-MAGIC", String.valueOf(alHeader.getMagic()));
		headers.setHeader("X-ANYLINK-3.0-MSGUID", alHeader.getMsg_uid() == null ? "" : alHeader.getMsg_uid());
		headers.setHeader("X-ANYLINK-3.0-MSGTYPE", String.valueOf(alHeader.getMsgtype()));
		headers.setHeader("X-ANYLINK-3.0-REQTYPE", String.valueOf(alHeader.getReqtype()));
		headers.setHeader("X-ANYLINK-3.0-RESVD", alHeader.getResvd() == null ? "" : alHeader.getResvd());
		headers.setHeader("X-ANYLINK-3.0-SEQNO", String.valueOf(alHeader.getSeqno()));
		headers.setHeader("X-ANYLINK-3.0-KINDCODE", alHeader.getKind_code());
		headers.setHeader("X-ANYLINK-3.0-TXCODE", alHeader.getTx_code());
	}

	/**
	 * Returns null when the header is missing and the single value when there is exactly one. An
	 * empty array or two or more values, for example the same header sent twice, raises code 203,
	 * with the kind_code messages used whatever hdrName is.
	 */
	public static String getMimeHeader(MimeHeaders headers, String hdrName) throws AnyLinkException {
		String[] values = headers.getHeader(hdrName);

		if (values == null) return null;
		else {
			if (values.length==0) {
				// 양식에 kind_code가 없습니다.
				throw new AnyLinkException(203, "could not find kind_code in XML request");
			} else if (values.length > 1) {
				// kind_code가 여러개입니다. 하나만 있어야 합니다.
				throw new AnyLinkException(203, "multiple kind_code exists in XML request");
			} else {
				return values[0];
			}
		}
	}
	
	/**
	 * Treats the current group's key_name as an XPath. When the key is absent or empty, or the
	 * selected node's text equals the group's req_key_val, the header is left as it is. Otherwise
	 * the header takes the codes of the first URL entry for httpUrl whose group has the same
	 * key_name and that text as its req_key_val.
	 */
	public static void setAnyLinkHeaderByKeyName(AnyLinkHeader alHeader, String httpUrl, Document doc)
		throws AnyLinkException {
		Logger.debug("setAnyLinkHeaderByKeyName httpUrl: [" + httpUrl + "]");

		try {
			Group firstGrp = CommonCache.getGroup(alHeader.getInst_code(), alHeader.getAppl_code());

			String firstKeyName = firstGrp.getKey_name();
			String firstKeyVal = firstGrp.getReq_key_val();
			String tagVal = null;

			if (firstKeyName == null || "".equals(firstKeyName)) return;

			XPath expression = new DOMXPath(firstKeyName);
			Navigator nav = expression.getNavigator();
			List results = expression.selectNodes(doc);
			// Exactly one node must match the path; zero or several fall through to the generic
			// catch below, so they are only logged.
			if (results.size() == 0) {
				//tag name "tagName" not found
				throw new Exception("No tag name ["+firstKeyName+"]");
			}
			if (results.size() > 1) {
				//multiple tag names "tagName" found
				throw new Exception("Multiple tag names ["+firstKeyName+"]");
			}
			
			Iterator i = results.iterator();
			Node result = (Node)i.next();
			// The XPath string() value of the node is its concatenated text content.
			tagVal = StringFunction.evaluate(result, nav);
		
			Logger.debug("Comparing first key value and tag value: [" + firstKeyVal + "] / ["+tagVal+"]");

			if (tagVal.equals(firstKeyVal)) return;

			// The URL table is loaded lazily, on first use or whenever it is empty.
			if (AdminCache.getUrlHashtable() == null ||
				AdminCache.getUrlHashtable().size() == 0) AdminCache.loadURL();

			Hashtable htUrl = AdminCache.getUrlHashtable();

			// Hashtable enumeration order is unspecified, so when several URL entries for the same
			// URL satisfy the match, which one supplies the codes is not fixed.
			for (Enumeration keys = htUrl.keys(); keys.hasMoreElements(); ) {

				URL url = (URL) htUrl.get(keys.nextElement());

				// URL 일치하는지 비교
				if (!url.getUrl().equals(httpUrl)) continue;

				Group grp = CommonCache.getGroup(url.getInst_code(), url.getAppl_code());

				String keyName	= grp.getKey_name();
				String keyVal	= grp.getReq_key_val();

				// key_name과 tag value가 url의 group에 존재하는지 체크
				if (firstKeyName.equals(keyName) && tagVal.equals(keyVal)) {
					// 존재하면 inst_code와 appl_code 세팅해줌.
					alHeader.setInst_code(url.getInst_code());
					alHeader.setAppl_code(url.getAppl_code());

					Logger.debug("Setting new inst_code & appl_code by key_name: " +
						alHeader.getInst_code() + "/" + alHeader.getAppl_code());
					
					return;
				}

			} // end of url loop

			// Reached only when no URL entry for httpUrl has a group matching both the key_name
			// and the extracted value.
			throw new AnyLinkException(207, "Can't get appropriate req_key_val [" + tagVal + "] of group.");
		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			// Any other failure, such as an XPath syntax error, a missing or duplicate node, or a
			// null group, is logged at debug level and the header keeps its original codes.
			Logger.debug(e);
		}
			
	}

	/**
	 * Byte-body variant of the method above. Here key_name has the form "offset:length" and marks
	 * a slice of the raw message rather than an XPath. The same redirect rules apply, but a miss
	 * raises code 205 instead of 207.
	 */
	public static void setAnyLinkHeaderByKeyName(AnyLinkHeader alHeader, String httpUrl, byte[] doc)
		throws AnyLinkException {
		Logger.debug("setAnyLinkHeaderByKeyName httpUrl: [" + httpUrl + "]");

		try {
			Group firstGrp = CommonCache.getGroup(alHeader.getInst_code(), alHeader.getAppl_code());

			String firstKeyName = firstGrp.getKey_name();
			String firstKeyVal = firstGrp.getReq_key_val();

			if (firstKeyName == null || "".equals(firstKeyName)) return;

			String[] splitKey = firstKeyName.split(":");

			// Strings such as "10" or "1:2:3" split into a number of parts other than two and are
			// rejected. The rejection reaches only the generic catch, so it is logged and nothing
			// else happens.
			if (splitKey.length != 2) {
				// key name must have the "offset:length" format
				throw new Exception("Wrong Key name ["+firstKeyName+"]");
			}

			// For "10:4" the code copies bytes 10 through 13 into a 4-byte array. A slice that
			// runs past the end of doc makes arraycopy throw, which is logged and leaves the
			// header unchanged.
			int offset = Integer.parseInt(splitKey[0]);
			int length = Integer.parseInt(splitKey[1]);
			byte[] bytes = new byte[length];
			
			System.arraycopy(doc, offset, bytes, 0, length);
			// The bytes are decoded with the platform default charset before they are compared
			// with req_key_val.
			String offsetVal = new String(bytes);

			Logger.debug("Comparing first key value and offset value: [" + firstKeyVal + "] / ["+offsetVal+"]");

			if (offsetVal.equals(firstKeyVal)) return;

			if (AdminCache.getUrlHashtable() == null ||
				AdminCache.getUrlHashtable().size() == 0) AdminCache.loadURL();

			Hashtable htUrl = AdminCache.getUrlHashtable();

			for (Enumeration keys = htUrl.keys(); keys.hasMoreElements(); ) {

				URL url = (URL) htUrl.get(keys.nextElement());

				// URL 일치하는지 비교
				if (!url.getUrl().equals(httpUrl)) continue;

				Group grp = CommonCache.getGroup(url.getInst_code(), url.getAppl_code());

				String keyName	= grp.getKey_name();
				String keyVal	= grp.getReq_key_val();

				// key_name과 offset value가 url의 group에 존재하는지 체크
				if (firstKeyName.equals(keyName) && offsetVal.equals(keyVal)) {
					// 존재하면 inst_code와 appl_code 세팅해줌.
					alHeader.setInst_code(url.getInst_code());
					alHeader.setAppl_code(url.getAppl_code());

					Logger.debug("Setting new inst_code & appl_code by key_name: " +
						alHeader.getInst_code() + "/" + alHeader.getAppl_code());
					return;
				}

			} // end of url loop

			throw new AnyLinkException(205, "Can't get appropriate req_key_val [" + offsetVal + "] of group.");

		} catch (AnyLinkException ale) {
			throw ale;
		} catch (Exception e) {
			// Non-AnyLink failures are only logged, so the caller cannot tell them apart from a
			// successful match.
			Logger.debug(e);
		}
			
	}
}
