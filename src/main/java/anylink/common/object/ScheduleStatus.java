/*
 * Holds the status of one schedule run: start and end date and time, a fail code and retry counts.
 * It converts that status to and from a fixed-width record of text blocks and big-endian ints.
 * setBytes and getBytes use the same order for every field getBytes writes, and setBytes also
 * reads a trailing max_retry_cnt when the CommonCache "4.0.1" check passes.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class ScheduleStatus implements Serializable
{
	/**
	 * Sum of the widths getBytes writes: 10 for the two codes, 12 for three ints, 16 for start
	 * date and time, 4 for svg_no, 16 for end date and time, 2 for ext_proc_flag and 8 for two
	 * ints give 68; a record carrying max_retry_cnt is 72 bytes.
	 */
	public static final int LEN_SCHEDSTAT = 68;
	String inst_code;
	String appl_code;
	int sched_type;
	int op_type;
	int seqno;
	String strt_date;
	String strt_time;
	String end_date;
	String end_time;
	String ext_proc_flag;
	int fail_code;
	int cur_retry_cnt;
	int svg_no;
	int max_retry_cnt;

	public int getMax_retry_cnt()
	{
		return max_retry_cnt;
	}

	public void setMax_retry_cnt(int max_retry_cnt)
	{
		this.max_retry_cnt = max_retry_cnt;
	}

	public ScheduleStatus()
	{

	}

	/**
	 * A null array leaves all fields at their defaults.
	 */
	public ScheduleStatus(byte[] bytes)
	{
		if (bytes != null)
		{
			setBytes(bytes);
		}
	}

	/**
	 * Unlike Schedule, failures are only printed, so the caller gets no signal: fields decoded
	 * before the failure keep their new values and the rest keep their old ones. A truncated text
	 * field makes read return -1 and the String constructor throw, which also ends up in this
	 * catch.
	 */
	public void setBytes(byte[] bytes)
	{
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int length = 0;
			byte[] buf = new byte[1025];
			length = dis.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			// The int order here is sched_type, op_type, seqno, unlike Schedule, whose record
			// starts with seqno.
			setSched_type(dis.readInt());
			setOp_type(dis.readInt());
			setSeqno(dis.readInt());
			length = dis.read(buf, 0, 9);
			
			setStrt_date(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 7);
			
			setStrt_time(new String(buf, 0, length).trim());
			// svg_no sits between the start and end timestamps in the layout, so moving it shifts
			// every later field.
			setSvg_no(dis.readInt());
			length = dis.read(buf, 0, 9);
			
			setEnd_date(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 7);
			
			setEnd_time(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 2);
			
			setExt_proc_flag(new String(buf, 0, length).trim());
			setFail_code(dis.readInt());
			setCur_retry_cnt(dis.readInt());
			// max_retry_cnt is present only when this check passes; without it the record ends
			// after cur_retry_cnt.
			if (CommonCache.getVersion().checkErd("4.0.1"))
			{
				setMax_retry_cnt(dis.readInt());
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Exceptions are printed, and whatever was written before them is returned.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try
		{
			dout.write(Common.strToBytes(inst_code, 5, true));
			dout.write(Common.strToBytes(appl_code, 5, true));
			dout.writeInt(sched_type);
			dout.writeInt(op_type);
			dout.writeInt(seqno);
			dout.write(Common.strToBytes(strt_date, 9, true));
			dout.write(Common.strToBytes(strt_time, 7, true));
			dout.writeInt(svg_no);
			dout.write(Common.strToBytes(end_date, 9, true));
			dout.write(Common.strToBytes(end_time, 7, true));
			dout.write(Common.strToBytes(ext_proc_flag, 2, true));
			dout.writeInt(fail_code);
			dout.writeInt(cur_retry_cnt);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			try
			{
				if (dout != null) dout.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	public String getAppl_code()
	{
		return appl_code;
	}

	public void setAppl_code(String appl_code)
	{
		this.appl_code = appl_code;
	}

	public String getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(String end_date)
	{
		this.end_date = end_date;
	}

	public String getEnd_time()
	{
		return end_time;
	}

	public void setEnd_time(String end_time)
	{
		this.end_time = end_time;
	}

	public String getExt_proc_flag()
	{
		return ext_proc_flag;
	}

	public void setExt_proc_flag(String ext_proc_flag)
	{
		this.ext_proc_flag = ext_proc_flag;
	}

	public String getInst_code()
	{
		return inst_code;
	}

	public void setInst_code(String inst_code)
	{
		this.inst_code = inst_code;
	}

	public int getSched_type()
	{
		return sched_type;
	}

	public void setSched_type(int sched_type)
	{
		this.sched_type = sched_type;
	}

	public String getStrt_date()
	{
		return strt_date;
	}

	public void setStrt_date(String strt_date)
	{
		this.strt_date = strt_date;
	}

	public String getStrt_time()
	{
		return strt_time;
	}

	public void setStrt_time(String strt_time)
	{
		this.strt_time = strt_time;
	}

	public int getOp_type()
	{
		return op_type;
	}

	public void setOp_type(int op_type)
	{
		this.op_type = op_type;
	}

	public int getSeqno()
	{
		return seqno;
	}

	public void setSeqno(int seqno)
	{
		this.seqno = seqno;
	}

	public int getFail_code()
	{
		return fail_code;
	}

	public void setFail_code(int fail_code)
	{
		this.fail_code = fail_code;
	}

	public int getCur_retry_cnt()
	{
		return cur_retry_cnt;
	}

	public void setCur_retry_cnt(int cur_retry_cnt)
	{
		this.cur_retry_cnt = cur_retry_cnt;
	}

	public int getSvg_no()
	{
		return svg_no;
	}

	public void setSvg_no(int svg_no)
	{
		this.svg_no = svg_no;
	}
}
