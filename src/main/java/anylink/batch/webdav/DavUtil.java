/*
 * Replaces a $DATE(yyyyMMdd) token in a file or directory name with a formatted date, whatever the
 * case of the letters in the token.
 */
package anylink.batch.webdav;

import anylink.common.base.Logger;
import anylink.common.util.StringUtil;

import java.util.Date;


public class DavUtil {
	
	/**
	 * Read once, when the class is initialised, so every substitution in the same JVM yields the
	 * same date.
	 */
	static long currentTime = System.currentTimeMillis();
	static String currentTimeFormatted;
	
public DavUtil(){
		
	}
	
	public static String recognizeDateVar(String fileName){
		Date dateT = new Date();
		dateT.setTime(currentTime);
		// Formats under a lock on the shared formatter, so concurrent callers do not use it at the
		// same time.
		synchronized (Constants.DATE_FORMAT) {
			currentTimeFormatted = Constants.DATE_FORMAT.format(dateT);
		}
		
		// Normalises case first so "$DATE(YYYYmmDD)" also matches. Only the text inside the token
		// is case-changed.
		fileName = fileName.replaceAll("\\$DATE\\((?:YYYY|yyyy)(?:mm|MM)(?:DD|dd)\\)", "\\$DATE(yyyyMMdd)");
		Logger.debug("Original fileName : " + fileName);
		
		// Names without the token come back unchanged.
		if(fileName.indexOf("$DATE(yyyyMMdd)") > -1){
			Logger.debug("There are specified Date Variable in the file name. Will be Changed to Date");
			fileName = StringUtil.replaceString(fileName, "$DATE(yyyyMMdd)", currentTimeFormatted);
			Logger.debug("Converted fileName : " + fileName);
		}
		return fileName;
	}

}
