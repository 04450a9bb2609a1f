/*
 * Starts and stops the engine's background work with the web container. On startup it fetches the
 * server configuration, starts the mapper thread, loads the shared cache tables and starts the
 * cache manager thread, then sets up logging, the class-loading path and the hex log size from
 * cached properties. The cache must be loaded before the logger and class path are set, because
 * both read host-prefixed properties or node rows from it. A listener registered on the cache
 * re-applies the log level, hex log size and image log file size whenever properties are updated,
 * and shutdown cancels the two singleton threads.
 */
package anylink.engine;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.CacheEvent;
import anylink.common.object.CacheEventListener;
import anylink.common.object.CommonCache;
import anylink.common.object.Node;
import anylink.common.object.Property;
import anylink.common.tmax.TmaxService;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.XmlUtil;
import anylink.engine.logging.ImageLoggerFactory;
import anylink.engine.util.CacheManagerThread;
import anylink.engine.util.MapperThread;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilder;

public class AnyLinkContextListener implements ServletContextListener {
	
	
	/**
	 * getLocalHostName returns this value once it is non-null and otherwise derives the short host
	 * name on each call.
	 */
	public static String localHostName = null;
	
	/**
	 * Path of the log file; once set, later calls to init skip logger setup.
	 */
	private static String logFile = null;
	
	/**
	 * Holds the host-prefixed log.hex.size property, or null when that property is absent.
	 */
	private static String hexLogSize = null;;
	
	

    public void contextInitialized(ServletContextEvent event) {
    	Logger.info("<<Initialize AnyLink servlet context>>");
    	Logger.debug("MapperThread.singletone       = " + MapperThread.singletone);
    	Logger.debug("CacheManagerThread.singletone = " + CacheManagerThread.singletone);	
		init();
    }
    
    public void contextDestroyed(ServletContextEvent event) {

    	cancel();
    }
    
    public static void init() {
			
		TmaxService.init();

		try {
			// A failed configuration call is only logged at debug level, and startup continues
			// without rethrowing.
			AnyLink.anyLinkServerConfig = TmaxService.callAnyLinkServerConfig();
		} catch(Exception e) {
			Logger.debug(e);
		}
    	
    	initMapperThread();
    	
    	initCacheManagerThread();

		// This guard keeps the first logger setup when init runs more than once.
		if(logFile == null) initLogger();
		
		getClassPath();
		
		setHexLogSize();
		
		// One builder is borrowed and released at once, just to log it.
		DocumentBuilder db = XmlUtil.getDocumentBuilder(true);
		Logger.debug("XML DocumentBuilder cache = "+db);
		XmlUtil.releaseDocumentBuilder(db);
    }
    
    public static void getClassPath() {
    	
    	try {
    		
    		InetAddress address = InetAddress.getLocalHost();
			String hostname = address.getHostName();

			// keep only the short host name; a name without a domain part stays as it is
			try {
				hostname = hostname.substring(0, hostname.indexOf("."));
			}catch(Throwable t){
				
			}
			
			System.err.println("HostName: " + hostname);
			// The short host name keys the cached node table, which initCacheManagerThread must
			// already have loaded.
			Node node = CommonCache.getNode(hostname);
			if (node == null) throw new AnyLinkException(175, hostname);
			
    		AnyClassLoader.classPath = node.getClass_path();
        	
    	}catch(AnyLinkException e){
    		
    		Logger.fatal("can't get node from table!!");
    		// If no node row matches this host, classes are loaded from a fixed fallback
    		// directory.
    		AnyClassLoader.classPath = "/tmp/anylink";
    		
    	}catch(UnknownHostException e){
    		
    		Logger.fatal("can't get host name!!");
    		AnyClassLoader.classPath = "/tmp/anylink";
    		
    	}
    	
    	Logger.debug("class loading path = "+AnyClassLoader.classPath);
    }
    
    public static void initMapperThread() {
    	
    	MapperThread mthread = new MapperThread();
		mthread.start();
    }
    
