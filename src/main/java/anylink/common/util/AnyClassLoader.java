/*
 * Keeps a static cache of class loaders keyed by path string, where a path is one or more entries
 * joined by the platform path separator. The loader for classPath is a plain URLClassLoader that
 * init builds over a caller's parent. Every other path gets an AnyClassLoader whose parent is that
 * cached classPath loader. A separate table of modified flags, keyed by single entries or whole
 * paths, makes getClassLoader rebuild a cached loader and drop other cached paths that share the
 * flag. loadObject hands out recycled instances before creating new ones, and checkCast re-creates
 * objects through serialization when their class came from another loader.
 */
package anylink.common.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Caches class loaders per path. Every path loader has the loader of the
 * default class path as its parent.
 * 
 *         SystemClassLoader
 *                 :
 *         DefaultClassLoader    (classPath)
 *                 :
 *         AnyClassLoader        (path)
 */
public class AnyClassLoader extends URLClassLoader {

    /**
     * 키는 경로
     */
    private static Hashtable loaderHashtable = new Hashtable();
    /**
     * Maps a path entry, or a whole path, to a Boolean modified flag.
     */
    private static Hashtable modifiedHashtable = new Hashtable();
    /**
     * Keyed by path followed by class name; loadObject removes an entry when it hands the object
     * out, so each stored object is returned once.
     */
    public static Hashtable objectRecycleHashtable = new Hashtable();
    /** default class path */
    public static String classPath = "";
    
    /**
     * 
     * @param urls
     * @param parent
     */
    AnyClassLoader ( URL[] urls, ClassLoader parent ) {
        super ( urls, parent );
    }
    
    /**
     * Returns the first entry of path that already has a flag, or else the whole path string. With
     * ':' as separator and a flag on "b.jar", "a.jar:b.jar" maps to "b.jar". With no flags it maps
     * to itself.
     */
    private static String getModifiedHashtablePath ( String path ) {
        StringTokenizer st = new StringTokenizer ( path, File.pathSeparator );
        while ( st.hasMoreTokens() ) {
            String xsd_path = st.nextToken();
            if ( modifiedHashtable.containsKey(xsd_path) ) {
                return xsd_path;
            }
        }
        return path;
    }
    
    public static boolean isModified ( String path ) {
        // A path with no flag entry counts as not modified.
        Boolean b = (Boolean)modifiedHashtable.get ( getModifiedHashtablePath ( path ) );
        if(b!=null)
        	return ( ( Boolean ) b ).booleanValue ();
        else 
        	return false;
    }
    
    /**
     * setModified(null, ...) 하면 모두 적용.
     * @param path
     * @param modified
     */
    public static void setModified( String path, boolean modified ) {      
        if(Logger.isDebugEnabled())Logger.debug ( "kestrel setModified = ["+path+"] "+modified );
        // With a null path, only keys already in the table are updated and none are added.
        // Otherwise the flag is stored under the first flagged entry, or under the whole path when
        // none is flagged yet.
        if ( path == null ) {
            Enumeration enu = modifiedHashtable.keys ();
            while ( enu.hasMoreElements() ) {
                String key = ( String ) enu.nextElement ();
                modifiedHashtable.put ( key, modified ? Boolean.TRUE : Boolean.FALSE );
            }
        } else {

            if(Logger.isDebugEnabled())Logger.debug ( "kestrel getModifiedHashtablePath(path) = ["+getModifiedHashtablePath(path)+"] "+modified );
            modifiedHashtable.put ( getModifiedHashtablePath(path), modified ? Boolean.TRUE : Boolean.FALSE );
        }
    }
    
