package anylink.common.util;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box whose popup list is as wide as its widest item, so long names show in full while
 * the box itself stays narrow. The popup is never narrower than the box.
 */
public class SteppedComboBox extends JComboBox {

	/** True while the popup is being opened: it takes its width from getSize() then. */
	private boolean opening;

	public SteppedComboBox() {
		super();
		addPopupMenuListener(new Opening());
	}

	public SteppedComboBox(Object[] items) {
		super(items);
		addPopupMenuListener(new Opening());
	}

	/**
	 * While the popup opens, the width reported is that of the widest item (plus the scroll bar
	 * when the list scrolls); otherwise the box's own size.
	 */
	public Dimension getSize() {
		Dimension size = super.getSize();
		Object popup = getUI() == null ? null : getUI().getAccessibleChild(this, 0);
		if (opening && popup instanceof ComboPopup) {
			int width = ((ComboPopup) popup).getList().getPreferredSize().width + 4;
			if (getItemCount() > getMaximumRowCount())
				width += UIManager.getInt("ScrollBar.width");
			size.width = Math.max(size.width, width);
		}
		return size;
	}

	/** Marks the opening; it ends once the event that opens the popup has been handled. */
	class Opening implements PopupMenuListener {
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			opening = true;
			SwingUtilities.invokeLater(() -> opening = false);
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		}

		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	}
}
