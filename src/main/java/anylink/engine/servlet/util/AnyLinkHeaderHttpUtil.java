/*
 * Copies a fixed set of X-ANYLINK-3.0-* HTTP headers between servlet requests or responses and an
 * AnyLinkHeader, and lists request parameter names and trimmed values as two parallel arrays. The
 * four static methods share no state, so they can be called in any order.
 */
package anylink.engine.servlet.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnyLinkHeaderHttpUtil {

	/**
	 * Builds a fresh AnyLinkHeader and fills only the fields whose header is present, so absent
	 * headers leave the object's defaults untouched. Numeric headers go through Integer.parseInt,
	 * so a value such as "abc" in X-ANYLINK-3.0-SEQNO throws NumberFormatException out of this
	 * method. Each value is logged even when absent, in which case the log shows null.
	 */
	public static AnyLinkHeader getAnyLinkHeader(HttpServletRequest req) throws AnyLinkException {

		AnyLinkHeader alHeader = new AnyLinkHeader();

		String v = null;

		v = req.getHeader("X-ANYLINK-3.0-APPLCODE");
		if (v!=null) alHeader.setAppl_code(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-APPLCODE] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-ETC");
		if (v!=null) alHeader.setEtc(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-ETC] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-ETC2");
		if (v!=null) alHeader.setEtc2(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-ETC2] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-FLAG");
		if (v!=null) alHeader.setFlags(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-FLAG] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-INSTCODE");
		if (v!=null) alHeader.setInst_code(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-INSTCODE] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-LOGID");
		if (v!=null) alHeader.setLog_id(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-LOGID] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-MAGIC");
		if (v!=null) alHeader.setMagic(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MAGIC] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-MSGUID");
		if (v!=null) alHeader.setMsg_uid(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MSGUID] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-MSGTYPE");
		if (v!=null) alHeader.setMsgtype(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-MSGTYPE] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-REQTYPE");
		if (v!=null) alHeader.setReqtype(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-REQTYPE] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-RESVD");
		if (v!=null) alHeader.setResvd(v);
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-RESVD] : " + v);
		v = req.getHeader("X-ANYLINK-3.0-SEQNO");
		if (v!=null) alHeader.setSeqno(Integer.parseInt(v));
		Logger.info("Request AnyLink Header [X-ANYLINK-3.0-SEQNO] : " + v);

		return alHeader;
	}

	/**
	 * Writes the same twelve headers that getAnyLinkHeader reads, overwriting any earlier value of
	 * each. Integer fields become decimal text through String.valueOf, and string fields are
	 * passed through unchanged.
	 */
	public static void setAnyLinkHeader(AnyLinkHeader alHeader, HttpServletResponse res) {

		res.setHeader("X-ANYLINK-3.0-APPLCODE", alHeader.getAppl_code());
		res.setHeader("X-ANYLINK-3.0-ETC", String.valueOf(alHeader.getEtc()));
		res.setHeader("X-ANYLINK-3.0-ETC2", String.valueOf(alHeader.getEtc2()));
		res.setHeader("X-ANYLINK-3.0-FLAG", String.valueOf(alHeader.getFlags()));
		res.setHeader("X-ANYLINK-3.0-INSTCODE", alHeader.getInst_code());
		res.setHeader("X-ANYLINK-3.0-LOGID", alHeader.getLog_id());
		res.setHeader("X-ANYLINK-3.0-MAGIC", String.valueOf(alHeader.getMagic()));
		res.setHeader("X-ANYLINK-3.0-MSGUID", alHeader.getMsg_uid());
		res.setHeader("X-ANYLINK-3.0-MSGTYPE", String.valueOf(alHeader.getMsgtype()));
		res.setHeader("X-ANYLINK-3.0-REQTYPE", String.valueOf(alHeader.getReqtype()));
		res.setHeader("X-ANYLINK-3.0-RESVD", alHeader.getResvd());
		res.setHeader("X-ANYLINK-3.0-SEQNO", String.valueOf(alHeader.getSeqno()));

	}

	/**
	 * Collects every request parameter name in the order the request enumerates them. Each name
	 * appears once, however many values it carries.
	 */
	public static String[] getNames(HttpServletRequest req) {

		java.util.Enumeration enu = req.getParameterNames();
		java.util.Vector<String> names = new java.util.Vector<String>();

		while (enu.hasMoreElements()) {
			String name = (String) enu.nextElement();
			names.add(name);
		}

		return names.toArray(new String[0]);
	}

	/**
	 * Position i here lines up with position i from getNames only if the request enumerates its
	 * names in the same order on both calls. getParameter yields the first value of a multi-valued
	 * parameter, and trim strips surrounding whitespace.
	 */
	public static String[] getValues(HttpServletRequest req) {

		java.util.Enumeration enu = req.getParameterNames();
		java.util.Vector<String> values = new java.util.Vector<String>();

		while (enu.hasMoreElements()) {
			String name = (String) enu.nextElement();
			String value = req.getParameter(name);
			values.add(value.trim());
		}

		return values.toArray(new String[0]);
	} 
}
