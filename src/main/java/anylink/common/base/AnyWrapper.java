package anylink.common.base;

/* Wraps another object. */

public interface AnyWrapper {
	/**
	 * AnyDocument.textize casts a data type 4 body to this type and XML-encodes the object
	 * returned here.
	 */
	public Object getWrappedObject();

	public void setWrappedObject(Object wrappedObject);

	/**
	 * Delegate getter for header object
	 * 
	 * @return header object if exists.
	 */
	public AnyObject _getHeaderWrapper() throws Exception;

	/**
	 * Delegate setter for header object
	 * 
	 * @param headerWrapper
	 *            header object to be set to wrapped entry.
	 */
	public void _setHeaderWrapper(AnyObject headerWrapper) throws Exception;
}
