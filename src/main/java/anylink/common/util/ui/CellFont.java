/*
 * Declares font lookup and assignment for one cell or for arrays of rows and columns.
 */
package anylink.common.util.ui;

import java.awt.Font;

public interface CellFont {
		public Font getFont(int row, int column);
		public void setFont(Font font, int row, int column);
		public void setFont(Font font, Integer[] rows, Integer[] columns);
}
