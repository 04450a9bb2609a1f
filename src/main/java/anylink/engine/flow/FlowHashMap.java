package anylink.engine.flow;

import java.util.HashMap;

/**
 * The next keys allowed (or refused) after one current flow state, as FlowControl builds them
 * from the TxProtocol rows. type is the true_flag of the row: 2 makes the map a deny list, any
 * other value an allow list.
 */
public class FlowHashMap extends HashMap {

	private int type;

	public FlowHashMap(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
