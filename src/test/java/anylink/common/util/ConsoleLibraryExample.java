/*
 * Prints a custom log table's DDL for each database dialect, then builds the example windows and
 * drives the login dialog, both through SwingUtilities.invokeAndWait so main waits for each step
 * on the event thread. The static fields are shared state: showFrame assigns them, and runLogins
 * and shot read them, so showFrame has to run first. Login settings go through setting, which uses
 * the server when ALSERVER_PORT is set and the local property table otherwise. Cells keeps one
 * Cell per grid position, and both the table's text and its renderer read from it.
 */
package anylink.common.util;

import anylink.common.dbdialect.DB2Dialect;
import anylink.common.dbdialect.Dialect;
import anylink.common.dbdialect.GenericDialect;
import anylink.common.dbdialect.InformixDialect;
import anylink.common.dbdialect.MSSQLServerDialect;
import anylink.common.dbdialect.OracleDialect;
import anylink.common.dbdialect.SybaseDialect;
import anylink.common.dbdialect.TiberoDialect;
import anylink.common.exception.AnyLinkException;
import anylink.common.exception.LoginException;
import anylink.common.exception.ToolLoginMaxRetryException;
import anylink.common.exception.ToolLoginPasswordExpiredException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CommonCache;
import anylink.common.object.CustomLogField;
import anylink.common.object.Institution;
import anylink.common.object.Property;
import anylink.common.object.User;
import anylink.common.object.UserLog;
import anylink.common.tmax.TmaxService;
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
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Example of the console library (a main under src/test/java). It opens a frame built with
 * SwingUtils (stepped combo box, limited, numeric and phone fields, a hyperlink label with
 * HlinkMouseAdapter, a check combo box drawn by CheckComboBoxRenderer, a table drawn through the
 * util.ui cell interfaces), the deploy warning of DeployErrDlg (a ModalessMessageDlg) and a
 * LoginDlg subclass whose OK button is pressed for a series of logins: stored 3DES and Base64
 * passwords, wrong passwords up to tool.login.max_retry_cnt, and a password older than
 * tool.login.pwd_change_interval. The tool.login.* settings are put into CommonCache's property
 * table, where Property reads them. With a directory argument it saves two screenshots there and
 * exits; without one it stays open.
 */
public class ConsoleLibraryExample {

	/**
	 * Read once, when the class loads. It decides where settings go and whether the
	 * password-expiry login runs.
	 */
	static final boolean SERVER = System.getProperty("ALSERVER_PORT") != null;
	/**
	 * These are null until showFrame runs on the event thread.
	 */
	static JFrame frame;
	static SteppedComboBox stepped;
	static JComboBox checkCombo;
	static DemoLoginDlg login;

	public static void main(String[] args) throws Exception {
		// Only prints, so it runs before any Swing or server setup.
		ddl();
		if (SERVER)
			TmaxService.init();
		// invokeAndWait blocks main until each runnable finishes, so runLogins always sees the
		// login dialog that showFrame created.
		SwingUtilities.invokeAndWait(ConsoleLibraryExample::showFrame);
		SwingUtilities.invokeAndWait(ConsoleLibraryExample::runLogins);
		// With no argument main just returns, and the open windows keep the event thread and the
		// JVM alive.
		if (args.length == 0)
			return;
		// Each capture first opens one combo box popup, so the picture shows its drop-down list.
		shot(args[0], "console-library.png", () -> stepped.showPopup());
		shot(args[0], "console-library-2.png", () -> checkCombo.showPopup());
		// An explicit exit is needed because the visible frame and dialogs would otherwise keep
		// the JVM running.
		System.exit(0);
	}

	/** The custom log table of institution 0001, application 0002, extension type 1 in each dialect. */
	static void ddl() {
		CustomLogField field = new CustomLogField();
		field.setInstCode("0001");
		field.setApplCode("0002");
		field.setExtType(1);
		String table = field.findTableName(), index = field.findIndexName();
		Dialect[] dialects = { new OracleDialect(), new TiberoDialect(), new DB2Dialect(), new InformixDialect(),
					new MSSQLServerDialect(), new SybaseDialect(), new GenericDialect() };
		// Seven dialects, each printing one CREATE TABLE and one ALTER TABLE statement, with
		// LOG_ID as a 20-character varchar and AMOUNT as a 15-digit numeric.
		for (Dialect d : dialects) {
			// Generic names the constraint and leaves the column list to follow; the others take the columns.
			String key = d instanceof GenericDialect ? d.getAddPrimaryKeyConstraintString(index) + "(LOG_ID)"
						: d.getAddPrimaryKeyConstraintString("LOG_ID");
			System.out.println("-- " + d.getName() + "\nCREATE TABLE " + table + " (LOG_ID " + d.getVarcharType(20)
						+ " NOT NULL, AMOUNT " + d.getNumericType(15) + ")" + d.getTerminateString() + "\nALTER TABLE "
						+ table + " " + key + d.getTerminateString());
		}
	}

