/*
 * Supplies three comparators, each casting its arguments to one record type and ordering by a
 * chain of keys, where a later key is consulted only when the earlier ones tie. They are raw
 * Comparators that are also Serializable, so a sorted collection holding one can itself be
 * serialized. Passing any other type throws ClassCastException.
 */
package anylink.common.object;

import java.io.Serializable;
import java.util.Comparator;

public class ObjectComparator
{	
	static public class MessageFieldComparator implements Comparator, Serializable {
		public int compare (Object obj1, Object obj2)
		{
			int		i;

			MessageField	o1 = (MessageField)obj1, o2 = (MessageField)obj2;
			String class_name1 = o1.getClass_name();
			String class_name2 = o2.getClass_name();

			// A null class name on either side throws NullPointerException here.
			if ((i = class_name1.compareTo(class_name2)) != 0) return i;

			int seqno1 = o1.getSeqno();
			int seqno2 = o2.getSeqno();

			return seqno1 - seqno2; 
		}
	}

	static public class ScheduleStatusComparator implements Comparator, Serializable {
		public int compare (Object obj1, Object obj2)
		{
			int		i;

			ScheduleStatus	o1 = (ScheduleStatus)obj1, o2 = (ScheduleStatus)obj2;
			// Institution and application codes are joined with ':' so the pair sorts as one
			// string. Start date and time are likewise concatenated and compared as text.
			String inst_appl1 = o1.getInst_code() + ":" + o1.getAppl_code();
			String inst_appl2 = o2.getInst_code() + ":" + o2.getAppl_code();

			if ((i = inst_appl1.compareTo(inst_appl2)) != 0) return i;

			o1.getSeqno();
			o1.getSched_type();
			o1.getOp_type();

			o2.getSeqno();
			o2.getSched_type();
			o2.getOp_type();

			String strt_date_time1 = o1.getStrt_date() + o1.getStrt_time();
			String strt_date_time2 = o2.getStrt_date() + o2.getStrt_time();

			if ((i = strt_date_time1.compareTo(strt_date_time2)) != 0) return i;
			// Sequence number, schedule type and operation type are compared as decimal strings,
			// so 10 sorts before 9 because '1' precedes '9'.
			if ((i = String.valueOf(o1.getSeqno()).compareTo(String.valueOf(o2.getSeqno()))) != 0) return i;
			if ((i = String.valueOf(o1.getSched_type()).compareTo(String.valueOf(o2.getSched_type()))) != 0) return i;
			return String.valueOf(o1.getOp_type()).compareTo(String.valueOf(o2.getOp_type()));
		}
	}

	static public class BatchStatusComparator implements Comparator, Serializable {
		public int compare (Object obj1, Object obj2)
		{
			int		i;

			BatchStatus	o1 = (BatchStatus)obj1, o2 = (BatchStatus)obj2;
			String inst_appl1 = o1.getInst_code() + ":" + o1.getAppl_code();
			String inst_appl2 = o2.getInst_code() + ":" + o2.getAppl_code();

			if ((i = inst_appl1.compareTo(inst_appl2)) != 0) return i;

			o1.getSr_flag();
			o2.getSr_flag();

			String strt_date_time1 = o1.getStrt_date() + o1.getStrt_time();
			String strt_date_time2 = o2.getStrt_date() + o2.getStrt_time();

			if ((i = strt_date_time1.compareTo(strt_date_time2)) != 0) return i;
			// Ties on codes and start time fall to the difference of the sr_flag values, which is
			// negative when o1's flag is smaller.
			return o1.getSr_flag() - o2.getSr_flag();
		}
	}
}
