package anylink.engine;

import anylink.common.base.AnyTxConveyor;
import anylink.common.object.TmaxHeader;
import anylink.engine.logging.MessageLogger;

import java.util.Arrays;

/**
 * Demo transaction conveyor (property txConveyor) for the Tmax messages that are not calls (types
 * other than 3 and 4): it stores the message type as TX_STATE of the master log rows of the
 * message's global transaction id (the xid's first 8 bytes, as MessageLogger writes them) and
 * answers with the type + 1000.
 */
public class DemoTxConveyor extends AnyTxConveyor {
	public TmaxHeader convey(TmaxHeader h, String listenerId) {
		log(MessageLogger.textizeXid(Arrays.copyOf(h.getXid(), 8)).getBytes(), h.getMsgType());
		h.setMsgType(h.getMsgType() + 1000);
		return h;
	}
}
