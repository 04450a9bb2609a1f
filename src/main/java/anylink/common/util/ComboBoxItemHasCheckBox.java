package anylink.common.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Pairs a display object with the JCheckBox that CheckComboBoxRenderer draws for it. Keeping the
 * check box on the item keeps its checked state across repaints.
 */
public class ComboBoxItemHasCheckBox {
    private JCheckBox chk;
    private Object obj;
    
    public ComboBoxItemHasCheckBox(){}
    
    public ComboBoxItemHasCheckBox(JCheckBox chk, Object obj){
		this.chk = chk;
		this.obj = obj;
	}
	
	/**
	 * Wraps each element with a new, unchecked JCheckBox. A null or empty array is returned as it
	 * is, not wrapped.
	 */
	public static Object[] setComboItemTypeCheck(Object[] obj){
		if(obj!=null && obj.length>0){
			List listObj = new ArrayList();
			for(int i=0; i<obj.length; i++){
				ComboBoxItemHasCheckBox item = new ComboBoxItemHasCheckBox(new JCheckBox(), obj[i]);
				listObj.add(item);
			}
			return listObj.toArray();
		} else return obj;
	}
	
	public JCheckBox getChk() {
		return chk;
	}

	public void setChk(JCheckBox chk) {
		this.chk = chk;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
