package anylink.common.converter.comm;

/// Base class of the list cells
public class TxCell extends TxNull
{
	/// tag
	public int tag() { return 0; }
	/**
	 * Static, so one value is shared by every cell subclass.
	 */
	public static TxNull null_obj;
	public static TxCell null_cell;
}
