package anylink.common.util;

import anylink.common.util.ui.CellAttribute;
import anylink.common.util.ui.CellFont;
import anylink.common.util.ui.CellSpan;
import anylink.common.util.ui.ColoredCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Example of the console library: opens a frame built with SwingUtils (stepped combo box, limited,
 * numeric and phone fields, a hyperlink label with HlinkMouseAdapter, a table drawn through the
 * util.ui cell interfaces) and a ModalessMessageDlg. With a directory argument it saves a
 * screenshot there (console-library.png) and exits; without one it stays open.
 */
public class ConsoleLibraryExample {

	static JFrame frame;
	static SteppedComboBox stepped;

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(ConsoleLibraryExample::showFrame);
		if (args.length == 0)
			return;
		Thread.sleep(800);
		SwingUtilities.invokeAndWait(() -> stepped.showPopup());
		Thread.sleep(800);
		File png = new File(args[0], "console-library.png");
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		ImageIO.write(new Robot().createScreenCapture(screen), "png", png);
		System.out.println("screenshot " + png);
		System.exit(0);
	}

	static void showFrame() {
		frame = SwingUtils.createFrame("Console library example", 760, 420);
		JPanel fields = SwingUtils.createPanel(new GridLayout(0, 2, 6, 4));
		fields.setBorder(SwingUtils.createTitledBorder("SwingUtils"));

		stepped = SwingUtils.createSteppedComboBox(new Object[] { "A01", "B02 - a node name far wider than its box",
					"C03 - another long entry" });
		SwingUtils.fixComponentSize(stepped, 90, 24);
		fields.add(SwingUtils.createLabel("Stepped combo (90 px)"));
		fields.add(wrap(stepped));

		fields.add(SwingUtils.createLabel("Limited text (8 bytes)"));
		fields.add(SwingUtils.createLimitedTextField("12345678", 8));
		fields.add(SwingUtils.createLabel("Numeric field (-42)"));
		fields.add(SwingUtils.createNumericFieldWithNegative(-42, 6));
		fields.add(SwingUtils.createLabel("Phone field"));
		fields.add(SwingUtils.createPhoneTextField("02-555-0100", 13));
		fields.add(SwingUtils.createLabel("Color from \"0, 128, 255\""));
		JLabel swatch = SwingUtils.createLabel("    sample    ");
		swatch.setOpaque(true);
		swatch.setBackground(SwingUtils.createColor("0, 128, 255"));
		fields.add(wrap(swatch));

		JLabel link = SwingUtils.createLabel("<html><u>open an error message</u></html>");
		link.setForeground(Color.blue);
		link.addMouseListener(new HlinkMouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new ModalessMessageDlg(frame, ModalessMessageDlg.ERROR, "clicked").setVisible(true);
			}
		});
		fields.add(SwingUtils.createLabel("HlinkMouseAdapter"));
		fields.add(link);

		JPanel west = SwingUtils.createPanel(new BorderLayout());
		west.add(fields, BorderLayout.NORTH);

		frame.getContentPane().add(west, BorderLayout.WEST);
		frame.getContentPane().add(cellTable(), BorderLayout.CENTER);
		frame.setLocation(0, 0);
		frame.setVisible(true);

		ModalessMessageDlg warn = new ModalessMessageDlg(frame, ModalessMessageDlg.WARN,
					"Deploy to node01 failed." + System.getProperty("line.separator") + "Second line.");
		warn.setLocation(430, 440);
		warn.setVisible(true);
	}

	static JPanel wrap(Component c) {
		JPanel p = SwingUtils.createPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(c);
		return p;
	}

	/** A 5x3 table drawn through CellAttribute, CellSpan, ColoredCell and CellFont. */
	static JScrollPane cellTable() {
		final Cells cells = new Cells(4, 3);
		cells.addRow();
		cells.setBackground(Color.yellow, new Integer[] { 0 }, new Integer[] { 0, 1, 2 });
		cells.setForeground(Color.red, 2, 1);
		cells.setFont(new Font("SansSerif", Font.BOLD, 14), new Integer[] { 4 }, new Integer[] { 0, 1 });
		cells.combine(new Integer[] { 1, 2 }, new Integer[] { 0 });
		JTable table = SwingUtils.createTable(cells.getSize().height, cells.getSize().width);
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 0; c < table.getColumnCount(); c++)
				table.setValueAt(cells.isVisible(r, c) ? "r" + r + "c" + c + span(cells.getSpan(r, c)) : "", r, c);
		table.setRowHeight(22);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
				super.getTableCellRendererComponent(t, v, s, f, r, c);
				setForeground(cells.getForeground(r, c));
				setBackground(cells.getBackground(r, c));
				setFont(cells.getFont(r, c));
				return this;
			}
		});
		JScrollPane sp = new JScrollPane(table);
		sp.setBorder(SwingUtils.createTitledBorder("util.ui cells"));
		sp.setPreferredSize(new Dimension(330, 200));
		return sp;
	}

	static String span(int[] span) {
		return span[CellSpan.ROW] == 1 && span[CellSpan.COLUMN] == 1 ? "" : " (" + span[0] + "x" + span[1] + ")";
	}

	/** Per-cell span, colours and fonts of a rows x columns grid. */
	static class Cells implements CellAttribute, CellSpan, ColoredCell, CellFont {
		int rows, cols;
		int[][][] span = new int[0][][];
		Color[][] fg = new Color[0][], bg = new Color[0][];
		Font[][] font = new Font[0][];

		Cells(int rows, int cols) {
			setSize(new Dimension(cols, rows));
		}

		public void addColumn() {
			setSize(new Dimension(cols + 1, rows));
		}

		public void addRow() {
			insertRow(rows);
		}

		public void insertRow(int at) {
			Cells old = copy();
			setSize(new Dimension(cols, rows + 1));
			for (int r = 0; r < old.rows; r++)
				for (int c = 0; c < cols; c++) {
					int to = r < at ? r : r + 1;
					span[to][c] = old.span[r][c];
					fg[to][c] = old.fg[r][c];
					bg[to][c] = old.bg[r][c];
					font[to][c] = old.font[r][c];
				}
		}

		Cells copy() {
			Cells c = new Cells(0, 0);
			c.rows = rows;
			c.cols = cols;
			c.span = span;
			c.fg = fg;
			c.bg = bg;
			c.font = font;
			return c;
		}

		public Dimension getSize() {
			return new Dimension(cols, rows);
		}

		public void setSize(Dimension size) {
			rows = size.height;
			cols = size.width;
			span = new int[rows][cols][];
			fg = new Color[rows][cols];
			bg = new Color[rows][cols];
			font = new Font[rows][cols];
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++)
					span[r][c] = new int[] { 1, 1 };
		}

		public int[] getSpan(int row, int column) {
			return span[row][column];
		}

		public void setSpan(int[] s, int row, int column) {
			span[row][column] = s;
		}

		/** A cell covered by another cell's span has a span of 0 and is not drawn. */
		public boolean isVisible(int row, int column) {
			return span[row][column][ROW] > 0 && span[row][column][COLUMN] > 0;
		}

		public void combine(Integer[] rs, Integer[] cs) {
			int r0 = rs[0], c0 = cs[0];
			for (Integer r : rs)
				for (Integer c : cs)
					span[r][c] = new int[] { 0, 0 };
			span[r0][c0] = new int[] { rs.length, cs.length };
		}

		public void split(int row, int column) {
			int[] s = span[row][column];
			for (int r = 0; r < s[ROW]; r++)
				for (int c = 0; c < s[COLUMN]; c++)
					span[row + r][column + c] = new int[] { 1, 1 };
		}

		public Color getForeground(int row, int column) {
			return fg[row][column];
		}

		public void setForeground(Color cl, int row, int column) {
			fg[row][column] = cl;
		}

		public void setForeground(Color cl, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					fg[r][c] = cl;
		}

		public Color getBackground(int row, int column) {
			return bg[row][column];
		}

		public void setBackground(Color cl, int row, int column) {
			bg[row][column] = cl;
		}

		public void setBackground(Color cl, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					bg[r][c] = cl;
		}

		public Font getFont(int row, int column) {
			return font[row][column];
		}

		public void setFont(Font f, int row, int column) {
			font[row][column] = f;
		}

		public void setFont(Font f, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					font[r][c] = f;
		}
	}
}
