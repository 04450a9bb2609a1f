package anylink.common.base;

import anylink.common.exception.AnyLinkException;
import anylink.common.util.AnyClassLoader;

public class AnyFactory {
    
	/**
	 * Creates an instance of the named class loaded from the given class path.
	 * @param classPath
	 * @param className
	 * @return new instance
	 * @throws AnyLinkException
	 */
	public Object getObjectByName(String classPath, String className) throws AnyLinkException {
	    
	        ClassLoader parent;
	        ClassLoader cl;
	        
	        // The thread's context class loader becomes the parent of the loader for classPath.
	        parent = Thread.currentThread().getContextClassLoader();
	    
	        cl = AnyClassLoader.getClassLoader(classPath, parent);
	        return getObjectByName(cl, className);
	}

	/**
	 * Creates an instance of the named class loaded by the given class loader.
	 * @param cl
	 * @param className
	 * @return new instance
	 * @throws AnyLinkException
	 */
	public Object getObjectByName(ClassLoader cl, String className) throws AnyLinkException  {
		Class appClass;
		// A null or empty name is rejected with code 135 before any loading.
		if (className != null && !className.equals("")) {
			try {
			    if(Logger.isDebugEnabled())
			        Logger.debug("getObjectByName's className ["+className+"], classloader = "+cl);
				appClass = cl.loadClass(className);
				// Needs an accessible no-arg constructor; a missing class gives code 201, any
				// other failure code 202.
				return appClass.newInstance();
			} catch (ClassNotFoundException ce) {
			    Logger.debug("getObjectByName#ClassNotFoundException className ["+className+"]");
				throw new AnyLinkException(201, ce);
			} catch (Throwable t) {
					throw new AnyLinkException(202, t);
			}
		} else {
			throw new AnyLinkException(135, "class name is empty");
		}
	}
}
