/*
 * Declares cell merging: int[] spans per cell, constants ROW (0) and COLUMN (1), visibility
 * checks, combining rows and columns, and splitting a cell.
 */
package anylink.common.util.ui;

public interface CellSpan {

		public static final int ROW = 0;
		public static final int COLUMN = 1;
	
		public int[] getSpan(int row, int column);

		public void setSpan(int[] span, int row, int column);

		public boolean isVisible(int row, int column);

		public void combine(Integer[] rows, Integer[] columns);
		
		public void split(int row, int column);	
}
