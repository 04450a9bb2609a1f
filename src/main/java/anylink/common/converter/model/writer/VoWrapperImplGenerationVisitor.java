/*
 * Provides the VO-specific parts of generated wrapper classes for WrapperImplGenerationVisitor,
 * each writing Java source through a CodePrinter. The generated no-arg constructor wraps a new
 * source-class instance, the byte-array constructor body is left empty, and the marshal and
 * unmarshal bodies convert the wrapped object to and from bytes with Java object serialization.
 * The header accessors return or set the header property only in the wrapper of the root class and
 * are inert elsewhere.
 */
package anylink.common.converter.model.writer;

import anylink.common.converter.model.MClass;
import anylink.common.util.ClassUtil;

import java.io.IOException;

public class VoWrapperImplGenerationVisitor extends WrapperImplGenerationVisitor{

	public VoWrapperImplGenerationVisitor(){
	}

	public VoWrapperImplGenerationVisitor(ClassLoader cloader){
		super(cloader);
	}

	/**
	 * Emits a blank line, then a public no-arg constructor whose body calls setWrappedObject with
	 * a new instance of the source class.
	 */
	protected void printConstructorNoArg(CodePrinter printer, MClass classModel) throws IOException{

		printer.emitLn("");
		printer.emitIndent("public " + ClassUtil.getClassName(classModel.getWrapperClassFqcn()) + "()");
		printer.openBraket();
		printer.emitIndentLn("setWrappedObject(new " + classModel.getSrcClassFqcn() + "());");
		printer.closeBraket();

	}

	protected void printConstructorByteArray(CodePrinter printer, MClass classModel) throws IOException{

		printer.emitLn("");
		printer.emitIndent("public " + ClassUtil.getClassName(classModel.getWrapperClassFqcn()) + " (byte[] param0) throws Exception");
		printer.openBraket();

		//Leave this method body empty.
		//Constructor(byte[]) can be user custom.
		printer.closeBraket();
		printer.emitLn("");
		
	}
	
	/**
	 * The body opens its own brace, so the caller prints only the signature. At run time the
	 * generated code needs the wrapped object to be Serializable, as ObjectOutputStream requires.
	 */
	protected void printMarshalMethodContent(CodePrinter printer, MClass classModel) 
	throws IOException{
		
		printer.openBraket();
		printer.emitIndentLn("java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();");
		printer.emitIndentLn("java.io.ObjectOutputStream oout = new java.io.ObjectOutputStream(bout);");
		printer.emitIndentLn("oout.writeObject(wrappedObject);");
		printer.emitIndentLn("oout.flush();");
		printer.emitIndentLn("oout.close();");
		printer.emitIndentLn("return bout.toByteArray();");
		printer.closeBraket();
		
	}
		
	/**
	 * The generated body reads a variable named src, so the signature printed by the caller must
	 * name its byte-array parameter src.
	 */
	protected void printUnmarshalMethodContent(CodePrinter printer, MClass classModel) throws IOException{

		Class srcClass = classModel.getSrcClass();
		printer.openBraket();
		printer.emitIndentLn("java.io.ByteArrayInputStream bin = new java.io.ByteArrayInputStream(src);");
		printer.emitIndentLn("java.io.ObjectInputStream oin = new java.io.ObjectInputStream(bin);");
		printer.emitIndentLn("Object obj = oin.readObject();");
		printer.emitIndentLn("oin.close();");
		printer.emitIndentLn("wrappedObject = (" + srcClass.getName() + ")obj;");
		printer.closeBraket();
		
	}

	/**
	 * Example: "getItems" becomes "getItems__Count".
	 */
	protected String getWrapperCountMethodName(String methodName){
			return methodName + "__Count";
	}
	
	/**
	 * The getter returns get plus headerPropName only when headerPropName is set and this class is
	 * the root; otherwise it returns null. The setter casts to headerWrapperFqcn and calls the
	 * setter only under the same conditions, and has an empty body elsewhere.
	 */
	protected void printHeaderAccessor(CodePrinter printer, MClass classModel) throws IOException{
		
		String propName;
		
		//--- Get Header
		printer.emitLn("");
		printer.emitIndentLn("public anylink.common.base.AnyObject " + "_getHeaderWrapper() throws Exception {");
		// The brace is part of the emitted line, so indentation is raised by hand instead of
		// through openBraket.
		printer.indent();
		if(headerPropName != null){
			
			if(classModel.getSrcClassFqcn().equals(rootClassFqcn)){
				printer.emitIndentLn("return get" + headerPropName + "();");
			}
			else{
				printer.emitIndentLn("return null;");
			}
		}
		else{
			printer.emitIndentLn("return null;");
		}
		printer.outdent();
		printer.emitIndentLn("}");
		printer.emitLn("");
		
		
		//--- Set Header
		printer.emitIndentLn("public void _setHeaderWrapper(anylink.common.base.AnyObject obj) throws Exception {");
		printer.indent();
		if(headerPropName != null){
		
			propName = headerPropName;
			if(classModel.getSrcClassFqcn().equals(rootClassFqcn)){
				printer.emitIndentLn("set" + propName + "((" + headerWrapperFqcn + ")obj);");
			}
		}
		printer.outdent();
		printer.emitIndentLn("}");

	}	
}
