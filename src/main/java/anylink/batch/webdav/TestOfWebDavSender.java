/*
 * Uploads named files from a local directory to a WebDAV collection using a PUT DAVCommand, then
 * reports the result to an optional callback loaded by class name. The return value is true only
 * when execute finishes for every file. Failures after the callback is loaded are logged and
 * passed to the callback's error handler, not thrown.
 */
package anylink.batch.webdav;

import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.common.base.Logger;

import java.io.File;

import org.apache.commons.httpclient.HttpURL;

public class TestOfWebDavSender {
	
	/**
	 * Runs with no file codes, dates, institution ID or callback context.
	 */
	public static boolean sendFiles(String endpointUrl, String username,
			String password, String batchDirPath, String[] files, String callBackClassFqcn) throws Exception {

		boolean isSuccess = sendFiles(endpointUrl, username, password, batchDirPath, files, null, null, null, 0, callBackClassFqcn, null);

		return isSuccess;
		
	}
	
	public static boolean sendFiles(String endpointUrl, String username,
			String password, String localdir, String[] files,
			String straFileCodes, String txn_date, String ins_id, int diffDate,
			String callbackFqcn, Object context) throws DAVException {

		boolean isSuccess = false;

		if (endpointUrl == null || endpointUrl.trim().length() == 0) {
			throw new IllegalArgumentException("endpointUrl is missing or empty.");
		}
		if (localdir == null || localdir.trim().length() == 0) {
			throw new IllegalArgumentException("localdir is missing or empty.");
		}

		BatchResultCallback callback = null;
		
		// A callback class that cannot be found fails the whole call before any upload.
		try {
			if (callbackFqcn != null && callbackFqcn.length() > 0)
				callback = BatchUtil.loadBatchResultCallback(callbackFqcn);						
		} catch (ClassNotFoundException e) {
			Logger.debug("can not load callback class : " + callbackFqcn, e);
			throw new DAVException(e);
		}
		
		try {
			DAVCommand command=new DAVCommand();

			HttpURL httpURL = WebDavUtils.makeHttpURL(endpointUrl, username, password);
			
			Logger.debug("endpointUrl : " + endpointUrl);
			Logger.debug("username : " + username);
			Logger.debug("password : ****");
			Logger.debug("httpURL : " + httpURL.getURI());
			Logger.debug("localdir : " + localdir);
			// A null or empty files array fails here at files[0]; the failure is caught below, and
			// the method returns false.
			Logger.debug("files[0] : " + files[0]);
			for(int i=0; i<files.length; i++){
				Logger.debug("files["+i+"] : " + files[i]);
			}
			Logger.debug("HttpURL.User : " + httpURL.getUser());
			Logger.debug("HttpURL.Password : ****");
			Logger.debug("callbackFqcn : " + callbackFqcn);
			
			command.setHttpURL(httpURL);
			command.setCommand(DAVCommand.PUT);
			command.setLocalDir(new File(localdir));
			command.setCommandArgs(files);
	        command.setFileCode(straFileCodes);
	        command.setInsID(ins_id);
	        command.setTxnDate(txn_date);
			command.execute();
			// Set only after execute returns and before the callback runs, so the success callback
			// always receives true.
			isSuccess = true;
			
			if (callback != null) {
				Logger.debug("call WebDav batch callback's handleResult");
				BatchUtil.callSuccessCallback(callback, context, 
						localdir, files, isSuccess);												
			}

		} catch (Throwable t) {
			Logger.error("failed to send by WebDAV", t);
			
			if (callback != null) {
				Logger.info("call WebDav batch callback's handleError");
				BatchUtil.callErrorCallback(callback, context, localdir, files, t);								
			}			
		}
	
		return isSuccess;
	}
}
