package anylink.common.converter.comm;

/// USAGE COMP-n clause (3 = packed decimal)
class TxCobWsDataComp
{
	int m_type;

	public TxCobWsDataComp(int type) { m_type = type; }

	public int getCompType() { return m_type; }
}
