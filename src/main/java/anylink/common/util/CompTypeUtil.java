/*
 * Handles binary (COMP) numeric fields. It maps a byte width to the largest digit count that width
 * always holds, and turns the trailing 2, 4 or 8 bytes of a field into decimal text.
 */
package anylink.common.util;

import anylink.common.base.Logger;

public class CompTypeUtil {
	public static int getDigit(String fieldByte) {
		return getDigit(Integer.parseInt(fieldByte));
	}

    /**
     * Gives the digits of the maximum positive value that always fit, for example 4 bytes hold up
     * to 2147483647, so 9 full digits. Any other width gives -1.
     */
    public static int getDigit(int fieldByte) {
        switch (fieldByte) {
            case 2: /* -32768 ~ 32767 : 32767 */
                return 4;
            case 4: /* -2147483648 ~ 2147483647 : 2147483647 */
                return 9;
            case 8: /* -9223372036854775808 ~ 9223372036854775807 : 9223372036854775807 */
                return 18;
        }
        return -1;
    }
    
    /**
     * Here size is a digit count, not a byte width. Up to 4 digits reads a short, up to 9 an int,
     * and more a long. Null or empty input, or a negative size, is returned unchanged.
     */
    public static byte[] generateFromComp(byte[] baEbcdic, int size) {
		if (baEbcdic == null || baEbcdic.length == 0 || size < 0) {
			Logger.debug("generateFromComp digit (Field size must be 2, 4 or 8) = " + size);
			return baEbcdic;	
		}

		int iInputLen = baEbcdic.length;
		
		Logger.debug("baEbcdic: " + ConversionUtil.textToHex(baEbcdic, iInputLen));
		
		long l;
		int i;
		short s;
		// The last 2, 4 or 8 bytes are read big-endian as signed two's complement, so the input
		// must be at least that long. For example FF FE with size 4 gives -2 and the bytes of
		// "-2".
		if (size <= 4) {
			s = (short) ((baEbcdic[iInputLen - 2] & 0xFF) << 8
					| (baEbcdic[iInputLen - 1] & 0xFF));
			Logger.debug("genFromComp(4): " + String.valueOf(s));			
			return String.valueOf(s).getBytes();
		} else if (size <= 9) {
			i = (baEbcdic[iInputLen - 4] & 0xFF) << 24
					| (baEbcdic[iInputLen - 3] & 0xFF) << 16
					| (baEbcdic[iInputLen - 2] & 0xFF) << 8
					| (baEbcdic[iInputLen - 1] & 0xFF);
			Logger.debug("genFromComp(9): " + String.valueOf(i));			
			return String.valueOf(i).getBytes();
		} else {
			l = ((long) (baEbcdic[iInputLen - 8] & 0xFF)) << 56
					| ((long) (baEbcdic[iInputLen - 7] & 0xFF)) << 48
					| ((long) (baEbcdic[iInputLen - 6] & 0xFF)) << 40
					| ((long) (baEbcdic[iInputLen - 5] & 0xFF)) << 32
					| ((long) (baEbcdic[iInputLen - 4] & 0xFF)) << 24
					| ((long) (baEbcdic[iInputLen - 3] & 0xFF)) << 16
					| ((long) (baEbcdic[iInputLen - 2] & 0xFF)) << 8
					| ((long) (baEbcdic[iInputLen - 1] & 0xFF));
			Logger.debug("genFromComp: " + String.valueOf(l));			
			return String.valueOf(l).getBytes();
		}		
	}	
}
