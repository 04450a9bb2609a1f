package anylink.hostlink.conversion;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Code tables of IBMHostCodeConversion, worked out once from the JDK charsets: x-IBM833 (host
 * single byte), x-IBM834 (host double byte) and EUC-KR (KS C 5601 completion code).
 * KS codes are 0xhhll with hh, ll in 0xA1..0xFE; host double-byte Hangul is combination code
 * 0x8000 | Ci<<10 | V<<5 | Cf.
 */
public interface IBMHostCodeTable {

	/** ASCII byte to EBCDIC byte; bytes the host set lacks become '?'. */
	short[] ASCII = Tables.ASCII;
	/** EBCDIC byte to ASCII byte; bytes no single ASCII byte stands for become '?'. */
	short[] EBCDIC = Tables.EBCDIC;
	/** Pairs: ASCII 0x20..0x7E, then its full-width KS code. */
	int[] EmTable = Tables.EmTable;
	/** Host 0x4240..0x42F9 to KS code. */
	int[] alph2_e2a = Tables.alph2_e2a;
	/** KS 0xA3A1..0xA3FE (full-width alphabet, digits) to host code. */
	int[] alph2_a2e = Tables.alph2_a2e;
	/** KS 0xA4A1..0xA4D3 (jamo) to host code. */
	int[] stand2_a2e = Tables.stand2_a2e;
	/** Host initial consonant alone (Ci 2..20) to KS jamo. */
	int[] stand2_Ci = Tables.stand2_Ci;
	/** Host vowel alone (V 3..29) to KS jamo. */
	int[] stand2_V = Tables.stand2_V;
	/** Host final consonant alone (Cf 2..29) to KS jamo. */
	int[] stand2_Cf = Tables.stand2_Cf;
	/** [Ci-2][vowel]: the first KS syllable with that initial and vowel, 0 if none. */
	int[][] cmp_srchtbl = Tables.cmp_srchtbl;
	/** [Ci-2][vowel]: bit Cf set for each final the KS syllables of that block have. */
	int[][] cmp_bitmap = Tables.cmp_bitmap;
	/** Host vowel code of each of the 21 vowels, in KS order. */
	int[] ibm_v = Tables.ibm_v;
	/** KS 0xCAA1..0xFDFE (Hanja) to host code, 94 a row. */
	int[] KSIBMCHN = Tables.KSIBMCHN;
	/** KS 0xA1A1..0xACFE (symbols) to host code, 94 a row. */
	int[] KSIBMSPC = Tables.KSIBMSPC;
	/** For host lead byte 0x50 + n, KSIBMCHN[2n] .. KSIBMCHN[2n+1] - 1 holds its codes. */
	int[] IBMKSCHN_INDEX = Tables.IBMKSCHN_INDEX;

	final class Tables {
		static final short[] ASCII = new short[256], EBCDIC = new short[256];
		static final int[] EmTable = new int[2 * 95];
		static final int[] alph2_e2a = new int[0x42F9 - 0x4240 + 1], alph2_a2e = new int[94],
				stand2_a2e = new int[0xA4D3 - 0xA4A1 + 1];
		static final int[] stand2_Ci = new int[19], stand2_V = new int[27], stand2_Cf = new int[28];
		static final int[][] cmp_srchtbl = new int[19][21], cmp_bitmap = new int[19][21];
		static final int[] ibm_v = new int[21];
		static final int[] KSIBMCHN = new int[52 * 94], KSIBMSPC = new int[12 * 94];
		static final int[] IBMKSCHN_INDEX = new int[2 * (0x6C - 0x50 + 1)];

		private static final Charset SB = Charset.forName("x-IBM833"), DB = Charset.forName("x-IBM834"),
				KS = Charset.forName("EUC-KR");