    public synchronized static ClassLoader getClassLoader ( String path, ClassLoader parent ) {
        ClassLoader loader;
        // An empty or null path returns the caller's parent as is, and nothing is cached.
        if ( path == null || "".equals(path) )
            return parent;
        // The default loader is built lazily, over the parent of the first caller that finds it
        // missing.
        if ( loaderHashtable.get(classPath) == null ) init ( classPath, parent );
        loader = ( ClassLoader ) loaderHashtable.get ( path );
       
        
        // If a cached loader's parent is no longer the current classPath loader, the path is
        // marked modified so it is rebuilt over the new one.
        if(loader != null && !classPath.equals(path)) {
        	if(loader.getParent() != (ClassLoader) loaderHashtable.get(classPath))
        		setModified(path,true);
        }
        
         
        if ( loader == null || isModified ( path ) ) {
            // Asking for classPath itself rebuilds the default loader over this caller's parent
            // and clears its flag.
            if ( path.equals ( classPath ) ) {
                init ( classPath, parent );
                setModified ( path, false );
                
                loader = ( ClassLoader ) loaderHashtable.get ( classPath );
                
            	if(Logger.isDebugEnabled())Logger.debug ( "returned parent classloader/loader:path (1) : "+ loader.getParent() + "/" +loader +":"+ path );
                return loader;
            }
            
            // default classPath가 modify되면 default classPath 로더를 다시 만들고 parent를 그것으로 재설정한다.
            if(isModified(classPath)) {
                init(classPath, parent);
                setModified(classPath, false);
                parent = (ClassLoader)loaderHashtable.get(classPath);
            }
            
            try {
                StringTokenizer stPath = new StringTokenizer ( path, File.pathSeparator );
                if(Logger.isDebugEnabled())Logger.debug ( "Path Count: "+ stPath.countTokens() );
                // countTokens counts the tokens still remaining, and none have been consumed yet,
                // so both arrays get the full entry count.
                URL[] urls = new URL[stPath.countTokens()];
                File[] pathFiles = new File[stPath.countTokens()];
                for ( int i = 0; i < urls.length; i ++ ) {
                    pathFiles[i] = new File( stPath.nextToken() );
                    Logger.debug ( "pathFiles["+i+"]: "+ pathFiles[i].getName() );
                    urls[i] = pathFiles[i].toURI().toURL();
                }
                // The new loader's parent is taken from the cached classPath entry, not from the
                // parent argument.
                loader = new AnyClassLoader ( urls, ( ClassLoader ) loaderHashtable.get(classPath) );
                // When the path was modified, the other cached paths that share its modified flag
                // are dropped, so they are rebuilt at next use once the flag is cleared below.
                String modifiedPath = getModifiedHashtablePath ( path );
                for ( Iterator it = loaderHashtable.keySet().iterator(); isModified ( path ) && it.hasNext(); ) {
                    String key = ( String ) it.next ();
                    if ( !key.equals(classPath) && getModifiedHashtablePath(key).equals(modifiedPath) ) it.remove ();
                }
                // Stored after the removal loop, which may also have removed this path's old
                // entry.
                loaderHashtable.put ( path, loader );
                setModified ( path, false );
            	if(Logger.isDebugEnabled())Logger.debug ( "returned parent classloader/loader:path (2) : "+ loader.getParent() + "/" +loader +":"+ path );
                return loader;
            } catch ( MalformedURLException e ) {
               Logger.debug(e);
            } catch ( Exception e ) {
                Logger.debug(e);
            }
            // On a URL or construction failure the caller's parent is returned, and nothing is
            // cached for this path.
            loader = parent;
        }
         
        
		if ( Logger.isDebugEnabled()) {
			Logger.debug("returned parent classloader/loader:path (3) : "+ loader.getParent() + "/" +loader +":"+ path);
		}
		
        return loader;
    }
    
