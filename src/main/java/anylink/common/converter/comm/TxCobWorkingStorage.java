package anylink.common.converter.comm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/// Cob working storage description
/** Class that represents a chunk of Cobol WORKING-STORAGE 
 *  The typical real-life instance of this class contains a sequence 
 *  of pointers to TxCobWsData instances representing top-level declarations 
 *  (i.e. 01 and 77 level declarations).
 *  m_toplevels represents this sequence as a TxCell list.
 *  m_alist represents the working storage names to node association list.
 */
class TxCobWorkingStorage extends TxCobNode
{
	TxCell m_toplevels;
	/**
	 * One-element array so that build_alist on each node can replace the list head it shares with
	 * its siblings.
	 */
	TxCell[] m_alist = { null } ;
	
	private BufferedWriter bw;
	private String outputFile;

	public int tag()
	{
		return 0;
	}	
	
	public TxCobWorkingStorage()
	{
		m_toplevels = null;
		m_alist[0] = null;
	}
	
	TxCell toplevels ()
	{
		return m_toplevels;
	}

	/// Auxiliary function -- recursively walks the TxCobWsData tree.
	/** Attaches 'n' to its appropriate sublevel.
	 */
	void add_data (TxCobNode n)
	{
		// Only nodes with tag 1 (TxCobWsData) are accepted; other nodes fail here before the cast.
		ComParser.tx_verify (n.tag() == 1, "n.tag() == WS_DATA");
		TxCobWsData ws_data = (TxCobWsData)n;
		// 01-level entries are consed onto the front, so the car is always the most recent 01 and
		// later sublevels go under it.
		if (ws_data.level() == 1)
		{
			// 01-level declaration added to the m_toplevels sequence
			m_toplevels = ComParser.tx_cons (n, m_toplevels);
		}
		else
		{
			// not a 01-level declaration, hence we assume it is a sublevel
			// and add it to the sub-levels of the first top-level declaration
			// registered so far
			ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (m_toplevels)).add_data (n);
		}
    }

    /// Auxiliary function for displaying how many bytes each toplevel takes.
	/** Appends the byte count of each top-level declared structure
	 *  (plus 10) to os and prints the result.
	 */
    void display_toplevel_bytes (String os)
	{
    	// Counts are appended as text with no separator, e.g. os "" with counts 12 and 5 prints
    	// "2215".
    	for (TxCell p = m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
        {
      		os = os + (ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).count_bytes() + 10);
        }
    	System.out.println( os);
    	
	}


    /// Preparation for building associative array (needed for easy REDEFINES searching).
	/** Recursively turns the node tree straight again
	 *  (the node tree is built in reverse order)
	 */
    void reverse_graph ()
    {
    	// Must run before build_alist and build_redefined_by, because the lists are built
    	// newest-first and the later walks rely on source order.
    	m_toplevels = ComParser.tx_nreverse (m_toplevels);
    	for (TxCell p = m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
		{
    		ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).reverse_graph();
		}
    }

    /// Builds associative array (needed for easy REDEFINES searching).
	/** Maps TxStr working storage names to TxCobWsData nodes.
 	 */
    void build_alist ()
    {
    	for (TxCell p = m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
    	{
    		ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).build_alist (m_alist);
    	}
    
    	// at this point, we have the same alist TxCell reused
    	// in all top-levels, so we reverse it just
    	// once and reuse the result
    	m_alist[0] = ComParser.tx_nreverse (m_alist[0]);
    }
    
    /// Builds TxCobWsData::m_redefined_by lists.
	/** This is needed for easy walking of the final tree 
 	 */
    void build_redefined_by ()
    {
    	for (TxCell p = m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
		{
    		// Requires build_alist first: with an empty alist, a REDEFINES lookup returns null and
    		// add_redefined_by throws a NullPointerException.
    		ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).build_redefined_by (m_alist[0]);
		}
	}
    
	/// Debugging helper
	/** Appends each top-level declaration of obj to os.
	 */
    String toString (String os, TxCobWorkingStorage obj)
	{
    	for (TxCell p = obj.m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
        {
        	os = os + ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)) ;
        }
    	return os;
	}
	
	/*
	 *  Method to custom print the structure as read by the parser..
	 */
	public void print()
	{
		// setOutputFile must be called first; a null name is concatenated as the file name "null".
		String name = outputFile;
		try {
			// The file goes to <AL_STUDIO_HOME or current dir>/files/local/alf/<name>.
			String basedir = System.getProperty("AL_STUDIO_HOME", ".");
			FileWriter fw = new FileWriter ( new File (basedir 
					+ File.separator + "files" 
					+ File.separator + "local" 
					+ File.separator + "alf" 
					+ File.separator + name));
			bw = new BufferedWriter(fw);
			
			// A header block and a blank line come before the field rows written by the
			// top-levels.
			bw.write("format=alf");
			bw.newLine();
			bw.write("version=3.0");
			bw.newLine();
			bw.write("class_name=");
			bw.newLine();
			bw.write("type=fixed_length");
			bw.newLine();
			bw.newLine();

			for (TxCell p = m_toplevels; ComParser.tx_null_p(p)==false; p = ComParser.tx_cdr (p))
            {
				ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).print(bw);
            }
			bw.close();
			fw.close();
		} catch (IOException e) {
			System.out.println("ComponentManager:294 " + e);
			throw new RuntimeException(e);
		}
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
		System.out.println(outputFile);
	}
}
