/*
 * Models one source class: the Class it came from, its mapping name, the generated wrapper class
 * name and an ordered list of attributes filled through MAttribute.setOwnerClassModel. isPrimitive
 * decides whether a type is kept as a leaf value or modelled as a nested class.
 */
package anylink.common.converter.model;

import java.util.ArrayList;
import java.util.List;

public class MClass extends ModelObject {
	private String wrapperClassFqcn;
	private String mappingName;
	private Class srcClass;
	private boolean isInnerComplexType;
	/**
	 * Raw list of MAttribute in insertion order; setAttributes swaps in the given list object
	 * itself.
	 */
	private List attributes = new ArrayList();

	public MClass(Class cls) {
		srcClass = cls;
	}
	
	public List getAttributes() {
		return attributes;
	}
	
	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}
	
	public void addAttribute(MAttribute attribute) {
		attributes.add(attribute);
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getWrapperClassFqcn() {
		return wrapperClassFqcn;
	}

	public void setWrapperClassFqcn(String wrapperClassName) {
		this.wrapperClassFqcn = wrapperClassName;
	}

	public Class getSrcClass() {
		return srcClass;
	}

	public String getSrcClassFqcn() {
		// Nested classes report names like "a.Outer$Inner"; replacing '$' gives the source-style
		// "a.Outer.Inner", which ModelGenerator compares against rootClassFqcn.
		return srcClass.getName().replace('$', '.');
	}

	public void setSrcClass(Class srcClass) {
		this.srcClass = srcClass;
	}

	public boolean isInnerComplexType() {
		return isInnerComplexType;
	}

	public void setInnerComplexType(boolean isInnerComplexType) {
		this.isInnerComplexType = isInnerComplexType;
	}

	@Override
	public void accept(ModelVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	public static boolean isPrimitive(Class cls) {
		// Any class named "java.*" counts as primitive, so String, Integer or java.util.Date
		// become leaf attributes; array types have names like "[I" and do not match.
		if (cls.isPrimitive() || cls.getName().startsWith("java.")) {
			return true;
		}
		
		return false;
	}

}
