/*
 * Static helpers that move fixed-length record fields between byte buffers and Java values,
 * converting code sets, numeric layouts and types along the way. On input, inputArrayCopy cuts a
 * field out of a buffer, strips zero bytes and runs ebc2asc when the source code is 1, then
 * virtualPoint puts back the implied decimal point of numeric types. On output, outputArrayCopy
 * formats numbers with makeNumeric (makeHostNumeric or makeGeneralNumeric), runs asc2ebc when the
 * target code is 1, pads with fill and copies into the buffer. Source and target codes come from
 * the AnyObject's property: the log text names 0 and 1 ASCII and EBCDIC, and a -1/-1 pair means no
 * conversion. The copyValue, copyValueObj and convertToString overloads map between strings,
 * primitives, wrappers and big numbers, with fixed defaults for null and bad input, and behaviour
 * flags come from Property, some read once at class load and the rest on each call.
 */
package anylink.common.util;

import anylink.common.base.AnyObject;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Code;
import anylink.common.object.CommonCache;
import anylink.common.object.Property;
import anylink.hostlink.conversion.CodeConversion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

public class ConversionUtil
{
	/**
	 * Direction selectors passed as the first argument of CodeConversion.conversion.
	 */
	private static final int _ATOE_ = 1;
	private static final int _ETOA_ = 2;

	/**
	 * Character-set selectors for CodeConversion.conversion: field types 0 and 1 use _CHR_, type 2
	 * uses _KOR_, and other types are not converted.
	 */
	private static final int _CHR_ = 2;
	private static final int _KOR_ = 3;
	/**
	 * When true, copyValueStr trims the string it returns; while false it returns the source
	 * unchanged.
	 */
	private static boolean enableXMLTrim = false;


	/**
	 * Values matched against Property.getTRIM_OPTION_TYPE() in copyValue(String, String); any
	 * other value leaves the string untouched.
	 */
	public static final int TRIM_NONE = 0;
	public static final int TRIM_RIGHT = 1;
	public static final int TRIM_LEFT = 2;
	public static final int TRIM_BOTH = 3;
	/**
	 * While false, makeGeneralNumeric keeps the '.' in its output and only pads or cuts the
	 * fraction; when true it removes the dot the way makeHostNumeric does.
	 */
	private static boolean removeDotFlag = false;

	/**
	 * Pattern used by subvalue(Calendar, ...), so the s and e positions index into an
	 * eight-character date string.
	 */
	private static String CALENDAR_FORMAT = "yyyyMMdd";

	/**
	 * Null means "read Property on every call"; the static block fills both only when
	 * CONVERSION_DEBUG_STATIC is set, fixing the values for the life of the class.
	 */
	private static Boolean gPrintDebug = null;
	private static Boolean gStreamCharTrim = null;
	/**
	 * Read once when the class loads, so later Property changes do not reach copyValue(String,
	 * String).
	 */
	private static boolean xmlOptimize = Property.getXML_OPTIMIZE();


	static
	{
		if (Property.getCONVERSION_DEBUG_STATIC())
		{
			gPrintDebug = Property.getCONVERSION_DEBUG();
			gStreamCharTrim = Property.getCONVERSION_STREAM_CHAR_TRIM();

		}
	}



	/**
	 * Copies size bytes and, if that runs past either array, falls back according to
	 * CONVERSION_DEFAULT_PADDING. Example: src of length 10, srcOffset 6, size 8 fails the first
	 * copy; the fallback copies the 4 remaining bytes, and for type 0 the rest of target is
	 * spaces.
	 */
	private static void arraycopy(int type, byte[] src, int srcOffset, byte[] target, int targetOffset, int size)
	{

		try
		{
			System.arraycopy(src, srcOffset, target, targetOffset, size);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			if (Property.getCONVERSION_DEFAULT_PADDING() == false)
				throw e;

			// With default padding enabled, copy whatever is left of src into the target

			Logger.debug("target input [" + new String(target) + "]");
			// Only type 0 is space-filled first, and the fill covers the whole target, including
			// bytes before targetOffset; other types keep the target's earlier contents.
			if (type == 0)
				Arrays.fill(target, (byte) 0x20);



			Logger.debug("srcOffset/targetOffset/size/src.length = " + srcOffset + "/" + targetOffset + "/" + size + "/"
					+ src.length);
			int len = src.length - srcOffset;
			try
			{
				System.arraycopy(src, srcOffset, target, targetOffset, len);
			}
			catch (Exception ee)
			{
				// If even the shortened copy fails, the target is left as it stands and no error
				// reaches the caller.
				return;
			}
			finally
			{
				Logger.debug("target [" + new String(target) + "]");
			}

		}

	}



	private static boolean isNumeric(int type)
	{
		return CommonConversionUtil.isNumeric(type);
	}



	/**
	 * Copies one field out of src and converts it according to the object's source and target
	 * codes. Several steps return new arrays (removeNull, ebc2asc, virtualPoint), so callers must
	 * use the returned array rather than the target they passed in. A code pair that matches none
	 * of the four branches, such as 0 and -1, gets no conversion; only the numeric check and the
	 * type 11 check run.
	 */
	public static byte[] inputArrayCopy(AnyObject obj, byte[] src, int srcOffset, byte[] target, int targetOffset,
			int size, int type, boolean sigFlag, int vSize)
	{

		// Uses the value cached by the static block when there is one, otherwise reads the
		// property on each call.
		boolean printDebug = false;
		if (gPrintDebug != null)
			printDebug = gPrintDebug.booleanValue();
		else
			printDebug = Property.getCONVERSION_DEBUG();


		boolean numericCheck = Property.getCONVERSION_NUMERIC_CHECK();

		int sourceCode = obj._getProperty().getSourceCode();
		int targetCode = obj._getProperty().getTargetCode();



		// The raw bytes are copied before any conversion, so removeNull and ebc2asc work on the
		// field alone and not on the whole record.
		arraycopy(type, src, srcOffset, target, targetOffset, size);



		// Types 3, 5 and 6, and the -1/-1 code pair, are copied byte for byte with no code
		// conversion and no decimal point handling.
		if (type != 3 && type != 6 && type != 5
				&& !(sourceCode == -1 && targetCode == -1))
		{
			// Both sides use code 0: no byte conversion; numeric types only get their implied
			// decimal point restored.
			if (sourceCode == 0 && targetCode == 0)
			{
				if (printDebug)
					Logger.debug("InputArrayCopy (ASCII->ASCII) target = [" + new String(target) + "], type = " + type);
				if (isNumeric(type))
					target = virtualPoint(target, size, sigFlag, vSize);
			}
			else if (sourceCode == 0 && targetCode == 1)
			{
				if (printDebug)
					Logger.debug("InputArrayCopy (ASCII->EBCDIC) target = [" + new String(target) + "], type = " + type);
				if (isNumeric(type))
					target = virtualPoint(target, size, sigFlag, vSize);
			}
			else if (sourceCode == 1 && targetCode == 0)
			{
				if (printDebug)
					Logger.debug("InputArrayCopy (EBCDIC->ASCII) 1 target.length = [" + target.length + "], type = "
							+ type);
				// Zero bytes are dropped before ebc2asc, so the converted field can be shorter
				// than size.
				target = removeNull(target);




				if (printDebug)
					Logger.debug("removeNull, 2 target.length = [" + target.length + "]");

				target = ebc2asc(target, type);




				if (printDebug)
					Logger.debug("ebc2asc, 3 target = [" + new String(target) + "]");
				if (isNumeric(type))
					target = virtualPoint(target, size, sigFlag, vSize);
			}
			else if (sourceCode == 1 && targetCode == 1)
			{
				if (printDebug)
					Logger.debug("InputArrayCopy (EBCDIC->EBCDIC) target.length = [" + target.length + "], type = "
							+ type);
				// A code pair of 1 and 1 is handled like 1 to 0 on input: the field is converted
				// with ebc2asc before the decimal point is restored.
				target = removeNull(target);
				target = ebc2asc(target, type);
				if (printDebug)
					Logger.debug(", target = [" + (new String(target)) + "]");
				if (isNumeric(type))
					target = virtualPoint(target, size, sigFlag, vSize);
			}

		}
		else
		{
			if (printDebug)
				Logger.debug("InputArrayCopy (Default->Default)target = [" + new String(target) + "], type = " + type);
		}

		// Runs after conversion and decimal point insertion, so for type 1 the check sees the
		// final text, and a value that still contains a space or a '.' fails here.
		if (numericCheck && type == 1)
		{
			// Throws NumberFormatException when the target is not an integer
			new BigInteger(new String(target));
		}



		// Type 11 fields must pass CharEmChecker.ischarem, and a failure is reported with the
		// field's srcOffset so the bad field can be found in the record.
		if (type == 11)
		{
			boolean ischarem = CharEmChecker.ischarem(target.length, target);
			Logger.debug("InputArrayCopy#ischarem - " + ischarem);
			if (!ischarem)
				throw new ConversionRuntimeException(1, "char (em) error (srcOffset - "
						+ srcOffset + ")");
		}

		return target;
	}



