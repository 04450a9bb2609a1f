/*
 * Stand-in for one occurrence of a field of the vendor's Tuxedo client library
 * (package tmax.jtc); strings are kept as bytes of the platform charset.
 */
package tmax.jtc;

public class WebtFieldElement {
	private final byte[] value;

	public WebtFieldElement(byte[] value) { this.value = value; }

	public String stringValue() { return new String(value); }
	public byte[] bytesValue() { return value; }
}
