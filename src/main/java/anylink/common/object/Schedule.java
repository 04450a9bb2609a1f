/*
 * Holds one schedule record and converts it to and from a fixed-width binary layout. Text fields
 * are blocks of set byte widths and numbers are 4-byte big-endian ints, in the order setBytes
 * reads them and getBytes writes them, so the two methods must always list the same fields in the
 * same order and widths. A trailing continue_retry int is included only when the CommonCache check
 * for "4.0.1" passes, so the writer and the reader of a record need the same result. Decoding
 * trims most text fields and clears the attached status list; the other members are plain field
 * access.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class Schedule extends TestBed implements Serializable
{
	/**
	 * Sum of the widths getBytes writes without the trailing continue_retry int: 10 for the two
	 * codes, 16 for four ints, 67 for kind, tx and file codes, 4, 16 for start date and time, 8,
	 * 1025 for op_msg_data, 257 for callback, 16, 7 and 4 give 1430; with continue_retry the
	 * record is 1434 bytes.
	 */
	public static final int LEN_SCHED = 1430;
	public static final int MCALL_FLAG_NO = 0;
	public static final int MCALL_FLAG_YES = 1;
	/**
	 * Indexed by MCALL_FLAG_NO and MCALL_FLAG_YES, so MCALL_FLAGS[MCALL_FLAG_YES] is "Yes".
	 */
	public static final String[] MCALL_FLAGS = { "No", "Yes" };
	/**
	 * The day flags are distinct powers of two, so several days fit in one int by OR-ing them: MON
	 * | WED | FRI is 2 + 8 + 32 = 42, and a day is tested with a bitwise AND against its flag.
	 */
	public static final int DAY_FLAG_SUN = 1;
	public static final int DAY_FLAG_MON = 2;
	public static final int DAY_FLAG_TUE = 4;
	public static final int DAY_FLAG_WED = 8;
	public static final int DAY_FLAG_THR = 16;
	public static final int DAY_FLAG_FRI = 32;
	public static final int DAY_FLAG_SAT = 64;
	String inst_code;
	String appl_code;
	int sched_type;
	int op_type;
	int seqno;
	int sta_type;
	String kind_code;
	String tx_code;
	String file_code;
	int sr_flag;
	String strt_date;
	String strt_time;
	int per_type;
	int period;
	String op_msg_data;
	String callback;
	int retry_cnt;
	int retry_time;
	int enc_type;
	int mcall_flag;
	String to_time;
	int day_flag;
	int continue_retry;
	/**
	 * Not part of the byte layout; setBytes resets it to null, and both getSchedstats and
	 * getSchedStats, with their setters, reach this same field.
	 */
	Vector schedstats;

	public Schedule()
	{

	}

	/**
	 * A null array leaves every field at its default instead of failing.
	 */
	public Schedule(byte[] bytes)
	{
		if (bytes != null)
		{
			setBytes(bytes);
		}
	}

	/**
	 * Any failure is thrown as IllegalArgumentException: fields decoded before it keep their new values and the rest
	 * keep their old ones. A truncated input makes read return -1 and the String constructor then
	 * throws. Text uses the platform default charset.
	 */
	public void setBytes(byte[] bytes)
	{
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			// buf is shared by every text field; each read overwrites its front and only the first
			// length bytes become a String, so leftovers from a longer earlier field never leak
			// into a shorter one.
			int length = 0;
			byte[] buf = new byte[1025];
			length = dis.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			// On the wire the four leading ints come as seqno, sched_type, op_type, sta_type,
			// which differs from the field declaration order; getBytes writes them in this same
			// order.
			setSeqno(dis.readInt());
			setSched_type(dis.readInt());
			setOp_type(dis.readInt());
			setSta_type(dis.readInt());
			length = dis.read(buf, 0, 9);
			
			setKind_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 33);
			
			setTx_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 25);
			
			setFile_code(new String(buf, 0, length).trim());
			setSr_flag(dis.readInt());
			length = dis.read(buf, 0, 9);
			
			setStrt_date(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 7);
			
			setStrt_time(new String(buf, 0, length).trim());
			setPer_type(dis.readInt());
			setPeriod(dis.readInt());
			// op_msg_data fills the whole 1025-byte buffer and is not trimmed here, so it keeps
			// its padding unless enc_type turns out to be 1.
			length = dis.read(buf, 0, 1025);			
			setOp_msg_data(new String(buf, 0, length));

			length = dis.read(buf, 0, 257);
			
			setCallback(new String(buf, 0, length).trim());
			setRetry_cnt(dis.readInt());
			setRetry_time(dis.readInt());
			setEnc_type(dis.readInt());
			setMcall_flag(dis.readInt());
			length = dis.read(buf, 0, 7);
			
			setTo_time(new String(buf, 0, length).trim());
			setDay_flag(dis.readInt());
			
			// continue_retry is read only when this check passes, and getBytes makes the same
			// check; reading a 1430-byte record with the check passing fails at readInt, and
			// reading a 1434-byte one without it leaves its last four bytes unread.
			if (CommonCache.getVersion().checkErd("4.0.1"))
			{
				setContinue_retry(dis.readInt());
			}
			
			// Trimming has to wait until here because enc_type comes after op_msg_data in the
			// layout; for any other enc_type the text is kept exactly as read.
			if (getEnc_type() == 1)
			{
				setOp_msg_data(getOp_msg_data().trim());
			}
			// Decoding replaces the record, so any status list attached to the old contents is
			// dropped.
			setSchedStats(null);
		}
		catch (Throwable t)
		{
			throw new IllegalArgumentException("Malformed schedule record", t);
		}
	}

	/**
	 * An exception is printed rather than thrown, and the bytes written before it are still
	 * returned, so a failed call yields a shorter record instead of an error.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try
		{
			dout.write(Common.strToBytes(inst_code, 5, true));
			dout.write(Common.strToBytes(appl_code, 5, true));
			dout.writeInt(seqno);
			dout.writeInt(sched_type);
			dout.writeInt(op_type);
			dout.writeInt(sta_type);
			dout.write(Common.strToBytes(kind_code, 9, true));
			dout.write(Common.strToBytes(tx_code, 33, true));
			dout.write(Common.strToBytes(file_code, 25, true));
			dout.writeInt(sr_flag);
			dout.write(Common.strToBytes(strt_date, 9, true));
			dout.write(Common.strToBytes(strt_time, 7, true));
			dout.writeInt(per_type);
			dout.writeInt(period);
			// op_msg_data goes through strToBytesWithNoTrim rather than strToBytes, the
			// counterpart to setBytes reading that field without trim.
			dout.write(Common.strToBytesWithNoTrim(op_msg_data, 1025, true));
			dout.write(Common.strToBytes(callback, 257, true));
			dout.writeInt(retry_cnt);
			dout.writeInt(retry_time);
			dout.writeInt(enc_type);
			dout.writeInt(mcall_flag);
			dout.write(Common.strToBytes(to_time, 7, true));
			dout.writeInt(day_flag);
			if (CommonCache.getVersion().checkErd("4.0.1"))
			{
				dout.writeInt(continue_retry);
			}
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
		// Calling toByteArray after close is valid because closing a ByteArrayOutputStream has no
		// effect on its contents.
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

	public String getCallback()
	{
		return callback;
	}

	public void setCallback(String callback)
	{
		this.callback = callback;
	}

	public int getSta_type()
	{
		return sta_type;
	}

	public void setSta_type(int sta_type)
	{
		this.sta_type = sta_type;
	}

	public String getKind_code()
	{
		return kind_code;
	}

	public void setKind_code(String kind_code)
	{
		this.kind_code = kind_code;
	}

	public String getTx_code()
	{
		return tx_code;
	}

	public void setTx_code(String tx_code)
	{
		this.tx_code = tx_code;
	}

	public String getFile_code()
	{
		return file_code;
	}

	public void setFile_code(String file_code)
	{
		this.file_code = file_code;
	}

	public int getSeqno()
	{
		return seqno;
	}

	public void setSeqno(int svr_seqno)
	{
		this.seqno = svr_seqno;
	}

	public int getOp_type()
	{
		return op_type;
	}

	public void setOp_type(int op_type)
	{
		this.op_type = op_type;
	}

	public String getInst_code()
	{
		return inst_code;
	}

	public void setInst_code(String inst_code)
	{
		this.inst_code = inst_code;
	}

	public String getOp_msg_data()
	{
		return op_msg_data;
	}

	public void setOp_msg_data(String op_msg_data)
	{
		this.op_msg_data = op_msg_data;
	}

	public int getPer_type()
	{
		return per_type;
	}

	public void setPer_type(int per_type)
	{
		this.per_type = per_type;
	}

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public int getSched_type()
	{
		return sched_type;
	}

	public void setSched_type(int sched_type)
	{
		this.sched_type = sched_type;
	}

	public Vector getSchedstats()
	{
		return schedstats;
	}

	public void setSchedstats(Vector schedstats)
	{
		this.schedstats = schedstats;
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

	public int getSr_flag()
	{
		return sr_flag;
	}

	public void setSr_flag(int sr_flag)
	{
		this.sr_flag = sr_flag;
	}

	public int getRetry_cnt()
	{
		return retry_cnt;
	}

	public void setRetry_cnt(int retry_cnt)
	{
		this.retry_cnt = retry_cnt;
	}

	public int getRetry_time()
	{
		return retry_time;
	}

	public void setRetry_time(int retry_time)
	{
		this.retry_time = retry_time;
	}

	public int getEnc_type()
	{
		return enc_type;
	}

	public void setEnc_type(int enc_type)
	{
		this.enc_type = enc_type;
	}

	public int getMcall_flag()
	{
		return mcall_flag;
	}

	public void setMcall_flag(int mcall_flag)
	{
		this.mcall_flag = mcall_flag;
	}

	public Vector getSchedStats()
	{
		return schedstats;
	}

	public void setSchedStats(Vector schedstats)
	{
		this.schedstats = schedstats;
	}

	public String getTo_time()
	{
		return to_time;
	}

	public void setTo_time(String to_time)
	{
		this.to_time = to_time;
	}

	public int getDay_flag()
	{
		return day_flag;
	}

	public void setDay_flag(int day_flag)
	{
		this.day_flag = day_flag;
	}

	public int getContinue_retry()
	{
		return continue_retry;
	}

	public void setContinue_retry(int continue_retry)
	{
		this.continue_retry = continue_retry;
	}
}
