package anylink.common.converter.comm;

/// This class is used for the cons cell class
public class TxConcell extends TxCell
{
	public int tag()
	{
		return 2;
	}

	// constructor: store car and cdr.
	public TxConcell(TxCell car, TxCell cdr)
	{
		m_car = car;
		m_cdr = cdr;
	}

	TxCell m_car;
	/**
	 * These wrappers ignore this cell and act on the argument x through ComParser.
	 */
	public TxCell tx_car(TxCell x)
	{
		return ComParser.tx_car(x);
	}

	TxCell m_cdr;
	public TxCell tx_cdr(TxCell x)
	{
		return ComParser.tx_cdr(x);
	}

	public void tx_rplaca(TxCell x, TxCell y)
	{
		ComParser.tx_rplaca(x, y);
	}

	public void tx_rplacd(TxCell x, TxCell y)
	{
		ComParser.tx_rplacd(x, y);
	} 
}
