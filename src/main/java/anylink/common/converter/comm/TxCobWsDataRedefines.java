package anylink.common.converter.comm;

/// REDEFINES id clause; the source is the redefined entry, found by build_redefined_by
class TxCobWsDataRedefines
{
	TxStr m_id;
	TxCobWsData m_source;

	public TxCobWsDataRedefines(byte[] id) { m_id = (id == null) ? new TxStr() : new TxStr(id); }

	public TxStr id() { return m_id; }

	public void set_source(TxCobWsData source) { m_source = source; }

	public TxCobWsData source() { return m_source; }
}
