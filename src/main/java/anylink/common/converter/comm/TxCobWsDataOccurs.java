package anylink.common.converter.comm;

/// OCCURS n [TIMES] clause
class TxCobWsDataOccurs
{
	int m_times;

	public TxCobWsDataOccurs(int times) { m_times = times; }

	public int times() { return m_times; }
}
