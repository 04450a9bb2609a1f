/*
 * Abstract base whose subclasses map a source object into a target, given the enclosing document
 * object.
 */
package anylink.common.base;

import anylink.common.exception.AnyLinkException;

/**
 * Base class of mapping classes.
 */
public abstract class AnyObjectMapper extends AnyObject {

	/**
	 * Defaults to true. Neither this flag nor bXMLArrayNull is read anywhere in this class.
	 */
	boolean isOverwrite = true;
	public boolean bXMLArrayNull = false;
	
	/**
	 * maps source into target
	 */
	public abstract void mapping(AnyObject document, AnyObject source,
			AnyObject target) throws AnyLinkException;

	public boolean isOverwrite() {
		return isOverwrite;
	}

	public void setOverwrite(boolean isOverwrite) {
		this.isOverwrite = isOverwrite;
	}	
	
	public boolean isbXMLArrayNull() {
		return bXMLArrayNull;
	}

	public void setbXMLArrayNull(boolean bXMLArrayNull) {
		this.bXMLArrayNull = bXMLArrayNull;
	}	

}
