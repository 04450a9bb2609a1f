/*
 * Maps a value through a named code table from CommonCache. A lazily created shared instance
 * serves callers. The string overload checks the trimmed key against each entry's source code as a
 * regular expression and returns the destination code of the first match. If the table is missing
 * or nothing matches, the key is returned unchanged. The int overload reuses the string path and
 * parses the result back to an int.
 */
package anylink.common.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Code;
import anylink.common.object.CommonCache;

import java.util.Hashtable;
import java.util.Iterator;

public class ValueConversion {
	public static ValueConversion conversion=null;
	public static int FORWARD=1;
	public static int BACKWARD=2;


	public Hashtable table=null;

	/**
	 * The instance is created on the first call and then shared; the check and the creation are
	 * not synchronized.
	 */
	public static ValueConversion getInstance(){
		if (conversion==null) conversion=new ValueConversion();
		return conversion;
	}

	/**
	 * Example: key 7 becomes "7", and if an entry's source pattern "[0-9]" matches, its
	 * destination code must be numeric or parseInt throws NumberFormatException.
	 */
	public int convert(int key, String code_name)  throws AnyLinkException{
		String keyStr = Integer.toString(key);
		return Integer.parseInt(convert(keyStr,code_name));
	}

    /**
     * returns the dest code of the first code whose src code pattern matches the key, or the key itself
     */
    public String convert(String key, String code_name)  throws AnyLinkException{
        try
        {

            Hashtable valueTable=CommonCache.getCode(code_name);
            if(Logger.isDebugEnabled()) Logger.debug("convert (code_name ["+code_name+"], key [" + key+"], valueTable - "+valueTable+")");
            if(valueTable==null) return key;
            // Matches are tried in Hashtable iteration order, which is not insertion order, so
            // overlapping patterns can win in any order.
            for(Iterator it=valueTable.values().iterator(); it.hasNext();) {
                Code code=(Code)it.next();
                if(Logger.isDebugEnabled()) Logger.debug("convert (code - "+code+", srcCode ["+code.getSrc_code()+"], destCode ["+code.getDest_code()+"])");
                // The trimmed key must match the whole pattern, so " 12 " matches "\d+"; on no
                // match the untrimmed key is returned.
                boolean b = key.trim().matches(code.getSrc_code());
                if(Logger.isDebugEnabled()) Logger.debug("convert matches ? "+b);
                if(b) return code.getDest_code();
            }
            return key;
        }
        catch(AnyLinkException e)
        {
            // Any AnyLinkException from the lookup is rethrown as error 203, with the key, the
            // code name and the original cause.
            throw new AnyLinkException(203,"can't convert key=" + key +" in code name =" + code_name, e);
        }
    }

}
