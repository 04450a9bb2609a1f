package anylink.batch;

/**
 * Told of the result of a batch transfer. The class named in a batch application's split_svc
 * implements it; BatchUtil loads it from the engine's class path.
 */
public interface BatchResultCallback {

	/** The transfer of files (names under dir) ended; success tells how. */
	void handleResult(Object context, String dir, String[] batchfile, boolean success);

	/** The transfer of files (names under dir) failed with t. */
	void handleError(Object context, String dir, String[] batchfile, Throwable t);
}
