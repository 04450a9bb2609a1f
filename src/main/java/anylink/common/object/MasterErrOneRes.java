package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MasterErrOneRes  {

	int msg_len;
	byte[] msg_data;
	
	public MasterErrOneRes() {
		
	}
	
	/**
	 * Skips a 120-byte header and a 4-byte count, then reads a 4-byte length and that many message
	 * bytes. Errors are printed and rethrown as an IllegalArgumentException.
	 */
	public void setBytes(byte[] src){
		try {
			int cur_count = 0;			
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			in.skip(120);
			cur_count = in.readInt();

			int length = 0;
			byte[] buf = new byte[1025];
			
			this.setMsg_len(in.readInt());
			Logger.debug("getMsg_len()"+this.getMsg_len());
			// A negative length, or one larger than the remaining input, is rejected before any
			// array is allocated from it.
			if (this.getMsg_len() < 0 || this.getMsg_len() > in.available()) {
				throw new IOException("invalid message length: " + this.getMsg_len());
			}
			byte[] msgbuf = new byte[this.getMsg_len()];
			length = in.read(msgbuf, 0, this.getMsg_len());
			this.setMsg_data(msgbuf);
			
		} catch (Throwable t) {
			t.printStackTrace();
			throw new IllegalArgumentException("invalid error log response", t);
		}
	}

	public int getMsg_len() {
		return msg_len;
	}

	public void setMsg_len(int msg_len) {
		this.msg_len = msg_len;
	}

	public byte[] getMsg_data() {
		return msg_data;
	}

	public void setMsg_data(byte[] msg_data) {
		this.msg_data = msg_data;
	}
	
}
