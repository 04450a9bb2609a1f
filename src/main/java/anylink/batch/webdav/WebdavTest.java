/*
 * Stand-alone run of a single WebDAV upload through DAVCommand. It resolves date tokens in a local
 * path, splits the result into directory and file name, and pairs that name with one remote name.
 * It then executes the command against the endpoint, which is taken from the webdav.endpoint
 * system property or a built-in default.
 */
package anylink.batch.webdav;

import anylink.common.base.Logger;
import anylink.common.util.StringUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.httpclient.HttpURL;

public class WebdavTest {

    public static void main(String[] args) throws Exception {

        String endpoint = System.getProperty("webdav.endpoint", "http://203.0.113.10:8888/webdav");
        String username = "name";
        String password = "pwd";
        String local_file_full_name = "C:/temp/d/$DATE(YYYYMMdd)/32/send/N09ABFDL_$DATE(YYYYmmDD)";
        String remote_file_name = "styleCssYap";

        // Both date tokens in the sample path are case variants that match the pattern in
        // recognizeDateVar, so each becomes the current date before the path is split.
        String filterDateVariable = recognizeDateVar(local_file_full_name);
        File file_info = new File(filterDateVariable);

        // The directory and the file name come from the same resolved absolute path, so they
        // always refer to the same file.
        String batch_dir_path = getDirPath(file_info.getAbsolutePath());
        String local_file_name = file_info.getName();

        String[] local_files = new String[1];
        local_files[0] = local_file_name;

        String[] remote_files = new String[1];
        remote_files[0] = remote_file_name;

        Logger.debug("local_file_full_name=" + filterDateVariable);
        Logger.debug("remote_file_name=" + remote_file_name);
        Logger.debug("batch_dir_path=" + batch_dir_path);
        Logger.debug("local_file_name=" + local_file_name);
        Logger.debug("endpoint=" + endpoint);

        DAVCommand command = new DAVCommand();
        HttpURL httpURL = WebDavUtils.makeHttpURL(endpoint, username, password);
        Logger.debug("endpointUrl : " + endpoint);
        Logger.debug("username : " + username);
        Logger.debug("password : ****");
        Logger.debug("httpURL : " + httpURL);
        Logger.debug("localdir : " + batch_dir_path);

        for(int index = 0 ; index < local_files.length ; index++)
        {
            Logger.debug("files[" + index + "] : " + local_files[index]);
        }

        Logger.debug("HttpURL.User : " + httpURL.getUser());
        Logger.debug("HttpURL.Password : ****");

        command.setHttpURL(httpURL);
        command.setCommand(4);
        command.setLocalDir(new File(batch_dir_path));
        // The local and remote name arrays each hold one element.
        command.setCommandArgs(local_files, remote_files);

        command.execute();

    }


    /**
     * Normalizes case first, so variants such as "$DATE(YYYYmmDD)" become "$DATE(yyyyMMdd)" and
     * are then replaced with the formatted current date. Only the text inside the token is
     * case-changed.
     */
    private static String recognizeDateVar(String fileName)
    {
        // The date is taken once per call, so every token in one string gets the same date,
        // formatted by Constants.DATE_FORMAT.
        final long currentTime = System.currentTimeMillis();
        final Date dateT = new Date();
        dateT.setTime(currentTime);

        final String currentTimeFormatted = Constants.DATE_FORMAT.format(dateT);

        // The backslash before $ in the replacement is needed because replaceAll would otherwise
        // read "$D" as a group reference and throw. For example, "$DATE(YYYYmmDD)" and
        // "$DATE(yyyyMMdd)" both end up as the canonical token.
        fileName = fileName.replaceAll("\\$DATE\\((?:YYYY|yyyy)(?:mm|MM)(?:DD|dd)\\)", "\\$DATE(yyyyMMdd)");

        // Strings without the token are returned unchanged, apart from the case normalization
        // above.
        if(fileName.indexOf("$DATE(yyyyMMdd)") > -1)
        {
            Logger.debug("There are specified Date Variable in the file name. Will be Changed to Date");
            fileName = StringUtil.replaceString(fileName, "$DATE(yyyyMMdd)", currentTimeFormatted);
            Logger.debug("Converted fileName : " + fileName);
        }

        return fileName;
    }


    private static String getDirPath(String absolute_full_path)
    {
        // Example on a system whose separator is '/': "/data/in/f.txt" gives "/data/in".
        int pos = absolute_full_path.lastIndexOf(File.separatorChar);
        return (absolute_full_path.substring(0, pos));
    }
}
