/*
 * Builds the class model for XmlBeans-generated classes. traverse picks the class that really
 * holds the XML type and the base name for the wrapper FQCN, and may swap the model's source class
 * before the tree is built. When the traversed type is the in-header class, it records its wrapper
 * FQCN in shared state. That value is read through the getter after traverse runs. Element counts
 * come from sizeOf<name>() methods.
 */
package anylink.common.converter.model.generator.xsd;

import anylink.common.base.Logger;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.generator.ModelGenerationException;
import anylink.common.converter.model.generator.ModelGenerator;
import anylink.common.util.ClassUtil;

import java.lang.reflect.Method;

/**
 * To generate class model for XSD-based Java class.
 */
public class XsdModelGenerator extends ModelGenerator {
    /**
     * Holds the result of the last traverse whose type FQCN equalled inHeaderClassFqcn; other
     * traversals leave it unchanged.
     */
    protected String outHeaderWrapperFqcn;
    /**
     * Only the loader-taking constructor sets this, and traverse loads classes through it,
     * falling back to the source class's loader when it is not set.
     */
    ClassLoader cloader;
    
    public XsdModelGenerator() {
    }

    public XsdModelGenerator(ClassLoader cloader) {
        super(cloader);
        this.cloader = cloader;
    }

    /**
     * Traverse the whole class and its properties.
     *   
     * @param classModel the class model object to traverse
     * @return FQCN of wrapper to use
     * @throws ModelGenerationException if the generation cannot be completed
     * illegally.
     */
    @Override
    public String traverse(final MClass classModel)
		throws ModelGenerationException {
        final Class srcCls = classModel.getSrcClass();
        final ClassLoader loader = (cloader != null) ? cloader : srcCls.getClassLoader();
        String classFqcn = srcCls.getName();
        String className = ClassUtil.getClassName(classFqcn);

        String xmlTypeFqcn = null;        
        String wrapperClassName = null;
        String xmlElemClassFqcn = null;
        boolean isInnerClass = false;
        boolean elementEndsWithDocument = XmlBeansUtil.elementEndsWithDocument(classFqcn, srcCls);
        Logger.debug("classFqcn = " + classFqcn + "/" + (!elementEndsWithDocument && classFqcn.endsWith("Document")));
        // This branch applies only when SchemaDocument cannot be loaded and the name ends in
        // Document without the Document1 pattern. For a.b.OrderDocument, the wrapper base becomes
        // a.b.Order and the type is the nested class OrderDocument$ plus the simple name without
        // its Document suffix.
        if (!XmlBeansUtil.isXMLBeans2() && !elementEndsWithDocument && classFqcn.endsWith("Document")) {
            xmlElemClassFqcn = classFqcn;                
            String simpleName = className.substring(0, className.lastIndexOf("Document"));
            String fqcnBase = classFqcn.substring(0, classFqcn.lastIndexOf("Document"));
            wrapperClassName = createGetWrapperClassFqcn(classModel, fqcnBase);
            xmlTypeFqcn = classFqcn + "$" + simpleName;
            isInnerClass = true;
        } else {
            xmlTypeFqcn = classFqcn;
            // For a.b.OrderDocument$Order, the prefix is a.b.Order. For a.b.Order, there is no
            // match, so the whole FQCN is used. The idx > 0 test also rejects a match at position
            // zero.
            int idx = classFqcn.lastIndexOf("Document$");
            String prefixFqcn = (idx > 0) ? classFqcn.substring(0, idx) : classFqcn;
            wrapperClassName = createGetWrapperClassFqcn(classModel, prefixFqcn);
        }
 
		if (xmlTypeFqcn != null && xmlTypeFqcn.equals(inHeaderClassFqcn)) {
			outHeaderWrapperFqcn = wrapperClassName;
		}
        
        Logger.debug("wrapperClassName = " + wrapperClassName + ", isInnerClass - " + isInnerClass + ", xmlTypeFqcn - " + xmlTypeFqcn);

        try {            
            // The model's source class is replaced so that constructModelTree walks the XML type.
            // For an enum element, xmlTypeFqcn equals the original name, so the same class is
            // reloaded through the chosen loader.
            if (isInnerClass || XmlBeansUtil.isEnumElement(srcCls, loader)) {
                Class xmlTypeCls = loader.loadClass(xmlTypeFqcn);
                classModel.setSrcClass(xmlTypeCls);
            } 

            constructModelTree(classModel);
        } catch (ClassNotFoundException e) {
            throw new ModelGenerationException(e);
        }
        
        return wrapperClassName;
    }

    @Override
    protected Method findCountMethod(Class cls, String name) throws ModelGenerationException {
	    // For the property name "Item", this looks up sizeOfItem().
	    String methodName = "sizeOf" + name;
        Method method;
        try {
            method = cls.getMethod(methodName);
            // A method that exists but does not return int is reported as an error, not treated as
            // absent.
            if (method != null && !method.getReturnType().isAssignableFrom(int.class)) {
                throw new ModelGenerationException("indexed read method found, but the return type is not int : "
                                                   + cls + "#" + method);
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }
        return method;
    }
    
	/**
	 * This holds a value only after a traverse of the in-header type, or after the setter is
	 * called.
	 */
	public String getOutHeaderWrapperFqcn() {
		return outHeaderWrapperFqcn;
	}

	public void setOutHeaderWrapperFqcn(String outHeaderWrapperFqcn) {
		this.outHeaderWrapperFqcn = outHeaderWrapperFqcn;
	}
}
