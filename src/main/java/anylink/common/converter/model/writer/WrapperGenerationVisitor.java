/*
 * Generates Java wrapper source by walking a model of classes and attributes as a visitor.
 * Generation settings (package, directories, class loader, header names, verbosity) are set
 * through the setters before a visit starts. The javaFiles list is shared state: it records every
 * wrapper file already handled, so each wrapper is written only once. visit(MAttribute) descends
 * from an object attribute into its class model, and subclasses write the class itself in
 * visit(MClass). The print helpers emit method signatures through a CodePrinter. They type each
 * signature with the wrapper class FQCN for object attributes or the primitive class name
 * otherwise, and add "[]" for many-valued attributes.
 */
package anylink.common.converter.model.writer;

import anylink.common.converter.model.MAttribute;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.MHeaderObjectAttribute;
import anylink.common.converter.model.MObjectAttribute;
import anylink.common.converter.model.MPrimitiveAttribute;
import anylink.common.converter.model.ModelVisitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class WrapperGenerationVisitor implements ModelVisitor {
    protected String packageName;
    protected String destDir;
    protected String srcDir;
    protected ClassLoader cloader;
    /**
     * Raw list whose entries are File objects, one per wrapper source recorded so far; isGenerated
     * reads it, and getJavaFiles returns the live list rather than a copy.
     */
    protected List javaFiles = new ArrayList();
    protected boolean verbose;
    protected String headerPropName;
    protected String headerWrapperFqcn;
    protected String headerDeclaringClassFqcn;
    protected String rootClassFqcn;

    public WrapperGenerationVisitor() {
        // Without an explicit loader, the loader of the thread that constructs the visitor is
        // used.
        this.cloader = Thread.currentThread().getContextClassLoader();
    }

    public WrapperGenerationVisitor(ClassLoader cloader) {
        this.cloader = cloader;
    }

    public List getJavaFiles() {
        return this.javaFiles;
    }

    /**
     * Linear scan comparing absolute path strings, so a relative and an absolute File naming the
     * same path count as the same file; the cost grows with the number of files recorded.
     */
    protected boolean isGenerated(File file) {
        for (int i = 0; i < javaFiles.size(); i++) {
            File oldFile = (File) javaFiles.get(i);

            if (oldFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public abstract void visit(MClass classModel)
            throws Exception;

    @Override
    public void visit(MAttribute attrModel)
            throws Exception {
        // Non-object attributes end here with no work. Header object attributes are skipped, so
        // their classes are not reached through this path. Any other object attribute calls accept
        // on its class model, which dispatches back into this visitor's visit(MClass).
        if (attrModel instanceof MObjectAttribute) {
            if (attrModel instanceof MHeaderObjectAttribute) {
                return;
            }

            MClass classModel = ((MObjectAttribute) attrModel).getClassModel();
            classModel.accept(this);
        }
    }

    protected void printCountMethod(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        String countName = null;

        // The count name comes from the explicit count method when one exists, otherwise from the
        // read method; the subclass's getWrapperCountMethodName decides the final form.
        if (attrModel.getCountMethod() != null) {
            countName = getWrapperCountMethodName(attrModel.getCountMethod().getName());
        } else {
            countName = getWrapperCountMethodName(attrModel.getReadMethod().getName());
        }

        // The chosen name is stored on the attribute model as a side effect of printing the
        // signature.
        attrModel.setWrapperCountMethodName(countName);
        printer.printMethodSignature("public", "int", countName, new String[0], new String[0], new String[]{"java.lang.Exception"});
    }

    protected void printCountSetterMethod(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        String countName = null;

        if (attrModel.getCountMethod() != null) {
            countName = getWrapperCountMethodName(attrModel.getCountMethod().getName());
        } else {
            countName = getWrapperCountMethodName(attrModel.getReadMethod().getName());
        }

        // The setter name replaces the first three characters of the count name with "set", so a
        // count name of getItemCount gives setItemCount; it takes a single int named param0.
        printer.printMethodSignature("public", "void", "set" + countName.substring(3), new String[]{"int"}, new String[]{"param0"}, new String[]{"java.lang.Exception"});
    }

    protected abstract String getWrapperCountMethodName(String methodName);

    protected void printReadMethod(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        // Name and parameters come from the reflected read method, but the return type is replaced
        // by the wrapper or primitive type, so callers see wrapper objects instead of source
        // objects.
        MethodSignature sig = new MethodSignature(attrModel.getReadMethod());
        String clsName = null;

        if (attrModel instanceof MObjectAttribute) {
            clsName = ((MObjectAttribute) attrModel).getClassModel().getWrapperClassFqcn();
        } else if ((attrModel instanceof MAttribute)) {
            clsName = ((MPrimitiveAttribute) attrModel).getPrimitiveClassName();
        }

        if (attrModel.isMany()) {
            clsName = clsName + "[]";
        }

        printer.printMethodSignature("public", clsName, sig.methodName, sig.paramTypes, sig.paramNames, new String[]{"java.lang.Exception"});
    }

    protected void printIndexedReadMethod(CodePrinter printer, MAttribute attrModel)
            throws IOException, CodeGenerationException {
        String clsName = null;

        if ((attrModel instanceof MObjectAttribute)) {
            clsName = ((MObjectAttribute) attrModel).getClassModel().getWrapperClassFqcn();
        } else {
            clsName = ((MPrimitiveAttribute) attrModel).getPrimitiveClassName();
        }

        // The indexed form reuses the read method's name as an overload taking one int, param0,
        // and returns a single element type without "[]".
        printer.printMethodSignature("public", clsName, attrModel.getReadMethod().getName(), new String[]{"int"}, new String[]{"param0"}, new String[]{"java.lang.Exception"});
    }

    protected void printWriteMethod(CodePrinter printer, MAttribute attrModel)
            throws IOException {
        MethodSignature sig = new MethodSignature(attrModel.getWriteMethod());
        String clsName = null;

        if (attrModel instanceof MObjectAttribute) {
            clsName = ((MObjectAttribute) attrModel).getClassModel().getWrapperClassFqcn();
        } else {
            clsName = ((MPrimitiveAttribute) attrModel).getPrimitiveClassName();
        }

        if (attrModel.isMany()) {
            clsName = clsName + "[]";
        }

        // Keeps the original return type and parameter names but swaps in the wrapper or primitive
        // type, arrayed when the attribute is many-valued, as the only parameter type.
        printer.printMethodSignature("public", sig.retType, sig.methodName, new String[]{clsName}, sig.paramNames, new String[]{"java.lang.Exception"});
    }

    protected void printMarshalMethod(CodePrinter printer) throws IOException {
        // Only the signature is emitted; the body follows from the subclass's
        // printMarshalMethodContent.
        printer.emitIndent("public byte[] marshal() throws Exception");
    }

    protected void printUnmarshalMethod(CodePrinter printer) throws IOException {
        printer.emitIndent("public void unmarshal(byte[] src) throws Exception");
    }

    public String getDestDir() {
        return this.destDir;
    }

    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSrcDir() {
        return this.srcDir;
    }

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public String getHeaderWrapperFqcn() {
        return this.headerWrapperFqcn;
    }

    public void setHeaderWrapperFqcn(String headerWrapperFqcn) {
        this.headerWrapperFqcn = headerWrapperFqcn;
    }

    public String getHeaderPropName() {
        return this.headerPropName;
    }

    public void setHeaderPropName(String headerPropName) {
        this.headerPropName = headerPropName;
    }

    public String getRootClassFqcn() {
        return this.rootClassFqcn;
    }

    public void setRootClassFqcn(String rootClassFqcn) {
        this.rootClassFqcn = rootClassFqcn;
    }

    public void setHeaderDeclaringClassFqcn(String headerDeclaringClassFqcn) {
        this.headerDeclaringClassFqcn = headerDeclaringClassFqcn;
    }
}
