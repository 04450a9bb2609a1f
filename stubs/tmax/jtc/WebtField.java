/*
 * Stand-in for a named field of a field buffer of the vendor's Tuxedo client library
 * (package tmax.jtc): its occurrences in the order added.
 */
package tmax.jtc;

import java.util.ArrayList;
import java.util.List;

public class WebtField {
	private final List<WebtFieldElement> elements = new ArrayList<WebtFieldElement>();

	public void add(String value) { add(value.getBytes()); }
	public void add(byte[] value) { elements.add(new WebtFieldElement(value)); }

	/** The first occurrence, or null when there is none. */
	public WebtFieldElement get() { return elements.isEmpty() ? null : elements.get(0); }

	public List<WebtFieldElement> elements() { return elements; }
}
