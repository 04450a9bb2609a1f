package anylink.common.base;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Static facade of the engine's log on log4j 1.2. It logs to the console from the first call,
 * before any configuration is read; initOutputTarget moves the output to a file.
 */
public class Logger {

	/** initOutputTarget target: append to the named file. */
	public static final int TARGET_FILE = 1;

	private static final String PATTERN = "[%d{yyyy.MM.dd HH:mm:ss}] [%-5p] [%t] %m%n";

	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("anylink");

	static {
		logger.setAdditivity(false);
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new ConsoleAppender(new PatternLayout(PATTERN)));
	}

	private Logger() {
	}

	public static void setLevel(String level) {
		logger.setLevel(Level.toLevel(level, Level.DEBUG));
	}

	/**
	 * Sends the output to the given target. Only TARGET_FILE is known: the file (and its folder)
	 * is created, and the console output stops. On an error the output stays where it was.
	 */
	public static void initOutputTarget(int target, String filePath) {
		if (target != TARGET_FILE || filePath == null)
			return;
		try {
			RollingFileAppender appender = new RollingFileAppender(new PatternLayout(PATTERN), filePath, true);
			logger.removeAllAppenders();
			logger.addAppender(appender);
		} catch (IOException e) {
			error("Cannot write the log file [" + filePath + "]", e);
		}
	}

	public static boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public static void debug(Object message) {
		logger.debug(message);
	}

	public static void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	public static void info(Object message) {
		logger.info(message);
	}

	public static void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	public static void warn(Object message) {
		logger.warn(message);
	}

	public static void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public static void error(Object message) {
		logger.error(message, message instanceof Throwable ? (Throwable) message : null);
	}

	public static void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public static void fatal(Object message) {
		logger.fatal(message, message instanceof Throwable ? (Throwable) message : null);
	}

	public static void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}
}
