/*
 * Holds build identification strings for the engine, and main prints the combined label together
 * with the components it requires.
 */
package anylink.engine;

public class Version {
	public static String VERSION_NUMBER = "4";
	public static String NAME = "core";
    public static String BUILD_ID = "0007";
    public static String BUILD_DATE = "2013.08.28";
    /**
     * The label is built as NAME-[BUILD_ID](BUILD_DATE), and FULL_NUMBER repeats it without the
     * name.
     */
    public static String VERSION = NAME+"-["+BUILD_ID+"]"+"("+BUILD_DATE+")";
    public static String REQUIRES = "adm[0001],amm[0001] LEN_MSG_FLD_NAME(128)";
    public static String CHANGE = "";
    
    public static String FULL_NUMBER = "[" + BUILD_ID + "]" + "(" + BUILD_DATE + ")";
    
	public static void main(String[] args) {
		System.out.println (VERSION);
		System.out.println ("    requires:" + REQUIRES);
	}
}
