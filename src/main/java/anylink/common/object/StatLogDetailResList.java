/*
 * Decodes a response made of a fixed 120-byte header, an int entry count and that many int pairs
 * into a list of StatLogDetailRes. setBytes builds a new list on every call, so a list obtained
 * earlier from the getter is left unchanged.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

public class StatLogDetailResList
{
	ArrayList<StatLogDetailRes> statLogResDetailList;

	public ArrayList<StatLogDetailRes> getStatLogResDetailList()
	{
		return statLogResDetailList;
	}

	public void setStatLogResDetailList(ArrayList<StatLogDetailRes> statLogResDetailList)
	{
		this.statLogResDetailList = statLogResDetailList;
	}

	public void setBytes(byte[] bytes)
	{
		this.statLogResDetailList = new ArrayList<StatLogDetailRes>();
		int cur_count = 0;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try
		{
			// skip the fixed-size header preceding the entry count
			dis.skip(120);
			cur_count = dis.readInt();
			Logger.debug("cur_count: " + cur_count);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		byte[] buf = new byte[1025];
		// If the header cannot be read, cur_count stays 0 and the list is empty, and a zero or
		// negative count also yields no entries. A count of 3 needs 120 + 4 + 3 × 8 = 148 bytes.
		for (int i = 0; i < cur_count; i++)
		{

			StatLogDetailRes statlogdetailres = new StatLogDetailRes();

			try
			{
				int length = 0;
				statlogdetailres.setErr_code(dis.readInt());
				statlogdetailres.setFail_count(dis.readInt());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Stops at the first short entry and keeps those already added, so a record cut
				// off after two of three entries yields a list of two.
				break;
			}
			statLogResDetailList.add(statlogdetailres);

		}
	}
}
