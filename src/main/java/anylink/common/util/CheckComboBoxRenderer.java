/*
 * Renders combo box rows as check boxes. A ComboBoxItemHasCheckBox row is drawn with its own
 * JCheckBox, so each row shows its own checked state. Any other value is drawn with this shared
 * renderer. Both paths get their text from AnyLinkUtil.getInfoOfAnyLinkObject.
 */
package anylink.common.util;

import anylink.common.CommonMessages;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

@SuppressWarnings("rawtypes")
public class CheckComboBoxRenderer extends JCheckBox implements ListCellRenderer {

	public CheckComboBoxRenderer()
    {
        super();
        // Opaque, so the check box paints its own background behind the text.
        setOpaque(true);
    }

    /**
     * The isSelected and cellHasFocus flags are not used, so selection and focus do not change how
     * a row looks.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	String itemName = "";
    	if(value instanceof ComboBoxItemHasCheckBox){
    		JCheckBox chk = ((ComboBoxItemHasCheckBox)value).getChk();
        	itemName = AnyLinkUtil.getInfoOfAnyLinkObject(((ComboBoxItemHasCheckBox)value).getObj());
        	// When the object yields the text "null (<all label>)", only the "all" label is shown.
        	if(("null ("+CommonMessages.getString("label.all")+")").equals(itemName)){
        		itemName = CommonMessages.getString("label.all");
        	}
        	chk.setText(itemName);
        	chk.setToolTipText(itemName);
            return chk;
    	}
    	else {
    		itemName = value == null ? "" : AnyLinkUtil.getInfoOfAnyLinkObject(value);
    		if(("null ("+CommonMessages.getString("label.all")+")").equals(itemName)){
        		itemName = CommonMessages.getString("label.all");
        	}
    		setText(itemName);
    		setToolTipText(getText());
    		return this;
    	}
    }
}