	/**
	 * Picks the numeric layout for output. makeHostNumeric (dot removed, implied decimal) is used
	 * only when vSize > 0 and either code is non-zero or CONVERSION_HOST_NUMERIC is set; every
	 * call with vSize <= 0 goes to makeGeneralNumeric.
	 */
	private static byte[] makeNumeric(AnyObject obj, byte[] src, int size, boolean sigFlag, int vSize)
	{
		if (obj._getProperty().getSourceCode() != 0
				|| obj._getProperty().getTargetCode() != 0)
		{
			if (vSize > 0)
				src = makeHostNumeric(obj, src, size, sigFlag, vSize);
			else
				src = makeGeneralNumeric(obj, src, size, sigFlag, vSize);
		}
		else if (Property.getCONVERSION_HOST_NUMERIC())
		{
			if (vSize > 0)
				src = makeHostNumeric(obj, src, size, sigFlag, vSize);
			else
				src = makeGeneralNumeric(obj, src, size, sigFlag, vSize);
		}
		else
			src = makeGeneralNumeric(obj, src, size, sigFlag, vSize);
		return src;
	}



	/**
	 * Formats src as one output field and copies size bytes of it, starting at srcOffset, into
	 * target at targetOffset. It returns the converted and padded src, not target. A code pair
	 * that matches no branch copies nothing and returns src unchanged.
	 */
	public static byte[] outputArrayCopy(AnyObject obj, byte[] src, int srcOffset, byte[] target, int targetOffset,
			int size, int type, boolean sigFlag, int vSize)
	{
		if (obj._getProperty() == null)
			throw new RuntimeException("AnyObjectProperty of AnyObject " + obj + " is null. Please check it.");
		boolean printDebug = false;
		if (gPrintDebug != null)
			printDebug = gPrintDebug.booleanValue();
		else
			printDebug = Property.getCONVERSION_DEBUG();


		// On the raw path type 3 skips fill, so src must already hold size bytes from srcOffset or
		// System.arraycopy throws.
		if (type == 3 || type == 6 || type == 5
				|| (obj._getProperty().getSourceCode() == -1 && obj._getProperty().getTargetCode() == -1))
		{
			if (type != 3)
				src = fill(obj, src, size, type);

			System.arraycopy(src, srcOffset, target, targetOffset, size);
			if (printDebug)
				Logger.debug("OutputArrayCopy (Default->Default) src = [" + new String(src) + "]");

		}
		else if (obj._getProperty().getSourceCode() == 0 && obj._getProperty().getTargetCode() == 0)
		{

			// Numeric formatting runs before any code conversion, so makeNumeric always sees and
			// produces ASCII digits, signs and dots.
			if (isNumeric(type))
				src = makeNumeric(obj, src, size, sigFlag, vSize);
			src = fill(obj, src, size, type);
			if (printDebug)
				Logger.debug("src.length=" + src.length + " size=" + size + " srcOffset=" + srcOffset + " targetOffset="
						+ targetOffset + " target.length=" + target.length);
			System.arraycopy(src, srcOffset, target, targetOffset, size);
			if (printDebug)
				Logger.debug("OutputArrayCopy (ASCII->ASCII) src = [" + new String(src) + "]");
		}
		else if (obj._getProperty().getSourceCode() == 0 && obj._getProperty().getTargetCode() == 1)
		{

			if (isNumeric(type))
				src = makeNumeric(obj, src, size, sigFlag, vSize);
			if (printDebug)
				Logger.debug("OutputArrayCopy (ASCII->EBCDIC) src = [" + new String(src) + "] type[" + type + "]");
			// The ASCII to EBCDIC path uses the asc2ebc overload that also takes size; the EBCDIC
			// to EBCDIC path below uses the one without it.
			src = asc2ebc(src, type, size);
			src = removeNull(src);
			src = fill(obj, src, size, type);
			System.arraycopy(src, srcOffset, target, targetOffset, size);
		}
		else if (obj._getProperty().getSourceCode() == 1 && obj._getProperty().getTargetCode() == 0)
		{

			// A source code of 1 with a target code of 0 gets numeric formatting and padding but
			// no byte conversion on output.
			if (isNumeric(type))
				src = makeNumeric(obj, src, size, sigFlag, vSize);
			if (printDebug)
				Logger.debug("OutputArrayCopy (EBCDIC->ASCII) src.size = [" + src.length + "]");

			src = fill(obj, src, size, type);
			System.arraycopy(src, srcOffset, target, targetOffset, size);
		}
		else if (obj._getProperty().getSourceCode() == 1 && obj._getProperty().getTargetCode() == 1)
		{

			if (isNumeric(type))
				src = makeNumeric(obj, src, size, sigFlag, vSize);
			if (printDebug)
				Logger.debug("OutputArrayCopy (EBCDIC->EBCDIC) src = [" + new String(src) + "]");

			src = asc2ebc(src, type);
			src = removeNull(src);
			src = fill(obj, src, size, type);
			System.arraycopy(src, srcOffset, target, targetOffset, size);
		}
		return src;
	}



	/**
	 * Pads or cuts input to size through CommonConversionUtil.fill, keyed on the target code, so
	 * the pad byte follows the target side.
	 */
	private static byte[] fill(AnyObject obj, byte[] input, int size, int type)
	{
		if (obj._isDebug())
		{
			if (input != null)
				Logger.debug("---InputString.length = " + input.length + " , " + size);
			else
				Logger.debug("---InputString.length =null , " + size);
		}


		byte[] b = CommonConversionUtil.fill(obj._getProperty().getTargetCode(), input, size, type);
		if (obj._isDebug())
			Logger.debug("     \tOutString[" + b.length + "]");
		return b;
	}



	private static byte[] removeNull(byte[] input)
	{
		return CommonConversionUtil.removeNull(input);
	}



	/**
	 * The two asc2ebc overloads and ebc2asc pass straight through to CommonConversionUtil with the
	 * same arguments.
	 */
	private static byte[] asc2ebc(byte[] input, int type)
	{
		return CommonConversionUtil.asc2ebc(input, type);
	}


	private static byte[] asc2ebc(byte[] input, int type, int size)
	{
		return CommonConversionUtil.asc2ebc(input, type, size);
	}


	private static byte[] ebc2asc(byte[] input, int type)
	{
		return CommonConversionUtil.ebc2asc(input, type);
	}



	/**
	 * Builds a fixed-width digit string of totalSize characters with the dot removed. Spaces in
	 * input become '0' first, and this changes the caller's array. Example: "12.3" with totalSize
	 * 6, unsigned, vSize 2: the dot is removed and one zero added, giving "1230"; a leading '0'
	 * gives "01230"; padding after the first character gives "001230".
	 */
	public static byte[] makeHostNumeric(AnyObject obj, byte[] input, int totalSize, boolean signFlag, int vSize)
	{
		for (int i = 0; i < input.length; i++)
		{
			if (input[i] == 32)
				input[i] = 48;
		}

		String st = new String(input);
		StringBuffer strbuf = new StringBuffer(st);
		int j = 0;
		int i = 0;


		if (obj._isDebug())
		{
			Logger.debug("############### totalSize=" + totalSize + ", signFlag=" + signFlag + ", vSize=" + vSize);
		}

		if (obj._isDebug())
		{
			Logger.debug("#### makeHostNumeric input = [" + st + "], vSize = " + vSize);
		}



		int total = st.length();
		int psign = st.indexOf('+');
		int msign = st.indexOf('-');
		int dot = st.indexOf('.');

		// A fraction longer than vSize is cut, not rounded: "1.239" with vSize 2 becomes "123";
		// with vSize 0 everything from the dot on is dropped.
		if (dot >= 0)
		{
			Logger.debug("st = [" + st + "]");
			int dotSize = st.length() - dot - 1;
			Logger.debug("dot = " + dot);
			Logger.debug("vSize = " + vSize);
			if (vSize > 0)
			{
				if (vSize >= dotSize)
				{
					strbuf.deleteCharAt(dot);
					for (i = 0; i < (vSize - dotSize); i++)
						strbuf.append('0');
				}
				else
				{
					strbuf.delete(dot + vSize + 1, total);
					strbuf.deleteCharAt(dot);
				}
			}
			else
				strbuf.delete(dot, total);
		}
		else
		{
			// With no dot the whole input is treated as the integer part, so vSize zeros are
			// appended: "12" with vSize 2 becomes "1200".
			for (i = 0; i < vSize; i++)
				strbuf.append('0');
		}

		// A signed field always gets a leading '+' or '-', and the sign's old position is set to
		// '0'. Example: "-5" with vSize 1 becomes "-50", then "050", then "-050".
		if (signFlag)
		{
			if (msign >= 0)
			{
				strbuf.setCharAt(msign, '0');
				strbuf.insert(0, '-');
			}
			else if (psign >= 0)
			{
				strbuf.setCharAt(psign, '0');
				strbuf.insert(0, '+');
			}
			else
				strbuf.insert(0, '+');
		}
		else if (psign >= 0 || msign >= 0);
		else if (strbuf.length() >= totalSize);
		else
			strbuf.insert(0, '0');

		// Padding zeros go after the first character, so a leading sign stays in front: "-5"
		// padded to 4 becomes "-005".
		int start = 1;
		j = strbuf.length();

		if (j < 1)
			start = 0;

		for (i = 0; i < totalSize - j; i++)
			strbuf.insert(start, '0');

		// An unsigned result that starts with '+' has the plus turned into a digit.
		if (signFlag == false && strbuf.charAt(0) == '+')
			strbuf.setCharAt(0, '0');

		// A value longer than the field loses its leftmost digits and keeps the sign when signFlag
		// is set: unsigned "123456" with totalSize 4 becomes "3456".
		if (totalSize < j)
		{
			int diff = j - totalSize;



			if (signFlag)
				strbuf.delete(1, diff + 1);
			else
				strbuf.delete(0, diff);
		}
		if (obj._isDebug())
		{
			Logger.debug("#### makeHostNumeric return = [" + strbuf.toString() + "], vSize = " + vSize);
		}
		return strbuf.toString().getBytes();
	}



