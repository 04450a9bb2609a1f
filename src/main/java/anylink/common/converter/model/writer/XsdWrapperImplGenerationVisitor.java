/*
 * Generates Java source for wrapper classes around XmlBeans-compiled schema types by overriding
 * the emit hooks of WrapperImplGenerationVisitor and writing every line through a CodePrinter.
 * Each hook reads the model (MClass, MAttribute), Java reflection and the XmlBeans schema type
 * system reached through the inherited cloader. From these it picks one case: an enum element, an
 * enum found by reflection, a nested element of a document class, or a plain type. The generated
 * code keeps the XmlBeans object in a field named wrappedObject, and every generated accessor,
 * constructor, marshal and unmarshal body reads or replaces that field. Many hooks also write
 * diagnostic // lines into the generated source.
 */
package anylink.common.converter.model.writer;

import anylink.common.base.Logger;
import anylink.common.converter.model.MAttribute;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.MObjectAttribute;
import anylink.common.converter.model.MPrimitiveAttribute;
import anylink.common.converter.model.generator.xsd.XmlBeansUtil;
import anylink.common.util.ClassUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlDouble;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlShort;

/**
 * Visit BeanClassModel for writing Wrapper Class (xsd <-> java)
 */
public class XsdWrapperImplGenerationVisitor extends WrapperImplGenerationVisitor {
	public XsdWrapperImplGenerationVisitor() {}

	/**
	 * Print member variables that save xmlobject Enum instances
	 *
	 * @param  printer CodePrinter which writes java code
	 * @param  classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printWrappedMember(CodePrinter printer, MClass classModel) throws IOException {
		// For an enum element the generated field, getter cast and setter cast all use the enum
		// class from XmlBeansUtil instead of the source class, so all three stay consistent.
		boolean isEnum = isEnumElement(classModel.getSrcClass());
		String enumClassFqcn = XmlBeansUtil.getEnumClass(isEnum, classModel.getSrcClassFqcn());

		printer.emitLn("");
		printer.emitIndentLn("// isEnum - "+isEnum+", srcClass - "+classModel.getSrcClass() +", classModel - "+classModel);
		printer.emitIndentLn("private " + enumClassFqcn + " wrappedObject;");

		printer.emitLn("");
		printer.emitIndentLn("public Object getWrappedObject() {");
		printer.indent();
		printer.emitIndentLn("return wrappedObject;");
		printer.outdent();
		printer.emitIndentLn("}");

		printer.emitLn("");
		printer.emitIndentLn("public void setWrappedObject(Object obj) {");
		printer.indent();
		printer.emitIndentLn("wrappedObject = ("+enumClassFqcn+") obj;");
		printer.outdent();
		printer.emitIndentLn("}");
	}

	/**
	 * Check class specified the className is xmlobject Enum or not
	 *
	 * @param xmlClass className to check
	 *
	 * @return true if the className is entity of xmlobject Enum
	 */
	protected boolean isEnumElement(Class xmlClass) {
		// Delegates to XmlBeansUtil with the class loader given to the constructor, so schema
		// classes loaded outside this generator's own loader can still be recognised.
		return XmlBeansUtil.isEnumElement(xmlClass, cloader);
	}

	private boolean isPrimitiveNumericType(Class clazz) {
		// Uses identity comparison, so only these five exact XmlBeans classes count; a subclass or
		// the matching Java primitive returns false.
		return (clazz == XmlDouble.class) ||
		       (clazz == XmlFloat.class) ||
		       (clazz == XmlInt.class) ||
		       (clazz == XmlLong.class) ||
		       (clazz == XmlShort.class);
	}

	@Override
	protected void printReadMethod(CodePrinter printer, MAttribute attrModel) throws IOException {
		// The return type is the wrapper class for object attributes or the primitive class name
		// otherwise, with "[]" appended for many-valued attributes; an enum original type
		// overrides both.
		MethodSignature sig = new MethodSignature(attrModel.getReadMethod());

		String clsName = null;
		if (attrModel instanceof MObjectAttribute)
			clsName = ((MObjectAttribute)attrModel).getClassModel().getWrapperClassFqcn();
		else if (attrModel instanceof MAttribute)
			clsName = ((MPrimitiveAttribute)attrModel).getPrimitiveClassName();

		if (attrModel.isMany())
			clsName += "[]";

		boolean isEnum = XmlBeansUtil.isEnumByReflection(attrModel.getOriginalType());

		printer.emitIndentLn("// clsName - "+clsName+", originalType - "+ attrModel.getOriginalType()+", ownerSrcClass - "+ attrModel.getOwnerClassModel().getSrcClass());
		printer.emitIndentLn("// isEnumByReflection - "+isEnum);
		// For an enum original type such as a nested "a.B$Enum", convertToClassName gives
		// "a.B.Enum" before XmlBeansUtil resolves the enum class, so the emitted source uses the
		// dotted nested form.
		printer.printMethodSignature("public", isEnum ? XmlBeansUtil.getEnumClass(convertToClassName(attrModel.getOriginalType().getName())) :
																										clsName, sig.methodName, sig.paramTypes,
  		  	                             sig.paramNames, new String [] {"java.lang.Exception"});
	}

