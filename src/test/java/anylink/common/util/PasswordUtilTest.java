package anylink.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import anylink.common.exception.PasswordException;

import org.junit.Test;

public class PasswordUtilTest {

	/** The first broken rule gives the code: 1 short, 2 not mixed, 3 holds the id, 4 a run of 4. */
	@Test
	public void firstBrokenRuleGivesItsCode() throws Exception {
		String[][] cases = { { "ab1", "1" }, { "abcdefgh", "2" }, { "kim12ab34", "3" }, { "ab1111cd", "4" } };
		for (String[] c : cases) {
			try {
				PasswordUtil.validate(c[0], 6, "kim");
				fail(c[0]);
			} catch (PasswordException e) {
				assertEquals(c[0], Integer.parseInt(c[1]), e.getErr_code());
			}
		}
		PasswordUtil.validate("ab12cd34", 6, "kim");
	}
}
