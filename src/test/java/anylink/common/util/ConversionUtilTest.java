package anylink.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;

import anylink.common.base.AnyObject;
import anylink.common.base.AnyObjectProperty;

/**
 * The field conversions a mapping runs: outputArrayCopy writes a field of a message in the target
 * code, inputArrayCopy reads one (codes 0 ASCII / KS C 5601, 1 EBCDIC / IBM933 host code).
 */
public class ConversionUtilTest {

	private static final Charset KS = Charset.forName("EUC-KR"), HOST = Charset.forName("x-IBM933"),
			DBCS = Charset.forName("x-IBM834");

	private static AnyObject obj(int source, int target) {
		AnyObjectProperty p = new AnyObjectProperty();
		p.setSourceCode(source);
		p.setTargetCode(target);
		AnyObject o = new AnyObject();
		o._setProperty(p);
		return o;
	}

	/** The field written at offset 2 of a message of size + 3 bytes, the bytes around it untouched. */
	private static byte[] out(int source, int target, byte[] value, int size, int type, boolean sign, int v) {
		byte[] msg = new byte[size + 3];
		ConversionUtil.outputArrayCopy(obj(source, target), value, 0, msg, 2, size, type, sign, v);
		assertEquals(0, msg[0] | msg[1] | msg[size + 2]);
		byte[] field = new byte[size];
		System.arraycopy(msg, 2, field, 0, size);
		return field;
	}

	/** The field read from offset 1 of a message. */
	private static byte[] in(int source, int target, byte[] field, int type, boolean sign, int v) {
		byte[] msg = new byte[field.length + 2];
		System.arraycopy(field, 0, msg, 1, field.length);
		return ConversionUtil.inputArrayCopy(obj(source, target), msg, 1, new byte[field.length], 0, field.length,
				type, sign, v);
	}

	private static byte[] cat(byte[] a, int pad, int n) {
		byte[] b = Arrays.copyOf(a, a.length + n);
		Arrays.fill(b, a.length, b.length, (byte) pad);
		return b;
	}

	@Test
	public void charFieldsToHost() {
		assertArrayEquals("AB c1   ".getBytes(HOST), out(0, 1, "AB c1".getBytes(KS), 8, 0, false, 0));
		assertArrayEquals(cat("가A".getBytes(HOST), 0x40, 5), out(0, 1, "가A".getBytes(KS), 10, 2, false, 0));
		assertArrayEquals("AB  ".getBytes(KS), out(0, 0, "AB".getBytes(KS), 4, 0, false, 0));
	}

