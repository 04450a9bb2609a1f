/*
 * Describes one property of a modelled class: its mapping name, whether it holds many values, and
 * the reflective methods used to read, write, fetch by index and count it. Subclasses fix what
 * kind of value the property holds, accept hands the attribute to a visitor, and
 * setOwnerClassModel links it into its owner's attribute list.
 */
package anylink.common.converter.model;

import java.lang.reflect.Method;

public abstract class MAttribute extends ModelObject {
	private MClass ownerClassModel;
	private String mappingName;
	private boolean isMany;
	private Method readMethod;
	private Method writeMethod;
	private Method indexedReadMethod;
	private Method countMethod;
	/**
	 * Holds the count method's name as text; ModelGenerator fills it only when it has found a
	 * count method.
	 */
	private String wrapperCountMethodName;
	/**
	 * In ModelGenerator this is set only during XsdModelGenerator runs, from the return type of
	 * the matching "x"-prefixed getter when the source class has one.
	 */
	private Class originalType;
	
	public Class getOriginalType() {
		return originalType;
	}

	public void setOriginalType(Class originalType) {
		this.originalType = originalType;
	}

	@Override
	public void accept(ModelVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	public boolean isMany() {
		return isMany;
	}

	public void setMany(boolean isMany) {
		this.isMany = isMany;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public Method getCountMethod() {
		return countMethod;
	}

	public void setCountMethod(Method countMethod) {
		this.countMethod = countMethod;
	}

	public Method getIndexedReadMethod() {
		return indexedReadMethod;
	}

	public void setIndexedReadMethod(Method indexedReadMethod) {
		this.indexedReadMethod = indexedReadMethod;
	}

	public Method getReadMethod() {
		return readMethod;
	}

	public void setReadMethod(Method readMethod) {
		this.readMethod = readMethod;
	}

	public Method getWriteMethod() {
		return writeMethod;
	}

	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}

	public MClass getOwnerClassModel() {
		return ownerClassModel;
	}

	public void setOwnerClassModel(MClass ownerClassModel) {
		this.ownerClassModel = ownerClassModel;
		// Registering appends to the owner's list, so calling this setter twice lists the
		// attribute twice; a null owner throws NullPointerException here after the field has
		// already been assigned.
		ownerClassModel.addAttribute(this);
	}

	public String getWrapperCountMethodName() {
		return wrapperCountMethodName;
	}

	public void setWrapperCountMethodName(String wrapperCountMethodName) {
		this.wrapperCountMethodName = wrapperCountMethodName;
	}

}
