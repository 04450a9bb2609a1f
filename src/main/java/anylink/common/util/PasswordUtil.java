/*
 * Checks a password against rules in a fixed order and throws PasswordException with the code of
 * the first rule broken: 1 too short or null, 2 no letter-digit mix, 3 contains id, 4 repeated
 * run. The shorter overloads supply defaults and delegate to the four-argument validate.
 */
package anylink.common.util;

import anylink.common.exception.PasswordException;

public class PasswordUtil {
	
    /**
     * Uses a minimum length of 6, and through the three-argument overload a run limit of 4.
     */
    public static void vlidate(String password, String id) throws PasswordException {
        validate(password, 6, id);
    }
    
	public static void validate(String password,int minLen,String id) throws PasswordException {
		validate(password,minLen,id,4);
	}
	
	/**
	 * 
	 * @param password
	 * @param minLen 最少密码长度
	 * @param id 密码中不能包含的字符串，一般是用户名
	 * @param maxSuccessiveNum 连续相同字符数达到此值即不合格
	 * @throws PasswordException
	 */
	public static void validate(String password,int minLen,String id,int maxSuccessiveNum) throws PasswordException {
		if (password == null || password.length() < minLen) {
			throw new PasswordException(1);
		}
		if (!isMixedPassword(password)) {
			throw new PasswordException(2);
		}
		// A null id skips this check, and the match is case-sensitive.
		if (id != null && password.indexOf(id) != -1) {
			throw new PasswordException(3);
		}
		if (hasSuccessiveSameChars(password, maxSuccessiveNum)) {
			throw new PasswordException(4);
		}
	}

	public static boolean isMixedPassword(String password) {
		if (password == null || (password.length() < 2)) {
			return false;
		}

		boolean hasNumeric = false;
		boolean hasLetter = false;

		for (int i = 0; i < password.length(); i++) {
			char char1 = password.charAt(i);
			// Only ASCII letters and digits count toward the mix; other characters are ignored.
			if (!hasLetter && ((( 'A' <= char1 && char1 <= 'Z' ) || ( 'a' <= char1 && char1 <= 'z' ))) ) {
				hasLetter = true;
			}
			else if (!hasNumeric && ('0' <= char1 && char1 <= '9')) {
				hasNumeric = true;
			}
			else if (hasNumeric && hasLetter) {
				return true;
			}
		}
		return hasNumeric && hasLetter;
	}
	
	public static boolean hasSuccessiveSameChars(String password, int maxSuccessiveNum){
		if (password == null ) {
			return false;
		}
		int len = password.length();
		for (int i=0; i < len; i++) {
			int sameChars = 0;
			char char1 = password.charAt(i);
			for (int j = i+1; j < len; j++) {
				char eachChar = password.charAt(j); 
				if (char1 == eachChar) {
					sameChars ++;
					// sameChars counts repeats after char1, so a run of maxSuccessiveNum equal
					// chars reaches maxSuccessiveNum - 1. With 4, "aaaa" reaches 3 and fails,
					// while "aaa" stops at 2.
					if (sameChars >= maxSuccessiveNum - 1) {
						return true;
					}
				}
				else {
					// Only adjacent repeats count, so a different character ends the run that
					// starts at i.
					break;
				}
			}
		}
		return false;
	}
}
