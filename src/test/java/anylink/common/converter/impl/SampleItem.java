/*
 * Serializable bean with a single name property, used as SampleVo's item type.
 */
package anylink.common.converter.impl;

/** Element type of SampleVo.items. */
public class SampleItem implements java.io.Serializable {
	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
