/*
 * Defines the two BCD type values, whose numbers match the indexes of their labels in BCD_TYPES.
 * It builds a combo box of those labels with one item preselected.
 */
package anylink.common.util;

import javax.swing.JComboBox;

public class BcdTypeUtil {

	/**
	 * 'BCD type' properties
	 */
    public static final int BCD_TYPE__NO = 0;
    public static final int BCD_TYPE__YES = 1;
	public static final String[] BCD_TYPES = { "No", "Yes" };
	
	public static JComboBox getBcdTypesCombo ( int selectedIndex ) {
        JComboBox cb = SwingUtils.createComboBox ( BCD_TYPES );
        // The index must be -1 or below the item count; JComboBox throws IllegalArgumentException
        // otherwise.
        cb.setSelectedIndex ( selectedIndex );
	return cb;
	}
}
