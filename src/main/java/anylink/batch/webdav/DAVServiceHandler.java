/*
 * A batch result callback that reports only to standard output: on success it prints the context
 * bytes, their length, the directory and each file name, and on error it prints a single marker
 * line.
 */
package anylink.batch.webdav;

import anylink.batch.BatchResultCallback;

public class DAVServiceHandler implements BatchResultCallback {
	@Override
	public void handleResult(Object context, String dir, String[] batchfile,
			boolean success) {
		// The context must be a byte array; any other type fails this cast.
		byte[] bdata = (byte[])context;
		System.out.println(">> DAVServiceHandler.handleResult bdata.length : " + bdata.length);
		System.out.println(">> DAVServiceHandler.handleResult bdata : " + new String(bdata));

		System.out.println(">> DAVServiceHandler.handleResult dir : " + dir);
		
		for(int i = 0 ; i < batchfile.length ; i++)
			System.out.println(">> DAVServiceHandler.handleResult batchfile : " + batchfile[i]);
		
		System.out.println(">> DAVServiceHandler.handleResult");
		
	}
	
	@Override
	public void handleError(Object context, String dir, String[] batchfile,
			Throwable e) {
		System.out.println(">> DAVServiceHandler.handleError");
	}
}