	@Override
	protected void printWriteMethod(CodePrinter printer, MAttribute attrModel) throws IOException {
		// Mirrors printReadMethod but keeps the reflected return type and replaces the single
		// parameter type with the wrapper, primitive or enum class name.
		MethodSignature sig = new MethodSignature(attrModel.getWriteMethod());

		String clsName = null;
		if (attrModel instanceof MObjectAttribute)
			clsName = ((MObjectAttribute)attrModel).getClassModel().getWrapperClassFqcn();
		else
			clsName = ((MPrimitiveAttribute)attrModel).getPrimitiveClassName();

		if (attrModel.isMany())
			clsName += "[]";

		boolean isEnum = XmlBeansUtil.isEnumByReflection(attrModel.getOriginalType());

		printer.printMethodSignature("public", sig.retType, sig.methodName,
  		  	                             new String [] {isEnum ? XmlBeansUtil.getEnumClass(convertToClassName(
                    	  		                                                attrModel.getOriginalType().getName())) :
                                                          clsName}, sig.paramNames, new String [] {"java.lang.Exception"});
	}

	/**
	 * Print body of get method created by printGetterMethod
	 *
	 * @param printer CodePrinter which writes java code
	 * @param attrModel MAttribute that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printGetterMethodContent(CodePrinter printer, MAttribute attrModel) throws
		IOException {
		printer.openBraket();

		// Object attributes whose source class is an enum return the XmlBeans value directly;
		// other object attributes are rewrapped in a fresh wrapper instance on each call, so
		// callers never receive the raw XmlBeans object.
		if (attrModel instanceof MObjectAttribute) {
			MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;
			if (XmlBeansUtil.isEnumByReflection(objAttrModel.getClassModel().getSrcClass())) {
				printer.emitIndentLn("return wrappedObject."+ attrModel.getReadMethod().getName()+"();");
			} else {
				String wrapperClassFQCN = objAttrModel.getClassModel().getWrapperClassFqcn();
				printer.emitIndentLn(wrapperClassFQCN + " obj = new "+
			                     wrapperClassFQCN + "();");

				printer.emitIndentLn("obj.setWrappedObject(wrappedObject."+ attrModel.getReadMethod().getName()+"());");
				printer.emitIndentLn("return obj;");
			}
		} else {
			// A primitive attribute whose owner class is an enum element reads the enum's text
			// through toString, and the emitted catch turns any exception into an empty string.
			boolean isEnum = isEnumElement(attrModel.getOwnerClassModel().getSrcClass());
			if (isEnum) {
				printer.emitIndentLn("try {");
				printer.indent();
				printer.emitIndentLn("return wrappedObject.toString();");
				printer.outdent();
				printer.emitIndentLn("} catch (Exception e) {");
				printer.indent();
				printer.emitIndentLn("return new String();");
				printer.outdent();
				printer.emitIndentLn("}");
			} else {
				boolean isPrimitiveNumericType = isPrimitiveNumericType(attrModel.getOriginalType());
				printer.emitIndentLn("// "+attrModel.getOriginalType()+", isPrimitiveNumericType? "+isPrimitiveNumericType);
				// XmlBeans raises XmlValueOutOfRangeException when a numeric getter meets a value
				// it cannot convert; the generated code returns 0 instead only when the nillable
				// conversion property is on, and rethrows otherwise.
				if (isPrimitiveNumericType) {
					printer.emitIndentLn("try {");
					printer.indent();
					printer.emitIndentLn("return wrappedObject."+ attrModel.getReadMethod().getName()+"();");
					printer.outdent();
					printer.emitIndentLn("} catch (org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException e) {");
					printer.indent();
					printer.emitIndentLn("if (anylink.common.object.Property.getCONVERSION_XML_NILLABLE()) return 0;");
					printer.emitIndentLn("else throw e;");
					printer.outdent();
					printer.emitIndentLn("}");
				} else {
					printer.emitIndentLn("return wrappedObject."+ attrModel.getReadMethod().getName()+"();");
				}
			}
		}

		printer.closeBraket();
	}

	/**
	 * Print body of set method in case that signature of the method is xx[], created by printGetterMethod
	 *
	 * @param printer CodePrinter which writes java code
	 * @param attrModel MAttribute that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printArraySetterMethodContent(CodePrinter printer, MAttribute attrModel) throws IOException {
		Method setter = attrModel.getWriteMethod();
		Method getter = attrModel.getReadMethod();

		printer.openBraket();
		if (attrModel instanceof MObjectAttribute) {
			MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;

			// The setter's first parameter type decides the emitted body; if it is neither a
			// Collection nor an array, the generated method body stays empty.
			Class cls = setter.getParameterTypes()[0];
			if (Collection.class.isAssignableFrom(cls)) {
				// The generated code reuses the collection returned by the XmlBeans getter,
				// creating an ArrayList only when that is null, clears it, fills it with the
				// unwrapped XmlBeans objects and passes it back to the setter.
				printer.emitIndentLn(getter.getReturnType().getName() + " col = "+
			                       "wrappedObject."+ getter.getName()+"();");

				printer.emitIndentLn("if (col == null) col = new java.util.ArrayList();");
				printer.emitIndentLn("col.clear();");
				printer.emitIndentLn("for (int i = 0; i < param0.length; i++) {");
				printer.indent();
				printer.emitIndentLn("col.add(param0[i].getWrappedObject());");
				printer.outdent();
				printer.emitIndentLn("}");
				printer.emitIndentLn("wrappedObject."+setter.getName()+"(col);");
			} else if (cls.isArray()) {
				String srcClassFQCN = objAttrModel.getClassModel().getSrcClassFqcn();

				printer.emitIndentLn("// srcClassFQCN - "+srcClassFQCN+", getter returnType - "+getter.getReturnType().getComponentType().getName());
				// The getter's array component type gives the element type; '$' becomes '.' so a
				// nested type such as "a.B$C" compiles as "a.B.C" in the emitted cast and array
				// creation.
				String type = getter.getReturnType().getComponentType().getName().replace('$', '.');
				printer.emitIndentLn("int size = param0.length;");
				printer.emitIndentLn(type+"[] arr = new "+type+"[size];");
				printer.emitIndentLn("for (int i = 0; i < size; i++) {");
				printer.indent();
				printer.emitIndentLn("arr[i] = ("+type+")param0[i].getWrappedObject();");
				printer.outdent();
				printer.emitIndentLn("}");

				printer.emitIndentLn("wrappedObject."+setter.getName()+"(arr);");
			}
		} else {
			// Primitive arrays need no unwrapping, so the parameter goes straight to the XmlBeans
			// setter.
			printer.emitIndentLn("wrappedObject."+ setter.getName()+"(param0);");
		}
		printer.closeBraket();
	}

	/**
	 * Print body of set method, created by printSetterMethod
	 *
	 * @param printer CodePrinter which writes java code
	 * @param attrModel MAttribute that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printSetterMethodContent(CodePrinter printer, MAttribute attrModel) throws
		IOException {
		printer.openBraket();

		Class xmlClass = attrModel.getOriginalType();
		printer.emitIndentLn("// xmlClass - "+ xmlClass);
		XmlAnySimpleType minLength = null;
		XmlAnySimpleType minExclusive = null;
		int whiteSpace = 0;
		boolean isEnum = isEnumElement(xmlClass);

		// Built-in XmlBeans types carry no user facets, so the schema lookup runs only for
		// generated schema classes; the union with the builtin type system lets typeForClassname
		// resolve both kinds.
		if (xmlClass != null && !xmlClass.getPackage().getName().startsWith("org.apache.xmlbeans")) {
			SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
			stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[]{stloader,XmlBeans.getBuiltinTypeSystem()});

			SchemaType schemaType = stloader.typeForClassname(xmlClass.getName());

			// facet 1: minLength
			minLength = schemaType.getFacet(1);
			whiteSpace = schemaType.getWhiteSpaceRule();

			// facet 3: minExclusive
			minExclusive = schemaType.getFacet(3);
		}

		// Up to two guard blocks are opened here and closed in reverse order at the end of the
		// method; the emitted braces balance only while the open and close conditions use the same
		// facet variables.
		if (minLength != null) {
			// whitespace rule 3: collapse
			if (whiteSpace == 3) {
				// With the collapse rule, the generated setter replaces one whitespace character
				// with an ordinary space and trims before the length check.
				printer.emitIndent("if (param0 != null)");
				printer.openBraket();
				printer.emitIndentLn("param0 = anylink.common.util.StringUtil.replaceAll(param0, (char)0x3000, (char)0x20).trim();");
				printer.closeBraket();
			}

			printer.emitIndent("if (param0 != null)");
			printer.openBraket();
			printer.emitIndentLn("param0 = anylink.common.util.XmlUtil.stripCDATA(param0);");
			printer.closeBraket();

			// Values whose trimmed length is below minLength are dropped without error. For
			// example, with minLength 3 the value " ab " trims to "ab", length 2, and the setter
			// is skipped.
			printer.emitIndent("if (param0 != null && param0.trim().length() >= "+ minLength.getStringValue()+")");
			printer.openBraket();
		}

		if (minExclusive != null) {
			// The bound's string value is pasted into the emitted comparison, so the generated
			// setter ignores any param0 that is not strictly greater, such as 0 when minExclusive
			// is 0.
			printer.emitIndent("if (param0 > "+ minExclusive.getStringValue()+")");
			printer.openBraket();
		}

		printer.emitIndentLn("// attrModel instanceof MObjectAttribute ? "+(attrModel instanceof MObjectAttribute));
		if (attrModel instanceof MObjectAttribute) {
			MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;

			String srcClassFQCN = objAttrModel.getClassModel().getSrcClassFqcn();
			printer.emitIndentLn("// srcClassFQCN - "+srcClassFQCN+", isEnum - "+isEnum);
			if (isEnum)
				srcClassFQCN = XmlBeansUtil.getEnumClass(isEnum, srcClassFQCN);

			// An enum source class is passed to the XmlBeans setter as is; any other object
			// parameter is unwrapped and cast to the source class, or to the enum class when the
			// attribute type is an enum element.
			if (XmlBeansUtil.isEnumByReflection(objAttrModel.getClassModel().getSrcClass()))
				printer.emitIndentLn("wrappedObject." + attrModel.getWriteMethod().getName()+"(param0);");
			else
				printer.emitIndentLn("wrappedObject." + attrModel.getWriteMethod().getName() + "((" + srcClassFQCN +
			                     ")param0.getWrappedObject());");
		} else {
			// When the owner is an enum element, setting the value replaces the whole
			// wrappedObject through forString instead of calling a setter on it.
			boolean isEnumInSetter = isEnumElement(attrModel.getOwnerClassModel().getSrcClass());
			String enumClassFqcn = XmlBeansUtil.getEnumClass(isEnumInSetter,
		        attrModel.getOwnerClassModel().getSrcClassFqcn());

			if (isEnumInSetter)
				printer.emitIndentLn("wrappedObject = " + enumClassFqcn+ ".forString(param0);");
			else
				printer.emitIndentLn("wrappedObject." + attrModel.getWriteMethod().getName() + "(param0);");
		}

		if (minExclusive != null) printer.closeBraket();
		if (minLength != null) printer.closeBraket();
		printer.closeBraket();
	}

	/**
	 * Print contents of no args constructor of Java object
	 *
	 * @param printer CodePrinter which writes java code
	 * @param classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printConstructorNoArg(CodePrinter printer, MClass classModel) throws IOException {
		// The no-arg constructor must leave wrappedObject non-null: enum wrappers start from
		// forString of an empty string, and others from the type's Factory.newInstance.
		boolean isEnum = isEnumElement(classModel.getSrcClass());
		String enumClassFqcn = XmlBeansUtil.getEnumClass(isEnum, classModel.getSrcClassFqcn());

		printer.emitLn("");
		printer.emitIndent("public " + ClassUtil.getClassName(classModel.getWrapperClassFqcn()) +
		                   "()");

		printer.openBraket();

		if (isEnum)
			printer.emitIndentLn("setWrappedObject(" + enumClassFqcn+ ".forString(\"\"));");
		else
			printer.emitIndentLn("setWrappedObject(" + classModel.getSrcClassFqcn() + ".Factory.newInstance());");

		printer.closeBraket();
	}

	private boolean existsParseMethod(CodePrinter printer, Class cls) {
		try {
			// Scans the public member classes and checks only the first one whose name ends in
			// "$Factory". getMethod throws instead of returning null when parse(InputStream) is
			// absent, and the catch turns that into false. Each inner class name is also written
			// as a comment into the generated source.
			Class[] innerClasses = cls.getClasses();
			for (int i = 0; i < innerClasses.length; i++) {
				printer.emitIndentLn("// innerClass - "+innerClasses[i].getName());
				if (innerClasses[i].getName().endsWith("$Factory")) {
					Method method = innerClasses[i].getMethod("parse", new Class[]{InputStream.class});
					return method != null;
				}
			}
			return false;
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Print contents of constructor that needs byte array as an argument
	 *
	 * @param printer CodePrinter which writes java code
	 * @param classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printConstructorByteArray(CodePrinter printer, MClass classModel) throws
		IOException {
		// Enum wrappers read the bytes as text through forString; other wrappers parse the bytes
		// with the declaring document class's Factory and take the root element.
		boolean isEnum = isEnumElement(classModel.getSrcClass());
		String enumClassFqcn = XmlBeansUtil.getEnumClass(isEnum, classModel.getSrcClassFqcn());

		printer.emitLn("");
		printer.emitIndent("public " + ClassUtil.getClassName(classModel.getWrapperClassFqcn()) +
		                   " (byte[] param0) throws Exception");

		printer.openBraket();

		printer.emitIndentLn("// isEnum - "+isEnum);
		if (isEnum)
			printer.emitIndentLn("setWrappedObject(" + enumClassFqcn + ".forString(new String(param0)));");
		else {
			// The parse method is looked up on the declaring class, because the XmlBeans Factory
			// that parses whole documents sits on the document class enclosing the source type.
			boolean existsParseMethod = existsParseMethod(printer, classModel.getSrcClass().getDeclaringClass());
			printer.emitIndentLn("// existsParseMethod - "+existsParseMethod+" /"+classModel.getSrcClass().getDeclaringClass());
			Class elementClass = classModel.getSrcClass().getDeclaringClass();
			String factoryClass = convertToClassName(elementClass.getName()) + ".Factory";

			printer.emitIndentLn("java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(param0);");
			// The getter name is the part after the last '.', for example "x.FooDocument.Foo"
			// gives "Foo", so the emitted call becomes "FooDocument.Factory.parse(bais).getFoo()";
			// the nested name must already use dots for this to work.
			int idx1 = classModel.getSrcClassFqcn().lastIndexOf(".");
			String typeClassName = classModel.getSrcClassFqcn().substring(idx1+1);

			// Without a parse method the generated constructor only creates the stream and leaves
			// wrappedObject as it was.
			if (existsParseMethod)
			printer.emitIndentLn("setWrappedObject(" + factoryClass +
	      	              ".parse(bais).get" +typeClassName+"());");
		}
		printer.closeBraket();

		printer.emitLn("");
	}


	/**
	 * Constructor
	 *
	 * @param  cloader ClassLoader to load external compiled java class
	 */
	public XsdWrapperImplGenerationVisitor(ClassLoader cloader) {
		super(cloader);
	}

