/*
 * Loads a batch result callback from a class name and calls its success or error handler. A
 * callback that fails only logs an error, and the failure never reaches the batch caller. Any
 * failure to load returns null.
 */
package anylink.batch;

import anylink.common.base.AnyFactory;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.util.AnyClassLoader;

public class BatchUtil {
    private static AnyFactory anyFactory = new AnyFactory();

    /**
     * Null is returned for a null name, for an object that is not a BatchResultCallback and for an
     * AnyLinkException from the factory, so callers must treat null as no callback.
     */
    public static BatchResultCallback loadBatchResultCallback(String callbackFqcn) throws ClassNotFoundException {
        if(callbackFqcn != null) {
            try {
                Object obj;
                obj = anyFactory.getObjectByName(AnyClassLoader.classPath, callbackFqcn);
                if(!(obj instanceof BatchResultCallback)) {
                    Logger.error("class '" + callbackFqcn + "' does not implements 'anylink.batch.BatchResultCallback'");
                    return null;
                }
                return (BatchResultCallback) obj;
            } catch (AnyLinkException e) {
                e.printStackTrace();
                Logger.error("can not create callback object '" + callbackFqcn + "'.", e);
            }
        }
        return null;
    }

    public static void callSuccessCallback(
        BatchResultCallback callback
    ,   Object context
    ,   String dir
    ,   String[] batchfile
    ,   boolean success) {
        // Catching Throwable keeps even an Error from the callback from aborting the step that
        // reports the batch outcome.
        try {
            callback.handleResult(context, dir, batchfile, success);
        } catch (Throwable t) {
            Logger.error("Exception occurred while calling callback's handleResult : ", t);
        }
    }

    public static void callErrorCallback(
        BatchResultCallback callback
    ,   Object context
    ,   String dir
    ,   String[] batchfile
    ,   Throwable t) {
        try {
            callback.handleError(context, dir, batchfile, t);
        } catch (Throwable ignore) {
            Logger.error("Exception occurred while calling callback's handlError : ", ignore);
        }
    }
}
