package anylink.common.converter.comm;

/// Root of the cell classes; TxCell.null_obj is typed by it
public class TxNull
{
}