	/**
	 * Convert java method name to xmlbeans element set method name
	 *
	 * @param  name name to convert
	 *
	 * @return converted element method name
	 */
	protected String getElementSetName(String name, String srcClassFQCN, Class srcClass) {
		// Outside the ends-with-Document case, the trailing "Document" is removed from the class
		// name, for example "OrderDocument" gives "Order". Otherwise the name after the first '$'
		// is used, for example "a.XDocument$Item" gives "Item".
		if (XmlBeansUtil.elementEndsWithDocument(srcClassFQCN, srcClass) == false)
			return (name.lastIndexOf("Document") == -1) ? name : name.substring(0, name.lastIndexOf("Document"));
		else
			return srcClassFQCN.substring(srcClassFQCN.indexOf("$")+1);
	}

	/**
	 * Convert java method name to xmlbeans element get method name
	 *
	 * @param  name name to convert
	 *
	 * @return converted element method name
	 */
	protected String getElementGetName(String name, String srcClassFQCN, Class srcClass) {
		// Same rule as getElementSetName, except that an ordinary name is returned unchanged
		// instead of having "Document" stripped.
		if (XmlBeansUtil.elementEndsWithDocument(srcClassFQCN, srcClass) == false)
			return name;
		else
			return srcClassFQCN.substring(srcClassFQCN.indexOf("$")+1);
	}

