/*
 * Builds a text dump of an object by calling, through reflection, each public method whose name
 * contains 'get'.
 */
package anylink.common.object;

import java.lang.reflect.Method;

public class TestBed {
	/**
	 * Names are matched anywhere, not only as a prefix, and substring(3) drops the first three
	 * characters; methods that need arguments or throw are skipped by the empty catch. getMethods
	 * gives no fixed order, so field order in the output can vary.
	 */
	public String toString(){		
		Class callClass = this.getClass();
		Method[] callMethods = callClass.getMethods();
		String str = callClass.getName();
		for (int i=0; i<callMethods.length; i++){
			Method m = callMethods[i];
			String mName = m.getName();
			if(mName.lastIndexOf("get") >= 0 && !mName.equals("getBytes") && !mName.equals("getClass")){
				try{
					str += (", " + mName.substring(3) + "=" + m.invoke(this));	
				}catch(Throwable t){}
			}
		}
		return str;	
	}

	/**
	 * Same scan as the instance toString, applied to any object; a null obj throws
	 * NullPointerException.
	 */
	public static String toString(Object obj){		
		Class callClass = obj.getClass();
		Method[] callMethods = callClass.getMethods();
		String str = callClass.getName();
		for (int i=0; i<callMethods.length; i++){
			Method m = callMethods[i];
			String mName = m.getName();
			if(mName.lastIndexOf("get") >= 0 && !mName.equals("getBytes") && !mName.equals("getClass")){
				try{
					str += (", " + mName.substring(3) + "=" + m.invoke(obj));	
				}catch(Throwable t){}
			}
		}
		return str;
	}
}
