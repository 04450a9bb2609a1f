/*
 * Parses a statistics-log result buffer into a list of StatLogRes rows. setBytes skips a 120-byte
 * header, reads the row count as an int, then decodes that many fixed-layout records.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * 통계로그 조회 결과 객체 LIST
 */
public class StatLogResList {
	
	ArrayList<StatLogRes> statLogResList;

	public ArrayList<StatLogRes> getStatLogResList() {
		return statLogResList;
	}

	public void setStatLogResList(ArrayList<StatLogRes> list) {
		statLogResList = list;
	}
	
	/**
	 * Each record is 5+5+9+33+9+3 = 64 text bytes then three ints, 76 bytes in all; a new list
	 * replaces any earlier one on every call.
	 */
	public void setBytes(byte[] src) {
		this.statLogResList = new ArrayList<StatLogRes>();
		
		int cur_count = 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
		try {
			// If the header cannot be read, cur_count stays 0 and the list is left empty.
			in.skip(120);
			cur_count = in.readInt();
			Logger.debug("cur_count: "+cur_count);
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] buf = new byte[1024+1];
		
		for (int i=0; i<cur_count; i++) {
			StatLogRes statlogres = new StatLogRes();
			try {
				int length = 0;
				length = in.read(buf, 0, 5);
				statlogres.setInst_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 5);
				statlogres.setAppl_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 9);
				statlogres.setKind_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 33);
				statlogres.setTx_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 9);
				statlogres.setProc_date(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 3);
				statlogres.setProc_hour(new String(buf, 0, length).trim());
				statlogres.setTotal_count(in.readInt());
				statlogres.setFail_count(in.readInt());
				statlogres.setTx_time(in.readInt());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A record is added even when its parsing threw, with the fields not yet reached left
			// null or 0.
			statLogResList.add(statlogres);
		}

	}
	
}
