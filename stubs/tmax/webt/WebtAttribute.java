/*
 * Stand-in for the call attributes of the vendor's transaction-monitor client library
 * (package tmax.webt). TPNOREPLY sends a request the peer does not answer (frame kind 2, see
 * WebtConnection); TPBLOCK changes nothing here, since every send already blocks until written.
 */
package tmax.webt;

public class WebtAttribute {
	boolean noReply;
	boolean block;

	public void setTPNOREPLY(boolean on) { noReply = on; }
	public void setTPBLOCK(boolean on) { block = on; }
}
