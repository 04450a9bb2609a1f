package anylink.batch.webdav;

import anylink.common.base.Logger;
import anylink.common.util.StringUtil;

import java.util.Date;


public class DavUtil {
	
	/**
	 * Fixed when the class loads, so every call in one JVM yields the same date.
	 */
	static long currentTime = System.currentTimeMillis();
	static String currentTimeFormatted;
	
public DavUtil(){
		
	}
	
	public static String recognizeDateVar(String fileName){
		Date dateT = new Date();
		dateT.setTime(currentTime);
		currentTimeFormatted = Constants.DATE_FORMAT.format(dateT);
		
		// Normalises case first so "$DATE(YYYYmmDD)" also matches. Every "mm" in the whole name is
		// uppercased, not only the one inside the token.
		if(fileName.indexOf("YYYY") > -1) fileName = fileName.replaceAll("YYYY", "yyyy");
		if(fileName.indexOf("mm") > -1) fileName = fileName.replaceAll("mm", "MM");
		if(fileName.indexOf("DD") > -1) fileName = fileName.replaceAll("DD", "dd");
		Logger.debug("Original fileName : " + fileName);
		
		if(fileName.indexOf("$DATE(yyyyMMdd)") > -1){
			Logger.debug("There are specified Date Variable in the file name. Will be Changed to Date");
			fileName = StringUtil.replaceString(fileName, "$DATE(yyyyMMdd)", currentTimeFormatted);
			Logger.debug("Converted fileName : " + fileName);
		}
		return fileName;
	}

}
