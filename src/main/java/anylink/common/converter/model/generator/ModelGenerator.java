/*
 * Builds an MClass tree by reflecting over bean-style getter/setter pairs, starting from a root
 * class loaded by name. generate loads the root and the optional stop class, then hands the root
 * model to the subclass's traverse. constructModelTree turns each accessor into a primitive,
 * object or header attribute and calls traverse again for each object attribute, so the tree grows
 * depth first. traverseList, the out-header fields and the wrapper-name map are shared by the
 * whole run. rootClassFqcn and the other properties must be set before generate is called.
 */
package anylink.common.converter.model.generator;

import anylink.common.base.AnyObject;
import anylink.common.base.ComponentTypeHolder;
import anylink.common.base.Logger;
import anylink.common.converter.model.MAttribute;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.MHeaderObjectAttribute;
import anylink.common.converter.model.MObjectAttribute;
import anylink.common.converter.model.MPrimitiveAttribute;
import anylink.common.converter.model.generator.vo.VoModelGenerator;
import anylink.common.converter.model.generator.xsd.XmlBeansUtil;
import anylink.common.converter.model.generator.xsd.XsdModelGenerator;
import anylink.common.util.ClassUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ModelGenerator {
	/**
	 * Defaults to the thread's context class loader; both the root and the stop class are loaded
	 * through it.
	 */
	protected ClassLoader cloader;
	/**
	 * Methods declared by the stop class or by any of its supertypes are left out of the model,
	 * except the getter and setter of the in-header property.
	 */
	private String stopClassFqcn;
	private Class rootClass;
	private Class stopClass;
	
	/**
	 * Property name without "get"; the VO generator turns it into a header attribute on the root
	 * class only, and it also passes the stop-class filter.
	 */
	private String inHeaderPropName;
	private String inHeaderWrapperFqcn;
	//-------------------------------------
	//properties to find Out header element
	//-------------------------------------
	protected String inHeaderClassFqcn;
	/**
	 * Recorded at most once during an XSD run, for the first attribute whose type equals
	 * inHeaderClassFqcn.
	 */
	private String outHeaderPropName;
	private String outHeaderDeclaringClass;
	
	private String pkgName;
	private String rootClassFqcn;
	
	//===============================================
	// properties for wrapper classes
	//===============================================
	private HashMap wrapper2SrcClassFqcn = new HashMap();

	public ModelGenerator() {
		cloader = Thread.currentThread().getContextClassLoader();
	}

	public ModelGenerator(ClassLoader cloader) {
		this.cloader = cloader;
	}

	/**
	 * An empty or null stopClassFqcn means no stop class; a missing root or stop class is wrapped
	 * in ModelGenerationException. traverseList and outHeaderPropName are not cleared, so a second
	 * call on the same instance keeps the first run's state.
	 */
	public MClass generate() throws ModelGenerationException {
		try {
			rootClass = cloader.loadClass(rootClassFqcn);
			if (stopClassFqcn != null &&
					! stopClassFqcn.equals("")) {
				stopClass = cloader.loadClass(stopClassFqcn);
			}
		} catch (ClassNotFoundException e) {
			throw new ModelGenerationException(e);
		}
		Logger.debug("MClass rootClassFqcn/rootClass = " + rootClassFqcn + "/" + rootClass);
		MClass classModel = new MClass(rootClass);
		traverse(classModel);
		
		return classModel;
	}
	
	public abstract String traverse(MClass classModel) throws ModelGenerationException;

	/**
	 * Returns the element type of an indexed property: String for a String[] getter, and a
	 * two-dimensional array throws. A Collection's element type is not in its raw return type, so
	 * the owner class must implement ComponentTypeHolder; it is built with its no-arg constructor
	 * and asked by property name. When it cannot answer, the method throws.
	 */
	private Class getComponentType(Class srcClass, Accessor accessor) throws ModelGenerationException {
		Class retClass = accessor.getReadMethod().getReturnType();
		Class componentClass = null;
		
		if (retClass.isArray()) {
			componentClass = retClass.getComponentType();
			if (componentClass.isArray()) {
				throw new ModelGenerationException("only 1-dim array supported.");
			}
			return componentClass;
		}
		
		//**	retClass is an instance of java.util.Collection	**
		if (java.util.Collection.class.isAssignableFrom(retClass)) {
			//use ComponentTypeHolder to find out the concrete component type.
			try {
				String attrName = null;
			
				if (ComponentTypeHolder.class.isAssignableFrom(srcClass)) {
					// Drops "get", so getItems asks for "Items".
					attrName = accessor.getReadMethod().getName().substring(3);
					ComponentTypeHolder obj = (ComponentTypeHolder) srcClass.newInstance();
					componentClass = obj.getComponentConcreteType(attrName);
				}

				if (componentClass == null) {
					throw new ModelGenerationException("cannot determine concrete type : class = " + srcClass.getName() + ", name = " + attrName);
				}
			} catch (InstantiationException e) {
				throw new ModelGenerationException(e);
			} catch (IllegalAccessException e) {
				throw new ModelGenerationException(e);
			}
		}
		
		return componentClass;
	}
	

 /**
  * Classes whose accessors have already been modelled, in first-seen order and shared by the whole
  * recursive run; the cycle checks below read it.
  */
 private ArrayList traverseList = new ArrayList();
 

private ArrayList nestedList = new ArrayList();
 

private boolean isBasicType (String name) {
	return ("java.lang.String".equals(name) || "double".equals(name) || "int".equals(name) || "long".equals(name));
 }
 
 /**
  * For each accessor of the source class, this picks the class to model, skips some accessors to
  * stop cycles, builds and attaches the attribute, and recurses into object attributes.
  */
 protected void constructModelTree(MClass classModel) throws ModelGenerationException {
	 List accessors = null; 
	 
	 Class srcClass = classModel.getSrcClass();
	 //----------- Investigation getXXX methods ---------------------
	 accessors = getAccessors(srcClass);
	 //---------------------------------------------------------
	 
	for (Iterator i = accessors.iterator(); i.hasNext(); ) {
		Accessor accessor = (Accessor) i.next();
		
		Class cls = accessor.getReadMethod().getReturnType();

		// The mapping name is the getter name without "get", for example "OrderId" for getOrderId.
		String mappingName = accessor.getReadMethod().getName().substring(3);
		if (accessor.isIndexed()) {
			// For an indexed property the element type is modelled, not the array or Collection;
			// the attribute is marked as many further down.
			cls = getComponentType(srcClass, accessor);
		}
		
		// Non-null only when cls is a nested member class; for top-level and primitive types it is
		// null.
		Class declClass = cls.getDeclaringClass();
		Class memberClass = null;
		boolean isComplexType = XmlBeansUtil.isComplexType(cloader, cls.getName());
		Logger.debug("accessor - " + accessor.getReadMethod().getName() + ", cls - " + cls + ", declClass - " + declClass+ ", isComplexType - " + isComplexType);

		//	  ===================================================
		//	  **	Uses declClass or cls as member class		**
		//	  **	by checking whether this class is 			**
		//	  **	declaring class of its container class		**
 		if(XmlBeansUtil.isDeclaringClass(declClass, cloader, cls)) {
			   memberClass = declClass;
		} else {
			   memberClass = cls;
		}
		//	  ===================================================
		
		boolean isEnum = XmlBeansUtil.isEnumElement(cls, cloader);
		// Enum elements keep the nested type itself, overriding the declaring-class choice above.
		if(isEnum) {
			memberClass = cls;
		}
		
		// skip a self-referencing member of an already traversed class
		if(memberClass.getName().equals(srcClass.getName()) && (declClass == null || memberClass.getName().equals(declClass.getName()))) {
		        if(traverseList.contains(srcClass)) continue;
        }
		
	 	 //=============================================================================
	 	 try {
	 	 	// Second cycle check. A getter such as getFooArray yields "Foo", which matches an
	 	 	// already traversed class "...$Foo". If that class has a getter naming srcClass's
	 	 	// simple nested name (getBar or getBarArray for a.X$Bar) and it is nested in
	 	 	// memberClass, an Exception carrying srcClass's name leaves all three loops at once.
	 	 	ArrayList declaredMethodList = new ArrayList();
	 	 	
	 	 
	 	 	// getDeclaredMethods takes only methods declared on srcClass itself, with no inherited
	 	 	// ones.
	 	 	for(int j = 0; j < srcClass.getDeclaredMethods().length; j++) {
	 	 		declaredMethodList.add(srcClass.getDeclaredMethods()[j].getName());
	 	 	}
	 	 
	 	 	for(int j = 0; j < declaredMethodList.size(); j++) {
	 	 		String declaredMethodName = (String) declaredMethodList.get(j);
  			
	 	 		if(declaredMethodName.startsWith("get")) {
	 	 			String nestedElement =  declaredMethodName.substring("get".length(), declaredMethodName.endsWith("Array") ? declaredMethodName.lastIndexOf("Array") : declaredMethodName.length());
	 	 		
	 	 			for(int k = 0; k < traverseList.size(); k++) {
	 	 				Class element = (Class) traverseList.get(k);
	 	 			
	 	 				if(element.getName().endsWith("$" + nestedElement)) {
	 	 					Method [] methods = element.getDeclaredMethods();
	 	 					for(int l = 0; l < methods.length; l++) {
	 	 						String methodName = methods[l].getName();
	 	 					
	 	 						// The first two tests keep the substring bounds valid; the text
	 	 						// after a name's first three characters, minus any trailing
	 	 						// "Array", is compared with srcClass's simple nested name.
	 	 						if(methodName.length() >= "get".length() && (!methodName.endsWith("Array") || methodName.lastIndexOf("Array") >= "get".length()) &&
	 	 						   srcClass.getName().substring(srcClass.getName().lastIndexOf("$")+1).equals(methodName.substring("get".length(), methodName.endsWith("Array") ? methodName.lastIndexOf("Array") : methodName.length())) &&
								   element.getName().startsWith(memberClass.getName()+"$")) {
									throw new Exception(srcClass.getName());
								}
	 	 					}
	 	 				}
	 	 			}
	 	 		}
	 	 	}
  		
	 	 } catch(Exception e) {
		  // skip this accessor if the nested class was already traversed
	 	 	boolean b = false;
	 	 
	 	 	// Any Exception from the scan arrives here, and the accessor is skipped only if its
	 	 	// message names a class already in traverseList; otherwise processing goes on.
	 	 	for(int ii = 0; ii < traverseList.size(); ii++) {
	 	 		String clsName = ((Class) traverseList.get(ii)).getName();
	 	 	
	 	 		if(clsName.equals((String) e.getMessage())) {
	 	 			b = true;
	 	 		}
	 	 	}
	 	 	if(b) {
	 	 		Logger.debug("memberClass skipped 1 1 - " + e.getMessage());
	 	 		continue;
	 	 	} else {
	 	 	 	Logger.debug("memberClass non-skipped - " + e.getMessage());
	 	 	}
       }
       //=============================================================================
       
 	 MAttribute attrModel = null;
 	 // srcClass is recorded only after its first accessor passes the checks above, so on that
 	 // first accessor both checks still treat srcClass as not yet traversed.
 	 if(!traverseList.contains(srcClass)) {
 	 	traverseList.add(srcClass);
 	 }
 	 
	
	 // "java.*" and primitive types become leaves, and no recursion follows.
	 if (MClass.isPrimitive(memberClass)) {
		 attrModel = new MPrimitiveAttribute(memberClass);
	 } else if (this instanceof VoModelGenerator) {
		 // In a VO run the in-header property becomes a header attribute on the root class only;
		 // in nested classes the accessor is dropped before anything is attached.
		 if (mappingName.equals(inHeaderPropName)) {
			 // getSrcClassFqcn uses '.' in place of '$', so a nested root must be given in dotted
			 // form for this test to match.
			 if (! classModel.getSrcClassFqcn().equals(rootClassFqcn)) continue;
			 attrModel = new MHeaderObjectAttribute(memberClass, inHeaderWrapperFqcn); 
		 } else {
	
		 attrModel = new MObjectAttribute(memberClass);
		 }
	 } else if (this instanceof XsdModelGenerator) {
		 //sets outHeaderPropName if any
		 if (inHeaderClassFqcn != null &&
				 (memberClass.getName().equals(inHeaderClassFqcn) || 
				  cls.getName().equals(inHeaderClassFqcn)) // XmlBeans case
				&&
				outHeaderPropName == null) {
			outHeaderPropName = mappingName;
			outHeaderDeclaringClass = accessor.getReadMethod().getDeclaringClass().getName();
		 }
		 attrModel = new MObjectAttribute(memberClass);
		 if (isComplexType) {
			 ((MObjectAttribute) attrModel).getClassModel().setInnerComplexType(true);
		 }
	 }
	 
	 // Attaching appends to the owner's list before the fields are filled, so attributes follow
	 // accessor order, which is getter names sorted without regard to case.
	 attrModel.setOwnerClassModel(classModel);
	 attrModel.setMany(accessor.isIndexed());
	 attrModel.setReadMethod(accessor.getReadMethod());
	 attrModel.setWriteMethod(accessor.getWriteMethod());
	 attrModel.setIndexedReadMethod(accessor.getIndexedGetMethod());
	 attrModel.setCountMethod(accessor.getCountMethod());
	 if (accessor.getCountMethod() != null) {
	 	attrModel.setWrapperCountMethodName(accessor.getCountMethod().getName());
	 }
	 attrModel.setMappingName(mappingName);
	 	 
	 // Recursion here is depth first: the nested class model is filled before the next sibling
	 // accessor is handled.
	 if (attrModel instanceof MObjectAttribute) {
		MClass memberClassModel = ((MObjectAttribute) attrModel).getClassModel();
		traverse(memberClassModel);
	}
		
	if (this instanceof XsdModelGenerator) {
		try {
			// XmlBeans generates an "x"-prefixed getter (xgetName for getName); its return type
			// becomes the attribute's original type, and a class without one is silently left
			// unset.
			Method method = srcClass.getMethod("x" + accessor.getReadMethod().getName());
			Class returnClass = method.getReturnType();
			attrModel.setOriginalType(returnClass);
		} catch (NoSuchMethodException ignore) {
		}
	}
	
}
}
 

	/**
	 * Builds getter/setter pairs, then marks the indexed ones in place; the list returned is the
	 * one that investigateGetterAndSetter created.
	 */
	public List getAccessors(Class cls) throws ModelGenerationException {
		List accessors = null;
		
		 //----------- Investigation getXXX methods ---------------------
		 accessors = investigateGetterAndSetter(cls);
		 //---------------------------------------------------------
		 //----------- Investigation indexed methods ---------------------
		 investigateIndexedMethod(cls, accessors);
		 //---------------------------------------------------------
			 
		 return accessors;
	 }

	/**
	 * getMethods includes inherited public methods in an unspecified order; sorting by name
	 * without case gives a repeatable attribute order, and Arrays.sort keeps ties in their
	 * original order.
	 */
	protected List investigateGetterAndSetter(Class srcCls) {
		Method[] methods = srcCls.getMethods();
		ArrayList accessors = new ArrayList();
		Arrays.sort(methods, new Comparator() {
			public int compare(Object o1, Object o2) { 
				Method m1 = (Method) o1;
				Method m2 = (Method) o2;
				return m1.getName().compareToIgnoreCase(m2.getName());
			}
	
			public boolean equals(Object that) {
				if (this == that) return true;
				if (that == null) return false;
				return this.getClass() == that.getClass();
			}
		});
	
		for (int i = 0; i < methods.length; i++) {
			String methodName = methods[i].getName();
			Class declClass =methods[i].getDeclaringClass();
				// True for AnyObject and each of its supertypes, Object included, so methods such
				// as getClass are dropped.
				if (declClass.isAssignableFrom(AnyObject.class)) //don't want to enumerate method in AnyObject
					continue;
	
				if (methodName.endsWith("WrappedObject")) continue;
	
				// Methods from the stop class or its supertypes pass only when they are the get or
				// set method of a non-empty inHeaderPropName.
				if (stopClass != null &&
						declClass.isAssignableFrom(stopClass)) {
					//行ってもいいよ条件
					if (inHeaderPropName != null && inHeaderPropName.length() > 0
							&&
						(methodName.equals("get" + inHeaderPropName) || methodName.equals("set" + inHeaderPropName)) ) {
						//OK
					} else {
						continue;
					}
				}
				
				// A getter counts only with a setter of the same suffix that takes exactly one
				// parameter whose type name equals the getter's return type; the first such setter
				// wins. Boolean "is" getters are never considered.
				if (methodName.startsWith("get")) {
					String setMethodName = "set" + methodName.substring(3);
					for (int j = 0; j < methods.length; j++) {
						String name = methods[j].getName();
						if (name.equals(setMethodName)) {
							Class getReturnType = methods[i].getReturnType();
							Class[] setParamTypes = methods[j].getParameterTypes();
							if (setParamTypes.length == 1 &&
									getReturnType.getName().equals(setParamTypes[0].getName())) {
								Accessor accessor = new Accessor();
								accessor.setReadMethod(methods[i]);
								accessor.setWriteMethod(methods[j]);
								accessors.add(accessor);
								break;
							}
						}
					}
				}
			}

		return accessors;
	}

	/**
	 * Each accessor whose getter returns an array or Collection is marked indexed, and its
	 * property name is used to look up the extra methods.
	 */
	protected void investigateIndexedMethod(Class cls, List accessors) throws ModelGenerationException {
		for (int i = 0; i < accessors.size(); i++) {
			Accessor accessor = (Accessor) accessors.get(i);
			
			Method readMethod = accessor.getReadMethod();
			Class retType = readMethod.getReturnType();
			String name;
			if (retType.isArray() ||
					java.util.Collection.class.isAssignableFrom(retType)) {
				accessor.setIndexed(true);
				name = readMethod.getName().substring(3);
				//find getMethod(int)
				Method m = findIndexedReadMethod(cls, name);
				if (m != null) {
					accessor.setIndexedGetMethod(m);
				}
				//find countMethod
				m = findCountMethod(cls, name);
				if (m != null) {
					accessor.setCountMethod(m);
				}
			}
		}

	}

	/**
	 * Looks up a public get<name>(int); with none, this returns null. A void return throws,
	 * because an indexed getter must yield a value.
	 */
	protected Method findIndexedReadMethod(Class cls, String name)
			throws ModelGenerationException {
		String methodName = "get" + name;
		Method m;
		try {
			m = cls.getMethod(methodName, new Class[]{int.class});
			//check if return type is void
			if (m.getReturnType().isAssignableFrom(void.class)) {
				throw new ModelGenerationException("indexed get method found, but the return type is void : " + cls + "#" + m);
			}
		} catch (NoSuchMethodException e) {
			m = null;
		}
		
		return m;
	}

	protected Method findCountMethod(Class cls, String name)
			throws ModelGenerationException {
		return null;
	}

	public String getStopClassFqcn() {
		return stopClassFqcn;
	}

	public void setStopClassFqcn(String stopClassFqcn) {
		this.stopClassFqcn = stopClassFqcn;
	}
	
	public String getInHeaderPropName() {
		return inHeaderPropName;
	}
	
	public void setInHeaderPropName(String inHeaderPropName) {
		this.inHeaderPropName = inHeaderPropName;
	}

	/**
	 * The result is stored in classModel, so repeat calls return the same name. A name already in
	 * wrapper2SrcClassFqcn gets the first free numeric suffix, starting at "1".
	 */
	protected String createGetWrapperClassFqcn(MClass classModel, String classFqcn) {
		//if already set in MClass, return it
		if (classModel.getWrapperClassFqcn() == null) {
			//create class name from the simple class name
			String wrapperClassName = ClassUtil.getClassName(classFqcn) + "__Wrapper";
			//check if there's any conflict using the map.
			String checkedName = wrapperClassName;
			int i = 1;
			// The map holds simple names, so clashes ignore packages: a.Item gets "Item__Wrapper",
			// then b.Item gets "Item__Wrapper1" and c.Item "Item__Wrapper2".
			while (wrapper2SrcClassFqcn.get(checkedName) != null) {
				checkedName = wrapperClassName + i;
				i++;
			}
			wrapper2SrcClassFqcn.put(checkedName, classFqcn);
			//prefix with package name
			wrapperClassName = pkgName + "." + checkedName;
			classModel.setWrapperClassFqcn(wrapperClassName);
			return wrapperClassName;
		} else {
			return classModel.getWrapperClassFqcn();
		}
	}

	public String getInHeaderWrapperFqcn() {
		return inHeaderWrapperFqcn;
	}

	public void setInHeaderWrapperFqcn(String inHeaderWrapperFqcn) {
		this.inHeaderWrapperFqcn = inHeaderWrapperFqcn;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getRootClassFqcn() {
		return rootClassFqcn;
	}

	public void setRootClassFqcn(String rootClassFqcn) {
		this.rootClassFqcn = rootClassFqcn;
	}

	public String getInHeaderClassFqcn() {
		return inHeaderClassFqcn;
	}

	public void setInHeaderClassFqcn(String inHeaderClassFqcn) {
		this.inHeaderClassFqcn = inHeaderClassFqcn;
	}

	public String getOutHeaderPropName() {
		return outHeaderPropName;
	}

	public String getOutHeaderDeclaringClass() {
		return outHeaderDeclaringClass;
	}
}
