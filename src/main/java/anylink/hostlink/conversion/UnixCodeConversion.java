/*
 * Converts byte arrays into host byte sequences by calling the static character converters of
 * IBMHostCodeConversion. A byte with its high bit set starts a two-byte code, which comToMix maps
 * to two output bytes. Each method walks the input once, writes into a scratch buffer of 2n+20
 * bytes and returns a copy of the used part. The methods differ in how they emit single bytes (one
 * byte via astoeb, or two bytes via asToEm and comToMix) and in whether 0x0e/0x0f marker bytes
 * bracket two-byte runs. Empty input yields null, except in KosConversion, which returns it
 * unchanged.
 */
package anylink.hostlink.conversion;

public class UnixCodeConversion extends IBMHostCodeConversion {

	public static byte[] SingleByteConversion(byte[] source) throws Exception {
		
		if (source.length <= 0)
			return null;
		
		byte[] before = source;
        byte[] after = new byte[(before.length * 2) + 20];
        
        int i, j, val1;
        i = j = 0;

        while (i < before.length) {
            // For a negative byte, (b & 0x7f) + 0x80 gives the unsigned value, e.g. -1 becomes
            // 0xff.
            if (before[i] < 0) {
            	val1 = (before[i] & 0x7f) + 0x80;
            }
            else {
                val1 = (int)before[i];
            }
            
            after[j++] = (byte)astoeb((short)val1);
            ++i;
        }
        
        byte[] conv = new byte[j];
        System.arraycopy(after, 0, conv, 0, j);
        
        return conv;
	}
	
	public static byte[] KoreanNodelConversion(byte[] source) throws Exception {
        if (source.length <= 0)
            return null;
        
        byte[] before = source;
        byte[] after = new byte[(before.length * 2) + 20];

        int i, j, val1, val2;
        i = j = 0;
        
        while (i < (before.length)) {
            // A lead byte in the last position makes before[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            if (before[i] < 0) {
                val1 = ((before[i] & 0x7f) + 0x80) * 0x100;
               
                if (before[i + 1] < 0) {
                    val2 = (before[i + 1] & 0x7f) + 0x80;
                }
                else {
                    val2 = (int)before[i + 1];
                }

                val1 = val1 + val2;
                // Consumes the trail byte; the ++i at the end of the loop then moves past the lead
                // byte.
                i++;

                val1 = comToMix(val1);

                // Splits the result high byte first; for example 0x4040 becomes 0x40, 0x40.
                after[j++] = (byte)(val1 / 0x100);
                after[j++] = (byte)(val1 % 0x100);
            }
            else {
                after[j++] = (byte)astoeb((short)before[i]);
            }
            ++i;
        }
        byte[] conv = new byte[j];
        System.arraycopy(after, 0, conv, 0, j);
        