	/**
	 * Like makeHostNumeric, but while removeDotFlag is false the dot stays in the output and
	 * counts toward totalSize. Example: "12.3" with totalSize 7, unsigned, vSize 2 becomes
	 * "12.30", then "012.30", then "0012.30". Spaces in input are turned into '0' in the caller's
	 * array.
	 */
	public static byte[] makeGeneralNumeric(AnyObject obj, byte[] input, int totalSize, boolean signFlag, int vSize)
	{
		for (int i = 0; i < input.length; i++)
		{
			if (input[i] == 0x20)
				input[i] = 0x30;//'0';
		}


		String st = new String(input);
		if (Property.getCONVERSION_DEBUG())
		{
			Logger.debug("############### makeGeneralNumeric totalSize=" + totalSize + ", signFlag=" + signFlag
					+ ", vSize=" + vSize);

			Logger.debug("#### makeGeneralNumeric input = [" + st + "], vSize = " + vSize);
		}

		// With vSize 0 the fraction is dropped before anything else, but only when the dot is not
		// the first character.
		if (vSize == 0)
		{
			int dotLoc = st.indexOf(".");
			if (dotLoc > 0)
			{
				st = st.substring(0, dotLoc);
			}
		}

		StringBuffer strbuf = new StringBuffer(st);
		int j = 0;
		int i = 0;


		int total = st.length();
		int psign = st.indexOf('+');
		int msign = st.indexOf('-');
		int dot = st.indexOf('.');


		// A value with no dot gets one added when vSize > 0, so "12" with vSize 2 ends up as
		// "12.00"; both branches append the same '.'.
		if (dot < 0 && vSize > 0 && removeDotFlag == false)
		{
			if (total >= totalSize)
			{
				strbuf.append('.');
			}
			else
			{
				strbuf.append('.');
			}
			dot = (strbuf.toString()).indexOf(".");
		}
		if (dot >= 0)
		{
			// dotSize is measured on st, which has no dot when one was just appended, so it comes
			// out as -1 and is clamped to 0, and all vSize fraction zeros are then added.
			int dotSize = st.length() - dot - 1;
			if (dotSize == -1)
			{
				dotSize = 0;
			}
			if (vSize > 0)
			{
				if (vSize >= dotSize)
				{
					if (removeDotFlag)
					{
						strbuf.deleteCharAt(dot);
					}
					for (i = 0; i < (vSize - dotSize); i++)
						strbuf.append('0');
				}
				else
				{
					strbuf.delete(dot + vSize + 1, total);
					if (removeDotFlag)
					{
						strbuf.deleteCharAt(dot);
					}
				}
			}
			else
			{
				if (removeDotFlag)
				{
					strbuf.delete(dot, total);
				}
			}
		}
		else
		{
			for (i = 0; i < vSize; i++)
			{
				strbuf.append('0');
			}
		}

		// A minus sign is left for the step after this block; only a '+' or a missing sign is
		// handled here for signed fields.
		if (signFlag)
		{
			if (msign >= 0);
			else
			{
				if (psign >= 0)
				{
					strbuf.setCharAt(psign, '0');
					strbuf.insert(0, '+');
				}
				else
					strbuf.insert(0, '+');
			}
		}
		else if (psign >= 0 || msign >= 0)
		{
			;
		}
		else if (strbuf.length() >= totalSize)
		{
			;
		}
		else
		{
			strbuf.insert(0, '0');
		}

		// The minus moves to the front whether or not signFlag is set. Example: "-5" with
		// totalSize 5, signed, vSize 1 becomes "-5.0", then "05.0", then "-05.0".
		if (msign >= 0)
		{
			strbuf.setCharAt(msign, '0');
			strbuf.insert(0, '-');
		}
		int start = 1;
		j = strbuf.length();

		if (j < 1)
			start = 0;

		for (i = 0; i < totalSize - j; i++)
			strbuf.insert(start, '0');

		if (signFlag == false && strbuf.charAt(0) == '+')
			strbuf.setCharAt(0, '0');

		if (totalSize < j)
		{
			int diff = j - totalSize;


			// Cuts from the left, and keeps the first character only when it is a sign (signed
			// field or minus present).
			if (signFlag == false && msign < 0)
				strbuf.delete(0, diff);
			else
				strbuf.delete(1, diff + 1);
		}

		if (Property.getCONVERSION_DEBUG())
		{
			Logger.debug("#### makeGeneralNumeric return = [" + strbuf.toString() + "], vSize = " + vSize);
		}
		return strbuf.toString().getBytes();
	}



	/**
	 * Puts an implied decimal point into a numeric field read from input. Surrounding spaces
	 * become leading zeros, keeping the length: "  12 " becomes "00012". A minus found after
	 * position 0 moves to the front: " -12" becomes "0-12", then "-012".
	 */
	public static byte[] virtualPoint(byte[] input, int totalSize, boolean signFlag, int vSize)
	{
		int i = 0;
		String str = new String(input);
		StringBuffer strbuf = new StringBuffer(str.trim());
		for (i = (input.length - (str.trim()).length()); i > 0; i--)
		{
			strbuf.insert(0, "0");
		}

		int msign = strbuf.toString().indexOf('-');
		if (msign > 0)
		{
			strbuf.setCharAt(msign, '0');
			strbuf.setCharAt(0, '-');
		}

		if (Property.getCONVERSION_DEBUG())
		{
			Logger.debug("#### virtualPoint st = [" + str + "], vSize = " + vSize + ", signFlag = " + signFlag);
		}
		// Sign and dot positions come from the untrimmed text, so a value with spaces around its
		// sign counts as unsigned here.
		int total = str.length();
		int psign = str.indexOf('+');
		msign = str.indexOf('-');
		int dot = str.indexOf('.');

		// With no dot, '.' goes in vSize places from the end, and then one leading '0' just after
		// the sign is removed: "-0150" with vSize 2 becomes "-01.50", then "-1.50".
		if ((psign == 0 || msign == 0))
		{
			if (vSize <= 0);
			else if (total - vSize < 0);
			else
			{
				if (dot < 0)
					strbuf.insert(total - vSize, '.');
				else
				{
					for (i = dot; i < (total - vSize); i++)
						strbuf.insert(1, "0");
				}

				if (strbuf.charAt(1) == '0')
					strbuf.deleteCharAt(1);
			}
		}
		else
		{
			if (vSize <= 0);
			else if (total - vSize < 0);
			else
			{
				// Unsigned example: "12345" with vSize 2 becomes "123.45"; "00150" becomes
				// "001.50", then "01.50", because only one leading zero is removed.
				if (dot < 0)
					strbuf.insert(total - vSize, '.');
				else
				{
					for (i = dot; i < (total - vSize); i++)
						strbuf.insert(0, "0");
				}
				if (strbuf.charAt(0) == '0')
					strbuf.deleteCharAt(0);
			}
		}

		// With CONVERSION_VALID_NUM set, a result that is not a number throws
		// NumberFormatException instead of being returned.
		if (Property.getCONVERSION_VALID_NUM())
			Double.parseDouble(strbuf.toString());


		if (Property.getCONVERSION_DEBUG())
		{
			Logger.debug("#### virtualPoint st out = [" + strbuf.toString() + "]");
		}
		return strbuf.toString().getBytes();
	}


	/**
	 * Writes val big-endian into four bytes from pos: 0x01020304 gives 1, 2, 3, 4. buf needs room
	 * for pos + 3.
	 */
	public void int_to_byte(byte[] buf, int pos, int val)
	{
		buf[pos] = (byte) ((val >> 24) & 0xff);
		buf[pos + 1] = (byte) ((val >> 16) & 0xff);
		buf[pos + 2] = (byte) ((val >> 8) & 0xff);
		buf[pos + 3] = (byte) (val & 0xff);
	}


	/**
	 * Reads four big-endian bytes from pos. Each byte is masked with 0xff so a negative byte does
	 * not carry its sign into the higher bits.
	 */
	public int byte_to_int(byte[] buf, int pos)
	{
		int val;

		val = (buf[pos] & 0xff);
		val = (val << 8) | (buf[pos + 1] & 0xff);
		val = (val << 8) | (buf[pos + 2] & 0xff);
		val = (val << 8) | (buf[pos + 3] & 0xff);

		return val;
	}


	/**
	 * Formats the date as yyyyMMdd and takes positions s to e from it, so s 0 and e 3 give the
	 * year.
	 */
	public static String subvalue(Calendar in, int s, int e)
	{
		return subvalue(new SimpleDateFormat(CALENDAR_FORMAT).format(in.getTime()), s, e);
	}


