/*
 * Builds and caches log4j loggers that write per-transaction image logs through an
 * AnyLinkImageFileAppender using a message-only layout. getLogger derives the logger name from the
 * group's log file type. The first time a name is seen, it resolves and creates a directory,
 * attaches an appender and records the name in a shared set guarded by lock. setMaxFileSize walks
 * a copy of that set to resize each registered appender.
 */
package anylink.engine.logging;

import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.Kind;
import anylink.common.object.Node;
import anylink.common.object.Property;
import anylink.common.util.SystemUtil;
import anylink.engine.Transaction;
import anylink.engine.util.MapperThread;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/***
 * 이미지 로그를 만들어주는 로거생성기.
 * AnyLinkImageFileAppender를 이용하여 거래별로 파일로그를 생성할 수 있게 함.
 */
public class ImageLoggerFactory 
{
    private final static String IMAGE_LOGGER_NAME_PREFIX = "j.";
	private final static String IMAGE_LOGGER_PATTERN = "%m%n";
	private final static String IMAGE_LOGGER_DATEPATTERN = "'.'yyyyMMdd";
	
	/**
	 * Names are only ever added, and each added name has had an image appender attached.
	 */
	private static Set loggerNameSet = new HashSet();
	private static final Object lock = new Object();	
	
	/**
	 * The set is copied under lock so that the appenders are resized without holding the lock
	 * while iterating.
	 */
	public synchronized static void setMaxFileSize(String size)
	{
		Set names;
		synchronized (lock)
		{
			names = new HashSet(loggerNameSet);
		}
		Iterator it = names.iterator();
		while (it.hasNext())
		{
			String loggerName = (String)it.next();
			Logger logger = Logger.getLogger(loggerName);
			
			Enumeration enu = logger.getAllAppenders();
	        while (enu.hasMoreElements()) 
	        {
	        	Appender appender = (Appender)enu.nextElement();
	        	if (appender instanceof AnyLinkImageFileAppender)
	        	{
	        		((AnyLinkImageFileAppender)appender).setMaxFileSize(size);
	        	}
	        }			
		}
	}
	
	public static Logger getLogger(Transaction transaction)
	{
		Group group = transaction.getGroup();
		Kind kind = transaction.getKind();
		
		String loggerName = "";
		// For example, type 3 with institution "A" and application "B" gives "A.B". Any type other
		// than 1 to 4 leaves the name empty.
		switch (group.getLog_file_type())
		{
		case 1:
			loggerName += MapperThread.mapper_name;
			break;
		case 2:
			loggerName += group.getInst_code();
			break;
		case 3:
			loggerName += group.getInst_code() + "." + group.getAppl_code();
			break;
		case 4:
			loggerName += group.getInst_code() + "." + group.getAppl_code() + "." + kind.getRep_kind_code();
			break;

		default:
			break;
		}
		
		Logger logger;
		synchronized (lock) 
		{
	        logger = Logger.getLogger(loggerName);
	        // Configuration happens once per name; later calls return the already-configured
	        // logger.
	        if (! loggerNameSet.contains(loggerName))
	        {
	        	
	        	String dir = group.getLog_path();
	        	
	        	// The directory is chosen in order from the group path, then the node entry for
	        	// the local host name, and finally jeus.home/logs/anylink if the node lookup
	        	// throws.
	        	if(dir == null || (dir = dir.trim()).length() == 0){
					Node node = null;
					try {
						node = CommonCache.getNode(SystemUtil.getLocalHostName());
						dir = node.getLog_path().trim();
					} catch (Exception e) {
						anylink.common.base.Logger.error("Failed to fecth node information from AdminCache.", e);
						dir = System.getProperty("jeus.home") + File.separator + "logs" + File.separator + "anylink";
						anylink.common.base.Logger.info("Default log directory set by [" + dir + "].");
					}
					
				}
	    				        	        	
	        	// The separator is appended so the appender receives a directory path ending in a
	        	// separator.
	        	if(!dir.endsWith(File.separator)){
	        		dir = dir + File.separator;
	        	}
	        	
	        	File f_dir = new File(dir);
	        	
	        	if(!f_dir.exists()){
	        		f_dir.mkdirs();
	        	}
	        		       		
	        	AnyLinkImageFileAppender appender = null;
				try {
					appender = new AnyLinkImageFileAppender(
							new PatternLayout(IMAGE_LOGGER_PATTERN),
							dir, IMAGE_LOGGER_NAME_PREFIX, loggerName);
					appender.setMaxFileSize(Property.getLOG_FILE_SIZE());				
				} catch (IOException e) {
					// When the appender cannot be created, the name is not recorded, so a later
					// call for the same name tries again.
					throw new RuntimeException(e.toString());
				}
	        	
	        	logger.addAppender(appender);
	        	// Level.ALL lets every message reach the appender whatever level the logger would
	        	// otherwise inherit.
	        	logger.setLevel(Level.ALL);
	        
	        	loggerNameSet.add(loggerName);
	        }
	        
		}
		
		return logger;
	}
}
