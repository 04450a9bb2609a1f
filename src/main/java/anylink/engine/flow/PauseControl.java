/*
 * Decides whether a request falls inside a configured pause range and signals a pause by throwing
 * AnyLinkException with code 208. Each of the three overloads reads a value from a different
 * source: a byte slice, an XPath over an XML document, or a dotted getter chain on an object. It
 * then checks that value against inclusive from/to bounds, either numerically or as strings.
 * Unusable input is logged and the method returns without pausing, except that a null or empty
 * field name in the last two overloads pauses unconditionally.
 */
package anylink.engine.flow;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.util.XmlUtil;
import anylink.engine.util.XmlInterpreter;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

public class PauseControl
{
	/**
	 * When isNum is true, a value that cannot be parsed throws NumberFormatException to the caller
	 * rather than being treated as not paused.
	 */
	public static void checkPause(byte[] requestDocument, int offset, int length, String from, String to, boolean isNum) throws Exception
	{
		if (offset < 0 || length <= 0)
		{
			Logger.error("Although pause is set, There is no valid offset/length.");
			return;
		}
		
		Logger.info("offset/length for pause validation=(" + offset + "/" + length + ")...");
		if (requestDocument == null)
		{
			Logger.error("There is no document for validating pause status");
			return;
		}
	
		// Rejects a slice that runs past the array; for example, offset 5 with length 10 on a
		// 12-byte document gives 10 > 7, so it returns.
		if (length > requestDocument.length - offset)
		{
			Logger.error("Although pause is set, There is no valid offset/length.");
			return;
		}
	
		// Decodes the bytes with the platform default charset.
		String strVal = new String(requestDocument, offset, length);
		Logger.debug("strVal = " + strVal + "/" + from + "/" + to);
		if (isNum)
		{
			double dVal = Double.parseDouble(strVal);
			double dFrom = Double.parseDouble(from);
			double dTo = Double.parseDouble(to);
			
			if (dVal >= dFrom && dVal <= dTo)
				throw new AnyLinkException(208, "Mapper is paused");
		}
		else
		{
			// This is a lexical comparison, so with from "1" and to "5" the value "10" counts as
			// in range while "9" does not.
			if (strVal.compareTo(from) >= 0 && strVal.compareTo(to) <= 0)
				throw new AnyLinkException(208, "Mapper is paused");
		}
	}

	public static void checkPause(byte[] requestDocument, String fieldName, String from, String to, boolean isNum) throws Exception
	{
		// A missing field name means the pause applies to every request, regardless of content.
		if (fieldName == null || fieldName.equals(""))
		{
			Logger.debug("Paused at any case");
			throw new AnyLinkException(208, "Mapper is paused");
		}
		
		Logger.info("Field name for pause validation=(" + fieldName + ")...");	
		if (requestDocument == null)
		{
			Logger.error("There is no document for validating pause status");
			return;
		}
		
		// The value is the text that the XPath selects after the raw bytes are parsed as XML, and
		// it is then compared exactly as in the offset overload.
		String strVal = XmlInterpreter.getValueByXPath(XmlUtil.makeDocument(requestDocument), fieldName);
		
		if (isNum)
		{
			double dVal = Double.parseDouble(strVal);
			double dFrom = Double.parseDouble(from);
			double dTo = Double.parseDouble(to);
			
			if (dVal >= dFrom && dVal <= dTo)
				throw new AnyLinkException(208, "Mapper is paused");
		}
		else
		{
			if (strVal.compareTo(from) >= 0 && strVal.compareTo(to) <= 0)
				throw new AnyLinkException(208, "Mapper is paused");
		}
	}

	public static void checkPause(Object requestVo, String fieldName, String from, String to, boolean isNum) throws Exception
	{
		if (fieldName == null || fieldName.equals(""))
		{
			Logger.debug("Paused at any case");
			throw new AnyLinkException(208, "Mapper is paused");
		}
		
		Logger.info("Field name for pause validation=(" + fieldName + ")...");	
		if (requestVo == null)
		{
			Logger.error("There is no document for validating pause status");
			return;
		}
		
		// For example, "Header.Code" calls getHeader() on the request and then getCode() on the
		// result. Each token is appended to "get" unchanged, so its capitalisation must match the
		// getter.
		StringTokenizer tokenizer = new StringTokenizer(fieldName, ".");
		Object obj = requestVo;
		String strVal = "";
		try
		{
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				// getMethod only finds public methods that take no arguments.
				Method method = obj.getClass().getMethod("get" + token);
				obj = method.invoke(obj);
			}
			// A null at the end of the chain becomes the string "null".
			strVal = String.valueOf(obj);
			Logger.debug("get field at vo[" + requestVo + "] to " + strVal);
		}
		catch (Throwable t)
		{
			Logger.error("Although pause is set, impossible to get value of configured field.");
			Logger.error(t);
			return;
		}
	
		if (isNum)
		{
			double dVal = Double.parseDouble(strVal);
			double dFrom = Double.parseDouble(from);
			double dTo = Double.parseDouble(to);
			
			if (dVal >= dFrom && dVal <= dTo)
				throw new AnyLinkException(208, "Mapper is paused");
		}
		else
		{
			if (strVal.compareTo(from) >= 0 && strVal.compareTo(to) <= 0)
				throw new AnyLinkException(208, "Mapper is paused");
		}
	}
}
