/*
 * A Hashtable whose values are CacheObjects. Reading through get stamps the entry's age with the
 * current time, while getAndNotSetAge reads without touching it. Once maxSize entries are held,
 * new keys are refused and nothing is evicted, but keys already present can still be replaced. The
 * limit applies only when maxSize is not Common.VARIBLE_SIZE.
 */
package anylink.common.util;

import anylink.common.object.CacheObject;
import anylink.common.object.Common;

import java.util.Hashtable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CachedHashtable extends Hashtable
{
	int maxSize=0;

	public CachedHashtable(int maxSize)
	{
		super();
		this.maxSize = maxSize;
	}

   public Object get(Object key)
   {
       // The cast means any value stored that is not a CacheObject makes get throw
       // ClassCastException.
       CacheObject obj = (CacheObject)super.get(key);
       if (obj != null)
       {
    	   long currentTime = System.currentTimeMillis();
    	   obj.setAge(currentTime);
       }
       return obj;
   }

   public Object getAndNotSetAge(Object key)
   {
       CacheObject obj = (CacheObject)super.get(key);
       return obj;
   }

   public Object put(Object key, Object value)
   {
	  if(maxSize != Common.VARIBLE_SIZE)
	  {
   	   int size = super.size();
   	   if ( size < maxSize || super.containsKey(key))
   	   {
   		   return super.put(key, value);
   	   }
   	   else
   	   {
   		   // A refused insert returns null, the same result as a successful insert of a new key,
   		   // so callers cannot tell the two apart from the return value.
   		   return null;
   	   }
	  }
	  else
	  {
   	   	return super.put(key, value);
	  }
   }

   public Object remove(Object key)
   {
       return super.remove(key);
   }
}
