/*
 * Writes one wrapper source file per class model and then recurses into the classes its attributes
 * refer to. visit(MClass) builds the target path from destDir, packageName and the wrapper's
 * simple name, and skips names ending in "$__Wrapper" and files already recorded. It then emits a
 * class extending AnyObject that holds a wrappedObject of the source type and delegates every
 * accessor to it, wrapping or unwrapping values of object attributes. Many-valued attributes get a
 * count getter and setter, an indexed getter, and array getter and setter methods. Subclasses
 * supply the constructors, header accessor, marshal and unmarshal bodies and the count-name rule.
 */
package anylink.common.converter.model.writer;

import anylink.common.base.Logger;
import anylink.common.converter.model.MAttribute;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.MObjectAttribute;
import anylink.common.util.ClassUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public abstract class WrapperImplGenerationVisitor extends WrapperGenerationVisitor {
    public WrapperImplGenerationVisitor() {
    }

    public WrapperImplGenerationVisitor(ClassLoader cloader) {
        super(cloader);
    }

    @Override
    public void visit(MClass classModel)
            throws Exception {
        // Normalises destDir in place so later visits find it already terminated; destDir and
        // packageName must be set before the first visit.
        if (!this.destDir.endsWith(File.separator)) {
            this.destDir += File.separator;
        }

        String wrapperClsName = ClassUtil.getClassName(classModel.getWrapperClassFqcn());

        CodePrinter printer = null;
        try {
            // Every wrapper goes under packageName whatever package its FQCN names; for example,
            // on Unix destDir "/out/", package "a.b" and wrapper "FooWrapper" give
            // "/out/a/b/FooWrapper.java".
            String pkgDir = this.packageName.replace('.', File.separatorChar);
            String fileName = this.destDir + pkgDir + File.separator + wrapperClsName + ".java";
            File wrapperFile = new File(fileName);

            // This check runs before the file is recorded, so such classes are never added to
            // javaFiles and their attributes are not visited from here.
            if (wrapperClsName.endsWith("$__Wrapper")) {
                return;
            }

            boolean generated = isGenerated(wrapperFile);
            if (generated) {
                return;
            }

            // The file is recorded before writing and before recursion, so a model that refers
            // back to this class stops at the isGenerated check instead of recursing endlessly.
            this.javaFiles.add(wrapperFile);

            if (this.verbose) {
                System.out.println("generating wrapper class : " + fileName);
            }

            Logger.debug("generating wrapper class - " + fileName + "/" + classModel);

            printer = new CodePrinter(fileName);
            String superInterface = null;
            // The subclass type alone chooses which base interface the generated class implements.
            if ((this instanceof XsdWrapperImplGenerationVisitor))
                superInterface = "anylink.common.base.AnyXMLWrapper";
            else
                superInterface = "anylink.common.base.AnyWrapper";

            printer.printClass(this.packageName, wrapperClsName, new String[]{"anylink.common.base.AnyObject"}, new String[]{superInterface});

            printer.openBraket();
            printWrappedMember(printer, classModel);

            printHeaderAccessor(printer, classModel);
            printConstructorNoArg(printer, classModel);

            // The byte-array constructor is emitted only when the source class has a declaring
            // class, that is, when it is a nested class.
            if (classModel.getSrcClass().getDeclaringClass() != null) {
                printConstructorByteArray(printer, classModel);
            }

            Iterator attrIterator = classModel.getAttributes().iterator();

            while (attrIterator.hasNext()) {
                MAttribute attrModel = (MAttribute) attrIterator.next();

                // For each many-valued attribute, the count field and flag are followed by the
                // count getter, count setter, indexed getter, array getter and array setter, each
                // signature immediately followed by its body.
                if (attrModel.isMany()) {
                    // explicitly set count and its flag, consulted before the wrapped object's count
                    printer.emitIndentLn("int " + attrModel.getMappingName() + "__Count = 0;");
                    printer.emitIndentLn("boolean set" + attrModel.getMappingName() + "__Count = false;");

                    printCountMethod(printer, attrModel);
                    printCountMethodContent(printer, attrModel);
                    printCountSetterMethod(printer, attrModel);
                    printCountSetterMethodContent(printer, attrModel);

                    printIndexedReadMethod(printer, attrModel);
                    printArrayIndexedGetterMethodContent(printer, attrModel);

                    printReadMethod(printer, attrModel);
                    printArrayGetterMethodContent(printer, attrModel);
                    printWriteMethod(printer, attrModel);
                    printArraySetterMethodContent(printer, attrModel);
                } else {
                    printReadMethod(printer, attrModel);
                    printGetterMethodContent(printer, attrModel);
                    printWriteMethod(printer, attrModel);
                    printSetterMethodContent(printer, attrModel);
                }

                printer.emitLn("");
            }

            // True only when a header wrapper FQCN is configured and equals this class's wrapper
            // FQCN.
            boolean headerWrapper = (this.headerWrapperFqcn != null) && (this.headerWrapperFqcn.equals(classModel.getWrapperClassFqcn()));

            // Marshal and unmarshal methods are emitted for classes that are not inner complex
            // types, and also for the header wrapper even when it is one.
            if ((!classModel.isInnerComplexType()) || headerWrapper) {
                printer.emitLn("");
                printMarshalMethod(printer);
                printMarshalMethodContent(printer, classModel);
                printer.emitLn("");
                printUnmarshalMethod(printer);
                printUnmarshalMethodContent(printer, classModel);

            }

            // Subclass hook for extra members inside the class body; the default at the end of the
            // file emits nothing.
            printAddtionalMethods(printer, classModel);

            printer.closeBraket();
            printer.finish();

            // Attributes are visited only after this file is finished, so the nested wrappers each
            // get their own printer after the current one is done.
            Iterator attrIterator2 = classModel.getAttributes().iterator();

            while (attrIterator2.hasNext()) {
                MAttribute attrModel = (MAttribute) attrIterator2.next();
                attrModel.accept(this);
            }
        } finally {
            // Any exception propagates to the caller. The file stays recorded in javaFiles and its
            // attribute classes are not visited.
            if ((printer != null) && (!printer.isFinished())) {
                printer.finish();
            }
        }
    }

    protected void printAddtionalMethods(CodePrinter printer, MClass classModel)
            throws IOException {
    }

    /**
     * The field is typed as the source class, while the accessors use Object. The setter casts, so
     * passing the wrong type fails with a ClassCastException in the generated code.
     */
    protected void printWrappedMember(CodePrinter printer, MClass classModel)
            throws IOException {
        printer.emitLn("");
        printer.emitIndentLn("private " + classModel.getSrcClassFqcn() + " wrappedObject;");

        printer.emitLn("");
        printer.emitIndentLn("public Object getWrappedObject() {");
        printer.indent();
        printer.emitIndentLn("return wrappedObject;");
        printer.outdent();
        printer.emitIndentLn("}");

        printer.emitLn("");
        printer.emitIndentLn("public void setWrappedObject(Object obj) {");
        printer.indent();
        printer.emitIndentLn("wrappedObject = (" + classModel.getSrcClassFqcn() + ") obj;");
        printer.outdent();
        printer.emitIndentLn("}");
    }

    /**
     * The generated getter builds a fresh wrapper array on each call, with one new wrapper per
     * element around the same source element. The source comes from a Collection via toArray, or
     * from an object array assigned to Object[]. A null source returns null.
     */
    protected void printArrayGetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        Method getter = attrModel.getReadMethod();

        if ((attrModel instanceof MObjectAttribute)) {
            MObjectAttribute objAttrModel = (MObjectAttribute) attrModel;
            String wrapperClsName = objAttrModel.getClassModel().getWrapperClassFqcn();
            Class cls = getter.getReturnType();

            printer.openBraket();

            if (Collection.class.isAssignableFrom(cls)) {
                printer.emitIndentLn(getter.getReturnType().getName() + " col = " + "wrappedObject." + getter.getName() + "();");
                printer.emitIndentLn("if (col == null) return null;");

                printer.emitIndentLn("int size = col.size();");
                printer.emitIndentLn("Object[] srcArr = col.toArray();");
            } else if (cls.isArray()) {
                printer.emitIndentLn("Object[] srcArr = wrappedObject." + getter.getName() + "();");
                printer.emitIndentLn("if (srcArr == null) return null;");
                printer.emitIndentLn("int size = srcArr.length;");
            }

            printer.emitIndentLn(wrapperClsName + "[] destArr = new " + wrapperClsName + "[size];");
            printer.emitIndentLn("for (int i = 0; i < size; i++) {");
            printer.indent();
            printer.emitIndentLn("destArr[i] = new " + wrapperClsName + "();");
            printer.emitIndentLn("destArr[i].setWrappedObject(srcArr[i]);");
            printer.outdent();
            printer.emitIndentLn("}");
            printer.emitIndentLn("return destArr;");

            printer.closeBraket();
        } else {
            // Primitive many-valued attributes reuse the plain getter body and return the source
            // value directly.
            printGetterMethodContent(printer, attrModel);
        }
    }

    /**
     * Without an indexed getter on the source, the generated body calls the wrapper's own array
     * getter and indexes it, so each call builds the whole array. An index out of range throws at
     * run time in the generated code.
     */
    protected void printArrayIndexedGetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        Method indexedGetter = attrModel.getIndexedReadMethod();

        printer.openBraket();

        if (indexedGetter != null) {
            if ((attrModel instanceof MObjectAttribute)) {
                MObjectAttribute objAttrModel = (MObjectAttribute) attrModel;
                String wrapperClsName = objAttrModel.getClassModel().getWrapperClassFqcn();

                printer.emitIndentLn(wrapperClsName + " obj = new " + wrapperClsName + "();");

                printer.emitIndentLn("obj.setWrappedObject(wrappedObject." + indexedGetter.getName() + "(param0));");
                printer.emitIndentLn("return obj;");
            } else {
                printer.emitIndentLn("return wrappedObject." + indexedGetter.getName() + "(param0);");
            }
        } else {
            printer.emitIndentLn("return " + attrModel.getReadMethod().getName() + "()[param0];");
        }

        printer.closeBraket();
    }

    /**
     * In the Collection case, the generated setter reuses the collection returned by the getter,
     * or a new ArrayList if that is null. It clears it, adds each unwrapped element and passes it
     * to the setter. In the array case it builds a new array of the source type and casts each
     * unwrapped element. A null param0 throws NullPointerException in the generated code.
     */
    protected void printArraySetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        Method setter = attrModel.getWriteMethod();
        Method getter = attrModel.getReadMethod();

        printer.openBraket();

        if ((attrModel instanceof MObjectAttribute)) {
            MObjectAttribute objAttrModel = (MObjectAttribute) attrModel;
            Class cls = setter.getParameterTypes()[0];

            if (Collection.class.isAssignableFrom(cls)) {
                printer.emitIndentLn(getter.getReturnType().getName() + " col = " + "wrappedObject." + getter.getName() + "();");
                printer.emitIndentLn("if (col == null) col = new java.util.ArrayList();");
                printer.emitIndentLn("col.clear();");
                printer.emitIndentLn("for (int i = 0; i < param0.length; i++) {");
                printer.indent();
                printer.emitIndentLn("col.add(param0[i].getWrappedObject());");
                printer.outdent();
                printer.emitIndentLn("}");
                printer.emitIndentLn("wrappedObject." + setter.getName() + "(col);");
            } else if (cls.isArray()) {
                String srcClassFQCN = objAttrModel.getClassModel().getSrcClassFqcn();

                printer.emitIndentLn("int size = param0.length;");
                printer.emitIndentLn(srcClassFQCN + "[] arr = new " + srcClassFQCN + "[size];");

                printer.emitIndentLn("for (int i = 0; i < size; i++) {");
                printer.indent();
                printer.emitIndentLn("arr[i] = (" + srcClassFQCN + ")param0[i].getWrappedObject();");
                printer.outdent();
                printer.emitIndentLn("}");

                printer.emitIndentLn("wrappedObject." + setter.getName() + "(arr);");
            }
        } else {
            printer.emitIndentLn("wrappedObject." + setter.getName() + "(param0);");
        }

        printer.closeBraket();
    }

    /**
     * In the generated count, a value stored through the count setter wins. Otherwise it uses the
     * source's count method, or the length or size of the read result. Any exception, including a
     * null read result, makes it return 0.
     */
    protected void printCountMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        printer.openBraket();

        printer.emitIndentLn("try {");
        printer.emitIndentLn("if ( set" + attrModel.getMappingName() + "__Count )");
        printer.emitIndentLn("return " + attrModel.getMappingName() + "__Count;");
        printer.emitIndentLn("else");
        if (attrModel.getCountMethod() != null) {
            printer.emitIndentLn("return wrappedObject." + attrModel.getCountMethod().getName() + "();");
        } else {
            Class retType = attrModel.getReadMethod().getReturnType();
            String readMethodName = attrModel.getReadMethod().getName();

            if (retType.isArray()) {
                printer.emitIndentLn("return wrappedObject." + readMethodName + "().length;");
            } else if (Collection.class.isAssignableFrom(retType)) {
                printer.emitIndentLn("return wrappedObject." + readMethodName + "().size();");
            } else {
                // This is thrown while generating, not in the generated code. It propagates out
                // of visit after the printer is finished.
                throw new IllegalStateException("[Wrapper Writer] can not write count method implementation. read method name = " + attrModel.getReadMethod().getName());
            }
        }
        printer.emitIndentLn("} catch ( Exception e ) { return 0; } ");

        printer.closeBraket();
        printer.emitLn("");
    }

    protected void printCountSetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        printer.openBraket();

        // Flag and value are set together; nothing emitted in this file clears the flag, so once
        // set, the count for that wrapper instance no longer comes from the wrapped object.
        printer.emitIndentLn("set" + attrModel.getMappingName() + "__Count = true;");
        printer.emitIndentLn(attrModel.getMappingName() + "__Count = param0;");

        printer.closeBraket();
        printer.emitLn("");
    }

    /**
     * Emits a body that returns only the stored count field, without consulting the flag or the
     * wrapped object.
     */
    protected void printCountGetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        printer.openBraket();
        printer.emitIndentLn("return " + attrModel.getMappingName() + "__Count;");
        printer.closeBraket();
        printer.emitLn("");
    }

    /**
     * For object attributes, each call returns a new wrapper around the value read from the
     * source; a null source value yields a wrapper holding null rather than null itself.
     */
    protected void printGetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        printer.openBraket();

        if ((attrModel instanceof MObjectAttribute)) {
            MObjectAttribute objAttrModel = (MObjectAttribute) attrModel;
            String wrapperClassFQCN = objAttrModel.getClassModel().getWrapperClassFqcn();

            printer.emitIndentLn(wrapperClassFQCN + " obj = new " + wrapperClassFQCN + "();");
            printer.emitIndentLn("obj.setWrappedObject(wrappedObject." + attrModel.getReadMethod().getName() + "());");
            printer.emitIndentLn("return obj;");
        } else {
            printer.emitIndentLn("return wrappedObject." + attrModel.getReadMethod().getName() + "();");
        }

        printer.closeBraket();
    }

    /**
     * For object attributes, param0 is unwrapped and cast to the attribute's source class; a null
     * param0 throws NullPointerException in the generated code.
     */
    protected void printSetterMethodContent(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        printer.openBraket();

        if ((attrModel instanceof MObjectAttribute)) {
            MObjectAttribute objAttrModel = (MObjectAttribute) attrModel;
            String srcClassFQCN = objAttrModel.getClassModel().getSrcClassFqcn();

            printer.emitIndentLn("wrappedObject." + attrModel.getWriteMethod().getName() + "((" + srcClassFQCN + ")" + "param0.getWrappedObject());");
        } else {
            printer.emitIndentLn("wrappedObject." + attrModel.getWriteMethod().getName() + "(param0);");
        }

        printer.closeBraket();
    }

    /**
     * Format-specific pieces the subclass must supply; the byte-array constructor is requested
     * only for nested source classes, and the marshal and unmarshal bodies only under the
     * condition checked in visit.
     */
    protected abstract void printConstructorNoArg(CodePrinter printer, MClass classModel)
            throws IOException;

    protected abstract void printConstructorByteArray(CodePrinter printer, MClass classModel)
            throws IOException;

    protected abstract void printMarshalMethodContent(CodePrinter printer, MClass classModel)
            throws IOException;

    protected abstract void printUnmarshalMethodContent(CodePrinter printer, MClass classModel)
            throws IOException;

    protected abstract void printHeaderAccessor(CodePrinter printer, MClass classModel)
            throws IOException;
}
