/*
 * Builds the class model for VO-style classes by deriving a wrapper class FQCN from the source
 * class and then walking the model tree. For indexed properties, the element count comes from a
 * public no-argument method named get<name>__Count that returns int.
 */
package anylink.common.converter.model.generator.vo;

import anylink.common.converter.model.MClass;
import anylink.common.converter.model.generator.ModelGenerationException;
import anylink.common.converter.model.generator.ModelGenerator;

import java.lang.reflect.Method;

/**
 * Generator for VO-ish class model.
 */
public class VoModelGenerator extends ModelGenerator {
    public VoModelGenerator() {
    }

    public VoModelGenerator(ClassLoader cloader) {
        super(cloader);
    }

    @Override
    public String traverse(final MClass classModel) throws ModelGenerationException {
        final Class srcCls = classModel.getSrcClass();

        String wrapperClassFqcn = null;
        // The result stays null when the model already carries a wrapper FQCN, so callers get null
        // back in that case.
        if (classModel.getWrapperClassFqcn() == null) {
            wrapperClassFqcn = createGetWrapperClassFqcn(classModel, srcCls.getName());
        }
        
        constructModelTree(classModel);
        
        return wrapperClassFqcn;
    }

    @Override
    protected Method findCountMethod(Class cls, String name) throws ModelGenerationException {
	    // For the property name "Item", this looks up getItem__Count().
	    String methodName = "get" + name + "__Count";
        Method method;
        try {
            method = cls.getMethod(methodName);
            // A method that exists but returns anything other than int is an error rather than a
            // miss.
            if (method != null && !method.getReturnType().isAssignableFrom(int.class)) {
                throw new ModelGenerationException("indexed read method found, but the return type is not int : "
                                                   + cls + "#" + method);
            }
        } catch (NoSuchMethodException e) {
            // A null result tells the caller that the property has no count method.
            method = null;
        }
        return method;
    }
}
