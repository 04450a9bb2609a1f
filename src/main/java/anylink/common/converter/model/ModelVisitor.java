package anylink.common.converter.model;

/**
 * Visitor of the class model: wrapper and mapping file writers, the debug printer.
 */
public interface ModelVisitor {
	void visit(MClass classModel) throws Exception;

	void visit(MAttribute attrModel) throws Exception;
}