		static {
			CharsetEncoder sbEnc = SB.newEncoder();
			CharsetDecoder sbDec = SB.newDecoder();
			for (int b = 0; b < 256; b++) {
				byte[] e = code(sbEnc, (char) b);
				ASCII[b] = (short) ((e == null ? code(sbEnc, '?') : e)[0] & 0xff);
				String c = text(sbDec, new byte[] { (byte) b });
				EBCDIC[b] = (short) (c != null && c.charAt(0) < 256 ? c.charAt(0) : '?');
			}
			// as CharEmChecker: space and tilde have their own full-width codes
			for (int c = 0x20, i = 0; c < 0x7F; c++, i += 2) {
				EmTable[i] = c;
				EmTable[i + 1] = c == 0x20 ? 0xA1A1 : c == 0x7E ? 0xA2A6 : c + 0xA380;
			}
			for (int i = 0; i < alph2_e2a.length; i++)
				alph2_e2a[i] = toKs(0x4240 + i);
			for (int i = 0; i < alph2_a2e.length; i++)
				alph2_a2e[i] = toHost(0xA3A1 + i);
			for (int i = 0; i < stand2_a2e.length; i++)
				stand2_a2e[i] = toHost(0xA4A1 + i);
			for (int i = 0; i < stand2_Ci.length; i++)
				stand2_Ci[i] = toKs(0x8041 | (i + 2) << 10);
			for (int i = 0; i < stand2_V.length; i++)
				stand2_V[i] = toKs(0x8401 | (i + 3) << 5);
			for (int i = 0; i < stand2_Cf.length; i++)
				stand2_Cf[i] = toKs(0x8440 | (i + 2));
			// the vowels ㅏ..ㅣ are KS 0xA4BF..0xA4D3
			for (int v = 0; v < ibm_v.length; v++)
				ibm_v[v] = toHost(0xA4BF + v) >> 5 & 0x1f;
			for (int ks = 0xB0A1; ks <= 0xC8FE; ks++) {
				if ((ks & 0xff) < 0xA1 || (ks & 0xff) > 0xFE)
					continue;
				int host = toHost(ks), ci = (host >> 10 & 0x1f) - 2, v = 0;
				while (ibm_v[v] != (host >> 5 & 0x1f))
					v++;
				if (cmp_srchtbl[ci][v] == 0)
					cmp_srchtbl[ci][v] = ks;
				cmp_bitmap[ci][v] |= 1 << (host & 0x1f);
			}
			for (int i = 0; i < KSIBMSPC.length; i++)
				KSIBMSPC[i] = toHost(0xA1A1 + (i / 94 << 8) + i % 94);
			for (int i = 0; i < KSIBMCHN.length; i++) {
				int host = KSIBMCHN[i] = toHost(0xCAA1 + (i / 94 << 8) + i % 94);
				int n = 2 * ((host >> 8) - 0x50);
				if (n < 0 || n >= IBMKSCHN_INDEX.length)
					continue;
				if (IBMKSCHN_INDEX[n + 1] == 0)
					IBMKSCHN_INDEX[n] = i;
				IBMKSCHN_INDEX[n + 1] = i + 1;
			}
		}

		/** Host double-byte code of a KS code, 0x4040 (host space) if it has none. */
		private static int toHost(int ks) {
			String c = text(KS.newDecoder(), new byte[] { (byte) (ks >> 8), (byte) ks });
			byte[] e = c == null ? null : code(DB.newEncoder(), c.charAt(0));
			return e == null || e.length != 2 ? 0x4040 : (e[0] & 0xff) << 8 | (e[1] & 0xff);
		}

		/** KS code of a host double-byte code, 0xA1A1 (KS space) if it has none. */
		private static int toKs(int host) {
			String c = text(DB.newDecoder(), new byte[] { (byte) (host >> 8), (byte) host });
			byte[] e = c == null ? null : code(KS.newEncoder(), c.charAt(0));
			return e == null || e.length != 2 ? 0xA1A1 : (e[0] & 0xff) << 8 | (e[1] & 0xff);
		}

		private static byte[] code(CharsetEncoder enc, char c) {
			try {
				ByteBuffer b = enc.encode(CharBuffer.wrap(new char[] { c }));
				byte[] r = new byte[b.remaining()];
				b.get(r);
				return r;
			} catch (Exception e) {
				return null;
			}
		}

		private static String text(CharsetDecoder dec, byte[] b) {
			try {
				String s = dec.decode(ByteBuffer.wrap(b)).toString();
				return s.length() == 1 ? s : null;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