        return conv;
    }
	
	public static byte[] KoreanSpaceConversion(byte[] source) throws Exception {

        if (source.length <= 0)
            return null;

        byte[] before = source;
        byte[] after = new byte[(before.length * 2) + 20];
        
        int i, j, val1, val2;
        i = j = 0;
        while (i < (before.length)) {
            if (before[i] < 0) {
                val1 = ((before[i] & 0x7f) + 0x80) * 0x100;

                if (before[i + 1] < 0) {
                    val2 = (before[i + 1] & 0x7f) + 0x80;
                }
                else {
                    val2 = (int)before[i + 1];
                }

                val1 = val1 + val2;
                i++;
            }
            else {
                // The i++ here, together with the ++i at the end of the loop, advances two input
                // positions for each single-byte character.
                val1 = (int)before[i];
                val1 = asToEm(val1);
                i++;
            }

            val1 = comToMix(val1);
            after[j++] = (byte)(val1 / 0x100);
            after[j++] = (byte)(val1 % 0x100);
            ++i;
        }

        byte[] conv = new byte[j];
        System.arraycopy(after, 0, conv, 0, j);

        return conv;
    }
	
	public static byte[] KoreanConversion(byte[] source) throws Exception {
		
        if (source.length <= 0)
            return null;
        
        byte[] before = source;
        byte[] after = new byte[(before.length * 2) + 20];
        
        int i, j, val1, val2;
        i = j = 0;
         
        while (i < (before.length)) {
            if (before[i] < 0) {
                val1 = ((before[i] & 0x7f) + 0x80) * 0x100;

                if (before[i + 1] < 0) {
                    val2 = (before[i + 1] & 0x7f) + 0x80;
                }
                else {
                    val2 = (int)before[i + 1];
                }

                val1 = val1 + val2;
                i++;
            }
            else {
                // Single bytes are also widened to two bytes, so each input character yields
                // exactly two output bytes.
                val1 = (int)before[i];
                val1 = asToEm(val1);
            }

            val1 = comToMix(val1);
            after[j++] = (byte)(val1 / 0x100);
            after[j++] = (byte)(val1 % 0x100);
            ++i;
        }
        
        byte[] conv = new byte[j];
        System.arraycopy(after, 0, conv, 0, j);
        
        return conv;
    }

	
    /**
     * Builds a field of exactly targetLength bytes, which must be at least 2. It is filled with
     * 0x40, with 0x0e first and 0x0f last, and the converted bytes are copied from index 1,
     * truncated to targetLength - 2. For example, targetLength 10 and 12 converted bytes copy 8.
     */
    public static byte[] KosConversion(byte[] source, int targetLength) throws Exception {
    
        if (source.length <= 0)
            return source;
        
        byte[] bytes = KoreanConversion(source);
        byte[] kosBytes = new byte[targetLength];

        for (int i = 0; i < kosBytes.length; i++) {
            kosBytes[i] = 0x40;
        }
        
        kosBytes[0] = 0x0e;

        int length = 0;
        if (bytes.length < targetLength - 2) {
            length = bytes.length;
        }
        else {
            length = targetLength - 2;
        }
        
        System.arraycopy(bytes, 0, kosBytes, 1, length);
        kosBytes[targetLength - 1] = 0x0f;
        
        return kosBytes;
    }
	
    public static byte[] CharConversion(byte[] source) throws Exception {

        if (source.length <= 0)
            return null;

        // hanflag records whether the output is inside a two-byte run. It drives the 0x0e marker
        // on entering a run and 0x0f on leaving one or at the end. For example, "A가B" yields A,
        // 0x0e, two bytes, 0x0f, B.
        boolean hanflag = false;

        byte[] before = source;
        byte[] after = new byte[(before.length * 2) + 20];
        
        int i, j, val1, val2;
        i = j = 0;

        while (i < (before.length)) {

            if (before[i] < 0) {
                if (hanflag == false) {
                    hanflag = true;
                    after[j++] = 0x0e;
                }

                val1 = ((before[i] & 0x7f) + 0x80) * 0x100;

                if (before[i + 1] < 0) {
                    val2 = (before[i + 1] & 0x7f) + 0x80;
                }
                else {
                    val2 = (int)before[i + 1];
                }

                val1 = val1 + val2;
                i++;

                val1 = comToMix(val1);
                after[j++] = (byte)(val1 / 0x100);
                after[j++] = (byte)(val1 % 0x100);
            }
            else {
                if (hanflag == true) {
                    hanflag = false;
                    after[j++] = 0x0f;
                }
                after[j++] = (byte)astoeb((short)before[i]);
            }
            
            ++i;
        }

        if (hanflag == true)
            after[j++] = 0x0f;

        byte[] conv = new byte[j];
        System.arraycopy(after, 0, conv, 0, j);

        return conv;
    }
    
    public static void main(String args[]) throws Exception {
        
        // getBytes uses the platform default charset, so the bytes fed in depend on that setting.
        byte[] charConversion = CharConversion("가나다라".getBytes());
        System.out.println("length = " + charConversion.length);
    }

}
