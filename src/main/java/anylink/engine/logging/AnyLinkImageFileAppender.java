package anylink.engine.logging;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Image log file of one image logger (ImageLoggerFactory makes one per logger name). The file is
 * dir + prefix + loggerName + ".yyyyMMdd", so a new file starts each day. When a maximum size is
 * set and the file has reached it, writing goes on in the next file of the day:
 * ".yyyyMMdd.1", ".yyyyMMdd.2", ... A size of 0 (the log.file.size default) or less means no limit.
 */
public class AnyLinkImageFileAppender extends FileAppender {

	private final String basePath;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("'.'yyyyMMdd");
	private String currentDate;
	private int fileIndex;
	private long maxFileSize = 0;

	public AnyLinkImageFileAppender(Layout layout, String dir, String prefix, String loggerName) throws IOException {
		this.layout = layout;
		this.basePath = dir + prefix + loggerName;
		openFile(dateFormat.format(new Date()));
	}

	/**
	 * Size as log4j writes it: "10MB", "500KB" or a number of bytes.
	 */
	public void setMaxFileSize(String value) {
		maxFileSize = OptionConverter.toFileSize(value, 0);
	}

	/**
	 * Opens the last file of the day, appending.
	 */
	private void openFile(String date) throws IOException {
		currentDate = date;
		fileIndex = 0;
		while (new File(fileName(fileIndex + 1)).exists()) {
			fileIndex++;
		}
		String name = fileName(fileIndex);
		setFile(name, true, bufferedIO, bufferSize);
		((CountingQuietWriter) qw).setCount(new File(name).length());
	}

	private String fileName(int index) {
		return basePath + currentDate + (index > 0 ? "." + index : "");
	}

	protected void setQWForFiles(Writer writer) {
		qw = new CountingQuietWriter(writer, errorHandler);
	}

	protected void subAppend(LoggingEvent event) {
		try {
			String date = dateFormat.format(new Date(event.timeStamp));
			if (!date.equals(currentDate)) {
				openFile(date);
			} else if (maxFileSize > 0 && ((CountingQuietWriter) qw).getCount() >= maxFileSize) {
				fileIndex++;
				setFile(fileName(fileIndex), true, bufferedIO, bufferSize);
			}
		} catch (IOException e) {
			errorHandler.error("cannot open image log file of " + basePath, e, ErrorCode.FILE_OPEN_FAILURE);
			return;
		}
		super.subAppend(event);
	}
}
