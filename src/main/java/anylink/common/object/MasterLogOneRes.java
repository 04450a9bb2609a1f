/*
 * Decodes one log response from a byte array: after a fixed 120-byte prefix come three big-endian
 * ints (a count, a header size and the message length), then the message bytes. setBytes fills the
 * fields through the setters, so the getters return zero or null until it has run.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MasterLogOneRes {
	
	int header_size;
	int msg_len;
	byte[] msg_data;
	
	
	public void setBytes(byte[] src) {
		
		int cur_count = 0;
		try{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			// The three ints sit at offsets 120, 124 and 128, so the payload starts at byte 132.
			in.skip(120);
			cur_count = in.readInt();
			int length = 0;
			byte[] buf = new byte[1025];
			setHeader_size(in.readInt());
			setMsg_len(in.readInt());
			Logger.debug("getHeader_size()" + getHeader_size());
			Logger.debug("getMsg_len()" + getMsg_len());
			// Rejects a negative length, or one longer than the bytes left, before the array is
			// allocated. Any failure is printed and rethrown as an IllegalArgumentException.
			if (getMsg_len() < 0 || getMsg_len() > in.available()) {
				throw new IOException("invalid message length: " + getMsg_len());
			}
			byte[] msgbuf = new byte[getMsg_len()];
			// The length has already been checked against available(), so a ByteArrayInputStream
			// source hands over the whole payload in this one read.
			length = in.read(msgbuf,0,getMsg_len());
			setMsg_data(msgbuf);
			
		}catch(Throwable t){
			t.printStackTrace();
			throw new IllegalArgumentException("invalid log response", t);
		}
	}
	public int getHeader_size() {
		return header_size;
	}
	public void setHeader_size(int header_size) {
		this.header_size = header_size;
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
