/*
 * Attribute whose value is a structured object: the constructor builds a fresh MClass for that
 * class, so the generator can fill it and visitors can descend into it.
 */
package anylink.common.converter.model;

public class MObjectAttribute extends MAttribute {
	private MClass classModel;

	public MObjectAttribute(Class complexClass) {
		classModel = new MClass(complexClass);
	}

	/* (non-Javadoc)
	 * @see anylink.common.converter.model.ModelObject#accept(anylink.common.converter.model.ModelVisitor)
	 */
	public void accept(ModelVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	public MClass getClassModel() {
		return classModel;
	}

	public void setClassModel(MClass classModel) {
		this.classModel = classModel;
	}

}
