package anylink.common.converter.model;

/**
 * The in-header property of a root VO: its wrapper is the given header wrapper class, not a
 * generated one, so writers skip it.
 */
public class MHeaderObjectAttribute extends MObjectAttribute {
	public MHeaderObjectAttribute(Class memberClass, String headerWrapperFqcn) {
		super(memberClass);
		getClassModel().setWrapperClassFqcn(headerWrapperFqcn);
	}
}
