/*
 * Stand-in for the call attributes of the vendor's Tuxedo client library (package tmax.jtc).
 * TPNOTRAN is kept but changes nothing: the stand-in peer has no transactions.
 */
package tmax.jtc;

public class WebtAttribute {
	boolean noTran;

	public void setTPNOTRAN(boolean on) { noTran = on; }
}
