package demo;

/** Header of the demo's requests and replies: kind code, tx code, uid and tx uid (26 bytes). */
public class Head extends Rec {
	public Head() {
		super(new String[] { "KIND", "TX_CODE", "UID", "TXUID" }, 2, 8, 6, 10);
	}

	/** The custom log field UID. */
	public String getUID() {
		return get("UID");
	}
}
