/*
 * Decodes a page of log search results: a 120-byte prefix, a total count, the number of rows in
 * this buffer, then that many rows, each turned into a MasterLogRes. Each row has a fixed layout
 * followed by a length-prefixed message, so rows must be read strictly in order.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MasterLogResList {
	/**
	 * Taken from the header as sent, so it can differ from the number of rows in mstResList.
	 */
	int total_count;
	ArrayList<MasterLogRes> mstResList;

	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public ArrayList<MasterLogRes> getMstResList() {
		return mstResList;
	}
	public void setMstResList(ArrayList<MasterLogRes> mstResList) {
		this.mstResList = mstResList;
	}
	public void setBytes(byte[] src) {
		// Each call replaces the list, dropping rows from any earlier buffer.
		mstResList = new ArrayList<MasterLogRes>();
		int cur_count = 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
		try {
			in.skip(120);
			total_count = in.readInt();
			cur_count = in.readInt();
			Logger.debug("total_count: " + total_count);
			Logger.debug("cur_count: " + cur_count);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		byte[] buf = new byte[1025];
		for(int i = 0; i < cur_count; i++) {
			MasterLogRes mstres = new MasterLogRes();
			try {
				int length = 0;
				// Each row has 284 fixed bytes (seven ints plus eleven string slots totalling 256)
				// before its message payload.
				mstres.setRow_id(in.readInt());
				System.out.println("mstres.getRow_id() : " + mstres.getRow_id());
				length = in.read(buf,0,9);
				// trim drops every char at or below U+0020, so NUL and space padding are removed.
				// At end of data, read returns -1, the String constructor throws, and that ends as
				// the IllegalArgumentException below.
				mstres.setProc_date(new String(buf,0,length).trim());
				length = in.read(buf,0,10);
				mstres.setProc_mtime(new String(buf,0,length).trim());
				length = in.read(buf,0,29);
				mstres.setLog_id(new String(buf,0,length).trim());
				mstres.setLog_point(in.readInt());
				length = in.read(buf,0,5);
				mstres.setInst_code(new String(buf,0,length).trim());
				length = in.read(buf,0,5);
				mstres.setAppl_code(new String(buf,0,length).trim());
				length = in.read(buf,0,9);
				mstres.setKind_code(new String(buf,0,length).trim());
				length = in.read(buf,0,33);
				mstres.setTx_code(new String(buf,0,length).trim());
				mstres.setErr_code(in.readInt());
				mstres.setTx_time(in.readInt());
				length = in.read(buf,0,17);
				mstres.setXid(new String(buf,0,length).trim());
				mstres.setTx_state(in.readInt());
				mstres.setSession_index(in.readInt());
				length = in.read(buf,0,9);
				mstres.setRep_kind_code(new String(buf,0,length).trim());
				length = in.read(buf,0,65);
				mstres.setKind_name(new String(buf,0,length).trim());
				length = in.read(buf,0,65);
				mstres.setTx_name(new String(buf,0,length).trim());
				mstres.setMsg_len(in.readInt());
				if (mstres.getMsg_len() < 0 || mstres.getMsg_len() > in.available()) {
					throw new IOException("invalid message length: " + mstres.getMsg_len());
				}
				byte[] msgbuf = new byte[mstres.getMsg_len()];
				length = in.read(msgbuf,0,mstres.getMsg_len());
				mstres.setMsg_data(msgbuf);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException("invalid log response row " + i, e);
			}
			// A row that failed is not added; the error goes to the caller, because the rows after
			// it would start from the wrong offset.
			mstResList.add(mstres);
		}
		
	}
}
