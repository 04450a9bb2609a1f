/*
 * Declares how a cell grid grows by columns or rows and how it exposes its size as a Dimension.
 */
package anylink.common.util.ui;

import java.awt.Dimension;

public interface CellAttribute {
	public void addColumn();
	public void addRow();
	public void insertRow(int rowIndex);
	public Dimension getSize();
	public void setSize(Dimension size);
}
