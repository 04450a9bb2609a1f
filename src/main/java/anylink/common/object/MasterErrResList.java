/*
 * Decodes a response made of a count and a run of error-log rows into a list of MasterErrRes.
 * setBytes must run before getErrResList returns anything but null, and each call replaces the
 * previous list.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MasterErrResList {
	
	ArrayList<MasterErrRes> errResList;
	int total_count;
	
	public MasterErrResList() {
	}
	/**
	 * The first 120 bytes are skipped without being read, and total_count comes next. If that
	 * header read fails, total_count keeps its earlier value, which is 0 on a new object, and then
	 * no rows are read.
	 */
	public void setBytes(byte[] src){
		errResList = new ArrayList<MasterErrRes>();
		ByteArrayInputStream bin = new ByteArrayInputStream(src);
		DataInputStream in = new DataInputStream(bin);

		try {
			in.skip(120);
			total_count = in.readInt();
			Logger.debug("total_count: " + total_count);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		byte[] buf = new byte[1025];
		// Parsing stops at total_count rows or when the input runs out, whichever comes first.
		// With total_count 5 and only two rows present, the list ends with two entries.
		for(int i = 0; i < total_count && bin.available() > 0; i++){
			MasterErrRes errRes = new MasterErrRes();
			try {
				int		length = 0;
								
				// Each row has 9 + 10 + 4 + 29 + 33 + 4 + 33 + 4 = 126 fixed bytes, followed by
				// msg_len bytes of message data.
				length = in.read(buf, 0, 8 + 1);
				errRes.setProc_date(new String(buf, 0, length).trim());
	
				length = in.read(buf, 0, 9 + 1);
				errRes.setProc_mtime(new String(buf, 0, length).trim());
	
				errRes.setErr_code(in.readInt());
				
				length = in.read(buf, 0, 28 + 1);
				errRes.setLog_id(new String(buf, 0, length).trim());
				
				length = in.read(buf, 0, 32 + 1);
				errRes.setNodename(new String(buf, 0, length).trim());
				
	            errRes.setExt_type(in.readInt());
	            
	            length = in.read(buf, 0, 32 + 1);
				errRes.setServer_name(new String(buf, 0, length).trim());
				
				errRes.setMsg_len(in.readInt());
				// A negative length, or one longer than what remains, is rejected before the
				// buffer is allocated. For example, msg_len 500 with 200 bytes left fails here.
				if (errRes.getMsg_len() < 0 || errRes.getMsg_len() > bin.available()) {
					throw new IOException("invalid message length: " + errRes.getMsg_len());
				}
				byte[] msgbuf = new byte[errRes.getMsg_len()];
				length = in.read(msgbuf, 0, errRes.getMsg_len());
				errRes.setMsg_data(msgbuf);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Parsing ends here, and the cause is wrapped with the row index. Rows already
				// added stay in errResList, because the list was assigned at the start of the
				// call.
				throw new IllegalArgumentException("invalid error log response row " + i, e);
			}
		    // A row that failed is not added; the error goes to the caller.
		    errResList.add(errRes);
		}
	}
	
	public ArrayList<MasterErrRes> getErrResList() {
		return errResList;
	}
	public void setErrResList(ArrayList<MasterErrRes> errResList) {
		this.errResList = errResList;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	
}
