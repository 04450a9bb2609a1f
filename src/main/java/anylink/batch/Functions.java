/*
 * Evaluates a named batch function. Only CUR_DATE is recognised: it formats the current time with
 * the pattern given as args. One SimpleDateFormat is cached per pattern string.
 */
package anylink.batch;

import anylink.common.base.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * date/time format function
 *
 */
public class Functions {
    private static final WeakHashMap sdfCache = new WeakHashMap();
    public static final String FN_CURR_DATE = "CUR_DATE";

    /**
     * An unknown name, or any exception such as an invalid pattern, yields null, and a bad pattern
     * is also logged as a warning.
     */
    public static String exec(String funcName, String args) {
        String result = null;
        try {
            if(FN_CURR_DATE.equals(funcName)) {
                result = currentDateString(args);
            }
            if(Logger.isDebugEnabled()) {
                Logger.debug("exec:name="+funcName+", args="+args+", result="+result);
            }
        } catch (Exception e) {
            Logger.warn("failed to apply function (name="+funcName+", args="+args+")", e);
        }
        return result;
    }

    private static String currentDateString(String pattern) {
        // SimpleDateFormat is not thread-safe, so the cache lookup, creation and formatting all
        // run while holding the cache's lock.
        synchronized(sdfCache) {
            SimpleDateFormat sdf = (SimpleDateFormat)sdfCache.get(pattern);
            if(sdf == null) {
                sdf = new SimpleDateFormat(pattern);
                sdfCache.put(pattern, sdf);
            }
            return sdf.format(new Date());
        }
    }

}