	/**
	 * Takes a byte slice from the default-charset encoding of in and pads it with spaces when in
	 * is too short.
	 */
	public static String subvalue(String in, int s, int e)
	{
		byte[] inByte = in.getBytes();
		// By default s and e are inclusive positions and the result is e - s + 1 long. Example:
		// "ABCDE" with s 3 and e 6 gives "DE" plus two spaces.
		if (System.getProperty("NewSubValue") == null)
		{
			String str = "";
			if (inByte.length >= (e + 1))
				str = new String(inByte, s, (e + 1) - s);
			else
			{
				if (inByte.length < s)
				{
					for (int i = 0; i < (e - s + 1); i++)
						str += " ";

				}
				else
				{
					str = new String(inByte, s, inByte.length - s);
					for (int i = 0; i < (e + 1 - inByte.length); i++)
						str += " ";

				}
			}
			return str;
		}
		else
		{
			// When the NewSubValue system property is set, e is a length instead of an end
			// position: "ABCDE" with s 1 and e 3 gives "BCD".
			int offset = s;
			int size = e;
			String str = "";
			int end = offset + size;
			if (inByte.length >= end)
				str = new String(inByte, s, e);
			else
			{
				if (inByte.length < offset)
				{
					for (int i = 0; i < (end - offset); i++)
						str += " ";

				}
				else
				{
					str = new String(inByte, s, inByte.length - s);
					for (int i = 0; i < (end - inByte.length); i++)
						str += " ";

				}
			}
			return str;
		}
	}


	public static String concat(String in1, String in2)
	{
		return in1.concat(in2);
	}



	/**
	 * In every copyValue overload the tar argument only picks the overload; assigning to it does
	 * not reach the caller, and the result is the return value.
	 */
	public static Short copyValue(Short tar, Short src)
	{
		tar = src;
		return tar;
	}



	public static Integer copyValue(Integer tar, Integer src)
	{
		tar = src;
		return tar;
	}



	public static BigInteger copyValue(BigInteger tar, BigInteger src)
	{
		tar = src;
		return tar;
	}



	/**
	 * A null source gives zero instead of null.
	 */
	public static BigDecimal copyValue(BigDecimal tar, BigDecimal src)
	{
		if (src == null)
			return BigDecimal.valueOf(0L);
		tar = src;
		return tar;
	}



