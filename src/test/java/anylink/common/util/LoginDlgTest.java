package anylink.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import anylink.common.exception.LoginException;
import anylink.common.exception.ToolLoginMaxRetryException;
import anylink.common.exception.ToolLoginPasswordExpiredException;
import anylink.common.object.CommonCache;
import anylink.common.object.Property;
import anylink.common.object.User;
import anylink.common.object.UserLog;
import anylink.common.tmax.TestServer;
import anylink.common.tmax.TmaxService;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

public class LoginDlgTest {

	static void settings(String... nameValue) {
		Hashtable props = new Hashtable();
		for (int i = 0; i < nameValue.length; i += 2)
			props.put(nameValue[i], new Property(nameValue[i], nameValue[i + 1]));
		CommonCache.setPropertyHashtable(props);
	}

	/**
	 * Checks the password against the stored value as tool.login.encryption_type says. A JDialog
	 * cannot be built without a display, so the tests make the object without running the
	 * constructors (the login rules touch no Swing state) and set the retry table themselves.
	 */
	static class Dlg extends LoginDlg {
		String stored;

		Dlg() {
			super(null);
		}

		static Dlg of(String stored) throws Exception {
			Dlg d = (Dlg) sun.reflect.ReflectionFactory.getReflectionFactory()
						.newConstructorForSerialization(Dlg.class, Object.class.getDeclaredConstructor()).newInstance();
			d.htRetry_cnt = new Hashtable();
			d.stored = stored;
			return d;
		}

		public User _login(String user_id, String chars) throws LoginException {
			if (!checkPassword(chars, stored))
				throw new LoginException(2);
			User u = new User();
			u.setUser_id(user_id);
			return u;
		}
	}

	/** The max_retry_cnt-th failure of one user throws; other users count apart; 0 means no limit. */
	@Test
	public void wrongPasswordsEndInMaxRetry() throws Exception {
		settings(Property.KEY__TOOL_LOGIN_MAX_RETRY_CNT, "3");
		Dlg dlg = Dlg.of(new String(Base64Coder.encode("right1".getBytes())));
		assertNull(dlg.login("kim", "wrong", 1));
		assertNull(dlg.login("kim", "wrong", 1));
		assertNull(dlg.login("lee", "wrong", 1));
		try {
			dlg.login("kim", "wrong", 1);
			fail("third failure passed");
		} catch (ToolLoginMaxRetryException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("kim"));
		}
		settings(Property.KEY__TOOL_LOGIN_MAX_RETRY_CNT, "0");
		assertNull(dlg.login("kim", "wrong", 1));
		assertEquals("lee", dlg.login("lee", "right1", 1).getUser_id());
	}

	/** The stored value is read as Base64 unless the setting says 3des. */
	@Test
	public void storedPasswordDecryptedAsTheSettingSays() throws Exception {
		String des = CipherUtil.getDESEncryptedBase64String("right1");
		Dlg dlg = Dlg.of(des);
		settings(Property.KEY__TOOL_LOGIN_ENCRYPTION_TYPE, Property.TOOL_LOGIN_ENCRYPTION_TYPE_3DES);
		assertTrue(dlg.checkPassword("right1", des));
		settings();
		assertFalse(dlg.checkPassword("right1", des));
		assertTrue(dlg.checkPassword("right1", new String(Base64Coder.encode("right1".getBytes()))));
	}

	/**
	 * The last password change comes from the user log on the (stand-in) server: older than
	 * pwd_change_interval days ends in ToolLoginPasswordExpiredException; 0 turns the check off.
	 */
	@Test
	public void passwordOlderThanTheIntervalExpires() throws Exception {
		TestServer.port();
		changedDaysAgo("park", 45);
		changedDaysAgo("choi", 60);
		changedDaysAgo("choi", 10);
		Dlg dlg = Dlg.of(null);
		settings(Property.KEY__TOOL_LOGIN_PWD_CHANGE_INTERVAL, "30");
		try {
			dlg.checkPasswordExpired("park");
			fail("45 days passed");
		} catch (ToolLoginPasswordExpiredException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("45"));
		}
		dlg.checkPasswordExpired("choi");
		settings();
		dlg.checkPasswordExpired("park");
	}

	static void changedDaysAgo(String user_id, int days) throws Exception {
		UserLog log = new UserLog(user_id);
		Date date = new Date(System.currentTimeMillis() - days * 24L * 3600 * 1000);
		log.setProc_date(UserLog.dateFormat.format(date));
		log.setProc_mtime(UserLog.timeFormat.format(date));
		log.setAction_type(2);
		TmaxService.callRegisterUserLog(log);
	}
}