	@Test
	public void charFieldsFromHost() {
		assertArrayEquals("AB c1   ".getBytes(KS), in(1, 0, "AB c1   ".getBytes(HOST), 0, false, 0));
		assertArrayEquals("가A     ".getBytes(KS), in(1, 0, cat("가A".getBytes(HOST), 0x40, 5), 2, false, 0));
		// a host code the tables lack fails the field instead of leaving it blank
		try {
			in(1, 0, new byte[] { 0x0e, (byte) 0x88, 0x61, (byte) 0x84, 0x62, 0x0f, (byte) 0xc1 }, 2, false, 0);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/** Zoned numbers with a leading sign of their own; the implied point is dropped on the host side. */
	@Test
	public void zonedToHost() {
		assertArrayEquals("-001230".getBytes(HOST), out(0, 1, "-12.3".getBytes(), 7, 1, true, 2));
		assertArrayEquals("+001230".getBytes(HOST), out(0, 1, "12.3".getBytes(), 7, 1, true, 2));
		assertArrayEquals("0001230".getBytes(HOST), out(0, 1, "12.3".getBytes(), 7, 1, false, 2));
		assertArrayEquals("23456".getBytes(HOST), out(0, 1, "123456".getBytes(), 5, 1, false, 0));
	}

	@Test
	public void zonedFromHost() {
		assertEquals("-012.30", new String(in(1, 0, "-001230".getBytes(HOST), 1, true, 2)));
		assertEquals("+012.30", new String(in(1, 0, "+001230".getBytes(HOST), 1, true, 2)));
		assertEquals("0012.30", new String(in(1, 0, "0001230".getBytes(HOST), 1, false, 2)));
	}

	/** On the ASCII side the point stays in the field, and a signed field reads back as it was written. */
	@Test
	public void signedDecimalAscii() {
		byte[] field = out(0, 0, "-12.3".getBytes(), 7, 1, true, 2);
		assertEquals("-012.30", new String(field));
		assertEquals("-012.30", new String(in(0, 0, field, 1, true, 2)));
		assertEquals("-12.30", ConversionUtil.copyValue((BigDecimal) null, "-012.30").toString());
		// a number given as a String is padded with zeros like its bytes
		field = new byte[5];
		ConversionUtil.arraycopy2(obj(0, 0), "123", 0, field, 0, 5);
		assertEquals("00123", new String(field));
	}

	/** Packed decimal (type 6) and binary (type 5) go unconverted, padded with 0x00 in front. */
	@Test
	public void packedAndBinaryToHost() {
		assertArrayEquals(new byte[] { 0x01, 0x23, 0x4D }, out(0, 1, ConversionUtil.generateToComp3("-1234".getBytes()), 3, 6, true, 0));
		assertArrayEquals(new byte[] { 0x00, 0x12, 0x3C }, out(0, 1, ConversionUtil.generateToComp3("123".getBytes()), 3, 6, true, 0));
		assertArrayEquals(new byte[] { -1, -2 }, out(0, 1, ConversionUtil.generateToComp("-2".getBytes(), 4), 2, 5, true, 0));
		assertArrayEquals(new byte[] { 0, 1, (byte) 0x86, (byte) 0xA0 },
				out(0, 1, ConversionUtil.generateToComp("100000".getBytes(), 9), 4, 5, true, 0));
	}

	@Test
	public void packedAndBinaryFromHost() {
		assertEquals("-01234", new String(ConversionUtil.generateFromComp3(in(1, 0, new byte[] { 0x01, 0x23, 0x4D }, 6, true, 0))));
		assertEquals("00123", new String(ConversionUtil.generateFromComp3(in(1, 0, new byte[] { 0x00, 0x12, 0x3C }, 6, true, 0))));
		assertEquals("-2", new String(ConversionUtil.generateFromComp(in(1, 0, new byte[] { -1, -2 }, 5, true, 0), 4)));
		assertEquals("100000", new String(ConversionUtil.generateFromComp(
				in(1, 0, new byte[] { 0, 1, (byte) 0x86, (byte) 0xA0 }, 5, true, 0), 9)));
	}

	/**
	 * char (em), type 11: full-width on the host, KS C 5601 full-width here; a field that is not
	 * full-width is an error. convertEmToEn reads its String by the default charset, so it is
	 * checked only where that is EUC-KR (mvn test -Dtest=ConversionUtilTest -DargLine=-Dfile.encoding=EUC-KR).
	 */
	@Test
	public void charEmField() {
		assertArrayEquals("Ａ１　".getBytes(DBCS), out(0, 1, "A1".getBytes(), 6, 11, false, 0));
		byte[] em = in(1, 0, "Ａ１　".getBytes(DBCS), 11, false, 0);
		assertArrayEquals("Ａ１　".getBytes(KS), em);
		byte[] target = new byte[4];
		ConversionUtil.convertEnToEm("A1", target);
		assertArrayEquals("Ａ１".getBytes(KS), target);
		if (KS.equals(Charset.defaultCharset()))
			assertEquals("A1 ", ConversionUtil.convertEmToEn(new String(em), new byte[3]));
		try {
			in(0, 0, "A1".getBytes(), 11, false, 0);
			fail();
		} catch (ConversionRuntimeException e) {
		}
	}

	/** Values as mapping classes convert them: a padded substring, a trailing sign, amounts of ten million and more. */
	@Test
	public void valueConversions() {
		assertEquals("BC  ", ConversionUtil.subvalue("ABC", 1, 4));
		assertEquals(Integer.valueOf(100), ConversionUtil.copyValueObj((Integer) null, "100.50+"));
		for (String amount : new String[] { ConversionUtil.convertToNumericData("12345678.123", 2),
				DelimiterUtils.convertToNumericData("12345678.123", 2), StoredProcedureUtils.convertToNumericData("12345678.123", 2) })
			assertEquals("12345678.12", amount);
	}
}
