package anylink.common.converter.comm;

/// Base class of the working storage nodes (TxCobWorkingStorage, TxCobWsData)
abstract class TxCobNode extends TxCell
{
}
