package anylink.common.converter.comm;

/// Byte string of the parser
/** m_str holds the bytes; as in a C buffer, a 0 byte ends the text (see rtrim and toString).
 */
class TxStr
{
	public byte[] m_str;

	public TxStr() { m_str = new byte[0]; }

	/// copies the bytes
	public TxStr(byte[] str) { m_str = (byte[]) str.clone(); }

	public TxStr(TxStr str) { this(str.m_str); }

	public byte[] getM_str() { return m_str; }

	public void setM_str(byte[] str) { m_str = str; }

	/// text length: up to the first 0 byte or the end of the buffer
	int length()
	{
		int n = 0;
		while (n < m_str.length && m_str[n] != 0) n++;
		return n;
	}

	/// copy without the leading spaces
	public TxStr ltrim()
	{
		int i = 0;
		while (i < m_str.length && m_str[i] == ComParser.TX_SPC) i++;
		byte[] b = new byte[m_str.length - i];
		System.arraycopy(m_str, i, b, 0, b.length);
		return new TxStr(b);
	}

	/// copy of the text (up to the first 0 byte) without the trailing spaces
	public TxStr rtrim()
	{
		int n = length();
		while (n > 0 && m_str[n - 1] == ComParser.TX_SPC) n--;
		byte[] b = new byte[n];
		System.arraycopy(m_str, 0, b, 0, n);
		return new TxStr(b);
	}

	public String toString() { return new String(m_str, 0, length()); }
}
