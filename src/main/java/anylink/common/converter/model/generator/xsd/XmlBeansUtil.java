package anylink.common.converter.model.generator.xsd;

import anylink.common.base.Logger;
import anylink.common.util.ClassUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLClassLoader;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlBeans;

/**
 * An utility class for XmlBeans operations.
 */
public class XmlBeansUtil {
    /**
     * Returns class that represents given QName within the package.
     * 
	 * @param path - root path under which the package directory is located.
     */
    public static String findClassForElementOrType(String path, String pkgName, QName qname, ClassLoader cloader) {
		// For path "/out" and package "a.b" this is "/out/a/b" where the separator is '/'.
		String pkgPath = path + File.separator + pkgName.replace('.', File.separatorChar);
        File dir = new File(pkgPath);
        
        String[] files = dir.list();
        if (files == null) {
            return null;
        }
        
        if (cloader == null) {
            cloader = Thread.currentThread().getContextClassLoader();
        }
        
        SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
        // The built-in type system is added so built-in schema types resolve along with the
        // loader's own types.
        stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] {stloader, XmlBeans.getBuiltinTypeSystem()});

        // Loader details are printed only when the loader is a URLClassLoader.
        if (cloader instanceof URLClassLoader) {
            ClassUtil.printClassLoader((URLClassLoader)cloader);
        }

        // First attempt is to traverse all available classes and find
        // element-type that matching the QName.
        for (int i = 0; i < files.length; i++) {
            // Factory and Enum nested classes and files starting with "Document" are skipped in
            // this pass.
            if (files[i].indexOf("$Factory") > 0 || files[i].indexOf("$Enum") > 0 || files[i].indexOf("Document") == 0) {
                continue;
            }
            
            try {
                // A digit after the first '$' marks a numbered class such as "Foo$1.class", which
                // is skipped. Only a NumberFormatException lets the file through, so
                // "Foo$Bar.class" is processed.
                Integer.parseInt(String.valueOf(files[i].charAt(files[i].indexOf("$") + 1)));
            } catch (NumberFormatException e) {
                // "Order$Item.class" in package "a.b" becomes "a.b.Order.Item.class" before the
                // suffix is stripped.
                String className = pkgName + "." + files[i].replace('$', '.');                

                // Files without ".class" in their name are ignored.
                int classSuffixIndex = className.lastIndexOf(".class");

                // strip the '.class' suffix
                if (classSuffixIndex >= 0) {
                    className = className.substring(0, classSuffixIndex);
                    
                    SchemaType schemaType = stloader.typeForClassname(className);
                    if (schemaType == null) {
                        Logger.debug("file found className/schemaType = " + className + "/" + schemaType);
                    }
                    
                    if (schemaType != null) {
                        SchemaProperty prop = schemaType.getElementProperty(qname);
                        
                        // The first pass matches an element property by QName and returns the
                        // property's type, not the containing class.
                        if (prop != null && qname.equals(prop.getName())) {
                            SchemaType type = prop.getType();
                            Logger.debug("---> Found for qname = " + qname + ", type.javaname = " + type.getFullJavaName());
                            return type.getFullJavaName();
                        }
                    }
                }
            }
        }

        // If not found, assume it's a complex type.
        Logger.debug("stloader cloader (1) : " + cloader + "/" + stloader.getClass().getName());
        if (cloader instanceof URLClassLoader) {
            ClassUtil.printClassLoader((URLClassLoader)cloader);
        }
        // Then attempt is to traverse all available classes and find
        // class that matching the QName.
        for (int i = 0; i < files.length; i++) {
            // Unlike the first pass, files starting with "Document" are not skipped here.
            if (files[i].indexOf("$Factory") > 0 || files[i].indexOf("$Enum") > 0) {
                continue;
            }

            // The pattern allows a single digit after '$', so "Foo$1.class" is skipped but
            // "Foo$12.class" is not.
            if (files[i].matches(".+\\$\\d.class")) {
                continue;
            }
            
            String className = pkgName + "." + files[i].replace('$', '.');                

            int classSuffixIndex = className.lastIndexOf(".class");

            // strip the '.class' suffix
            if (classSuffixIndex >= 0) {
                className = className.substring(0, classSuffixIndex);
                
                SchemaType schemaType = stloader.typeForClassname(className);
                
                Logger.debug("stloader.typeForClassname : className - " + className + ", schemaType - " + schemaType);
                // The second pass matches the schema type's own name rather than an element
                // property.
                if (schemaType != null && qname.equals(schemaType.getName())) {
                    return schemaType.getFullJavaName();
                }
            }
        }
        
        // Null means neither pass found a match.
        return null;
    }

    /**
     * Returns complex-type FQCN from its element's QName.
     * <p>
     * const var          | meaning
     * -----------------------------
     * elemQName          | QName of the element
     * clsName            | complex type name
     * </p>
     */
    public static String getClassFqcnForElement(String clsName, QName elemQName, ClassLoader cloader) {                
        SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
        stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] {stloader, XmlBeans.getBuiltinTypeSystem()});
        
        SchemaType schemaType = stloader.typeForClassname(clsName);
        
        System.out.println("getClassFqcnForElement: clsName - " + clsName + ", schemaType - " + schemaType);
        // Null when the class name has no schema type in the loader or the built-ins.
        if (schemaType == null) {
            return null;
        }        
        
        SchemaProperty schemaProp = schemaType.getElementProperty(elemQName);                
        if (schemaProp != null) {
            return schemaProp.getType().getFullJavaName();
        } else {
            return null;
        }
    }
    
    /**
     * Returns true if the element associated to the class ends with 'Document' suffix.
     * 
     * @param classFqcn: Class full qualified class name.
     * @param srcCls: Class which is being accessed.
     */
    public static boolean elementEndsWithDocument(String classFqcn, Class srcCls) {
        try {
            // For package "a.b" and "a.b.FooDocument1$Foo", the outer name "FooDocument1" equals
            // "Foo" + "Document1", so this is true. A name without '$' or a class without a
            // package throws, and the catch turns that into false.
            String afterPackage = classFqcn.substring(srcCls.getPackage().getName().length() + 1);
            String outerName = afterPackage.substring(0, afterPackage.indexOf("$"));
            String innerName = afterPackage.substring(afterPackage.indexOf("$") + 1);
            return outerName.equals(innerName + "Document1");
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns QName from expanded name.
     * I.e. expanded-name format is {namespace}localpart.
     * 
     * @param ename is expanded name of the QName 
     */
    public static QName getQNameFromExpandedName(String ename) {
        int openBrace = ename.indexOf("{");
        int closeBrace = ename.indexOf("}");

        // With no braces the whole string becomes the local part, with no namespace.
        if ((openBrace < 0) && (closeBrace < 0)) {
            return new QName(ename);
        } else if ((openBrace >= 0) && (closeBrace > openBrace)) {
            String namespaceRUI = ename.substring(openBrace + 1, closeBrace);
            String localpart = ename.substring(closeBrace + 1);
            return new QName(namespaceRUI, localpart);
        } else {
            throw new IllegalArgumentException("The name '" + ename +
                                               "' is not valid expanded name. The expanded name shoude be format {namespaceURI}localpart");
        }
    }
    
    /**
     * Checks whether class to be accessed is a element of not. 
     * 
     * @param clsFqcn: FQCN of class being accessed.
     * @param cloader: Classloader of application.
     */
    public static boolean isElement(ClassLoader cloader, String clsFqcn) {
        try {
            SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
            stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] {stloader, XmlBeans.getBuiltinTypeSystem()});            
            SchemaType schemaType = stloader.typeForClassname(clsFqcn);
            // Document types stand for elements. Any exception, including one from a class with no
            // schema type, makes this return true.
            boolean isElement = schemaType.isDocumentType();
            return isElement;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true if the returned class is complex-type.
     * 
     * @param cloader: ClassLoader of application.
     * @param clsFqcn: FQCN of class being accessed/search.
     */
    public static boolean isComplexType(ClassLoader cloader, String clsFqcn) {
        try {
            SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
            stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] {stloader, XmlBeans.getBuiltinTypeSystem()});            
            SchemaType schemaType = stloader.typeForClassname(clsFqcn);
            // A class with no schema type counts as not complex, and so does any exception.
            return (schemaType == null) ? false : !schemaType.isSimpleType();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns true if this is XML-Beans' declaring class.
     * 
     * @param declClass: Class object that leads this entry back to the declaring class.
     * @param cloader: ClassLoader.
     * @param srcClass: Class that being deserialized. 
     */
    public static boolean isDeclaringClass(Class declClass, ClassLoader cloader, Class srcClass) {
        // True only when declClass is present and srcClass is not a complex schema type.
        return (declClass != null && !isComplexType(cloader, srcClass.getName()));
    }
    
    /**
     * Returns true if xmlClass represents a enum type. 
     *   
     * @param xmlClass: Export class that used by the enum.
     * @param cloader: ClassLoader where the enum class was found.
     */
    public static boolean isEnumElement(Class xmlClass, ClassLoader cloader) {
        // Classes in the XmlBeans packages are never treated as enum elements.
        if (xmlClass == null || 
            (xmlClass.getPackage() != null && xmlClass.getPackage().getName().startsWith("org.apache.xmlbeans"))) {
            return false;
        } 
        
        SchemaTypeLoader stloader = XmlBeans.typeLoaderForClassLoader(cloader);
        stloader = XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] {stloader, XmlBeans.getBuiltinTypeSystem()});            
        SchemaType schemaType = stloader.typeForClassname(xmlClass.getName());

        try {
            // A null schema type throws here and yields false. True needs both an enum Java class
            // and a document type.
            Class enumClazz = schemaType.getEnumJavaClass();
            return (enumClazz != null && isElement(cloader, xmlClass.getName()));
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns true if the xmlClass has enumValue() method.
     *  
     * @param xmlClass: Export class that used by the enum.
     */
    public static boolean isEnumByReflection(Class xmlClass) {
        try {
            // getMethod throws rather than returning null when there is no public no-argument
            // enumValue(), so false comes from the catch.
            Method enumValueMethod = xmlClass.getMethod("enumValue");
            return (enumValueMethod != null);
        } catch (Exception e) {
            return false;
        }
    }
        
    public static String getEnumClass(String className) {
        return getEnumClass(true, className);
    }
    
    public static String getEnumClass(boolean isEnum, String className) {
        // "Foo" becomes "Foo.Enum" when isEnum is set.
        return isEnum ? className + ".Enum" : className;
    }
    
    public static boolean isXMLBeans2() {
        try {
            // This class being present is taken as the marker. It is looked up through this
            // class's own loader, not the application's.
            XmlBeansUtil.class.getClassLoader().loadClass("org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