	static void shot(String dir, String name, Runnable before) throws Exception {
		// The pauses let the windows paint before and after the popup opens; the capture covers
		// the whole screen, not only the frame.
		Thread.sleep(600);
		SwingUtilities.invokeAndWait(before);
		Thread.sleep(600);
		File png = new File(dir, name);
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		ImageIO.write(new Robot().createScreenCapture(screen), "png", png);
		System.out.println("screenshot " + png);
	}

	/**
	 * With the stand-in AnyLink server (-DALSERVER_PORT) a setting is registered there as the
	 * console does and CommonCache reloads the properties; without it, it goes into CommonCache's
	 * property table directly.
	 */
	static void setting(String name, String value) {
		Property p = new Property(name, value);
		try {
			if (SERVER) {
				// The Property's bytes are registered through callADM, and loadProperties then
				// refills CommonCache from the server, so a later Property lookup sees the new
				// value.
				TmaxService.callADM(TmaxService.makeRequestBytes(46, 1, p.getBytes()));
				CommonCache.loadProperties();
			} else
				CommonCache.getPropertyHashtable().put(name, p);
		} catch (AnyLinkException e) {
			// Wrapped because this runs inside a Runnable on the event thread, which cannot throw
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Presses the dialog's OK button for each login of the example. */
	static void runLogins() {
		// admin's stored value is the 3DES Base64 text, while oper and old share the plain Base64
		// value of the same password.
		String des = CipherUtil.getDESEncryptedBase64String("adm1n!23");
		String b64 = new String(Base64Coder.encode("oper#456".getBytes()));
		login.stored.put("admin", des);
		login.stored.put("oper", b64);
		login.stored.put("old", b64);
		// These two limits are set before any press, so every login below runs under them.
		setting(Property.KEY__TOOL_LOGIN_MAX_RETRY_CNT, "3");
		setting(Property.KEY__TOOL_LOGIN_PWD_CHANGE_INTERVAL, "30");

		setting(Property.KEY__TOOL_LOGIN_ENCRYPTION_TYPE, "3des");
		login.log("encryption_type=3des, stored admin password " + des);
		login.press("admin", "adm1n!23");
		setting(Property.KEY__TOOL_LOGIN_ENCRYPTION_TYPE, "base64");
		login.log("encryption_type=base64, stored oper password " + b64);
		login.press("oper", "oper#456");
		// admin is pressed again with its stored value still 3DES, but now under base64, so the
		// log shows how that setting changes the check on the same value.
		login.press("admin", "adm1n!23");
		login.log("max_retry_cnt=3");
		// Three wrong guesses, matching max_retry_cnt of 3; each line shows either the retry count
		// or a ToolLoginMaxRetryException.
		for (int i = 0; i < 3; i++)
			login.press("oper", "guess" + i);
		if (!SERVER) {
			login.log("pwd_change_interval: the last change comes from the server's user log (-DALSERVER_PORT)");
			return;
		}
		UserLog change = new UserLog("old");
		// 45 days is 45 * 24 * 3600 * 1000 = 3,888,000,000 ms, which is more than an int can hold;
		// the 24L keeps the product in long arithmetic.
		Date date = new Date(System.currentTimeMillis() - 45 * 24L * 3600 * 1000);
		change.setProc_date(UserLog.dateFormat.format(date));
		change.setProc_mtime(UserLog.timeFormat.format(date));
		change.setAction_type(2);
		try {
			TmaxService.callRegisterUserLog(change);
		} catch (AnyLinkException e) {
			throw new RuntimeException(e);
		}
		// 45 days is past the 30-day interval set above, so old's login reaches the expiry check
		// with a stale change date.
		login.log("pwd_change_interval=30, old changed its password on " + change.getProc_date());
		login.press("old", "oper#456");
	}

	/** The console's login dialog as a LoginDlg subclass; stored holds the passwords as kept. */
	static class DemoLoginDlg extends LoginDlg {
		/**
		 * Maps a user id to its stored password text; runLogins fills it before the first press.
		 */
		Hashtable stored = new Hashtable();
		JTextField id = SwingUtils.createLimitedTextField(12, "", 28);
		JPasswordField pw = SwingUtils.createLimitedPasswordField(12, "", 20);
		JTextArea out = new JTextArea(13, 74);

		DemoLoginDlg(Frame owner) {
			super(owner);
			setTitle("Login");
			JPanel form = SwingUtils.createPanel(new GridLayout(0, 2, 4, 4));
			form.add(SwingUtils.createLabel("User ID"));
			form.add(id);
			form.add(SwingUtils.createLabel("Password"));
			form.add(pw);
			JButton ok = SwingUtils.createButton("OK", 'O');
			// press clicks this button, so every scripted login runs the same path as a click by
			// hand.
			ok.addActionListener(e -> log(id.getText() + ": " + attempt(id.getText(), new String(pw.getPassword()))));
			form.add(ok);
			getContentPane().add(form, BorderLayout.NORTH);
			out.setEditable(false);
			getContentPane().add(new JScrollPane(out), BorderLayout.CENTER);
			pack();
		}

		/** Error code 1: no such user; 2: wrong password. */
		public User _login(String user_id, String chars) throws LoginException {
			// Stands in for the server lookup: an unknown id throws code 1, and a mismatch found
			// by LoginDlg.checkPassword throws code 2.
			String password = (String) stored.get(user_id);
			if (password == null)
				throw new LoginException(1);
			if (!checkPassword(chars, password))
				throw new LoginException(2);
			User user = new User();
			user.setUser_id(user_id);
			return user;
		}

		String attempt(String user_id, String chars) {
			try {
				// A null result means a wrong password; htRetry_cnt is LoginDlg's per-user count
				// of failed tries.
				if (login(user_id, chars, 1) == null)
					return "wrong password, try " + htRetry_cnt.get(user_id);
				// The password age is checked only after the password has been accepted.
				checkPasswordExpired(user_id);
				return "logged in";
			} catch (ToolLoginMaxRetryException e) {
				return "ToolLoginMaxRetryException: " + e.getMessage();
			} catch (ToolLoginPasswordExpiredException e) {
				return "ToolLoginPasswordExpiredException: " + e.getMessage();
			}
		}

		void press(String user_id, String chars) {
			id.setText(user_id);
			pw.setText(chars);
			((JButton) ((JPanel) getContentPane().getComponent(0)).getComponent(4)).doClick();
		}

		void log(String line) {
			System.out.println(line);
			// Every line goes both to standard output and to the dialog's text area.
			out.append(line + "\n");
		}
	}

	static void showFrame() {
		frame = SwingUtils.createFrame("Console library example", 760, 400);
		JPanel fields = SwingUtils.createPanel(new GridLayout(0, 2, 6, 4));
		fields.setBorder(SwingUtils.createTitledBorder("SwingUtils"));

		// Two entries are much longer than the box, which is fixed at 90 px wide below.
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
		// The three comma-separated numbers in the text become the swatch's colour.
		swatch.setBackground(SwingUtils.createColor("0, 128, 255"));
		fields.add(wrap(swatch));

		JLabel link = SwingUtils.createLabel("<html><u>open an error message</u></html>");
		link.setForeground(Color.blue);
		// Only mouseClicked is overridden; a click opens a modeless error dialog owned by the
		// frame.
		link.addMouseListener(new HlinkMouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new ModalessMessageDlg(frame, ModalessMessageDlg.ERROR, "clicked").setVisible(true);
			}
		});
		fields.add(SwingUtils.createLabel("HlinkMouseAdapter"));
		fields.add(link);

		Institution all = new Institution();
		all.setInst_name(anylink.common.CommonMessages.ALL());
		Institution head = new Institution();
		head.setInst_code("A01");
		head.setInst_name("Head office");
		// items holds the wrapped versions of all, head and "B02"; head's box is ticked, and the
		// unwrapped all is added fourth and selected.
		Object[] items = ComboBoxItemHasCheckBox.setComboItemTypeCheck(new Object[] { all, head, "B02" });
		((ComboBoxItemHasCheckBox) items[1]).getChk().setSelected(true);
		checkCombo = SwingUtils.createComboBox(new Object[] { items[0], items[1], items[2], all });
		checkCombo.setRenderer(new CheckComboBoxRenderer());
		checkCombo.setSelectedIndex(3);
		fields.add(SwingUtils.createLabel("CheckComboBoxRenderer"));
		fields.add(checkCombo);

		JPanel west = SwingUtils.createPanel(new BorderLayout());
		west.add(fields, BorderLayout.NORTH);

		frame.getContentPane().add(west, BorderLayout.WEST);
		frame.getContentPane().add(cellTable(), BorderLayout.CENTER);
		frame.setLocation(0, 0);
		frame.setVisible(true);

		AnyLinkHeader alh = new AnyLinkHeader();
		alh.setMsg_uid("node");
		alh.setLog_id("01");
		DeployErrDlg.showDeployErrDlg(frame, alh, 4, 41);

		// Assigned here because runLogins, which runs next, presses this dialog.
		login = new DemoLoginDlg(frame);
		login.setLocation(0, 430);
		login.setVisible(true);
	}

