package anylink.common.converter.model;

/**
 * Node of the class model (MClass, MAttribute), walked by a ModelVisitor.
 */
public abstract class ModelObject {
	public abstract void accept(ModelVisitor visitor) throws Exception;
}
