/*
 * Downloads files from a WebDAV collection into a local directory using a GET DAVCommand, after
 * replacing date tokens in the directory and file names. It then reports the outcome to an
 * optional callback loaded by class name. It returns true only when execute finishes for every
 * file; failures after that point are printed and handed to the callback's error handler, not
 * thrown.
 */
package anylink.batch.webdav;

import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.common.base.Logger;

import java.io.File;

import org.apache.commons.httpclient.HttpURL;

public class WebDavReceiver {
	public static boolean receiveFiles(String endpointUrl, String username, 
			String password, String localdir, String[] files, String straFileCodes, 
			String txn_date, String ins_id, int diffDate, String callbackFqcn, Object context) throws DAVException {
		
		boolean isSuccess = false;
		
		if (endpointUrl == null || endpointUrl.trim().length() == 0) {
			throw new IllegalArgumentException("endpointUrl is missing or empty.");
		}
		if (localdir == null || localdir.trim().length() == 0) {
			throw new IllegalArgumentException("localdir is missing or empty.");
		}
		
		// The substitution writes back into the caller's files array, so the caller and the
		// callbacks see the resolved names. A null files array throws here, before the try block.
		localdir = DavUtil.recognizeDateVar(localdir);
		for (int i=0; i<files.length; i++){
			files[i] = DavUtil.recognizeDateVar(files[i]);
		}
		
		
		BatchResultCallback callback = null;
		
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
			Logger.debug("files[0] : " + files[0]);
			Logger.debug("HttpURL.User : " + httpURL.getUser());
			Logger.debug("HttpURL.Password : ****");
			Logger.debug("callbackFqcn : " + callbackFqcn);
						
			command.setHttpURL(httpURL);
			command.setCommand(DAVCommand.GET);
			command.setLocalDir(new File(localdir));
			command.setCommandArgs(files);
	        command.setFileCode(straFileCodes);
	        command.setInsID(ins_id);
	        command.setTxnDate(txn_date);
			command.execute();
			isSuccess = true;
			
			if (callback != null) {
				Logger.debug("call WebDav batch callback's handleResult");				
				Logger.debug("callback context = " + context);
				BatchUtil.callSuccessCallback(callback, context, localdir, files, isSuccess);
				
			}
		} catch (Throwable t) {
			// Failures go to standard error here, rather than to the Logger used by the sender.
			t.printStackTrace();
			if (callback != null) {
				Logger.info("call WebDav batch callback's handleError");
				BatchUtil.callErrorCallback(callback, context, localdir, files, t);			
			}			
		}
		
		return isSuccess;
	}
}
