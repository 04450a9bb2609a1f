package anylink.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CipherUtilTest {

	/** A stored 3DES password (Base64 text) decrypts back; a value not made with the key fails. */
	@Test
	public void tripleDesRoundTripAndForeignValueFails() throws Exception {
		String stored = CipherUtil.getDESEncryptedBase64String("s3cret!pw");
		assertNotEquals("s3cret!pw", stored);
		assertEquals("s3cret!pw", CipherUtil.getDecryptedString(stored));
		try {
			CipherUtil.getDecryptedString(new String(Base64Coder.encode("s3cret!p".getBytes())));
			fail("plain bytes decrypted");
		} catch (java.security.GeneralSecurityException expected) {
		}
	}
}
