package anylink.common.util;

import org.w3c.dom.Document;

/**
 * Device Data Request시 구성 정보
 *
 */
public class TargetXmlData {
	/**
	 * Public fields with no constructor; both stay null until a caller assigns them.
	 */
	public Document xmlDoc;
	public byte[]	xmlBytes;

}