	/**
	 * A '+' becomes '0' instead of being removed, so "+12.5" is parsed as "012.5". Blank input
	 * gives 0; unparsable input prints the stack trace and gives null.
	 */
	public static BigDecimal copyValue(BigDecimal tar, String src)
	{
		try
		{
			if (src == null || src.trim().length() == 0)
			{
				return BigDecimal.valueOf(0L);
			}
			else
			{
				String str = src.replace('+', '0');
				return new BigDecimal(str.trim());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The fraction is cut off, not rounded, and the rest goes through Long.parseLong, so values
	 * outside the long range, like any parse failure, give null.
	 */
	public static BigInteger copyValue(BigInteger tar, String src)
	{

		try
		{

			if (src == null || src.trim().length() == 0)
			{
				return BigInteger.valueOf(0L);
			}
			else
			{
				String str = src.replace('+', '0');
				int point = str.indexOf('.');
				if (point > 0)
				{
					str = str.substring(0, point);
				}
				return BigInteger.valueOf(Long.parseLong(str.trim()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

	}

	public static Integer copyValue(Integer tar, String src)
	{
		try
		{
			if (src == null || src.trim().length() == 0)
			{
				// Empty input goes through toNumStr, which gives "0" or null depending on the
				// property; Integer.valueOf(null) throws, so that case ends in the catch and
				// returns null.
				return Integer.valueOf(toNumStr(src, true));
			}
			else
			{
				String str = src.replace('+', '0');
				int point = str.indexOf('.');
				if (point > 0)
				{
					str = str.substring(0, point);
				}
				return new Integer(Integer.parseInt(str.trim()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}



	public static BigDecimal copyValue(BigDecimal tar, short src)
	{
		tar = BigDecimal.valueOf(src);
		return tar;
	}



	public static BigDecimal copyValue(BigDecimal tar, int src)
	{
		tar = BigDecimal.valueOf(src);
		return tar;
	}



	public static BigDecimal copyValue(BigDecimal tar, long src)
	{
		tar = BigDecimal.valueOf(src);
		return tar;
	}



	/**
	 * Empty gives 0, a fraction is cut off ("+12.9" becomes "012", which is 12), and any parse
	 * failure prints the stack trace and gives 0; the int and long overloads below do the same.
	 */
	public static short copyValue(short tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
				return 0;

			int point = src.indexOf('.');
			if (point > 0)
			{
				src = src.substring(0, point);
			}
			if (src == null || src.length() == 0)
				src = "0";
			String str = src.replace('+', '0');
			return Short.parseShort(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}



	public static int copyValue(int tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
				return 0;

			int point = src.indexOf('.');
			if (point > 0)
			{
				src = src.substring(0, point);
			}
			if (src == null || src.length() == 0)
				src = "0";
			String str = src.replace('+', '0');
			return Integer.parseInt(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}



	public static long copyValue(long tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
				return 0;

			int point = src.indexOf('.');
			if (point > 0)
			{
				src = src.substring(0, point);
			}
			if (src == null || src.length() == 0)
				src = "0";
			String str = src.replace('+', '0');
			return Long.parseLong(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}



	/**
	 * Keeps the fraction; a '+' becomes '0' and any failure gives 0.
	 */
	public static float copyValue(float tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
				return (float) 0.0;
			String str = src.replace('+', '0');
			return Float.parseFloat(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return (float) 0.0;
		}
	}



	public static double copyValue(double tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
				return 0.0;
			String str = src.replace('+', '0');
			return Double.parseDouble(str.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0.0;
		}
	}



	public static Double copyValue(Double tar, String src)
	{
		try
		{
			if (src == null || src.length() == 0)
			{
				// Empty input becomes "0" or, when toNumStr gives null, the trim call fails and
				// the catch returns null.
				return Double.valueOf(toNumStr(src, false).trim());
			}
			else
			{
				String str = src.replace('+', '0');
				return new Double(str.trim());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * A null source ends in the catch and gives 0.0 instead of throwing; the three overloads that
	 * follow do the same.
	 */
	public static double copyValue(double tar, BigInteger src)
	{
		try
		{
			return src.doubleValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0.0;
		}
	}



	/**
	 * longValue keeps only the low 64 bits of values outside the long range.
	 */
	public static long copyValue(long tar, BigInteger src)
	{
		try
		{
			return src.longValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}



	public static double copyValue(double tar, BigDecimal src)
	{
		try
		{
			return src.doubleValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0.0;
		}
	}



	public static long copyValue(long tar, BigDecimal src)
	{
		try
		{
			return src.longValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}



	/**
	 * The cast truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
	 */
	public static BigInteger copyValue(BigInteger tar, double src)
	{
		tar = BigInteger.valueOf((long) src);
		return tar;
	}



	public static BigInteger copyValue(BigInteger tar, long src)
	{
		tar = BigInteger.valueOf(src);
		return tar;
	}



	public static BigDecimal copyValue(BigDecimal tar, double src)
	{
		// Going through Double.toString gives the short decimal form, so 0.1 becomes 0.1 rather
		// than its full binary expansion.
		tar = new BigDecimal(Double.toString(src));
		return tar;
	}



	public static String copyValueStr(String tar, String src)
	{
		if (src == null)
			tar = null;
		else if (enableXMLTrim)
			tar = src.trim();
		else
			tar = src;
		return tar;
	}



	/**
	 * A null source ends in the catch and gives null.
	 */
	public static String copyValueStrDecimal(String tar, BigDecimal src)
	{
		try
		{
			tar = src.toString();
		}
		catch (NumberFormatException e)
		{
			tar = null;
		}
		catch (Exception e)
		{
			tar = null;
		}
		return tar;
	}



	public static String copyValueStr(String tar, short src)
	{
		tar = Short.toString(src);
		return tar;
	}



	public static String copyValueStr(String tar, int src)
	{
		tar = Integer.toString(src);
		return tar;
	}



	public static String copyValueStr(String tar, long src)
	{
		tar = Long.toString(src);
		return tar;
	}



	public static String copyValueStr(String tar, float src)
	{
		tar = Float.toString(src);
		return tar;
	}



	public static String copyValueStr(String tar, double src)
	{
		tar = Double.toString(src);
		return tar;
	}



	/**
	 * Empty or null input gives "". With stream-char trimming on, input made only of bytes up to
	 * 0x20 is trimmed outright unless xmlOptimize is set; otherwise the configured trim type
	 * decides which side is trimmed.
	 */
	public static String copyValue(String tar, String src)
	{
		if (src == null || src.length() == 0)
			tar = "";
		else
		{
			boolean streamCharTrim = false;
			if (gStreamCharTrim != null)
				streamCharTrim = gStreamCharTrim.booleanValue();
			else
				streamCharTrim = Property.getCONVERSION_STREAM_CHAR_TRIM();
			if (streamCharTrim)
			{
				int trimType = Property.getTRIM_OPTION_TYPE();
				if (!xmlOptimize && isNullBytes(src.getBytes()))
					tar = src.trim();
				else
				{
					switch (trimType)
					{
					case ConversionUtil.TRIM_NONE:
						tar = src;
						break;

					case ConversionUtil.TRIM_RIGHT:
						tar = StringUtil.rtrim_revised(src);

						break;

					case ConversionUtil.TRIM_LEFT:
						tar = StringUtil.ltrim_revised(src);

						break;

					case ConversionUtil.TRIM_BOTH:
						tar = src.trim();
						break;

					default:
						tar = src;
					}
					return tar;
				}
			}
			else
				tar = src;
		}
		return tar;
	}



	/**
	 * Returns true for an empty array. Java bytes are signed, so bytes 0x80 to 0xFF are negative
	 * and also count as blank here.
	 */
	private static boolean isNullBytes(byte[] bytes)
	{
		for (int i = 0; i < bytes.length; i++)
		{
			if (bytes[i] > 32)
				return false;
		}

		return true;
	}



	public static String copyValue(String tar, BigInteger src)
	{
		if (src == null)
			tar = "";
		else
			tar = src.toString();
		return tar;
	}



	/**
	 * BigDecimal.toString can give exponent notation, so a scaled value such as 1E+3 comes out
	 * that way.
	 */
	public static String copyValue(String tar, BigDecimal src)
	{
		if (src == null)
			tar = "";
		else
			tar = src.toString();
		return tar;
	}



	public static String copyValue(String tar, short src)
	{
		tar = Short.toString(src);
		return tar;
	}



	public static String copyValue(String tar, int src)
	{
		tar = Integer.toString(src);
		return tar;
	}



	public static String copyValue(String tar, long src)
	{
		tar = Long.toString(src);
		return tar;
	}



	public static String copyValue(String tar, float src)
	{
		tar = Float.toString(src);
		return tar;
	}



	public static String copyValue(String tar, double src)


	{
		tar = Double.toString(src);

		return tar;
	}


	public static short copyValue(short tar, short src)
	{
		return src;
	}


	public static byte copyValue(byte tar, byte src)
	{
		return src;
	}



	public static int copyValue(int tar, int src)
	{
		return src;
	}


	public static long copyValue(long tar, long src)
	{
		return src;
	}


	public static boolean copyValue(boolean tar, boolean src)
	{
		return src;
	}


	/**
	 * The narrowing cast keeps the low 32 bits: 4294967297L gives 1.
	 */
	public static int copyValue(int tar, long src)
	{
		return (int) src;
	}


	public static float copyValue(float tar, float src)
	{
		return src;
	}


	public static double copyValue(double tar, double src)
	{
		return src;
	}



	public static byte[] copyValue(byte[] tar, byte[] src)
	{
		tar = src;
		return tar;
	}


	public static Calendar copyValue(Calendar tar, Calendar src)
	{
		tar = src;
		return tar;
	}



	public static String convertToString(int src)
	{
		Integer temp = new Integer(src);
		return temp.toString();
	}


	/**
	 * Left-pads with '0' to size, or keeps the rightmost size characters: 7 with size 3 gives
	 * "007", and 12345 with size 3 gives "345".
	 */
	public static String convertToString(int src, int size)
	{
		String st = String.valueOf(src);
		int len;
		if (st == null)
			len = 0;
		else
			len = st.length();

		if (len > size)
		{
			st = st.substring(len - size, len);
		}
		else
		{
			for (; len < size; len++)
				st = '0' + st;
		}
		return st;
	}



	public static String convertToString(long src)
	{
		Long temp = new Long(src);
		return temp.toString();
	}


	/**
	 * Shared template with no grouping, up to 19 fraction digits and no trailing zeros, so 2.50
	 * prints "2.5" and 3.0 prints "3"; it is cloned on each call because DecimalFormat is not
	 * thread-safe.
	 */
	static NumberFormat format = new DecimalFormat(
			"#################################.###################");


	public static String convertToString(float src)
	{
		return ((NumberFormat) format.clone()).format(src);
	}


	public static String convertToString(double src)
	{
		return ((NumberFormat) format.clone()).format(src);
	}



	/**
	 * The Double and Integer overloads return null for null input, while the BigDecimal and
	 * BigInteger overloads below return "0".
	 */
	public static String convertToString(Double src)
	{
		if (src == null)
		{
			return null;
		}
		else
		{
			return src.toString();
		}
	}



	public static String convertToString(Integer src)
	{
		if (src == null)
		{
			return null;
		}
		else
		{
			return src.toString();
		}
	}



	/**
	 * Null gives "", and the result is trimmed only when CONVERSION_CONVERT_STRING_TRIM is set.
	 */
	public static String convertToString(String src)
	{
		if (src == null)
		{
			src = "";
		}
		boolean trim = Property.getCONVERSION_CONVERT_STRING_TRIM();
		return (trim) ? src.trim() : src;
	}



	public static String convertToString(BigDecimal src)
	{
		if (src == null)
		{
			return "0";
		}
		else
		{
			return src.toString();
		}
	}



	public static String convertToString(BigInteger src)
	{
		if (src == null)
		{
			return "0";
		}
		else
		{
			return src.toString();
		}
	}



	/**
	 * Pads the character field with makeEBCDIC_Char (zero bytes dropped, right-padded to size with
	 * 0x20 for source code 0, otherwise 0x40), then copies size bytes from src_pos. A longer input
	 * is not cut while padding; only size bytes are copied.
	 */
	public static void arraycopy(AnyObject obj, byte src[], int src_pos, byte trg[], int trg_pos, int size)
	{
		if (Logger.isDebugEnabled())
		{
			if (src == null)
				Logger.debug("src=null, " + trg_pos + ", " + size);
			else
				Logger.debug(":" + src.length + ", " + trg_pos + ", " + size);

		}

		src = makeEBCDIC_Char(obj, src, size);

		if (Logger.isDebugEnabled())
		{

			if (src != null)
				Logger.debug("1  src.length=" + src.length + ", src_pos=" + src_pos + ", target.length=" + trg.length
						+ ", trg_pos=" + trg_pos + ", size=" + size);
			else
				Logger.debug("1  src.length=0, size=" + size);
		}
		System.arraycopy(src, src_pos, trg, trg_pos, size);
	}



	/**
	 * Encodes with the default charset; a null string throws before anything is copied.
	 */
	public static void arraycopy(AnyObject obj, String sc, int src_pos, byte trg[], int trg_pos, int size)
	{
		ConversionUtil.arraycopy(obj, sc.getBytes(), src_pos, trg, trg_pos, size);
	}



	/**
	 * Numeric variant: makeEBCDIC_Numeric left-pads with zero digits, so "12" with size 5 and
	 * source code 0 becomes "00012" before the copy.
	 */
	public static void arraycopy2(AnyObject obj, byte src[], int src_pos, byte trg[], int trg_pos, int size)
	{
		src = makeEBCDIC_Numeric(obj, src, size);
		if (Logger.isDebugEnabled())
		{
			if (src != null)
				Logger.debug("2  src.length=" + src.length + ", src_pos=" + src_pos + ", target.length=" + trg.length
						+ ", trg_pos=" + trg_pos + ", size=" + size);
			else
				Logger.debug("2  src.length=0, size=" + size);
		}
		System.arraycopy(src, src_pos, trg, trg_pos, size);
	}



	public static void arraycopy2(AnyObject obj, String sc, int src_pos, byte trg[], int trg_pos, int size)
	{
		if (sc != null && Logger.isDebugEnabled())
			Logger.debug("4  src.length=" + sc.length() + ", src_pos=" + src_pos + ", target.length=" + trg.length
					+ ", trg_pos=" + trg_pos + ", size=" + size);
		ConversionUtil.arraycopy2(obj, sc.getBytes(), src_pos, trg, trg_pos, size);
	}



	/**
	 * Right-pads with spaces to size; longer input is returned unchanged, and null gives a string
	 * of spaces when size > 0, otherwise null.
	 */
	public static String makeString(String input, int size)
	{


		String st = (input == null && size > 0) ? "" : input;
		int len;
		if (input == null)
			len = 0;
		else
			len = input.length();
		for (; len < size; len++)
			st = st + ' ';

		return st;
	}


	/**
	 * Drops zero bytes, then appends the pad byte until size is reached: 0x20 for source code 0,
	 * otherwise 0x40, the EBCDIC space. Null input gives size pad bytes. exceptNull never returns
	 * null, so tmpByte is null only for null input.
	 */
	public static byte[] makeEBCDIC_Char(AnyObject obj, byte[] input, int size)
	{


		byte[] tmpByte = null;
		int j = 0;
		int c;

		if (obj._getProperty().getSourceCode() == 0)
			c = 0x20;
		else
			c = 0x40;


		if (Logger.isDebugEnabled())
		{
			if (input != null)
				Logger.debug("---InputString.length = " + input.length + " , " + size);
			else
				Logger.debug("---InputString.length =null , " + size);
		}
		if (input == null)
			j = 0;
		else
		{
			tmpByte = exceptNull(obj, input);
			if (tmpByte == null)
				j = 0;
			else
				j = tmpByte.length;

		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try
		{
			if (tmpByte != null)
				bout.write(tmpByte);
			for (; j < size; j++)
				bout.write(c);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		byte[] b = bout.toByteArray();
		if (Logger.isDebugEnabled())
			Logger.debug("     \tOutString[" + b.length + "]");
		return b;
	}


	/**
	 * Same steps as makeEBCDIC_Char, but the pad bytes ('0' as 0x30 or the EBCDIC zero 0xF0) are
	 * written before the data, so the number is right-aligned.
	 */
	public static byte[] makeEBCDIC_Numeric(AnyObject obj, byte[] input, int size)
	{


		byte[] tmpByte = null;
		int j = 0;
		int c;

		if (obj._getProperty().getSourceCode() == 0)
			c = 0x30;
		else
			c = 0xF0;


		if (Logger.isDebugEnabled())
		{
			if (input != null)
				Logger.debug("---InputString.length = " + input.length + " , " + size);
			else
				Logger.debug("---InputString.length =null , " + size);
		}
		if (input == null)
			j = 0;
		else
		{
			tmpByte = exceptNull(obj, input);
			if (tmpByte == null)
				j = 0;
			else
				j = tmpByte.length;

		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try
		{
			for (; j < size; j++)
				bout.write(c);
			if (tmpByte != null)
				bout.write(tmpByte);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		byte[] b = bout.toByteArray();
		if (Logger.isDebugEnabled())
			Logger.debug("     \tOutString[" + b.length + "]");
		return b;
	}


	/**
	 * Removes every 0x00 byte, so the result can be shorter than input.
	 */
	private static byte[] exceptNull(AnyObject obj, byte[] input)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		int length = input.length;
		for (int i = 0; i < length; i++)
		{
			if (input[i] != 0x00)
				bout.write(input[i]);
		}
		return bout.toByteArray();

	}



	/**
	 * Type 0 or 1 converts with _CHR_, type 2 with _KOR_, and any other type gives null.
	 * Conversion errors are logged only at debug level and also give null, so callers must check
	 * for null.
	 */
	public static byte[] EBCDIC_TO_ASCII(byte[] in, int type)
	{
		try
		{
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ETOA_, in, _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ETOA_, in, _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in EBCDIC_TO_ASCII byte", e);
		}
		return null;
	}



	/**
	 * obj is not read; this overload behaves like the one above.
	 */
	public static byte[] EBCDIC_TO_ASCII(AnyObject obj, byte[] in, int type)
	{
		try
		{
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ETOA_, in, _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ETOA_, in, _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in EBCDIC_TO_ASCII byte: " + e.toString() + "]");
		}
		return null;
	}



	public static byte[] EBCDIC_TO_ASCII(AnyObject obj, String input, int type)
	{
		try
		{
			// Null input gives null before any conversion is tried.
			if (input == null)
				return null;
			else if (type == 0 || type == 1)
				return CodeConversion.conversion(_ETOA_, input.getBytes(), _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ETOA_, input.getBytes(), _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in EBCDIC_TO_ASCII string: " + e.toString() + "]");
		}
		return null;
	}



	public static byte[] ASCII_TO_EBCDIC(AnyObject obj, byte[] in, int type)
	{
		try
		{
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ATOE_, in, _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ATOE_, in, _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in ASCII_TO_EBCDIC byte: [" + e.toString() + "]");
		}
		return null;
	}



	/**
	 * A null input fails at getBytes inside the try and gives null.
	 */
	public static byte[] ASCII_TO_EBCDIC(AnyObject obj, String input, int type)
	{
		try
		{
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ATOE_, input.getBytes(), _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ATOE_, input.getBytes(), _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in ASCII_TO_EBCDIC string: [" + e.toString() + "]");
		}
		return null;
	}



	/**
	 * Turns the bytes into a String and back in the default charset before conversion, so bytes
	 * that charset cannot map may change.
	 */
	public static byte[] ASCII_TO_EBCDIC2(AnyObject obj, byte[] in, int type)
	{
		try
		{
			String input = new String(in);
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ATOE_, input.getBytes(), _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ATOE_, input.getBytes(), _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in : [" + (new String(in)) + "]");
		}
		return null;
	}



	public static byte[] ASCII_TO_EBCDIC2(AnyObject obj, String input, int type)
	{
		try
		{
			if (type == 0 || type == 1)
				return CodeConversion.conversion(_ATOE_, input.getBytes(), _CHR_);
			else if (type != 2)

				return null;
			else

				return CodeConversion.conversion(_ATOE_, input.getBytes(), _KOR_);
		}
		catch (Exception e)
		{
			if (Logger.isDebugEnabled())
				Logger.debug("+++++++++++++++++ error in : [" + input + "]");
		}
		return null;
	}



	/**
	 * Like makeHostNumeric, but the dot stays in the output, the value is never cut to totalSize,
	 * and an unsigned '+' is not replaced. Example: "1.5" with totalSize 6, signed, vSize 2
	 * becomes "1.50", then "+1.50", then "+01.50".
	 */
	public static byte[] makePIC(byte[] input, int totalSize, boolean signFlag, int vSize)
	{
		String st = new String(input);
		StringBuffer strbuf = new StringBuffer(st);
		int j = 0;
		int i = 0;

		Logger.debug("------------------------ called makePIC -----------------------");
		if (Logger.isDebugEnabled())
		{
			Logger.debug("############### totalSize=" + totalSize + ", signFlag=" + signFlag + ", vSize=" + vSize);
			Logger.debug("#### makePIC input = [" + st + "], vSize = " + vSize);
		}
		int total = st.length();
		int psign = st.indexOf('+');
		int msign = st.indexOf('-');
		int dot = st.indexOf('.');
		if (dot >= 0)
		{
			int dotSize = st.length() - dot - 1;
			if (vSize > 0)
			{
				if (vSize >= dotSize)
				{
					for (i = 0; i < (vSize - dotSize); i++)
						strbuf.append('0');
				}
				else
				{
					strbuf.delete(dot + vSize + 1, total);
				}
			}
			else
				strbuf.delete(dot, total);
		}
		else
		{
			for (i = 0; i < vSize; i++)
				strbuf.append('0');
		}

		if (signFlag)
		{
			if (msign >= 0)
			{
				strbuf.setCharAt(msign, '0');
				strbuf.insert(0, '-');
			}
			else if (psign >= 0)
			{
				strbuf.setCharAt(psign, '0');
				strbuf.insert(0, '+');
			}
			else
				strbuf.insert(0, '+');
		}
		else if (psign >= 0 || msign >= 0);
		else if (strbuf.length() >= totalSize);
		else
			strbuf.insert(0, '0');
		int start = 1;
		j = strbuf.length();
		if (j < 1)
			start = 0;

		for (i = 0; i < totalSize - j; i++)
			strbuf.insert(start, '0');
		if (Logger.isDebugEnabled())
			Logger.debug("#### makePIC return = [" + strbuf.toString() + "], vSize = " + vSize);
		return strbuf.toString().getBytes();
	}



	/**
	 * Inserts '.' vSize places from the end only when the input starts with '+' or '-' and vSize
	 * is non-zero and no larger than the length; anything else comes back unchanged. Example:
	 * "+0012345" with vSize 2 becomes "+00123.45", then "+0123.45".
	 */
	public static byte[] addVirtualPoint(byte[] input, int totalSize, boolean signFlag, int vSize)
	{



		String st = new String(input);
		StringBuffer strbuf = new StringBuffer(st);



		if (Logger.isDebugEnabled())
			Logger.debug("#### addVirtualPoint st = [" + st + "], vSize = " + vSize);

		int total = st.length();
		int psign = st.indexOf('+');
		int msign = st.indexOf('-');


		if (!(psign == 0 || msign == 0));
		else if (vSize == 0);
		else if (total - vSize < 0);
		else
		{
			strbuf.insert(total - vSize, '.');
			if (strbuf.charAt(1) == '0')
				strbuf.deleteCharAt(1);
		}
		if (Logger.isDebugEnabled())
			Logger.debug("#### addVirtualPoint st out = [" + strbuf.toString() + "]");
		return strbuf.toString().getBytes();
	}



	/**
	 * Builds a hex dump, 16 bytes per line: an 8-digit hex offset, the hex pairs in groups of
	 * four, two spaces, then the bytes as text, with any byte that is not a letter or digit shown
	 * as '.'. size is capped at data.length, and empty data gives "".
	 */
	public static String textToHex(byte[] data, int size)
	{

		StringBuffer strbuf = new StringBuffer(size);
		byte[] hex = new byte[70];
		byte[] ascii = new byte[20];

		if (data.length <= 0)
			return "";

		size = ((data.length > size) ? size : data.length);

		int hlen = 0;
		int alen = 0;
		int blen = 0;
		int addr = 0;

		if (Logger.isDebugEnabled())
			Logger.debug("data = " + (new String(data)));
		if (Logger.isDebugEnabled())
			Logger.debug("length = " + size);

		int i = 0;
		for (i = 0; i < size; i++)
		{
			// A line is written out when the 17th byte arrives, before that byte is added, so the
			// current byte always starts the new line.
			if (i != 0 && ((i % 16) == 0))
			{
				byte[] buff = new byte[65];
				byte[] hexByte = intToHexByte(addr, 8);


				System.arraycopy(hexByte, 0, buff, 0, hexByte.length);
				blen = 8;
				buff[blen++] = 0x20;
				System.arraycopy(hex, 0, buff, blen, hlen);
				blen += hlen;
				buff[blen++] = 0x20;
				buff[blen++] = 0x20;
				System.arraycopy(ascii, 0, buff, blen, alen);

				strbuf.append(new String(buff));
				strbuf.append('\n');

				addr += 16;
				alen = 0;
				hlen = 0;
			}
			else if (i != 0 && ((i % 4) == 0))
		{
			hex[hlen++] = 0x20;//' ';
		}

		int value;
		// Turns the signed byte into 0 to 255 so it prints as two hex digits: byte -1 gives 255,
		// shown "ff".
		if ((data[i] & 0x80) == 0x80)
		value = (data[i] & 0x7F) + 0x80;
		else
		value = data[i];

		byte[] hexByte = intToHexByte(value, 2);

		System.arraycopy(hexByte, 0, hex, hlen, hexByte.length);
		hlen += 2;

		char cvalue = (char) data[i];
		if (Character.isLetterOrDigit(cvalue))
		{
			ascii[alen++] = data[i];
		}
		else
		{
			ascii[alen++] = 0x2E;//'.';
		}
		}

		if (hlen == 0);
		else
		{
			// The last partial line is padded with spaces for its missing bytes so its text column
			// lines up with the full lines.
			if (i % 16 != 0)
			{
				for (int j = i % 16; j < 16; j++)
				{
					if ((j % 4) == 0)
						hex[hlen++] = 0x20;//' ';
					hex[hlen++] = 0x20;//' ';
					hex[hlen++] = 0x20;//' ';
				}
			}
			byte[] buff = new byte[65];
			byte[] hexByte = intToHexByte(addr, 8);
			System.arraycopy(hexByte, 0, buff, 0, hexByte.length);
			blen = 8;
			buff[blen++] = 0x20;
			System.arraycopy(hex, 0, buff, blen, hlen);
			blen += hlen;
			buff[blen++] = 0x20;
			buff[blen++] = 0x20;
			System.arraycopy(ascii, 0, buff, blen, alen);
			strbuf.append(new String(buff));
			strbuf.append('\n');
		}
		return strbuf.toString();
	}


	/**
	 * Lowercase hex, left-padded with '0' to length and never cut: 10 with length 2 gives "0a",
	 * and -1 gives "ffffffff".
	 */
	public static byte[] intToHexByte(int value, int length)
	{
		StringBuffer sb = new StringBuffer(Integer.toHexString(value));
		for (int i = sb.length(); i < length; i++)
		{
			sb.insert(0, '0');
		}
		return sb.toString().getBytes();
	}



	/**
	 * Null, "NULL" in any case and blank give "0". Decimals go through Double and keep at most
	 * vSize fraction digits, cut not rounded: "1.23456" with vSize 2 gives "1.23"; with vSize 0,
	 * "1.5" gives "1.". Large and small values are written in plain notation before the cut.
	 * Whole numbers outside int range or not numeric give "0".
	 */
	public static String convertToNumericData(String data, int vSize)
	{
		String numeric = data;
		if (numeric != null && numeric.equalsIgnoreCase("NULL") == false)
		{
			numeric = numeric.trim();
			if (numeric.equals(""))
			{
				numeric = "0";
			}
			else if (numeric.indexOf(".") >= 0)
			{
				// BigDecimal.valueOf goes through Double.toString, so precision beyond a double is
				// lost and text that does not parse throws NumberFormatException to the caller.
				BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(numeric));
				// Very large values come back with a negative scale; raising the scale to at least
				// 1 makes toPlainString always print a dot, so idx below is never -1.
				numeric = bd.setScale(Math.max(bd.scale(), 1)).toPlainString();

				int idx = numeric.indexOf(".");
				// The length minus idx counts the dot as well as the fraction digits, so a value
				// with exactly vSize fraction digits is cut to the same length and stays
				// unchanged.
				if ((numeric.length() - idx) > vSize)
				{
					numeric = numeric.substring(0, idx + vSize + 1);
				}
			}
			else
			{
				try
				{
					// Round-tripping through int removes leading zeros and a '+': "007" gives "7".
					numeric = Integer.toString(Integer.parseInt(numeric));
				}
				catch (NumberFormatException e)
				{
					numeric = "0";
				}
			}
		}
		else
		{
			numeric = "0";
		}
		return numeric;
	}



	/**
	 * Null or blank gives a single space; other input is trimmed.
	 */
	public static String convertToCharData(String data)
	{
		String str = data;
		if (str == null)
		{
			str = " ";
		}
		else
		{
			str = str.trim();
			if (str.equals(""))
			{
				str = " ";
			}
		}
		return str;
	}



	public static int valueConversion(int key, String code_name)
	throws AnyLinkException
	{

		ValueConversion conversion = ValueConversion.getInstance();
		return conversion.convert(key, code_name);
	}



	/**
	 * The key goes through intValue, so values outside the int range lose their high bits before
	 * lookup; the Long and long overloads below narrow the same way.
	 */
	public static BigInteger valueConversion(BigInteger key, String code_name)
	throws AnyLinkException
	{
		return BigInteger.valueOf(valueConversion(key.intValue(), code_name));
	}



	public static String valueConversion(String key, String code_name)
	throws AnyLinkException
	{

		ValueConversion conversion = ValueConversion.getInstance();
		return conversion.convert(key, code_name);
	}



	public static Long valueConversion(Long key, String code_name)
	throws AnyLinkException
	{
		return new Long(valueConversion(key.intValue(), code_name));
	}


	public static long valueConversion(long key, String code_name)
	throws AnyLinkException
	{
		return valueConversion((int) key, code_name);
	}





	/**
	 * Converts through the string form, and the mapped value must parse as an int or
	 * NumberFormatException is thrown.
	 */
	public static int convertValue(int key, String code_name, int mode)


	throws AnyLinkException

	{

		String keyStr = Integer.toString(key);

		return Integer.parseInt(convertValue(keyStr, code_name, mode));

	}




	/**
	 * Maps key through the code table for code_name. With no table, no FORWARD match or no reverse
	 * match, key is returned unchanged.
	 */
	public static String convertValue(String key, String code_name, int mode)

	throws AnyLinkException
	{
		try {
			
			Hashtable valueTable = CommonCache.getCode(code_name);
		
			if (valueTable == null) return key;
		
			if (mode == ValueConversion.FORWARD)
			{
		
				// Forward entries are stored under "code_name:key", so only the composite key
				// finds them.
				String searchKey = code_name+":"+key;
				Code code = (Code)valueTable.get(searchKey);
				if (code == null) return key;
		
				return code.getDest_code();
		
					} else {
		
						// Reverse lookup: find the source code whose destination code matches the key
						for (Iterator iter = valueTable.values().iterator(); iter.hasNext();)
		
					{
		
						// Hashtable iteration order is not defined, so when several entries share
						// a destination code any one of their source codes may be returned.
						Code obj = (Code) iter.next();
		
						if (obj.getDest_code().equals(key))
		
						{
		
							return obj.getSrc_code();
		
						}
		
					}
		
		}
		} catch(AnyLinkException e) {
			// Cache failures are rethrown as error 203 with the key and code name, and the
			// original exception kept as cause.
			throw new AnyLinkException(203,"can't convert key="+key+" in code name ="+code_name, e);
		}

		return key;

	}






	public static long copyValue(long tar, int src)
	{
		return src;
	}



	/**
	 * toNumStr drops any fraction and one '+' before parsing; a failure gives null here, while the
	 * Integer overload gives 0.
	 */
	public static Short copyValueObj(Short tar, String src)
	{
		Short ret;
		try
		{
			ret = Short.valueOf(toNumStr(src, true));
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Integer copyValueObj(Integer tar, String src)
	{
		Integer ret;
		try
		{
			ret = Integer.valueOf(toNumStr(src, true));
		}
		catch (NumberFormatException e)
		{
			ret = new Integer(0);
		}
		return ret;
	}



	public static Long copyValueObj(Long tar, String src)
	{
		Long ret;
		try
		{
			ret = Long.valueOf(toNumStr(src, true));
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	/**
	 * Float and Double keep the fraction (toNumStr with false); only the first '+' is removed.
	 */
	public static Float copyValueObj(Float tar, String src)
	{
		Float ret;
		try
		{
			ret = Float.valueOf(toNumStr(src, false));
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Double copyValueObj(Double tar, String src)
	{
		Double ret;
		try
		{
			ret = Double.valueOf(toNumStr(src, false));
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	/**
	 * Boolean.valueOf never throws; it gives true only for "true" in any case, and false for
	 * everything else, null included.
	 */
	public static Boolean copyValueObj(Boolean tar, String src)
	{
		Boolean ret;
		try
		{
			ret = Boolean.valueOf(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Short copyValueObj(Short tar, short src)
	{
		Short ret;
		try
		{
			ret = new Short(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Integer copyValueObj(Integer tar, int src)
	{
		Integer ret;
		try
		{
			ret = new Integer(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Long copyValueObj(Long tar, long src)
	{
		Long ret;
		try
		{
			ret = new Long(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Long copyValueObj(Long tar, int src)
	{
		Long ret;
		try
		{
			ret = new Long(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Float copyValueObj(Float tar, float src)
	{
		Float ret;
		try
		{
			ret = new Float(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Double copyValueObj(Double tar, double src)
	{
		Double ret;
		try
		{
			ret = new Double(src);
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	public static Boolean copyValueObj(Boolean tar, boolean src)
	{
		Boolean ret;
		try
		{
			ret = (src) ? Boolean.TRUE : Boolean.FALSE;
		}
		catch (NumberFormatException e)
		{
			ret = null;
		}
		return ret;
	}



	/**
	 * The value is cut to its integer part and parsed as a long, so "12.75" gives 12. A null
	 * source or a parse failure gives null.
	 */
	public static BigDecimal copyValueObj(BigDecimal tar, String src)
	{
		BigDecimal ret;
		try
		{
			ret = BigDecimal.valueOf(Long.parseLong(toNumStr(src.trim(), true)));
		}
		catch (Exception e)
		{
			ret = null;
		}
		return ret;
	}



	/**
	 * Null or empty input gives null or "0" depending on the property. Otherwise, with
	 * spotDelFlag, everything from the first '.' is dropped, and the first '+' is removed: "+12.5"
	 * with true gives "12".
	 */
	private static String toNumStr(String src, boolean spotDelFlag)
	{
		boolean b = Property.getANYLINK1__NUMSTR_DEFAULTNULL();
		if (Logger.isDebugEnabled())
			Logger.debug("numstrDefaultFlag : " + b);

		if (src == null || src.length() == 0)
		{
			if (b)
				return null;
			else
				return "0";
		}
		else
		{
			StringBuffer stb = new StringBuffer(src);
			if (spotDelFlag && src.indexOf('.') >= 0)
				stb.delete(src.indexOf('.'), src.length());
			if (stb.toString().indexOf('+') >= 0)
				stb.deleteCharAt(stb.toString().indexOf('+'));
			return stb.toString();
		}
	}



	/**
	 * Null or "" gives 0. A fraction is cut off, the text is trimmed and '+' becomes '0': "+3.7"
	 * gives 3. Non-numeric text throws NumberFormatException.
	 */
	public static int getIntType(String s)
	{
		if (s == null || "".equals(s))
			return 0;

		if (s.indexOf(".") > 0)
			s = s.substring(0, s.indexOf("."));

		return Integer.parseInt(s.trim().replace('+', '0'));

	}



	/**
	 * Reads the bytes as an unsigned big-endian number: {0x01, 0x00} gives 256 and {0xFF} gives
	 * 255. More than four bytes overflow int and wrap.
	 */
	public static int getIntType(byte[] input)
	{

		if (input == null || input.length == 0)
			return 0;


		byte[] val = input;
		int intVal = 0;

		for (int i = 0; i < val.length; i++)
		{
			int b = 0;
			if (val[i] < 0)
				b = (val[i] & 0x7F) + 0x80;
			else
				b = val[i];
			if (i != 0)
				intVal = (intVal * 256) + b;
			else
				intVal = b;
		}






		return intVal;
	}


	public static int getIntType(int i)
	{
		return i;
	}


	public static int getIntType(long i)
	{
		return (int) i;
	}


	/**
	 * Copies number entries into target starting at startCount; out-of-range indexes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void stringArrayCopy(String[] target, String[] source, int startCount, int number)
	{
		for (int i = 0; i < number; i++)
			target[i + startCount] = source[i];
	}



	/**
	 * Returns the index of the first equal element, or -1; a null element throws
	 * NullPointerException.
	 */
	public static int findString(String[] strs, String val)
	{
		for (int i = 0; i < strs.length; i++)
		{
			if (strs[i].equals(val))
				return i;
		}
		return -1;
	}



	public static boolean isXMLArrayNullTag()
	{
		return Property.getCONVERSION_XML_ARRAY_NULLTAG();
	}



	public static byte[] generateFromComp(byte[] baEbcdic, int size)
	{
		return CompTypeUtil.generateFromComp(baEbcdic, size);
	}


	/**
	 * Expands packed decimal into digits, one character per nibble, then removes the last nibble
	 * as the sign: a 'D' adds a leading '-', any other sign nibble adds nothing. Example: {0x12,
	 * 0x3D} gives "123D", then "-123". Null or empty input is returned as is.
	 */
	public static byte[] generateFromComp3(byte[] baEbcdic)
	{
		StringBuffer sbAscii = new StringBuffer();

		if (baEbcdic == null || baEbcdic.length == 0)
			return baEbcdic;

		for (int i = 0; i < baEbcdic.length; i++)
		{
			int value = baEbcdic[i] & 0xFF;
			sbAscii.append("0123456789ABCDEF".charAt(value / 16));
			sbAscii.append("0123456789ABCDEF".charAt(value & 0xF));
		}

		char sign = sbAscii.charAt(sbAscii.length() - 1);
		sbAscii.deleteCharAt(sbAscii.length() - 1);
		if (sign == 'd' || sign == 'D')
			sbAscii.insert(0, '-');

		return sbAscii.toString().getBytes();
	}


	/**
	 * Writes the number as big-endian binary: 2 bytes for size up to 4, 4 bytes up to 9, otherwise
	 * 8. Example: "258" with size 3 gives {0x01, 0x02}. The text is not trimmed, and empty input
	 * counts as "0"; values out of range or not numeric throw NumberFormatException.
	 */
	public static byte[] generateToComp(byte[] baAscii, int size)
	{
		if (baAscii == null)
			return baAscii;
		String sInput = new String(baAscii);
		if (baAscii.length == 0)
			sInput = "0";
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		if (size <= 4)
		{
			short s = Short.parseShort(sInput);
			bout.write((int) (s >> 8));
			bout.write((int) s);
		}
		else if (size <= 9)
		{
			int i = Integer.parseInt(sInput);
			bout.write((int) (i >> 24));
			bout.write((int) (i >> 16));
			bout.write((int) (i >> 8));
			bout.write((int) i);
		}
		else
		{
			long l = Long.parseLong(sInput);
			bout.write((int) (l >> 56));
			bout.write((int) (l >> 48));
			bout.write((int) (l >> 40));
			bout.write((int) (l >> 32));
			bout.write((int) (l >> 24));
			bout.write((int) (l >> 16));
			bout.write((int) (l >> 8));
			bout.write((int) l);
		}

		byte[] baReturn = bout.toByteArray();
		return baReturn;
	}

	/**
	 * Packs digits two to a byte, with the sign in the last low nibble. An odd digit count fills
	 * every byte: "-123" gives {0x12, 0x3D}. An even count starts with a half byte: "1234" gives
	 * {0x01, 0x23, 0x4C}. A leading '+' or '-' is not stored as a digit.
	 */
	public static byte[] generateToComp3(byte[] baAscii)
	{
		if (baAscii == null)
			return baAscii;
		String strAscii = new String(baAscii).trim();
		if ("".equals(strAscii))
			strAscii = "0";
		char[] caAscii = strAscii.toCharArray();


		int idx = 0;
		boolean bMinusSign = false;
		int iArrayLength = caAscii.length;
		if (caAscii[0] == '-')
		{
			bMinusSign = true;
			iArrayLength--;
			idx++;
		}
		else if (caAscii[0] == '+')
		{
			iArrayLength--;
			idx++;
		}
		byte[] baResult = new byte[(iArrayLength / 2) + 1];
		int bNum;


		int i = 0;
		while (idx <= iArrayLength)
		{
			if (caAscii.length == idx + 1)
			{
				// Last digit goes into the high nibble, sign (C = plus, D = minus) into the low nibble
				bNum = (Byte.parseByte(String.valueOf(caAscii[idx]), 16) << 4) | (bMinusSign ? 0x0D : 0x0C);
				baResult[i] = (byte) bNum;
				break;
			}
			else
			{
				// With an even digit count the first byte holds a single digit, so the last digit
				// lands in the high nibble of the final sign byte.
				if (i == 0 && (iArrayLength % 2 == 0))
				{
					bNum = (0 | Byte.parseByte(String.valueOf(caAscii[idx]), 16));
					idx++;
				}
				else
				{
					bNum = (Byte.parseByte(String.valueOf(caAscii[idx]), 16) << 4)
					| Byte.parseByte(String.valueOf(caAscii[idx + 1]), 16);
					idx += 2;
				}
				baResult[i] = (byte) bNum;
			}
			i++;
		}
		return baResult;
	}




	/**
	 * Boxes primitive values; the int-from-long overload keeps only the low 32 bits.
	 */
	static class VOUtil
	{

		public static Short copyValue(short tar, short src)
		{
			return new Short(src);
		}


		public static Integer copyValue(int tar, int src)
		{
			return new Integer(src);
		}


		public static Long copyValue(long tar, long src)
		{
			return new Long(src);
		}


		public static Integer copyValue(int tar, long src)
		{
			return new Integer((int) src);
		}


		public static Float copyValue(float tar, float src)
		{
			return new Float(src);
		}


		public static Double copyValue(double tar, double src)
		{
			return new Double(src);
		}
	}



	/**
	 * Only null or "" is replaced; a string of spaces is kept.
	 */
	public static String convertNullEmptyValueToDefaultData(String srcData, String defaultData)
	{
		if (srcData == null || "".equals(srcData))
			srcData = defaultData;

		return srcData;
	}



	/**
	 * Fills the caller's target through CharEmChecker and returns the whole target as a string,
	 * including any bytes the conversion did not write, so target must be sized by the caller.
	 */
	public static String convertEnToEm(String in, byte[] target)
	{
		byte[] source = in.getBytes();
		CharEmChecker._conv_to_em(source.length, source, target);
		return new String(target);
	}



	public static String convertEmToEn(String in, byte[] target)
	{
		byte[] source = in.getBytes();
		CharEmChecker._conv_to_en(source.length, source, target);
		return new String(target);
	}

	/**
	 * Runs ebc2asc on a short sample string with type 0 and prints the result.
	 */
	public static void main(String[] args) {

		byte[] target1 = ebc2asc("bbb  ".getBytes(),0);
		System.out.println(""+ new String(target1));

	}
}