	static JPanel wrap(Component c) {
		JPanel p = SwingUtils.createPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(c);
		return p;
	}

	/** A 5x3 table drawn through CellAttribute, CellSpan, ColoredCell and CellFont. */
	static JScrollPane cellTable() {
		// Worked layout: 3x3, then one row inserted at the top and one added at the bottom gives 5
		// rows by 3 columns. Row 0 gets a yellow background, (2,1) red text, and row 4 columns 0
		// and 1 a bold font. Merging rows 1 and 2 in column 0 gives (1,0) a 2x1 span and hides
		// (2,0).
		final Cells cells = new Cells(3, 3);
		cells.insertRow(0);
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
				// The cell's colours and font are set after the super call so that they win over
				// what the default renderer chose.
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
		// Returns "" for a plain 1x1 cell; the merged anchor {2,1} gives " (2x1)".
		return span[CellSpan.ROW] == 1 && span[CellSpan.COLUMN] == 1 ? "" : " (" + span[0] + "x" + span[1] + ")";
	}

	/** Per-cell span, colours and fonts of a grid, one Cell per position. */
	static class Cells implements CellAttribute, CellSpan, ColoredCell, CellFont {
		/**
		 * A new Cell spans 1x1 and has no colours or font set.
		 */
		static class Cell {
			int[] span = { 1, 1 };
			Color fg, bg;
			Font font;
		}

