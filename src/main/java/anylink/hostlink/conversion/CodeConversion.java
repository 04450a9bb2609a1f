package anylink.hostlink.conversion;

import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;

/**
 * Entry point of host code conversion. dir 1 converts ASCII / KS C 5601 to host code, dir 2 back.
 * codeType: 2 single byte, 3 Korean mixed with SO/SI, 5 every character double byte (single bytes
 * widened), 6 as 5 but a single byte and the space after it make one character, 7 mixed without
 * SO/SI (dir 1 only), 8 a size-byte field of double bytes between SO and SI.
 */
public class CodeConversion extends UnixCodeConversion {

	private static final int SO = 0x0e, SI = 0x0f;

	public static byte[] conversion(int dir, byte[] in, int codeType) throws Exception {
		return conversion(dir, in, codeType, in.length, false);
	}

	public static byte[] conversion(int dir, byte[] in, int codeType, int size) throws Exception {
		return conversion(dir, in, codeType, size, false);
	}

	/** With ignoreError a double-byte code the tables lack, or a lone byte, becomes a space instead of an error. */
	public static byte[] conversion(int dir, byte[] in, int codeType, boolean ignoreError) throws Exception {
		return conversion(dir, in, codeType, in.length, ignoreError);
	}

	private static byte[] conversion(int dir, byte[] in, int codeType, int size, boolean ignoreError)
			throws Exception {
		if (dir == 1) {
			switch (codeType) {
			case 2: return SingleByteConversion(in);
			case 3: return CharConversion(in);
			case 5: return KoreanConversion(in);
			case 6: return KoreanSpaceConversion(in);
			case 7: return KoreanNodelConversion(in);
			case 8: return KosConversion(in, size);
			}
		} else if (dir == 2 && codeType >= 2 && codeType <= 8 && codeType != 4 && codeType != 7) {
			return hostToKs(in, codeType, ignoreError);
		}
		throw new IllegalArgumentException("code conversion " + dir + " of code type " + codeType);
	}

	private static byte[] hostToKs(byte[] in, int codeType, boolean ignoreError) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
		boolean shift = codeType == 3 || codeType == 8, dbcs = codeType == 5 || codeType == 6;
		for (int i = 0; i < in.length; i++) {
			int b = in[i] & 0xff;
			if (shift && (b == SO || b == SI)) {
				dbcs = b == SO;
			} else if (!dbcs) {
				out.write(ebtoas((short) b));
			} else {
				int ks = -1, at = i;
				try {
					if (i + 1 < in.length && !(shift && in[i + 1] == SI))
						ks = mixToCom(b << 8 | (in[++i] & 0xff));
				} catch (RuntimeException e) { // a code the tables lack
				}
				if (ks < 0 && !ignoreError)
					throw new CharConversionException("host code at " + at + " is not valid");
				ks = ks < 0 ? 0xA1A1 : ks;
				int em = codeType == 6 ? emToAs(ks) : 0xffff;
				out.write(em != 0xffff ? em : ks >> 8);
				out.write(em != 0xffff ? 0x20 : ks);
			}
		}
		return out.toByteArray();
	}
}
