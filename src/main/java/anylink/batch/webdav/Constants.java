package anylink.batch.webdav;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Constants of the WebDAV batch transfer.
 */
public class Constants {

	/** Date of the $DATE placeholder in batch file names. */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
}
