/*
 * Holds one working-storage declaration as a tree node, with child declarations in m_sublevels and
 * REDEFINES links in both directions. The calls must come in a set order. First add_data nests
 * nodes by level number, then reverse_graph restores source order, and then build_alist collects
 * (name . node) pairs. After that, build_redefined_by resolves each REDEFINES against that list.
 * Only then can count_bytes and print_any_link run, because both read m_redefines.source() to pick
 * which of several overlaid fields to count or print.
 */
package anylink.common.converter.comm;

import java.io.BufferedWriter;
import java.io.IOException;

/// Cob working storage data description
/** Represents a single field declaration (i.e., the structure of 
 *  one line of Cobol source code). However, it is not just one 
 *  line because of implicit repetitions (e.g. specification of 
 *  redefined or indexing subfields).
 *  
 * It is also possible to have a single-child multi-parent node to model Cobol REDEFINES.
 */
class TxCobWsData extends TxCobNode
{
	int lineNum = 0;
	TxStr m_legend; 
	int m_level;
	TxStr m_id;
	TxCobWsDataPic m_pic;
		TxCobWsDataOccurs m_occurs;
		TxCobWsDataIndexedBy m_indexed_by;
		TxCobWsDataRedefines m_redefines;
	
	
	/**
	 * Children are consed at the head, so the list stays newest-first until reverse_graph flips
	 * it.
	 */
	TxCell m_sublevels;
	/**
	 * Fields whose REDEFINES names this node, consed by build_redefined_by; the head is the last
	 * one linked.
	 */
	TxCell m_redefined_by;
	
		TxCobWsDataComp m_comp;
	
	TxStr tx_c_identifier(byte[] id)
	{
		TxStr  c_id = new TxStr( id);
		int len;
		int i;
		len = ComParser.strlen (id);
		for (i = 0; i < len; ++i)
		{
			if (c_id.m_str[i] == '-')
			{
				c_id.m_str[i] = '_';
			}
		} 
		return c_id;
	}
	
	/// Constructor
	public TxCobWsData
	(
			byte[] legend,
			int level,
			byte[] id,
			TxCobWsDataPic pic,
			TxCobWsDataOccurs occurs,
			TxCobWsDataIndexedBy indexed_by,
			TxCobWsDataRedefines redefines,
			TxCobWsDataComp comp
			)
	{
		m_legend = new TxStr ( legend);
		m_level = level;
		m_id = new TxStr( id);
		m_pic = pic;
		m_occurs = occurs;
		m_sublevels = null;
		m_indexed_by = indexed_by;
		m_redefines = redefines;
		m_redefined_by = null;
		m_comp = comp;
		if (pic != null) pic.m_comp = comp;
	}
	
	/// TxCobWsData::tag()
	/** A usual cell tag method.
	 */
	public int tag() { return 1; }
	
