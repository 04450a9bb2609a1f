/*
 * Encrypts and decrypts strings with DESede in ECB mode with PKCS5 padding, and offers Base64
 * wrappers for storing the result as text. The key and the Cipher are built once when the class
 * loads and are then shared by every call.
 */
package anylink.common.util;

import anylink.common.base.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CipherUtil {
	private static final String password = "PLACEHOLDERKEY0123456789";
	
	private static SecretKey secretKey;
	private static Cipher desCipher;
	private static String ALGORITHM = "DESede";
	
	static {
		// If this setup fails, the trace is printed and the key and cipher stay null, so every
		// later encrypt or decrypt call fails. DESedeKeySpec needs at least 24 key bytes.
		try {
			byte[] key = password.getBytes();
			DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(getAlgorithm());
			secretKey = keyFactory.generateSecret(desKeySpec);
			desCipher = Cipher.getInstance(getAlgorithm() + "/ECB/PKCS5Padding");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setAlgorithm(String algorithm) {
		// The algorithm is read only by the static initializer, so changing it after the class has
		// loaded does not rebuild the key or the cipher.
		ALGORITHM = algorithm;
	}

	public static String getAlgorithm() {
		return ALGORITHM;
	}

	/**
	 * Synchronized because the one shared Cipher is re-initialized on every call. Text is encoded
	 * with the platform default charset, and decryption decodes with the same default.
	 */
	public static synchronized byte[] encryptByDES(String text) {
		try {
			desCipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return desCipher.doFinal(text.getBytes());
		} catch (Exception e) {
			Logger.debug(e);
			throw new IllegalStateException("Encryption failed", e);
		}
	}
	
	public static String getDESEncryptedBase64String(String text) {
		return new String(Base64Coder.encode(encryptByDES(text)));
	}
	
	/**
	 * Unlike encryption, failures here, such as bad padding or a wrong block length, reach the
	 * caller unwrapped.
	 */
	public static synchronized byte[] decryptByDES(byte[] bytes) throws Exception {
		desCipher.init(Cipher.DECRYPT_MODE, secretKey);
		return desCipher.doFinal(bytes);
	}

	public static String getDecryptedString(String encoded) throws Exception {
		return new String(decryptByDES(Base64Coder.decode(encoded)));
	}
	
	public static void main(String args[]) throws Exception {
		String s = CipherUtil.getDESEncryptedBase64String("df");
		System.out.println(s);
		String s1 = CipherUtil.getDecryptedString("4e4dJ1tDASo=");
		System.out.println(s1);
		System.out.println("df".equals(s1));
	}
}
