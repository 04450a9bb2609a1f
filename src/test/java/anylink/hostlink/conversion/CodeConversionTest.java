package anylink.hostlink.conversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.CharConversionException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.junit.Test;

public class CodeConversionTest {

	private static final Charset KS = Charset.forName("EUC-KR"), HOST = Charset.forName("x-IBM933"),
			DBCS = Charset.forName("x-IBM834");

	/** Printable ASCII to EBCDIC as the JDK's IBM933 does it, and back. */
	@Test
	public void singleByteBothWays() throws Exception {
		StringBuilder s = new StringBuilder();
		for (char c = 0x20; c < 0x7f; c++)
			s.append(c);
		byte[] host = CodeConversion.conversion(1, s.toString().getBytes(KS), 2);
		assertArrayEquals(s.toString().getBytes(HOST), host);
		assertEquals(s.toString(), new String(CodeConversion.conversion(2, host, 2), KS));
	}

	/** Every KS C 5601 character the host code has, between ASCII, to SO/SI mixed code and back. */
	@Test
	public void koreanMixedCodeBothWays() throws Exception {
		CharsetEncoder host = HOST.newEncoder();
		StringBuilder s = new StringBuilder("A1");
		for (int hi = 0xA1; hi <= 0xFE; hi++)
			for (int lo = 0xA1; lo <= 0xFE; lo++) {
				String c = new String(new byte[] { (byte) hi, (byte) lo }, KS);
				// the Hangul filler comes back as a space (mixToCom); the rest is the JDK's mapping
				if (host.canEncode(c) && !c.equals("\u3164"))
					s.append(c).append(lo == 0xFE ? " z" : "");
			}
		byte[] ks = s.toString().getBytes(KS);
		byte[] mixed = CodeConversion.conversion(1, ks, 3);
		assertArrayEquals(s.toString().getBytes(HOST), mixed);
		assertArrayEquals(ks, CodeConversion.conversion(2, mixed, 3));
	}

	/** Full-width: single bytes widened (5), a byte and its space as one character (6), SO/SI field of a size (8). */
	@Test
	public void fullWidthFields() throws Exception {
		byte[] host = CodeConversion.conversion(1, "A1 ~".getBytes(KS), 5);
		assertArrayEquals("Ａ１　～".getBytes(DBCS), host);
		assertEquals("Ａ１　～", new String(CodeConversion.conversion(2, host, 5), KS));

		host = CodeConversion.conversion(1, "A 가".getBytes(KS), 6);
		assertArrayEquals("Ａ가".getBytes(DBCS), host);
		assertEquals("A 가", new String(CodeConversion.conversion(2, host, 6), KS));

		host = CodeConversion.conversion(1, "가".getBytes(KS), 8, 6);
		assertArrayEquals(new byte[] { 0x0e, (byte) 0x88, 0x61, 0x40, 0x40, 0x0f }, host);
		assertEquals("가　", new String(CodeConversion.conversion(2, host, 8), KS));
	}

	/** A double-byte code the host lacks, or a lone byte before SI: an error, or a space when ignored. */
	@Test
	public void invalidHostCode() throws Exception {
		byte[][] bad = { { 0x0e, (byte) 0x88, 0x61, (byte) 0x84, 0x62, 0x0f, (byte) 0xc1 },
				{ 0x0e, (byte) 0x88, 0x61, (byte) 0x84, 0x0f, (byte) 0xc1 } };
		for (byte[] b : bad) {
			try {
				CodeConversion.conversion(2, b, 3, false);
				fail();
			} catch (CharConversionException e) {
			}
			assertEquals("가　A", new String(CodeConversion.conversion(2, b, 3, true), KS));
		}
	}
}
