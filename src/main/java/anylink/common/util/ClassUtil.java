package anylink.common.util;

import anylink.common.base.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;

public class ClassUtil {

    /**
     * Returns a boolean indicating whether the passed class is either an
     * array (object[]) or the equivalent (for example java.util.List)
     */
    public static boolean isArrayOrEquivalent(Class cls) {
        if (cls.isArray()) {
            return true;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns a class name such as MessageAlias, given a classname argument
     * such as compactname.messageclass.MessageAlias
     */
    public static String getClassName(String classFQCN) {
        String pkgName = getPackageName(classFQCN);
        return classFQCN.substring(
                classFQCN.indexOf(pkgName) + pkgName.length() + 1);
    }
    
    /**
     * Sample: if the parameter is compactname.messageclass.MessageAlias, it
     * returns compactname.messageclass
     */
    public static String getPackageName(String classFQCN) {
        return classFQCN.substring(0, classFQCN.lastIndexOf("."));
    }

	public static Class getComponentType(Class c) {
		Class c1;

		if (c.isArray()) {
			for (c1 = c.getComponentType(); c1.isArray(); c1 = c1
					.getComponentType());
			return c1;
		} else
			return c;
	}	

	/**
     * Logs the URLs of the given class loader
	 */
	public static void printClassLoader(URLClassLoader cl){
		URL[] urls = cl.getURLs();
	   	for (int i=0; i< urls.length; i++) 
	   	{
	   		Logger.debug("URL = " + urls[i]);	   		
		}
	}

	public static Method getMethod(String className, boolean initializeClass,
	        ClassLoader classloader, String methodName, Class[] paramTypes)
		throws Exception	{
		try{
            Class cl = Class.forName(className, initializeClass
                    , classloader);
            return cl.getMethod(methodName, paramTypes);
		}
		catch(Exception e){
			throw e;
		}
	}

	public static Object newInstanceConstructor(String className
			, Class[] paramTypes, Object[] initargs) throws Exception	{
		try{
            Class cl = Class.forName(className);
            Constructor constructor = cl.getConstructor(paramTypes);
            return constructor.newInstance(initargs);
		}
		catch(Exception e){
			throw e;
		}
	}
}
