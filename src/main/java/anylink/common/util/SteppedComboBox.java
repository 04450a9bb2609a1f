package anylink.common.util;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box whose popup list is as wide as its widest item, so long names show in full while
 * the box itself stays narrow. The popup is never narrower than the box.
 */
public class SteppedComboBox extends JComboBox {

	/** True while the box lays out its own children, which must keep the real width. */
	private boolean layingOut;

	public SteppedComboBox() {
		super();
	}

	public SteppedComboBox(Object[] items) {
		super(items);
	}

	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * The popup takes its width from getSize(); outside the box's own layout the width reported
	 * here is that of the widest item, plus room for the scroll bar when the list scrolls.
	 */
	public Dimension getSize() {
		Dimension size = super.getSize();
		Object popup = getUI() == null ? null : getUI().getAccessibleChild(this, 0);
		if (!layingOut && popup instanceof ComboPopup) {
			int width = ((ComboPopup) popup).getList().getPreferredSize().width + 4;
			if (getItemCount() > getMaximumRowCount())
				width += javax.swing.UIManager.getInt("ScrollBar.width");
			size.width = Math.max(size.width, width);
		}
		return size;
	}
}
