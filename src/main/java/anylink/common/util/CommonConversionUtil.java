/*
 * Prepares fixed-length host message fields. Bytes can be converted between ASCII and EBCDIC
 * through CodeConversion according to a field type code, and are then padded and cut to the field
 * size. A field type maps to a conversion code in getCodeType, and types with no mapping are not
 * converted.
 */
package anylink.common.util;

import anylink.common.object.Property;
import anylink.hostlink.conversion.CodeConversion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CommonConversionUtil {
    /**
     * Types 1 and 10 are numeric. They are padded with zero digits in front.
     */
    public static boolean isNumeric(int type)
    {
    	return type == 1
    			|| type == 10;
    }
    
    public static byte[] fill(byte[] input, int size, int type)
    {
    	return fill(0, input, size, type);
    }
    
    /**
     * Pads input up to size: numeric, null and raw types are padded in front,
     * all other types at the end.
     */
    public static byte[] fill(int targetCode, byte[] input, int size, int type)
    {
        // Values 240 and 64 are EBCDIC '0' and space, and 48 and 32 are their ASCII forms.
        // targetCode 1 selects the EBCDIC pad, matching the target for which outputArrayCopy
        // converts to EBCDIC.
        int c = -1;        
        if(isNumeric(type))
        {
        	if(targetCode == 1)
        	{
        		c = 240;
        	}
        	else
        	{
        		c = 48;
        	}
            
        }
        else if(type == 6 
        		|| type == 5)
        {
            c = 0;
        }
        else
        {
        	if(targetCode == 1)
        	{
        		c = 64;
        	}
        	else
        	{
        		c = 32;
        	}
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();        
        try
        {
            int len;
            if(input == null)
            {
                len = 0;
            }
            else
            {
                len = input.length;
            }

            // Numeric types and types 5 and 6 are right-aligned, and all others are left-aligned.
            // For example "12" at size 5 becomes "00012" for type 1 and "12   " for type 0 in
            // ASCII. Input longer than size is returned unchanged, and null input gives size pad
            // bytes.
            if(isNumeric(type) 
        		|| type == 6
        		|| type == 5)
            {
                for(; len < size; len++)
                {
                    bout.write(c);
                }
                if(input != null)
                {
                    bout.write(input);
                }
            }
            else
            {
                if(input != null)
                {
                    bout.write(input);
                }
                for(; len < size; len++)
                {
                    bout.write(c);
                }
            }
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        }
        byte []b = bout.toByteArray();
        return b;
    }

    public static byte[] outputArrayCopy(byte[] input, int size, int type)
    {
     	return outputArrayCopy(0, 0, input, size, type);
    }
    
    /**
     * Only targetCode 1 triggers conversion, and only from sourceCode 0 or 1. Types without a code
     * mapping, including 5 and 6, are passed through unconverted.
     */
    public static byte[] outputArrayCopy(int sourceCode, int targetCode, byte[] input, int size, int type)
    {
    	if( (sourceCode == 1 && targetCode == 1 )
    			|| (sourceCode == 0 && targetCode == 1) )
    	{
    		if(getCodeType(type) != -1)
    		{
    			input = asc2ebc(input, type);
    			// Zero bytes left by the conversion are dropped before padding, so the padding is
    			// what fills the field.
    			input = removeNull(input);
    		}
    	}

        input = fill(targetCode, input, size, type);
        byte[] target = new byte[size];
        // Because fill never shortens, this copy also truncates. "123456" with size 4 keeps
        // "1234", the leading bytes, even for right-aligned types.
        System.arraycopy(input, 0, target, 0, size);

        return target;
    }

    /**
     * Array 에 껴있는 0x00 들을 제거한다. 출력 array의 길이는 input 의 길이와 같을 수 있으며 ouput array의 길이가 항상 input
     * 의 길이보다 작거나 같다.
     */
    public static byte[] removeNull(byte[] input)
    {
        if(input == null)
        {
            return null;
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int length = input.length;
        for(int i = 0; i < length; i++)
        {
            if(input[i] != 0)
            {
                bout.write(input[i]);
            }
        }

        return bout.toByteArray();
        
    }

    /**
     * 지정된 type 에 따라 입력된 byte 배열을 EBCDIC 으로 변환하여 반환한다.
     */
    public static byte[] asc2ebc(byte[] input, int type)
    {
        return asc2ebc(input, type, input == null ? 0 : input.length);
    }
    
    public static byte[] asc2ebc(byte[] input, int type, int size)
    {        
        if(input == null)
        {
            return null;
        }
        try
        {
            int codeType = getCodeType(type);
            if(codeType == -1)
            {
                return null;
            }
            else
            {
                // Direction 1 converts to EBCDIC, and size is passed to the conversion. A type
                // with no mapping returns null instead of throwing.
                return CodeConversion.conversion(1
                	, input, codeType, size);
            }
        }
        catch(Exception e)
        {
            // a field that cannot be converted fails the mapping instead of going out blank
            throw new IllegalArgumentException("code conversion failed: " + e, e);
        }
    }

    /**
     * 지정된 type 에 따라 입력된 byte 배열을 ASCII 으로 변환하여 반환한다.
     */
    public static byte[] ebc2asc(byte[] input, int type)
    {        
        if(input == null)
        {
            return null;
        }
        try
        {
            int codeType = getCodeType(type);
            boolean ebcdicIgnoreError = Property.getCONVERSION_EBCDIC_IGNORE_ERROR();
            if(codeType == -1)
            {
                return null;
            }
            else
            {
                // Direction 2 converts to ASCII. The ignore-error property is passed instead of a
                // size.
                return CodeConversion.conversion(2
                	, input, codeType, ebcdicIgnoreError);
            }
        }
        catch(Exception e)
        {
            // unless conversion.ebcdic.ignore_error is set, a code that cannot be converted fails
            // the mapping instead of leaving the field blank
            throw new IllegalArgumentException("code conversion failed: " + e, e);
        }
    }
    
    /**
     * For example types 4 and 11 both map to 5. Types 3, 5, 6 and unlisted values give -1, meaning
     * no conversion.
     */
    private static int getCodeType(int type)
    {
        int codeType = -1;
        switch(type)
        {
        	case 0:
        	case 1:
        	case 10:
            	codeType = 2; break;
        	case 2:
        		codeType = 3; break;
        	case 4:
            case 11:
            	codeType = 5; break;
        	case 7:
            	codeType = 6; break;
        	case 8:
            	codeType = 7; break;
        	case 9:
        		codeType = 8; break;
        	default: break;
        }
        return codeType;
    }
}
