/*
 * Serializable bean whose string id, int qty and SampleItem array give the VO converter one scalar
 * of each kind and a nested array to map.
 */
package anylink.common.converter.impl;

/** Value object converted by VoConverterImplTest. */
public class SampleVo implements java.io.Serializable {
	private String id;
	private int qty;
	private SampleItem[] items;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getQty() { return qty; }
	public void setQty(int qty) { this.qty = qty; }
	public SampleItem[] getItems() { return items; }
	public void setItems(SampleItem[] items) { this.items = items; }
}
