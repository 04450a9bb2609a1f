package anylink.common.util;

import anylink.common.base.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The class which supplies easy method for swing components.
 */
public class SwingUtils {

	/**
	 * Values equal JOptionPane's YES_OPTION, YES_NO_OPTION and YES_NO_CANCEL_OPTION, so YES_NO and
	 * YES_NO_CANCEL can be passed as the style argument of confirm.
	 */
	public static final int YES = 0;
	public static final int YES_NO = 0;
	public static final int YES_NO_CANCEL = 1;

	/**
	 * Only static members are offered; the protected constructor still lets subclasses add
	 * helpers.
	 */
	protected SwingUtils() {
	}

	/**
	 * Create JFrame with default name and size.
	 * 
	 * @return JFrame object
	 */
	public static JFrame createFrame() {
		return createFrame("Frame");
	}

	/**
	 * Create JFrame with specified name.
	 * 
	 * @return JFrame object
	 */
	public static JFrame createFrame(String title) {
		return createFrame(title, 200, 200);
	}

	/**
	 * Create JFrame with specified name and size.
	 * 
	 * @return JFrame object
	 */
	public static JFrame createFrame(String title, int width, int height) {
		JFrame jFrame = new JFrame(title) {
			// Closing this frame ends the whole JVM with exit status 0. Super runs first, so
			// registered window listeners still see WINDOW_CLOSING before the exit.
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}
		};
		jFrame.setSize(width, height);
		return jFrame;
	}

	public static JPanel createPanel() {
		return new JPanel();
	}

	public static JPanel createPanel(LayoutManager layout) {
		return new JPanel(layout);
	}

	public static JTabbedPane createTabbedPane() {
		return new JTabbedPane();
	}

	public static JTabbedPane createTabbedPane(int tabPlacement) {
		return new JTabbedPane(tabPlacement);
	}

	public static TitledBorder createTitledBorder(String title) {
		return BorderFactory.createTitledBorder(title);
	}

	public static TitledBorder createTitledBorder(Border border, String title) {
		return BorderFactory.createTitledBorder(border, title);
	}

	/**
	 * Expects "r,g,b" with spaces allowed around each part, so "255, 128, 0" gives Color(255, 128,
	 * 0). Empty parts are skipped by StringTokenizer and parts after the third are ignored. Fewer
	 * than three parts throws ArrayIndexOutOfBoundsException, and a non-number throws
	 * NumberFormatException.
	 */
	public static Color createColor(String rgb) {
		StringTokenizer st = new StringTokenizer(rgb, ",");
		int[] split = new int[st.countTokens()];
		for (int cnt = 0; st.hasMoreTokens();)
			split[cnt++] = Integer.parseInt(st.nextToken().trim());
		return new Color(split[0], split[1], split[2]);
	}

	public static Color createColor(int r, int g, int b) {
		return new Color(r, g, b);
	}

	public static Color createColor(int r, int g, int b, int a) {
		return new Color(r, g, b, a);
	}

	/**
	 * Create font.
	 * 
	 * <p>
	 * ex. sansserif
	 * 
	 * @param name
	 *            - font name
	 * @param style
	 *            - font style
	 * @param size
	 *            - font size
	 * @return Font object
	 */
	public static Font createFont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	/**
	 * Create ImageIcon from the filepath.
	 * 
	 * @param filename
	 *            - file path
	 * @return ImageIcon object, or null if the icon cannot be created
	 */
	public static ImageIcon createIcon(String filename) throws RuntimeException {
		// An existing file path wins. Otherwise the name is resolved as a classpath resource
		// relative to this class's package, unless it starts with '/'. If neither exists, a note
		// is printed and the icon is still built from the filename.
		URL url = null;
		if (new File(filename).exists() == false) {
			if ((url = SwingUtils.class.getResource(filename)) == null) {
				System.out.println("'" + filename + "' does not exist. Check the path.");
			}
		}
		try {
			return url == null ? new ImageIcon(filename) : new ImageIcon(url);
		} catch (Throwable t) {
			Logger.warn("Can't get GraphicsEnvironment.");
			return null;
		}
	}

	/**
	 * Create a horizontal rule.
	 * 
	 * @param width
	 *            - width
	 * @param height
	 *            - height
	 * @return JPanel object
	 */
	public static JPanel createHR(int width, int height) {
		JPanel panel = new JPanel();
		// The 2-pixel dark gray line border around the panel forms the rule; width and height only
		// set the preferred size.
		panel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 2));
		panel.setPreferredSize(new Dimension(width, height));
		return panel;
	}

	/**
	 * Create JLabel with the text.
	 * 
	 * @param text
	 *            - text
	 * @return JLabel object
	 */
	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	/**
	 * Create JLabel with the text and specified font.
	 * 
	 * @param text
	 *            - text
	 * @param font
	 *            - font
	 * @return JLabel object
	 */
	public static JLabel createLabel(String text, Font font) {
		JLabel jLabel = new JLabel(text);
		jLabel.setFont(font);
		return jLabel;
	}

	/**
	 * Create JLabel with the specified icon.
	 * 
	 * @param icon
	 *            - icon
	 * @return JLabel object
	 */
	public static JLabel createLabel(Icon icon) {
		return new JLabel(icon);
	}

	/**
	 * Create JTextField. Limit the length of the text.
	 * 
	 * @param maxLength
	 *            - maxLength
	 * @return JTextField object
	 */
	public static JTextField createLimitedTextField(final int maxLength) {
		return createLimitedTextField(maxLength, "", maxLength);
	}

	/**
	 * Create JTextField with the text. Limit the length of the text.
	 * 
	 * @param text
	 *            - text
	 * @param maxLength
	 *            - maxLength
	 * @return JTextField object
	 */
	public static JTextField createLimitedTextField(String text, final int maxLength) {
		return createLimitedTextField(maxLength, text, maxLength);
	}

	/**
	 * Create JTextField with the columns and text. Limit the length of the text.
	 * 
	 * @param columns
	 *            - columns
	 * @param text
	 *            - text
	 * @param maxLength
	 *            - maxLength
	 * @return JTextField object
	 */
	public static JTextField createLimitedTextField(int columns, String text, final int maxLength) {
		// Built on the undoable field, so Ctrl+Z and Ctrl+Y work alongside the length limit.
		JTextField txtField = createUndoableTextField(text, columns);
		txtField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				if (((JTextField) evt.getSource()).getText().getBytes().length >= maxLength //
							&& Character.isIdentifierIgnorable(evt.getKeyChar()) == false) {
					evt.consume();
				}
			}
		});
		return txtField;
	}

	/**
	 * Create JPasswordField. Limit the length of the text.
	 * 
	 * @param maxLength
	 *            - maxLength
	 * @return JPasswordField object
	 */
	public static JPasswordField createLimitedPasswordField(final int maxLength) {
		return createLimitedPasswordField("", maxLength);
	}

	/**
	 * Create JPasswordField with the text. Limit the length of the text.
	 * 
	 * @param text
	 *            - text
	 * @param maxLength
	 *            - maxLength
	 * @return JPasswordField object
	 */
	public static JPasswordField createLimitedPasswordField(String text, final int maxLength) {
		return createLimitedPasswordField(maxLength, text, maxLength);
	}

	/**
	 * Create JPasswordField with the columns and text. Limit the length of the text.
	 * 
	 * @param columns
	 *            - columns
	 * @param text
	 *            - text
	 * @param maxLength
	 *            - maxLength
	 * @return JPasswordField object
	 */
	public static JPasswordField createLimitedPasswordField(int columns, String text, final int maxLength) {
		// Plain JPasswordField with no undo support, unlike createUndoablePasswordField.
		JPasswordField txtField = new JPasswordField(text, columns);
		// Counts characters, not bytes as the text-field variant does. Otherwise the rule is the
		// same: typed characters are consumed once the length reaches maxLength, except
		// identifier-ignorable ones like backspace.
		txtField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				if (((JPasswordField) evt.getSource()).getPassword().length >= maxLength //
							&& Character.isIdentifierIgnorable(evt.getKeyChar()) == false) {
					evt.consume();
				}
			}
		});
		return txtField;
	}

	static class NumericDocument extends PlainDocument {
		/**
		 * -1 disables the length check; any other value caps the document length in characters.
		 */
		int maxLength = -1;
		/**
		 * When true, a '-' may start an empty field, and the rest of that chunk is then not
		 * checked.
		 */
		boolean negative;

		public NumericDocument(int maxLength, boolean negative) {
			this.maxLength = maxLength;
			this.negative = negative;
		}

		/**
		 * Filters every insertion, including setText and paste. An insertion that would push the
		 * length past maxLength, or a chunk Integer.parseInt rejects, is dropped silently. Only
		 * the inserted chunk is parsed, never the whole text. Example: with maxLength 5, a field
		 * holding "123" accepts "45" but drops "456" and "4a".
		 */
		public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
			if (s != null) {
				if (maxLength != -1) {
					if (getLength() + s.length() > maxLength) {
						return;
					}
				}
				// An empty chunk fails either in charAt or in parseInt and is dropped by the
				// catch.
				try {
					String text = getText(0, getLength());
					// a leading '-' is accepted only for an empty field that allows negatives
					if (!(negative && (text.length() == 0) && (s.charAt(0) == '-'))) {
						// A chunk outside int range also fails here, so a long run of digits is
						// dropped even when the length limit would allow it. A leading '+' parses
						// and is kept.
						Integer.parseInt(s);
					}
					super.insertString(offset, s, a);
				} catch (Exception e) {
				}
			}
		}
	}

	public static JTextField createNumericField(int maxLength) {
		return createNumericField("", maxLength, false);
	}

	public static JTextField createNumericField(int text, int maxLength) {
		return createNumericField("" + text, maxLength, false);
	}

	public static JTextField createNumericField(String text, int maxLength) {
		return createNumericField(text, maxLength, false);
	}

	public static JTextField createNumericFieldWithNegative(int text, int maxLength) {
		return createNumericField("" + text, maxLength, true);
	}

	public static JTextField createNumericFieldWithNegative(String text, int maxLength) {
		return createNumericField(text, maxLength, true);
	}

	public static JTextField createNumericField(long text, int maxLength) {
		return createNumericField("" + text, maxLength, false);
	}

	public static JTextField createNumericField(String text, int maxLength, boolean negative) {
		// maxLength doubles as the visible column count.
		JTextField txtField = createUndoableTextField(text, maxLength);
		// Replaces the document built by the constructor, discarding its text and the undo
		// listener attached to it.
		txtField.setDocument(new NumericDocument(maxLength, negative));
		// Must follow setDocument. The text is re-inserted through NumericDocument's filter, so an
		// over-long or non-numeric initial value leaves the field empty. The overridden setText
		// also binds undo to the new document.
		txtField.setText(text);
		return txtField;
	}

	/**
	 * Create JTextField.
	 * 
	 * @return JTextField object
	 */
	public static JTextField createTextField() {
		return createTextField("");
	}

	/**
	 * Create JTextField.
	 * 
	 * @param columns
	 *            - columns
	 * @return JTextField object
	 */
	public static JTextField createTextField(int columns) {
		return createTextField("", columns);
	}

	/**
	 * Create JTextField with text.
	 * 
	 * @param text
	 *            - text
	 * @return JTextField object
	 */
	public static JTextField createTextField(String text) {
		return new JTextField(text);
	}

	/**
	 * Create JTextField with text and columns.
	 * 
	 * @param text
	 *            - text
	 * @param columns
	 *            - columns
	 * @return JTextField object
	 */
	public static JTextField createTextField(String text, int columns) {
		return new JTextField(text, columns);
	}

	/**
	 * Create JTextField with text and columns.
	 * 
	 * @param text
	 *            - text
	 * @param columns
	 *            - columns
	 * @return JTextField object
	 */
	public static JTextField createTextField(int text, int columns) {
		return createTextField("" + text, columns);
	}

	/**
	 * Create JTextField which supports Undo.
	 * 
	 * @return JTextField object
	 */
	public static JTextField createUndoableTextField() {
		// Undo is bound only when setText is called, not by this constructor.
		JTextField txtField = new JTextField() {
			public void setText(String t) {
				super.setText(t);
				addUndoRedo(this);
			}
		};
		return txtField;
	}

	/**
	 * Create JTextField with text and columns which supports Undo.
	 * 
	 * @param text
	 *            - text
	 * @param columns
	 *            - columns
	 * @return JTextField object
	 */
	public static JTextField createUndoableTextField(String text, int columns) {
		JTextField txtField = new JTextField(text, columns) {
			// Each setText installs a fresh DefaultUndoManager on the current document and rebinds
			// Ctrl+Z and Ctrl+Y to it. Undo therefore cannot go back past the most recent setText.
			public void setText(String t) {
				super.setText(t);
				addUndoRedo(this);
			}
		};
		return txtField;
	}

	/**
	 * Create JPasswordField.
	 * 
	 * @return JPasswordField object
	 */
	public static JPasswordField createPasswordField() {
		return new JPasswordField();
	}

	/**
	 * Create JPasswordField.
	 * 
	 * @param columns
	 *            - columns
	 * @return JPasswordField object
	 */
	public static JPasswordField createPasswordField(int columns) {
		return new JPasswordField(columns);
	}

	/**
	 * Create JPasswordField with text.
	 * 
	 * @param text
	 *            - text
	 * @return JPasswordField object
	 */
	public static JPasswordField createPasswordField(String text) {
		return new JPasswordField(text);
	}

	/**
	 * Create JPasswordField with text and columns.
	 * 
	 * @param text
	 *            - text
	 * @param columns
	 *            - columns
	 * @return JPasswordField object
	 */
	public static JPasswordField createPasswordField(String text, int columns) {
		return new JPasswordField(text, columns);
	}

	/**
	 * Create JPasswordField with text and columns which supports Undo.
	 * 
	 * @param text
	 *            - text
	 * @param columns
	 *            - columns
	 * @return JTextField object
	 */
	public static JTextField createUndoablePasswordField(String text, int columns) {
		// Declared as JTextField though the instance is a JPasswordField; callers cast to read the
		// password as a char array.
		JTextField txtField = new JPasswordField(text, columns) {
			public void setText(String t) {
				super.setText(t);
				addUndoRedo(this);
			}
		};
		return txtField;
	}

	/**
	 * Create JComboBox.
	 * 
	 * @return JComboBox object
	 */
	public static JComboBox createComboBox() {
		return new JComboBox<String>();
	}

	/**
	 * Create JComboBox with objects.
	 * 
	 * @param items
	 *            - objects
	 * @return JComboBox object
	 */
	public static JComboBox createComboBox(Object[] items) {
		// A null array gives an empty combo box instead of failing.
		return items == null ? new JComboBox<Object>() : new JComboBox<Object>(items);
	}

	/**
	 * Create JComboBox with objects and selected index.
	 * 
	 * @param items
	 *            - objects
	 * @param selectedIndex
	 *            - selected index
	 * @return JComboBox object
	 */
	public static JComboBox createComboBox(Object[] items, int selectedIndex) {
		JComboBox cb = new JComboBox<Object>(items);
		cb.setSelectedIndex(selectedIndex);
		return cb;
	}

	/**
	 * Create JComboBox with objects and value.
	 * 
	 * @param items
	 *            - objects
	 * @param value
	 *            - value
	 * @return JComboBox object
	 */
	public static JComboBox createComboBox(Object[] items, String value) {
		// value must not be null, since equals is called on it. The first equal item is selected.
		// When none matches, index 0 is selected, which throws IllegalArgumentException if items
		// is empty.
		JComboBox cb = new JComboBox<Object>(items);
		int i = 0;
		for (i = 0; i < cb.getItemCount() && value.equals(cb.getItemAt(i)) == false; i++)
			;
		cb.setSelectedIndex(i == cb.getItemCount() ? 0 : i);
		return cb;
	}

	/**
	 * Create JComboBox with vector.
	 * 
	 * @param v
	 *            - vector
	 * @return JComboBox object
	 */
	public static JComboBox createComboBox(Vector v) {
		return new JComboBox(v);
	}

	/**
	 * Create SteppedComboBox with objects.
	 * 
	 * @param items
	 *            - objects
	 * @return SteppedComboBox object
	 */
	public static SteppedComboBox createSteppedComboBox(Object[] items) {
		// A null array falls back to the no-argument constructor.
		return items == null ? new SteppedComboBox() : new SteppedComboBox(items);
	}

	/**
	 * Create JButton.
	 * 
	 * @return JButton object
	 */
	public static JButton createButton() {
		return new JButton();
	}

	/**
	 * Create JButton with the text.
	 * 
	 * @param text
	 *            - text
	 * @return JButton object
	 */
	public static JButton createButton(String text) {
		return createButton(text, null);
	}

	/**
	 * Create JButton with the text and the mnemonic.
	 * 
	 * @param text
	 *            - text
	 * @param mnemonic
	 *            - mnemonic
	 * @return JButton object
	 */
	public static JButton createButton(String text, char mnemonic) {
		return createButton(text, null, mnemonic);
	}

	/**
	 * Create JButton with the icon.
	 * 
	 * @param icon
	 *            - icon
	 * @return JButton object
	 */
	public static JButton createButton(Icon icon) {
		return createButton("", icon);
	}

	/**
	 * Create JButton with the text and icon.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @return JButton object
	 */
	public static JButton createButton(String text, Icon icon) {
		return new JButton(text, icon);
	}

	/**
	 * Create JButton with the text, icon and mnemonic.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @param mnemonic
	 *            - mnemonic
	 * @return JButton object
	 */
	public static JButton createButton(String text, Icon icon, char mnemonic) {
		JButton btn = new JButton(text, icon);
		btn.setMnemonic(mnemonic);
		return btn;
	}

	/**
	 * Create JCheckBox.
	 * 
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox() {
		return new JCheckBox();
	}

	/**
	 * Create JCheckBox with the text.
	 * 
	 * @param text
	 *            - text
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(String text) {
		return createCheckBox(text, false);
	}

	/**
	 * Create JCheckBox with the text and the selected.
	 * 
	 * @param text
	 *            - text
	 * @param selected
	 *            - selected
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(String text, boolean selected) {
		return createCheckBox(text, null, selected);
	}

	/**
	 * Create JCheckBox with the icon.
	 * 
	 * @param icon
	 *            - icon
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(Icon icon) {
		return createCheckBox(icon, false);
	}

	/**
	 * Create JCheckBox with the icon and the selected.
	 * 
	 * @param icon
	 *            - icon
	 * @param selected
	 *            - selected
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(Icon icon, boolean selected) {
		return createCheckBox("", icon, selected);
	}

	/**
	 * Create JCheckBox with the text and the icon.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(String text, Icon icon) {
		return createCheckBox(text, icon, false);
	}

	/**
	 * Create JCheckBox with the text and the icon, the selected.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @param selected
	 *            - selected
	 * @return JCheckBox object
	 */
	public static JCheckBox createCheckBox(String text, Icon icon, boolean selected) {
		return new JCheckBox(text, icon, selected);
	}

	/**
	 * Create JRadioButton.
	 * 
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton() {
		return new JRadioButton();
	}

	/**
	 * Create JRadioButton with the text.
	 * 
	 * @param text
	 *            - text
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(String text) {
		return createRadioButton(text, false);
	}

	/**
	 * Create JRadioButton with the text and the selected.
	 * 
	 * @param text
	 *            - text
	 * @param selected
	 *            - selected
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(String text, boolean selected) {
		return createRadioButton(text, null, selected);
	}

	/**
	 * Create JRadioButton with the icon.
	 * 
	 * @param icon
	 *            - icon
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(Icon icon) {
		return createRadioButton(icon, false);
	}

	/**
	 * Create JRadioButton with the icon and the selected.
	 * 
	 * @param icon
	 *            - icon
	 * @param selected
	 *            - selected
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(Icon icon, boolean selected) {
		return createRadioButton("", icon, selected);
	}

	/**
	 * Create JRadioButton with the text and the icon.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(String text, Icon icon) {
		return createRadioButton(text, icon, false);
	}

	/**
	 * Create JRadioButton with the text, the icon and the selected.
	 * 
	 * @param text
	 *            - text
	 * @param icon
	 *            - icon
	 * @param selected
	 *            - selected
	 * @return JRadioButton object
	 */
	public static JRadioButton createRadioButton(String text, Icon icon, boolean selected) {
		JRadioButton jRadioButton = new JRadioButton(text, icon, selected);
		// The action command is the label text, so ButtonGroup.getSelection().getActionCommand()
		// identifies the chosen button by its label.
		jRadioButton.setActionCommand(text);
		return jRadioButton;
	}

	/**
	 * Create ButtonGroup.
	 * 
	 * @return ButtonGroup object
	 */
	public static ButtonGroup createButtonGroup() {
		return new ButtonGroup();
	}

	/**
	 * Create JTable.
	 * 
	 * @return JTable object
	 */
	public static JTable createTable() {
		return new JTable();
	}

	/**
	 * Create JTable.
	 * 
	 * @param numRows
	 *            - number of rows
	 * @param numCols
	 *            - number of cols
	 * @return JTable object
	 */
	public static JTable createTable(int numRows, int numCols) {
		return new JTable(numRows, numCols);
	}

	/**
	 * Create JTable.
	 * 
	 * @param tm
	 *            - table model
	 * @return JTable object
	 */
	public static JTable createTable(TableModel tm) {
		return new JTable(tm);
	}

	/**
	 * Create JProgressBar.
	 * 
	 * @return JProgressBar object
	 */
	public static JProgressBar createProgressBar() {
		return createProgressBar(JProgressBar.HORIZONTAL);
	}

	/**
	 * Create JProgressBar.
	 * 
	 * @param orient
	 *            - orientation
	 * @return JProgressBar object
	 */
	public static JProgressBar createProgressBar(int orient) {
		return createProgressBar(orient, 0, 100);
	}

	/**
	 * Create JProgressBar.
	 * 
	 * @param min
	 *            - min
	 * @param max
	 *            - max
	 * @return JProgressBar object
	 */
	public static JProgressBar createProgressBar(int min, int max) {
		return createProgressBar(JProgressBar.HORIZONTAL, min, max);
	}

	/**
	 * Create JProgressBar.
	 * 
	 * @param orient
	 *            - orientation
	 * @param min
	 *            - min
	 * @param max
	 *            - max
	 * @return JProgressBar object
	 */
	public static JProgressBar createProgressBar(int orient, int min, int max) {
		return new JProgressBar(orient, min, max);
	}

	/**
	 * Create JFileChooser.
	 * 
	 * @return JFileChooser object
	 */
	public static JFileChooser createFileChooser() {
		// "." is the process working directory.
		return createFileChooser(".");
	}

	/**
	 * Create JFileChooser.
	 * 
	 * @param currentDirectory
	 *            - currentDirectory
	 * @return JFileChooser object
	 */
	public static JFileChooser createFileChooser(String currentDirectory) {
		return createFileChooser(new File(currentDirectory));
	}

	/**
	 * Create JFileChooser.
	 * 
	 * @param currentDirectory
	 *            - currentDirectory
	 * @return JFileChooser object
	 */
	public static JFileChooser createFileChooser(File currentDirectory) {
		return createFileChooser(currentDirectory, null);
	}

	/**
	 * Create JFileChooser.
	 * 
	 * @param currentDirectory
	 *            - currentDirectory
	 * @param fileFilter
	 *            - fileFilter
	 * @return JFileChooser object
	 */
	public static JFileChooser createFileChooser(File currentDirectory, FileFilter fileFilter) {
		JFileChooser jFileChooser = new JFileChooser(currentDirectory);
		jFileChooser.setMultiSelectionEnabled(false);
		jFileChooser.addChoosableFileFilter(fileFilter);
		return jFileChooser;
	}

	/**
	 * Shows message dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 */
	public static void msg(Component parent, Object message) {
		msg(parent, message, "Message");
	}

	/**
	 * Shows message dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 */
	public static void msg(Component parent, Object message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Shows information dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 */
	public static void info(Component parent, Object message) {
		info(parent, message, "Information");
	}

	/**
	 * Shows information dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 */
	public static void info(Component parent, Object message, String title) {
		msg(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows error dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 */
	public static void err(Component parent, Object message) {
		err(parent, message, "Error");
	}

	/**
	 * Shows error dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 */
	public static void err(Component parent, Object message, String title) {
		msg(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows warning dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 */
	public static void warn(Component parent, Object message) {
		warn(parent, message, "Warning");
	}

	/**
	 * Shows warning dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 */
	public static void warn(Component parent, Object message, String title) {
		msg(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shows question dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 */
	public static void question(Component parent, Object message) {
		question(parent, message, "Question");
	}

	/**
	 * Shows question dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 */
	public static void question(Component parent, Object message, String title) {
		msg(parent, message, title, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Shows dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @param style
	 *            - style
	 */
	public static void msg(Component parent, Object message, String title, int style) {
		JOptionPane.showMessageDialog(parent, message, title, style);
	}

	/**
	 * Shows confirm dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @return confirm values
	 */
	public static int confirm(Component parent, Object message) {
		// Defaults to Yes/No/Cancel. The result is JOptionPane's YES_OPTION, NO_OPTION or
		// CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed without a choice.
		return confirm(parent, message, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Shows confirm dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @return confirm values
	 */
	public static int confirm(Component parent, Object message, String title) {
		return confirm(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Shows confirm dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param style
	 *            - style
	 * @return confirm values
	 */
	public static int confirm(Component parent, Object message, int style) {
		return JOptionPane.showConfirmDialog(parent, message, "Confirm", style);
	}

	/**
	 * Shows confirm dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @param style
	 *            - style
	 * @return confirm values
	 */
	public static int confirm(Component parent, Object message, String title, int style) {
		return JOptionPane.showConfirmDialog(parent, message, title, style);
	}

	/**
	 * Shows input dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @return input dialog
	 */
	public static String input(Component parent, Object message) {
		return input(parent, message, "Input");
	}

	/**
	 * Shows input dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param maxLength
	 *            - maximum input data length
	 * @return input dialog
	 */
	public static String limitedInput(Component parent, Object message, int maxLength) {
		JTextField tf = createLimitedTextField(maxLength);
		Object[] msg = { "Input\n", tf };

		// message is cast to String and used as the dialog title, so a non-String message throws
		// ClassCastException. The body is a fixed "Input" label above the field. The method
		// returns null on Cancel or window close; otherwise it returns the text, which may be
		// empty.
		int resp = JOptionPane.showConfirmDialog(parent, msg, (String) message,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (resp != JOptionPane.OK_OPTION) {
			return null;
		}

		return tf.getText();
	}

	public static String limitedNumericInput(Component parent, Object message, int maxLength,
				boolean fill) {
		// Non-negative digits only; maxLength caps both characters and columns.
		JTextField tf = createNumericField(maxLength);
		Object[] msg = { "Input\n", tf };

		String rtValue = null;

		int resp = JOptionPane.showConfirmDialog(parent, msg, (String) message,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (resp != JOptionPane.OK_OPTION) {
			return null;
		}

		rtValue = tf.getText();
		// When fill is set, any value whose length differs from 3, including an empty one, goes
		// through StringUtil.paddingZero with width 3.
		if (fill == true) {
			if (rtValue.length() != 3) {
				rtValue = StringUtil.paddingZero(rtValue, 3);
			}
		}

		return rtValue;
	}

	/**
	 * Shows input dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @return input dialog
	 */
	public static String input(Component parent, Object message, String title) {
		return input(parent, message, title, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Shows input dialog. This method is different from {@link #input(Component,Object,String)}
	 * because you can give an initial value when using this method.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @param initialSelectionValue
	 *            - initialSelectionValue
	 * @return input dialog
	 */
	public static String input(Component parent, Object message, String title,
				String initialSelectionValue) {
		// With no selection values, the dialog shows a free text field prefilled with
		// initialSelectionValue. Returns null on Cancel.
		return (String) JOptionPane.showInputDialog(parent, message, title, JOptionPane.PLAIN_MESSAGE, null, null,
					initialSelectionValue);
	}

	/**
	 * Shows input dialog.
	 * 
	 * @param parent
	 *            - parent component
	 * @param message
	 *            - message
	 * @param title
	 *            - title
	 * @param style
	 *            - style
	 * @return input dialog
	 */
	public static String input(Component parent, Object message, String title, int style) {
		// Returns null on Cancel or close.
		return JOptionPane.showInputDialog(parent, message, title, style);
	}

	/**
	 * Locates the component in the center of the screen.
	 * 
	 * @param component
	 *            - component
	 */
	public static void alignToCenter(Component component) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension componentSize = component.getSize();
		// Clamping keeps the offsets non-negative, so a component larger than the screen is placed
		// at the top-left edge instead of off-screen. Only the position changes, never the
		// component's size. Example: an 800x600 component on a 1920x1080 screen lands at (560,
		// 240).
		if (componentSize.height > screenSize.height) {
			componentSize.height = screenSize.height;
		}
		if (componentSize.width > screenSize.width) {
			componentSize.width = screenSize.width;
		}
		component.setLocation((screenSize.width - componentSize.width) / 2,
					(screenSize.height - componentSize.height) / 2);
	}

	public static void setVisible(Component component) {
		component.setVisible(true);
	}

	public static void setInvisible(Component component) {
		component.setVisible(false);
	}

	public static void fixComponentSize(JComponent component) {
		// Uses the current size, which is 0x0 until the component has been laid out, so call this
		// after pack or layout.
		Dimension size = component.getSize();
		component.setMaximumSize(size);
		component.setMinimumSize(size);
		component.setPreferredSize(size);
	}

	public static void fixComponentSize(JComponent component, int width, int height) {
		fixComponentSize(component, new Dimension(width, height));
	}

	public static void fixComponentSize(JComponent component, Dimension size) {
		component.setMaximumSize(size);
		component.setMinimumSize(size);
		component.setPreferredSize(size);
	}

	public static void addUndoRedo(JTextComponent tf) {
		Object old = tf.getClientProperty(DefaultUndoManager.class);
		if (old instanceof DefaultUndoManager) {
			tf.getDocument().removeUndoableEditListener((DefaultUndoManager) old);
		}
		DefaultUndoManager undo = new DefaultUndoManager(tf);
		tf.putClientProperty(DefaultUndoManager.class, undo);
		addUndoRedo(undo, tf);
	}

	/**
	 * Bindings go into the component's focused input map, so the keys act only while tf has focus.
	 * A later call replaces the "Undo" and "Redo" actions, leaving only the newest manager
	 * reachable from the keys.
	 */
	public static void addUndoRedo(final UndoManager undo, final javax.swing.text.JTextComponent tf) {
		// Create an undo action and add it to the text component
		tf.getActionMap().put("Undo", new AbstractAction("Undo") {
			public void actionPerformed(ActionEvent evt) {
				try {
					// canUndo guards the normal case; the catch turns any remaining failure into a
					// silent no-op.
					if (undo.canUndo()) {
						undo.undo();
					}
				} catch (CannotUndoException e) {
				}
			}
		});

		// Bind the undo action to ctl-Z
		tf.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");

		// Create a redo action and add it to the text component
		tf.getActionMap().put("Redo", new AbstractAction("Redo") {
			public void actionPerformed(ActionEvent evt) {
				try {
					if (undo.canRedo()) {
						undo.redo();
					}
				} catch (CannotRedoException e) {
				}
			}
		});

		// Bind the redo action to ctl-Y
		tf.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
	}

	/**
	 * Listens to the document the editor holds at construction and records each edit on its own. A
	 * later setDocument leaves this manager attached to the old document.
	 */
	public static class DefaultUndoManager extends UndoManager implements UndoableEditListener {
		private JTextComponent editor;

		public CompoundEdit compoundEdit;
		private int lastOffset;
		public boolean keyPressed;

		public DefaultUndoManager(JTextComponent editor) {
			this.editor = editor;
			// Edits made before this registration are never recorded.
			editor.getDocument().addUndoableEditListener(this);
		}

		public void undoableEditHappened(UndoableEditEvent evt) {
			addEdit(evt.getEdit());
		}

		public boolean addEdit(UndoableEdit anEdit) {
			return super.addEdit(anEdit);
		}

		private CompoundEdit startCompoundEdit(UndoableEdit anEdit) {
			lastOffset = editor.getCaretPosition();
			compoundEdit = new MyCompoundEdit();
			compoundEdit.addEdit(anEdit);
			addEdit(compoundEdit);
			return compoundEdit;
		}

		class MyCompoundEdit extends CompoundEdit {
			public boolean isInProgress() {
				return false;
			}

			public void undo() throws CannotUndoException {
				if (compoundEdit != null) {
					compoundEdit.end();
				}

				super.undo();
				compoundEdit = null;
			}
		}
	}

	public static JTextField createPhoneTextField(String text, int length) {
		// length is both the byte limit and the column count.
		JTextField tfTel = createLimitedTextField(text, length);
		tfTel.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {

				// Allows digits, '-' and identifier-ignorable characters such as backspace; every
				// other typed character is consumed. The byte-length limit from
				// createLimitedTextField still applies, and either listener consuming a key blocks
				// it.
				boolean valid = (Character.isDigit(evt.getKeyChar()))
							|| (( '-' == evt.getKeyChar() ) ? true : false)
							|| (Character.isIdentifierIgnorable(evt.getKeyChar()));
				if (valid == false) {
					evt.consume();
				}
			}
		});
		return tfTel;
	}
}
