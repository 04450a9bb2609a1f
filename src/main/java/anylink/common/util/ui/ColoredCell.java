/*
 * Declares foreground and background colour getters per cell, with setters for a single cell or
 * for arrays of row and column indexes.
 */
package anylink.common.util.ui;

import java.awt.Color;

public interface ColoredCell {
	
	public Color getForeground(int row, int column);

	public void setForeground(Color cl, int row, int column);
	
	public void setForeground(Color cl, Integer[] rows, Integer[] columns);
	
	public Color getBackground(int row, int column);
	public void setBackground(Color cl, int row, int column);	
	public void setBackground(Color cl, Integer[] rows, Integer[] columns);

}
