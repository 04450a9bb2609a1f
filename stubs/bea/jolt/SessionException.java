/*
 * Stand-in for the session error of the Jolt client library (package bea.jolt): no session to
 * the address, or a failed call. Unchecked.
 */
package bea.jolt;

public class SessionException extends RuntimeException {
	public SessionException(String message, Throwable cause) {
		super(message, cause);
	}
}
