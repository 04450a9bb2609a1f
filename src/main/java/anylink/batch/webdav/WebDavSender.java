package anylink.batch.webdav;

import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.common.base.Logger;

import java.io.File;

import org.apache.commons.httpclient.HttpURL;

/**
 * Entry point for batch WebDAV sends. Failures of the transfer itself are reported only through
 * the return value and the error callback; only argument checks and callback loading throw.
 */
public class WebDavSender {
    static long currentTime = System.currentTimeMillis();
    static String currentTimeFormatted;

    /**
     * 파일 코드, 거래일자, 거래처 ID 없이 전송 절차를 처리하는 sendFiles 메소드에 위임한다.
     * @param endpointUrl 전송대상 호스트 URL
     * @param username EndPointID
     * @param password EndPointPassword
     * @param batchDirPath 전송할 localDir.
     * @param files 전송할 파일 Name.
     * @param callBackClassFqcn 전송결과를 적용할 callback Class Name
     * @return 전송결과 ( 성공 or 실패 ).
     * @throws Exception 에러발생
     */
    public static boolean sendFiles(String endpointUrl, String username,
                                    String password, String batchDirPath,
                                    String[] files, String callBackClassFqcn) throws Exception {
        // Passes no straFileCodes, txn_date, ins_id or context, and 0 for diffDate.
        boolean isSuccess = WebDavSender.sendFiles(endpointUrl,
                                            username,
                                            password,
                                            batchDirPath,
                                            files,
                                            null,
                                            null,
                                            null,
                                            0,
                                            callBackClassFqcn,
                                            null);
        return isSuccess;
    }

    /**
     * 전송을 위한 모든 절차를 실제적으로 처리하는 최종단계 메소드이다.
     * @param endpointUrl 전송대상 호스트 URL
     * @param username EndPointID
     * @param password EndPointPassword
     * @param localdir 전송할 localDir.
     * @param files 전송할 파일 Name.
     * @param straFileCodes 전송되어야 할 파일 Code
     * @param txn_date 송신된 날짜 데이터
     * @param ins_id 거래처 ID
     * @param diffDate 영업일, 일반일 관련 값
     * @param callbackFqcn 전송결과를 적용할 callback Class Name
     * @param context callback Object에 넘어가는 현재 파라미터 정보
     * @return 전송결과 ( 성공 or 실패 ).
     * @throws DAVException
     */
    public static boolean sendFiles(String endpointUrl, String username,
                                    String password, String localdir,
                                    String[] files, String straFileCodes, String txn_date,
                                    String ins_id, int diffDate,String callbackFqcn, Object context) throws DAVException {
        boolean isSuccess = false;

        // A blank URL or directory is rejected before any date substitution or callback loading,
        // so no callback sees these errors.
        if (endpointUrl == null || endpointUrl.trim().length() == 0) {
            throw new IllegalArgumentException(
                    "endpointUrl is missing or empty.");
        }

        if (localdir == null || localdir.trim().length() == 0) {
            throw new IllegalArgumentException("localdir is missing or empty.");
        }

        //잡힌 localDir, fileName 모두 일단 Date 검사 진행하고, 변환해서 파일에 반영 진행함.
        localdir = DavUtil.recognizeDateVar(localdir);

        // Writes the substituted names back into the caller's array, so after the call files holds
        // the resolved names. A null array throws here, outside the error handling.
        for(int i = 0; i < files.length; i++)
            files[i] = DavUtil.recognizeDateVar(files[i]);


        BatchResultCallback callback = null;
        try {
            // A null or empty class name means no callback; the outcome is then known only from
            // the return value.
            if(callbackFqcn != null && callbackFqcn.length() > 0)
            {
                callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
            }

        } catch (ClassNotFoundException e) {
            Logger.debug("can not load callback class : " + callbackFqcn, e);
            throw new DAVException(e);
        }

        try {
            DAVCommand command = new DAVCommand();
            HttpURL httpURL = WebDavUtils.makeHttpURL(endpointUrl, username,password);
            Logger.debug("endpointUrl : " + endpointUrl);
            Logger.debug("username : " + username);
            // Passwords are masked in both log lines; keep it that way when adding logging.
            Logger.debug("password : ****");
            Logger.debug("httpURL : " + httpURL.getURI());
            Logger.debug("localdir : " + localdir);
            // Only the first name is logged. An empty array throws here and is handled like a
            // failed send.
            Logger.debug("files[0] : " + files[0]);
            Logger.debug("HttpURL.User : " + httpURL.getUser());
            Logger.debug("HttpURL.Password : ****");
            Logger.debug("callbackFqcn : " + callbackFqcn);

            command.setHttpURL(httpURL);
            command.setCommand(4);
            command.setLocalDir(new File(localdir));
            command.setCommandArgs(files);
            command.setFileCode(straFileCodes);
            command.setInsID(ins_id);
            command.setTxnDate(txn_date);

            command.execute();
            // Set only after execute returns normally, so the success callback always receives
            // true.
            isSuccess = true;
            if (callback != null) {
                Logger.debug("call WebDav batch callback's handleResult");
                BatchUtil.callSuccessCallback(callback, context, localdir, files, isSuccess);
            }
        } catch (Throwable t) {

            // Errors are caught as well and never rethrown, so callers must check the return
            // value.
            Logger.error("failed to send by WebDAV", t);
            if (callback != null) {
                Logger.info("call WebDav batch callback's handleError");
                BatchUtil.callErrorCallback( callback, context, localdir, files, t );
            }
        }
        return isSuccess;
    }
}