		/**
		 * Every array in the list has exactly cols cells, which addColumn and newRow keep true.
		 */
		java.util.List<Cell[]> rows = new java.util.ArrayList<>();
		int cols;

		Cells(int rows, int cols) {
			// Dimension's width is the column count and its height is the row count.
			setSize(new Dimension(cols, rows));
		}

		Cell at(int row, int column) {
			return rows.get(row)[column];
		}

		Cell[] newRow() {
			Cell[] row = new Cell[cols];
			for (int c = 0; c < cols; c++)
				row[c] = new Cell();
			return row;
		}

		public void addColumn() {
			cols++;
			for (int r = 0; r < rows.size(); r++) {
				// copyOf pads the new last slot with null, so it is filled with a new Cell right
				// after.
				Cell[] row = java.util.Arrays.copyOf(rows.get(r), cols);
				row[cols - 1] = new Cell();
				rows.set(r, row);
			}
		}

		public void addRow() {
			insertRow(rows.size());
		}

		public void insertRow(int rowIndex) {
			// Rows at and after rowIndex move down by one.
			rows.add(rowIndex, newRow());
		}

		public Dimension getSize() {
			return new Dimension(cols, rows.size());
		}

		public void setSize(Dimension size) {
			cols = size.width;
			// Any earlier cells, spans and colours are dropped.
			rows.clear();
			for (int r = 0; r < size.height; r++)
				rows.add(newRow());
		}

		public int[] getSpan(int row, int column) {
			return at(row, column).span;
		}

		public void setSpan(int[] span, int row, int column) {
			at(row, column).span = span;
		}

		/** A cell covered by another cell's span has a span of 0 and is not drawn. */
		public boolean isVisible(int row, int column) {
			return getSpan(row, column)[ROW] > 0 && getSpan(row, column)[COLUMN] > 0;
		}

		/**
		 * The first row and column given form the anchor, and the span is the count of each array,
		 * so the indices should be contiguous and ascending; an empty array fails at rs[0].
		 */
		public void combine(Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					setSpan(new int[] { 0, 0 }, r, c);
			setSpan(new int[] { rs.length, cs.length }, rs[0], cs[0]);
		}

		public void split(int row, int column) {
			// Reads the anchor's span and resets every covered cell to 1x1; called on a covered
			// cell, whose span is 0, it changes nothing.
			int[] span = getSpan(row, column);
			for (int r = 0; r < span[ROW]; r++)
				for (int c = 0; c < span[COLUMN]; c++)
					setSpan(new int[] { 1, 1 }, row + r, column + c);
		}

		public Color getForeground(int row, int column) {
			return at(row, column).fg;
		}

		public void setForeground(Color cl, int row, int column) {
			at(row, column).fg = cl;
		}

		/**
		 * Applies the colour to every row and column pair, the cross product of both arrays;
		 * setBackground and setFont below do the same.
		 */
		public void setForeground(Color cl, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					setForeground(cl, r, c);
		}

		public Color getBackground(int row, int column) {
			return at(row, column).bg;
		}

		public void setBackground(Color cl, int row, int column) {
			at(row, column).bg = cl;
		}

		public void setBackground(Color cl, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					setBackground(cl, r, c);
		}

		public Font getFont(int row, int column) {
			return at(row, column).font;
		}

		public void setFont(Font font, int row, int column) {
			at(row, column).font = font;
		}

		public void setFont(Font font, Integer[] rs, Integer[] cs) {
			for (Integer r : rs)
				for (Integer c : cs)
					setFont(font, r, c);
		}
	}
}
