/*
 * Stand-in for the buffer error of the vendor's Tuxedo client library (package tmax.jtc): a
 * buffer used against its type, e.g. a field created in a carray buffer.
 */
package tmax.jtc;

public class WebtBufferException extends WebtException {
	public WebtBufferException(String message) {
		super(4, message, 0, null);
	}
}