	private String getDocumentClassName(String clsFqcn) {
		// an inner class that is not an element is cut back to its enclosing document class
		if ((clsFqcn.indexOf("$") > 0) && (XmlBeansUtil.isElement(cloader, clsFqcn) == false))
			clsFqcn = clsFqcn.substring(0, clsFqcn.indexOf("$"));

		return clsFqcn;
	}

	/**
	 * Print contents of marshal method
	 *
	 * @param printer CodePrinter which writes java code
	 * @param classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printMarshalMethodContent(CodePrinter printer, MClass classModel) throws IOException {
		Class srcClass = classModel.getSrcClass();
		Class declClass = srcClass.getDeclaringClass();
		printer.openBraket();
		printer.emitIndentLn("java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();");
		printer.emitIndentLn("org.apache.xmlbeans.XmlOptions xmlOptions = new org.apache.xmlbeans.XmlOptions();");
		printer.emitIndentLn("String strEncoding = getEncoding();");
		// Blank or null encodings leave XmlOptions at its defaults; pretty printing and default
		// namespace are switched on only by the Property settings checked below.
		printer.emitIndentLn("if ((strEncoding != null) && !\"\".equals(strEncoding.trim())) {");
		printer.indent();
		printer.emitIndentLn("xmlOptions.setCharacterEncoding(strEncoding);");
		printer.outdent();
		printer.emitIndentLn("}");
		printer.emitIndentLn("if (anylink.common.object.Property.getCONVERSION_XML_SAVE_PRETTY(getInstCode())) xmlOptions.setSavePrettyPrint();");
		printer.emitIndentLn("if (anylink.common.object.Property.getCONVERSION_XML_USE_DEFAULT_NAMESPACE()) xmlOptions.setUseDefaultNamespace();");

		printer.emitIndentLn("// srcClass - "+ srcClass+"/"+isEnumElement(srcClass));
		// Non-enum types nested in a document class are placed into a new document through its
		// set<name> method before saving, so the output carries the element wrapper; top-level
		// types save themselves directly.
		if (!isEnumElement(srcClass) && !XmlBeansUtil.isEnumByReflection(srcClass)) {
			if (declClass != null) {
				String declClassFQCN = declClass.getName();
				String srcClassFQCN = srcClass.getName();
				String name = ClassUtil.getClassName(declClassFQCN);
				name = getElementSetName(name, srcClassFQCN, srcClass);

				declClassFQCN = convertToClassName(declClassFQCN);
				printer.emitIndentLn(declClassFQCN + " doc = " + declClassFQCN +
			                     ".Factory.newInstance();");
				printer.emitIndentLn("doc.set" + name + "(wrappedObject);");
				printer.emitIndentLn("doc.save(baos, xmlOptions);");
			} else {
				printer.emitIndentLn("wrappedObject.save(baos, xmlOptions);");
			}
		}
		else {
			/* simple case(Built-in Enum) */
			printer.emitIndentLn("baos.write(wrappedObject.toString().getBytes(), 0, wrappedObject.toString().getBytes().length);");
		}

		printer.emitIndentLn("return baos.toByteArray();");
		printer.closeBraket();
	}

	/**
	 * Print contents of unmarshal method
	 *
	 * @param printer CodePrinter which writes java code
	 * @param classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printUnmarshalMethodContent(CodePrinter printer, MClass classModel) throws
		IOException {
		boolean isEnum = isEnumElement(classModel.getSrcClass());
		Class srcClass = classModel.getSrcClass();
		Class declClass = srcClass.getDeclaringClass();
		String clsFqcn;

		if (declClass != null) {
			clsFqcn = declClass.getName();
		} else {
			clsFqcn = srcClass.getName();
		}

		// Worked example: "PractitionerDocument" has its last "Document" at index 12, so idx
		// becomes 12 and name "Practitioner". A name containing "DocumentType", or starting with
		// "Document" (index 0), keeps idx at 0, which later rules out the element-document parse
		// path.
		String name = ClassUtil.getClassName(clsFqcn);
		//Source XML should be Concrete Element, get the root element if the Element includes "Document" character
		//Ex) PractitionerDocument -> Practitioner
		int idx = 0, idxDocument = name.lastIndexOf("Document");
		if (name.indexOf("DocumentType") < 0 && idxDocument > 0) {
			idx = idxDocument;
			name = name.substring(0, idx);
		}

		boolean isElement = XmlBeansUtil.isElement(cloader, clsFqcn);

		printer.openBraket();
		printer.emitIndentLn("java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(src);");
		printer.emitIndentLn("try {");
		printer.indent();
		printer.emitIndentLn("String strEncoding = getEncoding();");
		printer.emitIndentLn("if ((strEncoding != null) && !\"\".equals(strEncoding.trim())) {");
		printer.indent();
		// The xmlOptions variable exists only inside this generated if-branch, so
		// writeUnmarshalCode is called once with options true here and once with false for the
		// else-branch, where it must not reference xmlOptions.
		printer.emitIndentLn("org.apache.xmlbeans.XmlOptions xmlOptions = new org.apache.xmlbeans.XmlOptions();");
		printer.emitIndentLn("xmlOptions.setCharacterEncoding(strEncoding);");

		printer.emitIndentLn("// clsFqcn - "+clsFqcn +", isElement - "+isElement+", isEnumElement - "+isEnumElement(srcClass));

		SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
		stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[]{stloader,XmlBeans.getBuiltinTypeSystem()});

		SchemaType schemaType = stloader.typeForClassname(srcClass.getName());
		printer.emitIndentLn("// srcClass - "+srcClass+", schemaType - "+schemaType);

  		clsFqcn = convertToClassName(clsFqcn);

  		Class factoryClass = findInnerFactoryClasss(declClass != null ? declClass : srcClass);
  		printer.emitIndentLn("// factoryClass - "+factoryClass+", class - "+(declClass != null ? declClass : srcClass));

  		writeUnmarshalCode(isElement, isEnum, classModel, idx, printer, clsFqcn, srcClass, name, true);

		printer.outdent();
		printer.emitIndentLn("} else {");
		printer.indent();
		writeUnmarshalCode(isElement, isEnum, classModel, idx, printer, clsFqcn, srcClass, name, false);
		printer.outdent();
		printer.emitIndentLn("}");

		// Enum wrappers skip validation; for other types, when the validation flag is on, each
		// XmlError is appended as "message[xml text]/" and the combined text is thrown as an
		// XmlException.
		if (!isEnum) {
			printer.emitIndentLn("if (getValidationFlag()) {");
			printer.indent();
			printer.emitIndentLn("org.apache.xmlbeans.XmlOptions options = new org.apache.xmlbeans.XmlOptions();");
			printer.emitIndentLn("java.util.ArrayList errorList = new java.util.ArrayList();");
			printer.emitIndentLn("options.setErrorListener(errorList);");
			printer.emitIndentLn("if (!wrappedObject.validate(options)) {");
				printer.indent();
				printer.emitIndentLn("String errMsg = \"\";");
				printer.emitIndentLn("for (int i = 0; i < errorList.size(); i++) {");
					printer.indent();
						printer.emitIndentLn("org.apache.xmlbeans.XmlError error = (org.apache.xmlbeans.XmlError)errorList.get(i);");
					printer.emitIndentLn("errMsg += error.getMessage() + \"[\" + error.getCursorLocation().xmlText() + \"]\" + \"/\";");
					printer.outdent();
				printer.emitIndentLn("}");
				printer.emitIndentLn("throw new org.apache.xmlbeans.XmlException(errMsg);");
				printer.outdent();
			printer.emitIndentLn("}");
			printer.outdent();
			printer.emitIndentLn("}");
		}

		printer.outdent();

		// The generated catch turns any failure, including validation errors, into an IOException
		// that keeps only the message.
		printer.emitIndentLn("} catch (Exception e) {");
		printer.indent();
			printer.emitIndentLn("e.printStackTrace();");
			printer.emitIndentLn("throw new java.io.IOException(e.getMessage());");
		printer.outdent();
		printer.emitIndentLn("}");
		printer.closeBraket();
	}

	private void writeUnmarshalCode(boolean isElement, boolean isEnum, MClass classModel,
	                                int idx, CodePrinter printer, String clsFqcn,
	                                Class srcClass, String name, boolean options) throws IOException {
		// opt appends the XmlOptions argument to Factory.parse calls only in the branch where that
		// variable exists.
		String opt = (options) ? ", xmlOptions" : "";
		// Checked in order, so an enum element wins over the reflection enum test, and the
		// element-document path runs only for element classes whose name yielded idx > 0;
		// everything else parses straight into wrappedObject.
		if (isEnumElement(srcClass)) {
  		    /* Enum type defined as an element */
 		    if (findFactoryParseMethod(srcClass) != null)
				printer.emitIndentLn(clsFqcn + " doc = " + clsFqcn + ".Factory.parse(bais"+ opt + ");");
 		    else
 		        printer.emitIndentLn(clsFqcn + " doc = " + clsFqcn + ".Factory.newValue(new String(src));");

			printer.emitIndentLn("wrappedObject = (" +
			                     XmlBeansUtil.getEnumClass(isEnum,
			                                               classModel.getSrcClassFqcn()) +
			                     ")doc.enumValue();");
		}
		else if (XmlBeansUtil.isEnumByReflection(srcClass)) {
			/* Enum type detected by reflection */
			printer.emitIndentLn(clsFqcn + " doc = " + clsFqcn + ".Factory.parse(new String(src));");
			printer.emitIndentLn("wrappedObject = doc.xget" +
				       getElementGetName(name, srcClass.getName(), srcClass)+ "();");
		} else if (isElement && (idx > 0)) {
  		    /* Element document: parse the document and take its root element */
			printer.emitIndentLn(clsFqcn + " doc = " + clsFqcn + ".Factory.parse(bais"+opt+");");
			printer.emitIndentLn("wrappedObject = doc.get" +
				       getElementGetName(name, srcClass.getName(), srcClass)+ "();");
		} else
			printer.emitIndentLn("wrappedObject = " + clsFqcn + ".Factory.parse(bais"+ opt+");");
	}

	private Class findInnerFactoryClasss(Class cls) {
		// Returns the first public member class whose name ends in "$Factory", or null when the
		// class has none.
		Class[] innerClasses = cls.getClasses();
		for (int i = 0; i < innerClasses.length; i++) {
			if (innerClasses[i].getName().endsWith("$Factory")) {
				return innerClasses[i];
			}
		}
		return null;
	}

	private Method findFactoryParseMethod(Class cls) {
		try {
			// Exceptions such as NoSuchMethodException or SecurityException are mapped to null, so
			// callers only need a null test.
			return cls.getMethod("parse", new Class[]{ByteArrayInputStream.class});
		} catch (Exception e) {
			return null;
		}
	}

	private Method findSetterMethod(Class cls, String name, Class arg) {
		try {
			// Exact parameter match on a public method; any lookup failure yields null, which
			// makes the caller emit the generic set call.
			return cls.getMethod(name, new Class[]{arg});
		} catch (Exception e) {
			return null;
		}
	}

	protected void printGetXmlElementMethod(CodePrinter printer, MClass classModel) throws IOException {
		// Emits only the signature without a line break; printGetXmlElementMethodContent must
		// follow directly to supply the body.
		printer.emitIndent("public org.apache.xmlbeans.XmlObject _getXmlElementObject()");
	}

	/**
	 * Print contents of _getXmlElementObject()
	 *
	 * @param printer CodePrinter which writes java code
	 * @param classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	protected void printGetXmlElementMethodContent(CodePrinter printer, MClass classModel) throws IOException {
		Class srcClass = classModel.getSrcClass();
		Class declClass = srcClass.getDeclaringClass();

		printer.openBraket();

		// A nested source type is placed into a fresh instance of its document class and that
		// document is returned; a top-level type has no document, so the generated method returns
		// null.
		if (declClass != null) {
			String declClassFQCN = declClass.getName();
			String name = ClassUtil.getClassName(declClassFQCN);
			name = getElementSetName(name, srcClass.getName(), srcClass);

			declClassFQCN = convertToClassName(declClassFQCN);
			printer.emitIndentLn("// srcClass - "+srcClass);

			printer.emitIndentLn(declClassFQCN + " doc = " + declClassFQCN +
		                     ".Factory.newInstance();");
			if (findSetterMethod(declClass, "set"+name, srcClass) != null)
				printer.emitIndentLn("doc.set" + name + "(wrappedObject);");
			else
				printer.emitIndentLn("doc.set(wrappedObject);");
			printer.emitIndentLn("return doc;");
		} else
			printer.emitIndentLn("return null;");

		printer.closeBraket();
	}

	@Override
	protected String getWrapperCountMethodName(String methodName) {
		// For example "sizeOfItemArray" gives index 0 + 6 = 6 and the result
		// "getItemArray__Count". Without "sizeOf", indexOf returns -1, so the substring starts at
		// index 5.
		int idx = methodName.indexOf("sizeOf") + "sizeOf".length();
		return "get"+methodName.substring(idx)+"__Count";
	}

	/**
	 * Print header accessors for header property
	 *
	 * @param  printer CodePrinter which writes java code
	 * @param  classModel MClass that represents xml schema per java object
	 *
	 * @throws IOException occurs when failed writing java code
	 */
	@Override
	protected void printHeaderAccessor(CodePrinter printer, MClass classModel)
	 throws IOException {
	   	// After the loop attrModel holds the last attribute in iteration order, or null when the
	   	// class has none; it is the path used to reach a header declared outside the root class.
	   	MAttribute attrModel = null;
	   	// the last attribute of the class is used
	   	for (Iterator i = classModel.getAttributes().iterator(); i.hasNext();) {
			attrModel = (MAttribute)i.next();
	   	}

		printer.emitLn("");
		printer.emitIndentLn("public anylink.common.base.AnyObject _getHeaderWrapper() throws Exception {");
		printer.indent();
		Logger.debug("classModel.getSrcClass = "+ classModel.getSrcClassFqcn());
		String rootClassFqcn2 = convertToClassName(rootClassFqcn);
		String headerDeclaringClassFqcn2 = null;
	   	// When no header declaring class is set, the null value never equals the root name, so the
	   	// generated code navigates through the last attribute whenever one exists.
	   	if (headerDeclaringClassFqcn != null)
			headerDeclaringClassFqcn2 = convertToClassName(headerDeclaringClassFqcn);
		// Only the root class gets a working header getter; every other wrapper returns null, and
		// its setter body is left empty.
		if (headerPropName != null && classModel.getSrcClassFqcn().equals(rootClassFqcn2)) {
			String getter = "get"+headerPropName+"()";
			if (!rootClassFqcn2.equals(headerDeclaringClassFqcn2) && attrModel != null)
				printer.emitIndentLn("return "+attrModel.getReadMethod().getName()+"()."+getter+";");
			else
				printer.emitIndentLn("return "+getter+";");
		} else
			printer.emitIndentLn("return null;");
		printer.outdent();
		printer.emitIndentLn("}");

		printer.emitLn("");

		printer.emitIndentLn("public void _setHeaderWrapper(anylink.common.base.AnyObject obj) throws Exception {");
		printer.indent();
		if (headerPropName != null && classModel.getSrcClassFqcn().equals(rootClassFqcn2)) {
			String setter = "set"+headerPropName+"(("+headerWrapperFqcn+")obj)";
			if (!rootClassFqcn2.equals(headerDeclaringClassFqcn2) && attrModel != null)
				printer.emitIndentLn(attrModel.getReadMethod().getName()+"()."+setter+";");
			else
				printer.emitIndentLn(setter+";");
		}
		printer.outdent();
		printer.emitIndentLn("}");
	}

	@Override
	protected void printAddtionalMethods(CodePrinter printer, MClass classModel) throws IOException {
		// Signature and body are printed by separate calls, and this order produces one complete
		// _getXmlElementObject method before the validation hook.
		printGetXmlElementMethod(printer, classModel);
		printGetXmlElementMethodContent(printer, classModel);
		printValidationMethod(printer, classModel);
	}

	/**
	 * Emits nothing here; a subclass can override it to add a validation method to every generated
	 * wrapper.
	 */
	protected void printValidationMethod(CodePrinter printer, MClass classModel) throws IOException {
	}

	private String convertToClassName(String s) {
		// Nested class names from reflection use '$', which generated source cannot use, so
		// "a.B$C" becomes "a.B.C".
		return s.replace('$', '.');
	}
}
