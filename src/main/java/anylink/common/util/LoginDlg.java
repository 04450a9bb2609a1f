/*
 * Runs a login attempt for a dialog subclass. login hands the credential check to the subclass's
 * _login, counts consecutive failures per user id, refuses the user once the configured retry
 * limit is reached, and otherwise records the attempt through TmaxService. Helpers let subclasses
 * compare an entered password with a stored one, decoded with 3DES or Base64 according to the
 * configured encryption type. Another helper rejects a login whose last recorded password change
 * is older than the configured interval.
 */
package anylink.common.util;

import anylink.common.CommonMessages;
import anylink.common.base.Logger;
import anylink.common.exception.LoginException;
import anylink.common.exception.ToolLoginMaxRetryException;
import anylink.common.exception.ToolLoginPasswordExpiredException;
import anylink.common.object.Property;
import anylink.common.object.User;
import anylink.common.object.UserLog;
import anylink.common.tmax.TmaxService;

import java.awt.Frame;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;

public abstract class LoginDlg extends JDialog
{
    /**
     * Maps a user id to its consecutive failure count, stored as a decimal string. The table
     * belongs to this dialog instance, so a new dialog starts every user at zero.
     */
    protected Hashtable     htRetry_cnt = new Hashtable();

    /**
     * Subclasses perform the actual check and either return the user, return null, or throw
     * LoginException, whose error code is copied into the user log.
     */
    public abstract User _login(String user_id, String chars) throws
            LoginException;

    protected LoginDlg(Frame owner)
    {
        super(owner);
    }

    /**
     * Returns the user, or null on failure. Once the failure count reaches the limit it throws
     * ToolLoginMaxRetryException before any user log is written.
     */
    public User login(String user_id, String chars, int client_type) throws
            ToolLoginMaxRetryException,
            ToolLoginPasswordExpiredException
    {
        int         err_code = 0;
        User        user = null;

        try
        {
            user = _login(user_id, chars);
        }
        catch (LoginException le)
        {
            // err_code stays 0 when _login succeeds and also when it returns null without
            // throwing.
            err_code = le.getErr_code();
        }

        // check if has login retry
        if (user == null)
        {
            if (!htRetry_cnt.containsKey(user_id))
                htRetry_cnt.put(user_id, "0");

            // Example with a limit of 3: the first two failures store 1 and 2 and return null, and
            // the third stores 3, so the check below throws.
            int cnt = Integer.parseInt((String) htRetry_cnt.get(user_id)) + 1;
            htRetry_cnt.put(user_id, String.valueOf(cnt));

            Logger.debug("Retry_cnt for user " + user_id + " = " + cnt);
        }

        // a user at the retry limit is refused, even with the right password
        if (htRetry_cnt.containsKey(user_id))
        {
            int cnt = Integer.parseInt((String) htRetry_cnt.get(user_id));
            int max_retry_cnt = anylink.common.object.Property.getTOOL_LOGIN_MAX_RETRY_CNT();

            // A limit of zero or less turns the check off, so failures keep being counted but are
            // never refused.
            if (max_retry_cnt > 0 && cnt >= max_retry_cnt)
            {
                throw new ToolLoginMaxRetryException(CommonMessages.format(
                        CommonMessages.getString("login.msg.maxRetryCnt"),
                        new Object[] { "" + max_retry_cnt, user_id }));
            }

            // A success below the limit clears the count, so the next failure starts again at 1.
            if (user != null)
                htRetry_cnt.remove(user_id);
        }

        // write log
        UserLog     userlog = new UserLog(user_id);
        Date        date = new Date();

        userlog.setProc_date(UserLog.dateFormat.format(date));
        userlog.setProc_mtime(UserLog.timeFormat.format(date));
        userlog.setAction_type(1);
        userlog.setClient_type(client_type);
        userlog.setErr_code(err_code);

        try
        {
            // A failed log write is only reported through Logger and never changes the login
            // outcome.
            TmaxService.callRegisterUserLog(userlog);
        }
        catch (Exception e)
        {
            Logger.error("Failed to write user log: " + e.getMessage());
        }

        return user;
    }

    /**
     * Decrypts the stored password and compares it with the input as plain text. Any decryption
     * error, or a null input, yields false instead of an exception.
     */
    protected boolean checkPassword(String input_password,
                                    String db_password)
    {
        // Read here only for the debug message; decryptPassword reads the setting again on its
        // own.
        String      encryption_type =
                anylink.common.object.Property.getTOOL_LOGIN_ENCRYPTION_TYPE();

        Logger.debug("Resolving password by [" + encryption_type + "]...");

        try
        {
            return (input_password.equals(decryptPassword(db_password))) ?
                    true : false;
        }
        catch (Exception e)
        {
            Logger.debug(e);
            return false;
        }
    }

    /** encrypt format : 3des = 3DES, otherwise Base64 */
    public String decryptPassword(String encrypedPassword)
            throws Exception
    {
        String      encryption_type =
                anylink.common.object.Property.getTOOL_LOGIN_ENCRYPTION_TYPE();

        // The comparison is exact and case-sensitive, so any other value, including null, falls
        // back to Base64.
        if ("3des".equals(encryption_type))
            return new String(CipherUtil.getDecryptedString(
                    encrypedPassword));
        else
            return decryptPasswordByBase64(encrypedPassword);
    }

    protected String decryptPasswordByBase64(String encrypedPassword)
    {
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64Coder.decode(encrypedPassword));
    }

    /**
     * Does nothing when the interval is 0. Otherwise it throws when the last password-change log
     * entry is more than interval whole days old. Lookup or date-parse failures are only logged as
     * warnings, so they never block a login.
     */
    protected void checkPasswordExpired(String user_id) throws
            ToolLoginPasswordExpiredException
    {
        int interval =
                anylink.common.object.Property.
                getTOOL_LOGIN_PWD_CHANGE_INTERVAL();

                if (interval == 0) return;

                    try
        {
            // find last password changed date
            Vector v = TmaxService.callUserLog(user_id, 2);

            if (v.size() == 0)
            {
                Logger.debug("There is no user log for " + user_id + ".");
                return;
            }

            // The first entry returned by the service is taken as the last change.
            String sLastDay = ((UserLog) v.get(0)).getProc_date();
            Date lastDay = new Date(UserLog.dateFormat.parse(sLastDay).getTime());
            Date today = new Date();
            // diff day
            long diff_milli = today.getTime() - lastDay.getTime();
            // Integer division drops partial days: 30 days and 20 hours counts as 30, so with an
            // interval of 30 the password still passes, and it expires from 31 days on.
            long diff_day = diff_milli / (24 * 60 * 60 * 1000);

            Logger.debug("Last password change is " + diff_day
                         + " day(s) ago. Last date is "
                         + sLastDay + ".");

            if (diff_day > interval)
            {
                throw new ToolLoginPasswordExpiredException(CommonMessages.
                        format(CommonMessages.getString("login.msg.passwdExpired"),
                               new Object[] { "" + diff_day }));
            }
        }
        catch (ToolLoginPasswordExpiredException e1)
        {
            // transparency, throw original exception
            throw e1;
        }
        catch (Exception e)
        {
            // flows through if occures exception
            Logger.warn("Failed to check password expiracy: " + e.getMessage());
        }
    }
}