	public int level() {return m_level; }
	public TxCell redefined_by() { return m_redefined_by; }
	
	
	/// A put method to accompany the default constructor
	public void add_data( TxCobNode given_node)
	{
		// the datatype here is only TxCobWsData,
		// do not forget this while implementing your own extensions to this code!
		TxCobWsData n = ComParser.tx_cob_ws_data_ptr(given_node);
		
			
		// The head of m_sublevels is the most recently added sibling. With a head at 05, an
		// incoming 10 goes down into it, while an incoming 05 or 03 becomes a new sibling here.
		if (ComParser.tx_null_p(m_sublevels) == false && n.level() > ComParser.tx_cob_ws_data_ptr(ComParser.tx_car(m_sublevels)).level())
		{
			ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (m_sublevels)).add_data (n);
		}
		else
		{
			m_sublevels = ComParser.tx_cons (n, m_sublevels);
		}
	}
	
	void build_alist(TxCell [] alist)
	{
		// Each entry is a cons of (name cell . node). The one-slot array lets every recursive call
		// prepend to the same shared list head, in preorder.
		alist[0] = ComParser.tx_cons( 
				ComParser.tx_cons( new TxStrcell(m_id), this), 
				alist[0]);
		for (TxCell p = m_sublevels; ComParser.tx_null_p(p) == false; p = ComParser.tx_cdr( p))
		{
			ComParser.tx_cob_ws_data_ptr( ComParser.tx_car(p)).build_alist( alist);
		}
	}
	
	void add_redefined_by (TxCobWsData node)
	{
		m_redefined_by = ComParser.tx_cons (node, m_redefined_by);
	}
	
	TxCobWsData find_redefine_source (TxStr id, TxCell alist)
	{
		TxCobWsData source = null;
		// The names are compared as whole byte arrays turned into Strings, so a match needs the
		// same bytes and the same length. If there is no match, the result is null.
		for (TxCell p = alist; ComParser.tx_null_p (p)==false ; p = ComParser.tx_cdr (p))
		{
			TxStr key = ComParser.tx_strcell_ptr (ComParser.tx_car (ComParser.tx_car (p))).str();
			
			// compare the string values of the names
			String keyStr = new String(key.m_str);
		    String idStr = new String(id.m_str);
		    if(keyStr.equals(idStr))
		    {
		    	// A second entry with the same name fails this check, so REDEFINES targets must be
		    	// unique in the alist.
		    	ComParser.tx_verify (source == null, "");
				source = ComParser.tx_cob_ws_data_ptr (ComParser.tx_cdr (ComParser.tx_car (p)));
		    }
			
		}
		return source;
	}
	
	void build_redefined_by (TxCell alist)
	{
		TxCell p;
		if (m_redefines != null)
		{
			TxCobWsData source = find_redefine_source (m_redefines.id(), alist);
			source.add_redefined_by (this);
			m_redefines.set_source (source);
		}
		for (p = m_sublevels; ComParser.tx_null_p (p)==false; p = ComParser.tx_cdr (p))
		{
			ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).build_redefined_by (alist);
		}
	}
	
	void reverse_graph()
	{
		TxCell p;
		// The children are reversed before recursing, so each level returns to declaration order.
		m_sublevels = ComParser.tx_nreverse (m_sublevels);
		for (p = m_sublevels; ComParser.tx_null_p (p) == false; p = ComParser.tx_cdr (p))
		{
			ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).reverse_graph();
		}
	}
	
	int count_bytes()
	{
		TxCell p;
		int nbytes_sum = 0;
		int res = 0;
		// With OCCURS 3 over a group whose children total 4 bytes and that has no PIC, the result
		// is 3 * 4 = 12.
		int times = (m_occurs == null)? 1 : m_occurs.times();
		// Bytes count only for a field nobody redefines, or for the redefiner at the head of its
		// source's m_redefined_by. The redefined source and the other overlays return 0, so the
		// shared storage is counted once.
		if (ComParser.tx_null_p (m_redefined_by) || (m_redefines != null && ComParser.tx_car (m_redefines.source().redefined_by()) == this))
		{
			for (p = m_sublevels; ComParser.tx_null_p (p)==false; p = ComParser.tx_cdr (p))
			{
				nbytes_sum += ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p)).count_bytes();
			}
			res = ((m_pic == null)?0:m_pic.nbytes()) + nbytes_sum;
		}
		return times * res;
	}
	
	TxStr tx_c_identifier(TxStr id)
	{
		TxStr  c_id = id;
		int len;
		int i;
		// c_id is the same object as id, so the hyphens are replaced in the caller's TxStr itself;
		// for example, m_id "WS-A" becomes "WS_A".
		len = id.m_str.length;
		for (i = 0; i < len; ++i)
		{
			if (c_id.m_str[i] == '-')
			{
				c_id. m_str[i] = '_';
			}
		}
		return c_id;
	}
	
	void print_any_link_line (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			String type,
			int size,
			int constraint_max)
	{
		print_any_link_line( bw, legend, cob_id, type, size, constraint_max, false, false, 0);
	}
	
	void print_any_link_line (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			String type,
			int size,
			int constraint_max,
			boolean numeric_p,
			boolean sign,
			int  mantisa_size)
	{
		try {
			String cobId = new String(tx_c_identifier (cob_id).m_str);
			String localLegend = new String(legend.m_str);
			
			// Each line has ten comma-separated fields: id, legend, type, size, occurs maximum, an
			// empty field, sign, mantissa size, and two empty fields.
			String line = 
					cobId + "," +  
					localLegend + "," +
					type + "," +
					(size) + "," +
					constraint_max + "," +
					"" + "," +
					sign + "," +
					mantisa_size + "," +
					"" + "," +
					"";
			bw.write(line);
			bw.newLine();
			// Flushing after every line puts each line in the file as soon as it is printed.
			bw.flush();
		} catch (IOException e) {
			
			throw new RuntimeException("ComponentManager:294 " + e, e);
			
		}
	}
	
	void print_any_link_rec_begin (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			int constraint_max)
	{
		// A group opens with an array-S line for the id, then a struct-S line for id plus "*". The
		// end method writes these in mirrored order, so the two pairs nest.
		print_any_link_line( bw, legend, cob_id, "array-S", 0, constraint_max);
		
		TxStr stid = new TxStr();
		stid.m_str = (new String(cob_id.m_str) + "*").getBytes();
		
		print_any_link_line( bw, legend, stid , "struct-S", 0, constraint_max);
	}
	
	void print_any_link_rec_end (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			int constraint_max)
	{
		
		TxStr stid = new TxStr();
		stid.m_str =(new String(cob_id.m_str) + "*").getBytes(); 
		
		print_any_link_line (bw, legend, stid, "struct-E",0,constraint_max);
		
		print_any_link_line (bw, legend, cob_id, "array-E",0,constraint_max);
	}
	
	void print_any_link_char_pic (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			int size,
			int constraint_max)
	{
		print_any_link_line (bw, legend, cob_id, "char",size,constraint_max);
	}
	
	void print_any_link_numeric_pic (
			BufferedWriter bw,
			TxStr legend,
			TxStr cob_id,
			int size,
			int constraint_max,
			boolean sign,
			int mantisa_size)
	{
		print_any_link_line(
				bw,
				legend,
				cob_id,
				"numeric",
				size,
				constraint_max,
				true,
				sign,
				mantisa_size);
	}

	
	void print_any_link_if_any(BufferedWriter bw)
	{
		if (ComParser.tx_null_p (m_sublevels) == false)
		{
			// With no OCCURS clause the maximum passed is 0.
			int occurs = 0;
			if (m_occurs != null)
			{
				occurs = m_occurs.m_times ;
			}
			print_any_link_rec_begin( bw, m_legend, m_id, occurs);
			for (TxCell p = m_sublevels; ComParser.tx_null_p (p)==false; p = ComParser.tx_cdr (p))
			{
				
				TxCobWsData cell = ComParser.tx_cob_ws_data_ptr (ComParser.tx_car (p));
				String parentId = new String(m_id.m_str);
				String childId = new String(cell.m_id.m_str); 
				// Each child's m_id is rewritten in place to parent*.child, so parent A, child B
				// and grandchild C end up as "A*.B*.C". Printing the tree a second time would
				// prefix the names again.
				childId = parentId +"*." + childId ;  
				cell.m_id.m_str = childId.getBytes();
				cell.print_any_link (bw);
			}
			print_any_link_rec_end (bw, m_legend, m_id, occurs);
		}
		else
		{
			int occurs = 0;
			if (m_occurs != null)
			{
				occurs = m_occurs.m_times;
			}
			if (m_pic != null)
			{
				int sz = m_pic.nbytes();
				if (m_pic.numeric_p())
				{
					// COMP-3 fields get their size recomputed
					if(m_comp != null)
						if(m_comp.getCompType() == 3)
							sz = (sz*2)-1;
					boolean sign = m_pic.sign_p();
					int mantisa_size = m_pic.mantisa_size();
					print_any_link_numeric_pic( bw, m_legend, m_id, sz, occurs, sign, mantisa_size);
				}
				else
				{
					print_any_link_char_pic( bw, m_legend, m_id, sz, occurs);
				}	
			}
			else
			{
				// A leaf field with no PIC clause fails verification here.
				ComParser.tx_verify (false, "0"); // no PIC clause on a leaf field
			}
		}
	}
	
	public void print (BufferedWriter bw)
	{
		print_any_link (bw);	
	}
	
	
	/*
	 *  Prints this field unless it is redefined by another field;
	 *  of a redefined field only the first redefinition is printed.
	 */
	void print_any_link(BufferedWriter bw)
	{
		String name = "test.alf";
		// Uses the same selection as count_bytes, so only the fields that are counted are printed.
		if (ComParser.tx_null_p (m_redefined_by)
				|| (m_redefines != null &&
						ComParser.tx_car (m_redefines.source().redefined_by()) == this))
		{
			print_any_link_if_any(bw);
		}
	}
	
}
