package anylink.common.converter.comm;

/// INDEXED BY id clause (an index name takes no storage)
class TxCobWsDataIndexedBy
{
	TxStr m_id;

	public TxCobWsDataIndexedBy(byte[] id) { m_id = (id == null) ? new TxStr() : new TxStr(id); }
}
