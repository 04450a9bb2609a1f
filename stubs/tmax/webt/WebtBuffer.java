/*
 * Stand-in for the buffer class of the vendor's transaction-monitor client library
 * (package tmax.webt): the bytes of a request or reply, with the user return code and call
 * descriptor of a reply (frame format: WebtConnection).
 */
package tmax.webt;

public class WebtBuffer {
	private byte[] bytes;
	int cd, urcode, status;
	String text;

	public void setBytes(byte[] bytes) { this.bytes = bytes; }
	public byte[] getBytes() { return bytes; }
	public int getUserReturnCode() { return urcode; }
	public int getCallDescriptor() { return cd; }
}