    public static void initCacheManagerThread() {
    	
    	CacheManagerThread cthread = new CacheManagerThread();

		Logger.info("<<CommonCache initialization>>");
    	try {
			CommonCache.loadNode();
			Logger.info("Node loaded");
			CommonCache.loadInstitution();
			Logger.info("Institution loaded");
			CommonCache.loadAppl();
			Logger.info("Appl loaded");
			CommonCache.loadGroup();
			Logger.info("Group loaded");
			CommonCache.loadTxProtocol();
			Logger.info("TxProtocol loaded");
			CommonCache.loadProperties();
			Logger.info("Properties loaded");
			CommonCache.loadCustomLogField();
			Logger.info("CustomLogField loaded");
			CommonCache.loadCode();
			Hashtable codeHashtable = CommonCache.getCodeHashtable();
			Logger.info("Code loaded (" + (codeHashtable == null ? 0 : codeHashtable.size()) + " data)");

		} catch (AnyLinkException e) {
			Logger.fatal("There is a problem to load tables from adm!!", e);
		}
    	
		// The listener reacts only to PROPERTY_UPDATED and re-reads the same host-prefixed keys
		// that init used.
		CommonCache.addCacheEventListener(new CacheEventListener() {
			@Override
			public void eventOccurred(CacheEvent event) {
				if(event==CacheEvent.PROPERTY_UPDATED) {
					
					// Keys take the short host name as prefix, so host app01 reads app01.log.level
					// and falls back to DEBUG.
					Logger.setLevel(
						CommonCache.getProperty(
							getLocalHostName() + "." + "log.level", 
							"DEBUG")
					);

					setHexLogSize();

					ImageLoggerFactory.setMaxFileSize( Property.getLOG_FILE_SIZE() );
										
				}
			}
		});
    	
		// The thread starts only after the tables are loaded and the listener is registered.
		cthread.start();
    }

    public static void initLogger() {
		Logger.info("<<Logger initialization>>");
		String level;		
		Logger.setLevel( level =
			CommonCache.getProperty(
				getLocalHostName() + "." + "log.level", 
				"DEBUG")
		);
		Logger.info("Logger level set by ["+level+"]");
		
		String jeus_home = System.getProperty("jeus.home", "");
		Logger.info("jeus.home = "+jeus_home);
		// The default path is built as jeus.home/logs/anylink/anylink_<container>.log, and if
		// getContainerName fails the container part reads "null".
		logFile = CommonCache.getProperty(
			getLocalHostName() + "." + "log.file", 	
			jeus_home + File.separator +
			"logs" + File.separator + "anylink" + File.separator + 
			"anylink" + "_" + getContainerName() + ".log");
		
		Logger.initOutputTarget(1, logFile );
		Logger.info("Logger output will be appended to the file ["+logFile+"]");	    	
    }
    
	private static String getContainerName(){
		try {
			return MapperThread.getContainerName();
		}catch(Throwable t ) {
			Logger.error(t );
			return null;
		}
	}
	
    public static void cancel() {
		
		// Both singletons must already exist, so this depends on init having run.
		MapperThread.getSingletone().cancel();
		CacheManagerThread.getSingletone().cancel();
    }
    
	public static String getLocalHostName(){
		
		if(localHostName == null) {
			try {
	        	InetAddress address = InetAddress.getLocalHost();
	        	String hostname = address.getHostName();
	 
	        	// For example, app01.dc.local becomes app01, and a name without a dot is returned
	        	// unchanged; on UnknownHostException it falls through to return localHostName.
	        	return hostname.indexOf(".")==-1?hostname:hostname.substring(0, hostname.indexOf("."));
			}catch(UnknownHostException e){
			}
		}
		
		return localHostName;
	}    

	public static void setHexLogSize(){
		hexLogSize = CommonCache.getProperty(getLocalHostName()+"."+"log.hex.size", null);
	}
	
	public static String getHexLogSize(){
		return hexLogSize;
	}	
    
    public static void main(String args[]) {
    	
    	// Server address and port are defaulted only when they were not already given as system
    	// properties.
    	System.setProperty("ALSERVER_IP", System.getProperty("ALSERVER_IP", "192.168.1.43"));
    	System.setProperty("ALSERVER_PORT", System.getProperty("ALSERVER_PORT", "7979"));
    
    	AnyLinkContextListener acl = new AnyLinkContextListener();
    	// The null event is harmless because contextInitialized never reads it.
    	acl.contextInitialized(null);
    }
}
