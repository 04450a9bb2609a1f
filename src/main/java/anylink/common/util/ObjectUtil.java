/*
 * Serializes an object graph to an XML string with JSX's ObjOut writing into a StringWriter. On
 * IOException the stack trace goes to standard error and null is returned.
 */
package anylink.common.util;

import JSX.ObjOut;

import java.io.IOException;
import java.io.StringWriter;

public class ObjectUtil {
	public static final String encodeAsXml(Object object)
	{
		StringWriter writer = new StringWriter();
	
		try
		{
			ObjOut out = new ObjOut(writer, true);
		
			out.writeObject(object);
			out.close();
		
			return writer.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
			return null;
		}
	}
	
}
