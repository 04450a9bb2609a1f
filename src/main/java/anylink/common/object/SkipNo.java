/*
 * Holds an int skip_no for an institution and application code together with a processing date and
 * time, and converts it to and from a 30-byte fixed-width record. It implements CacheObject
 * through its age field, and toString delegates to TestBed.toString. setBytes and getBytes share
 * the field order proc_date, inst_code, appl_code, skip_no, proc_time.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class SkipNo implements CacheObject, Serializable
{
	public long age;
	String proc_date;
	String inst_code;
	String appl_code;
	int skip_no;
	String proc_time;

	@Override
	public long getAge()
	{
		return age;
	}

	@Override
	public void setAge(long age)
	{
		this.age = age;
	}

	@Override
	public String toString()
	{
		return TestBed.toString(this);
	}

	public SkipNo()
	{

	}

	/**
	 * A null array leaves all fields at their defaults.
	 */
	public SkipNo(byte[] bytes)
	{
		if (bytes != null)
		{
			setBytes(bytes);
		}
	}

	/**
	 * The widths 9, 5 and 5, a 4-byte int, then 7 sum to 30. Failures are printed, not thrown, and
	 * fields after the failing one keep their old values.
	 */
	public void setBytes(byte[] bytes)
	{
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int length = 0;
			byte[] buf = new byte[1025];
			length = dis.read(buf, 0, 9);
			setProc_date(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setInst_code(new String(buf, 0, length).trim());
			length = dis.read(buf, 0, 5);
			setAppl_code(new String(buf, 0, length).trim());
			setSkip_no(dis.readInt());
			length = dis.read(buf, 0, 7);
			setProc_time(new String(buf, 0, length).trim());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Returns the bytes written before any exception, which is printed rather than thrown.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try
		{
			dout.write(Common.strToBytes(proc_date, 9, true));
			dout.write(Common.strToBytes(inst_code, 5, true));
			dout.write(Common.strToBytes(appl_code, 5, true));
			dout.writeInt(skip_no);
			dout.write(Common.strToBytes(proc_time, 7, true));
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

	public String getInst_code()
	{
		return inst_code;
	}

	public void setInst_code(String inst_code)
	{
		this.inst_code = inst_code;
	}

	public String getAppl_code()
	{
		return appl_code;
	}

	public void setAppl_code(String appl_code)
	{
		this.appl_code = appl_code;
	}

	public int getSkip_no()
	{
		return skip_no;
	}

	public void setSkip_no(int skip_no)
	{
		this.skip_no = skip_no;
	}

	public String getProc_time()
	{
		return proc_time;
	}

	public void setProc_time(String proc_time)
	{
		this.proc_time = proc_time;
	}

	public String getProc_date()
	{
		return proc_date;
	}

	public void setProc_date(String proc_date)
	{
		this.proc_date = proc_date;
	}

}
