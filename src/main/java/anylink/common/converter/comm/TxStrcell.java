package anylink.common.converter.comm;

/// This class is used for the string class
class TxStrcell extends TxCell
{
	/// tag
	public int tag()
	{
		// Tag 4 marks string cells, used as the name keys of the alist.
		return 4;
	}

	public TxStrcell(TxStr str)
	{
		m_str = new TxStr(str);
	}

	TxStr m_str;

	public TxStr str()
	{
		return m_str;
	}
}
