/*
 * Prints a class model tree to standard output, depth first: a class prints its source, wrapper
 * and mapping names, then each attribute in list order, and an object attribute with a class model
 * recurses into it. Nothing is indented, so nesting shows only through the order of lines.
 */
package anylink.common.converter.model;

import java.util.Iterator;
import java.util.List;

public class ModelPrintVisitor implements ModelVisitor {

	/* (non-Javadoc)
	 * @see anylink.common.converter.model.ModelVisitor#visit(anylink.common.converter.model.MClass)
	 */
	public void visit(MClass classModel) throws Exception {
		System.out.println("MClass : src class name : " + classModel.getSrcClass().getName());
		System.out.println("MClass : wrapper class name : " + classModel.getWrapperClassFqcn());
		System.out.println("MClass : mapping name : " + classModel.getMappingName());
		
		List attrs = classModel.getAttributes();
		for (Iterator i = attrs.iterator(); i.hasNext(); ) {
			MAttribute attrModel = (MAttribute) i.next();
			// The attribute's own accept picks the visit call, so nested classes are printed from
			// inside the attribute's visit.
			attrModel.accept(this);
		}
	}

	/* (non-Javadoc)
	 * @see anylink.common.converter.model.ModelVisitor#visit(anylink.common.converter.model.MAttribute)
	 */
	public void visit(MAttribute attrModel) throws Exception {
		System.out.println("MAttr : mapping name = " + attrModel.getMappingName());
		System.out.println("MAttr : isMany = " + attrModel.isMany());
		System.out.println("MAttr : read method = " + attrModel.getReadMethod());
		System.out.println("MAttr : write method = " + attrModel.getWriteMethod());
		System.out.println("MAttr : indexed read method = " + attrModel.getIndexedReadMethod());
		System.out.println("MAttr : count method = " + attrModel.getCountMethod());
		
		// Only object attributes carry a nested class model; the null check covers one cleared
		// through setClassModel(null).
		if (attrModel instanceof MObjectAttribute) {
			MClass classModel = ((MObjectAttribute) attrModel).getClassModel();
			if (classModel != null)
				classModel.accept(this);
		}
	}

}
