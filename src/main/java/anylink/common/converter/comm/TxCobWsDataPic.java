package anylink.common.converter.comm;

/// PIC clause
/** fmt is the picture with repetitions expanded by the parser, e.g. X(3) -> "XXX", S9(3)V99 -> "S999V99".
 */
class TxCobWsDataPic
{
	byte[] m_fmt;
	/// USAGE of the entry, set by TxCobWsData (COMP-3 packs two digits a byte)
	TxCobWsDataComp m_comp;

	public TxCobWsDataPic(byte[] fmt) { m_fmt = fmt; }

	int count(char c, int from)
	{
		int n = 0;
		for (int i = from; i < m_fmt.length; i++)
			if (m_fmt[i] == c) n++;
		return n;
	}

	/// storage size: V takes no byte, S one only with -s (SIGN SEPARATE), G two; COMP-3 digits/2+1
	public int nbytes()
	{
		if (m_comp != null && m_comp.getCompType() == 3)
			return count('9', 0) / 2 + 1;
		int n = m_fmt.length - count('V', 0) + count('G', 0);
		return ComParser.count_sign_byte ? n : n - count('S', 0);
	}

	/// only 9, S and V (an edited picture such as Z9.99 is a character field)
	public boolean numeric_p()
	{
		return count('9', 0) > 0 && count('9', 0) + count('S', 0) + count('V', 0) == m_fmt.length;
	}

	public boolean sign_p() { return count('S', 0) > 0; }

	/// digits after the implied decimal point V
	public int mantisa_size()
	{
		for (int i = 0; i < m_fmt.length; i++)
			if (m_fmt[i] == 'V') return count('9', i);
		return 0;
	}
}
