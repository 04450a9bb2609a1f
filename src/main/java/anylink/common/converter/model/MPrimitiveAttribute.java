package anylink.common.converter.model;

/**
 * Attribute whose type is a leaf value (primitive or java.* class), kept as it is in the wrapper.
 */
public class MPrimitiveAttribute extends MAttribute {
	private Class primitiveClass;

	public MPrimitiveAttribute(Class primitiveClass) {
		this.primitiveClass = primitiveClass;
	}

	/**
	 * The type as written in source, e.g. "int", "java.lang.String", "java.util.Map.Entry".
	 */
	public String getPrimitiveClassName() {
		return primitiveClass.getName().replace('$', '.');
	}
}
