/*
 * A RuntimeException that carries an int code for the kind of conversion failure, of which
 * CHAR_EM_ERROR is the only code defined here.
 */
package anylink.common.util;

public class ConversionRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 2430425631408611421L;
	
	public static final int CHAR_EM_ERROR = 1;
	
	int type;
	public ConversionRuntimeException(int type, String s){
		super(s);
		this.type = type;
	}

	public int getType(){
		return type;
	}
}