    /**
     * The URLs always come from classPath, and the loader is stored under path; every caller
     * passes classPath as path. An empty classPath yields a loader with no URLs that only
     * delegates to its parent.
     */
    private static void init ( String path, ClassLoader parent ) {
        try {
            StringTokenizer stPath = new StringTokenizer ( classPath, File.pathSeparator );
            if (Logger.isDebugEnabled()) 
                Logger.debug ( "Default Path Count: "+ stPath.countTokens() );
            URL[] urls = new URL[stPath.countTokens()];
            File[] pathFiles = new File[stPath.countTokens()];
            for ( int i = 0; i < urls.length; i ++ ) {
                pathFiles[i] = new File( stPath.nextToken() );
                if (Logger.isDebugEnabled()) 
                	Logger.debug ( "Default pathFiles["+i+"]: "+ pathFiles[i].getName() );
                urls[i] = pathFiles[i].toURI().toURL();
            }
            ClassLoader loader = new URLClassLoader ( urls, parent );
            
            
            if (Logger.isDebugEnabled()) 
            	Logger.debug ( "returned init classloader for path ["+ path + "]" + " : " + loader );
            
            loaderHashtable.put ( path, loader );
        } catch ( MalformedURLException e ) {
           // On failure the previous table entry, if any, is kept.
           Logger.error(e);
        }
    }
    
    /**
     * 재사용 대기 중인 객체가 있으면 그것을 돌려주고,
     * 없으면 경로의 클라스 로더로 클래스를 로드해 인스턴스를 만든다.
     * @param path
     * @param parent
     * @param name
     * @return
     */
    public static Object loadObject(String path,ClassLoader parent,String name) throws ClassNotFoundException, InstantiationException,IllegalAccessException{
	    	// The key is a plain concatenation: path "p" and name "x.Y" give "px.Y". A null path
	    	// becomes the text "null".
	    	String key = path+name;
	    	
	    	Object obj = AnyClassLoader.objectRecycleHashtable.remove(key);
  
	    	if(obj != null ) { 
	    		return obj;
	    	} else {
		     	ClassLoader cl = getClassLoader( path, parent );
	    		Class c = cl.loadClass(name);
	    		// A new instance needs an accessible no-argument constructor, otherwise
	    		// InstantiationException or IllegalAccessException is thrown.
	    		return c.newInstance();
	    	}
    }

    /**
     * cls가 serializable인지 사전에 알수 없으므로, obj는 Serializable로 정의.
     * @param clsloader
     * @param obj
     * @return
     */
    public static Object cloneViaSerialization(ClassLoader clsloader,Serializable obj) throws Exception{
    	ByteArrayOutputStream bytes = new ByteArrayOutputStream()
    	{
    	  // Returns the internal buffer without copying. It can be longer than the bytes written,
    	  // but readObject reads only the one serialized object.
    	  public synchronized byte[] toByteArray() {  return buf; }
    	};

    	ObjectOutputStream out = new ObjectOutputStream(bytes);  out.writeObject(obj);  out.close();
    	// The copy is read back through a stream given the target class loader.
    	ClassLoaderObjectInputStream in     = new ClassLoaderObjectInputStream(clsloader,new ByteArrayInputStream(bytes.toByteArray()));

    	Object objCopy = null;
    	objCopy = in.readObject();

    	return objCopy;
    }
    
    /**
     * 
     * @param cls
     * @param obj
     * @return
     */
    public static Object checkCast(Class cls, Serializable obj) throws AnyLinkException {
        // If both classes share a loader, the object is returned unchanged. Otherwise the copy is
        // made through serialization, and any failure becomes AnyLinkException 470.
        if ( cls.getClassLoader() == obj.getClass().getClassLoader() ) return obj;
        try {
            if(Logger.isDebugEnabled())
                Logger.debug ( "class changed due to deploy ["+cls+"] before classloader["+obj.getClass().getClassLoader()+"] after classloader["+cls.getClassLoader()+"]" );
            return cloneViaSerialization( cls.getClassLoader(), obj);
		} catch ( Exception e ) {
		    e.printStackTrace();
		    throw new AnyLinkException( 470, "CLASS_CHANGED_DUE_TO_DEPLOY("+cls+")", e);
		}
    }

}
