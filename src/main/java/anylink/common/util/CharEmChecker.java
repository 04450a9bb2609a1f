/*
 * Converts between printable single-byte ASCII and a two-byte full-width encoding, and checks
 * whether a buffer holds only two-byte codes in the accepted range. All three routines stop at the
 * first code outside the range and return false.
 */
package anylink.common.util;

import anylink.common.object.Common;

/**
 * Data conversion utilities
 */
public class CharEmChecker {

	/**
	 * Each source byte becomes two target bytes, so target needs 2*len bytes. For example 'A'
	 * (0x41) becomes 0x41 + 0xA380 = 0xA3C1. A byte of 0x80 or above is negative as a Java byte,
	 * so it also fails the range check, and bytes converted before a failure stay written.
	 */
	public static boolean _conv_to_em(int len, byte[] source, byte[] target) {
		int i, j;
		short full;

		byte[] shortBytes;
		byte half;

		for (i = 0, j = 0; i < len; i++, j += 2) {
			half = source[i];

			if (half < 0x0020 || half > 0x007E)
				return false;

				if (half == 0x20)
					full = (short) 0xA1A1; /* SPACE */
				else if (half == 0x7E)
					full = (short) 0xA2A6; /* ~ */
				else
					full = (short) ((short) half + 0xA380);
				
				shortBytes = Common.shortToBytes(full);
				System.arraycopy(shortBytes, 0, target, j, shortBytes.length);
		}

		return true;
	}
	
	public static boolean _conv_to_en(int len, byte[] source, byte[] target) {
		int i, j;
		char half;
		short full;

		// Here len counts source bytes, so the loop reads len/2 codes and writes one byte for
		// each.
		for (i = 0, j = 0; i < len; i += 2, j++) 
		{            
			full = Common.bytesToShort(source, i);

			// The shorts are signed, so this check accepts exactly the unsigned codes 0xA1A1 to
			// 0xFDFE. Plain ASCII pairs such as 0x3232 are positive and fail.
			if (full <= (short)0xA1A0 || full >= (short)0xFDFF)
				return false;

				if (full == (short) 0xA1A1)
					half = (char) 0x20; /* SPACE */
				else if (full == (short) 0xA2A6)
					half = (char) 0x7E; /* ~ */
				else
					half = (char) ((char) full - (char) 0xA380);

				target[j] = (byte) half;
		}

		return true;
	}

	public static boolean ischarem(int len, byte[] source) {
		int i;
		short full;

		for (i = 0; i < len; i+=2) {
			full = Common.bytesToShort(source, i);
			
			if (full <= (short)0xA1A0 || full >= (short)0xFDFF)
			    return false;
		}
		return true;
	}

	public static void main(String[] args) {
		// The pairs here are ASCII digit bytes, which are positive shorts, so this prints false.
		boolean checkEm = CharEmChecker.ischarem(4, "2222".getBytes());
		System.out.println(checkEm);
	}
}
