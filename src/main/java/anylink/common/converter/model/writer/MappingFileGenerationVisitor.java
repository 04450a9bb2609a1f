/*
 * Walks a class model and writes a mapping file: the first class visited triggers a header block
 * of key=value lines and a blank line, after which each attribute becomes one or more MappingField
 * lines. Nested object attributes are wrapped in struct-S/struct-E lines and repeated attributes
 * in an int count line plus array-S/array-E lines. The prefix field is state shared across the
 * recursion: visit(MAttribute) sets it to an object attribute's dotted path (with "*" added when
 * repeated) before descending into visit(MClass), and removeFromPrefix trims it afterwards.
 * alfType must be set to a non-null value before the first visit, since header writing and
 * visit(MClass) call equals on it.
 */
package anylink.common.converter.model.writer;

import anylink.common.base.Logger;
import anylink.common.converter.model.MAttribute;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.MHeaderObjectAttribute;
import anylink.common.converter.model.MObjectAttribute;
import anylink.common.converter.model.ModelVisitor;
import anylink.common.converter.model.generator.xsd.XmlBeansUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class MappingFileGenerationVisitor implements ModelVisitor{

	private String prefix = "";
	private Writer writer = null;
	private String alfType;
	private boolean headerWritten = false;
	private String pkgName;
	private ClassLoader cloader;
	private QName headerElemQName;
	private List resourceList;
	
	public MappingFileGenerationVisitor(Writer writer){
		this.writer = writer;
	}

	protected void setPrefix(String mappingName){
		prefix = mappingName;
	}

	/**
	 * Drops the last dotted segment. With an object attribute "order" holding a repeated object
	 * "items", the prefix goes "" to "order" to "order.items*", then back to "order" and "".
	 */
	protected void removeFromPrefix(){
		
		int idx = prefix.lastIndexOf(".");
		if(idx >= 0){
			prefix = prefix.substring(0, idx);
		}
		else{
			prefix = "";
		}
	}

	/**
	 * Example: prefix "order" and name "id" give "order.id"; with both empty the single space
	 * keeps the name column non-empty.
	 */
	protected String getPrefixedMappingName(String name){
		if(prefix.length() > 0){
			return prefix + "." + name;
		}
		else if(name.length() > 0){
			return name;
		}
		else{
			return " ";  //blank 한칸
		}
	}
	
	/**
	 * headerWritten makes this run once per visitor instance. Resource lines come first from
	 * resourceList, then VO or XML resources by alfType; any other alfType adds none.
	 */
	private void writeHeaders(MClass root) throws IOException{
		writer.write("format=alf\n");
		writer.write("version=3.0\n");
		writer.write("class_name=" + root.getWrapperClassFqcn() + "\n");
		writer.write("type=" + alfType + "\n");
		writer.write("version_name=" + "\n");
		
		writeResourceMap();

		if(alfType.equals(MappingField.META_TYPE_VALUE_VO)){
			writeResourceVo(writer, root);			
		}
		else if(alfType.equals(MappingField.META_TYPE_VALUE_XML)){
			writeResourceXsd(writer, root);
		}
		writer.write("\n");		
		headerWritten = true;
	}
	
	/**
	 * Superclass names are collected nearest first, and Object is left out because it is the only
	 * class assignable from Object. For C extends B extends A the result is {"B", "A"}.
	 */
	private String[] getParentClasses(Class cls){
		
		ArrayList list = new ArrayList();
		Class superCls = null;
		Class childCls = cls;
		while((superCls = childCls.getSuperclass()) != null){
			if(!superCls.isAssignableFrom(Object.class)){
				list.add(superCls.getName());
			}
			childCls = superCls;
		}
		return (String[])list.toArray(new String[0]);
	}
	
	
	/**
	 * Lists the class and each of its ancestors, then recurses into every object attribute's
	 * class, so a class reached by several paths is written more than once.
	 */
	private void writeResourceVo(Writer writer, MClass classModel) throws IOException{
		
		String classFqcn = classModel.getSrcClass().getName();
		writer.write("resource." + MappingField.META_TYPE_VALUE_VO + "=" + classFqcn + "\n");
		List list = classModel.getAttributes();
		String[] parentClassesFqcn = this.getParentClasses(classModel.getSrcClass());
		for(int i=0; i<parentClassesFqcn.length; i++){
			writer.write("resource." + MappingField.META_TYPE_VALUE_VO + "=" + parentClassesFqcn[i] + "\n");
		}
		for(Iterator i=list.iterator(); i.hasNext(); ){
			MAttribute attrModel = (MAttribute)i.next();
			if(attrModel instanceof MObjectAttribute){
				MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;
				writeResourceVo(writer, objAttrModel.getClassModel());
			}
		}
	}

	/**
	 * Writes resource.gen with the wrapper class of the first attribute whose getter returns the
	 * Java class XmlBeansUtil reports for headerElemQName; that attribute is cast to
	 * MObjectAttribute.
	 */
	private void writeResourceXsd(Writer writer, MClass classModel) 
	throws IOException{

		String retTypeName;
		String javaFqcnForHeaderElem = null;

		javaFqcnForHeaderElem = XmlBeansUtil.getClassFqcnForElement(classModel.getSrcClassFqcn(), headerElemQName, cloader);

		for(Iterator i=classModel.getAttributes().iterator(); i.hasNext(); ){
			MAttribute attrModel = (MAttribute)i.next();
			retTypeName = attrModel.getReadMethod().getReturnType().getName();
			if(javaFqcnForHeaderElem != null && javaFqcnForHeaderElem.equals(retTypeName)){
				MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;
				writer.write("resource.gen=" + objAttrModel.getClassModel().getWrapperClassFqcn() + "\n");
				break;
			}
		}
	}
	
    private void writeResourceMap() throws IOException{
    	
    	String line;
    	if(resourceList != null && !resourceList.isEmpty()){
    		for(Iterator i = resourceList.iterator(); i.hasNext(); ){
    			line = (String)i.next();
        		writer.write(line + "\n");    			
    		}
    	}
    }
    
	/**
	 * Only a nested class has a non-empty prefix, so the root class gets no struct-S/struct-E
	 * lines and its attributes appear without a leading path.
	 */
	public void visit(MClass classModel) throws Exception {
		
		if(!headerWritten){
			writeHeaders(classModel);
		}
		String mappingName = null;
		if(prefix.length() > 0){
			mappingName = prefix;
		}

		boolean isEnum = XmlBeansUtil.isEnumByReflection(classModel.getSrcClass());
		String className = classModel.getWrapperClassFqcn();
		if(isEnum){
			className = XmlBeansUtil.getEnumClass(classModel.getSrcClass().getName().replace('$', '.'));
		}
		if(mappingName != null){
			new MappingField(mappingName, "struct-S", className).writeTo(writer);
		}
		
		String retTypeName;
		String javaFqcnForHeaderElem = null;
		// The header element is looked up only in XML mode; in VO mode the lookup result stays
		// null and every attribute is visited.
		if(this.getAlfType().equals(MappingField.META_TYPE_VALUE_XML)){
			javaFqcnForHeaderElem = XmlBeansUtil.getClassFqcnForElement(classModel.getSrcClassFqcn(), headerElemQName, cloader);
		}
		for(Iterator i=classModel.getAttributes().iterator(); i.hasNext(); ){
			MAttribute attrModel = (MAttribute)i.next();
			retTypeName = attrModel.getReadMethod().getReturnType().getName();
			// the header element is skipped here
			if(javaFqcnForHeaderElem != null && javaFqcnForHeaderElem.equals(retTypeName)){}
			else{
				visit(attrModel);
			}
		}
		
		if(mappingName != null){
			new MappingField(mappingName, "struct-E", className).writeTo(writer);
		}
		// Flushed after each class, including nested ones, so output reaches the writer as the
		// walk proceeds.
		writer.flush();
	}
	
	private boolean isPrimitiveTypeArray(MAttribute attrModel){
		return (this.getAlfType() == MappingField.META_TYPE_VALUE_VO && !(attrModel instanceof MObjectAttribute));
	}

	/**
	 * MHeaderObjectAttribute attributes produce no lines at all.
	 */
	public void visit(MAttribute attrModel) throws Exception{

		if(attrModel instanceof MHeaderObjectAttribute){
			return;
		}
		String mappingName = getPrefixedMappingName(attrModel.getMappingName());
		Class javaType = attrModel.getReadMethod().getReturnType();
		String mappingType;
		String arrayCountVar = null;
		String clsFqcn = attrModel.getOwnerClassModel().getWrapperClassFqcn();
		
		boolean isEnum = XmlBeansUtil.isEnumByReflection(attrModel.getOwnerClassModel().getSrcClass());
		String className = clsFqcn;
		if(isEnum){
			className = XmlBeansUtil.getEnumClass(attrModel.getOwnerClassModel().getSrcClass().getName().replace('$', '.'));
		}
		// The count name is the wrapper count method name without "sizeOf", or else without its
		// first three characters, then prefixed. With prefix "order" and "sizeOfItemArray" this
		// writes "order.ItemArray" as int and "order.items" as array-S with "#order.ItemArray" in
		// the array size column.
		if(attrModel.isMany()){
			String wrapperCountMethodName = attrModel.getWrapperCountMethodName();
			String countName = "";
			if(wrapperCountMethodName.startsWith("sizeOf")){
				countName = attrModel.getWrapperCountMethodName().substring("sizeOf".length());
			}
			else{
				countName = attrModel.getWrapperCountMethodName().substring(3);
			}
			arrayCountVar = getPrefixedMappingName(countName);
			Logger.debug("arrayCountVar = " + attrModel.getWrapperCountMethodName() + "/" + arrayCountVar);

			new MappingField(arrayCountVar, "int", className).writeTo(writer);
			new MappingField(mappingName, "array-S", "#" + arrayCountVar, className).writeTo(writer);
			if(this.isPrimitiveTypeArray(attrModel)){
			}
		}
		else{
			arrayCountVar = "";
			// When toMappingType returns null (an unlisted or object type) no line is written
			// here; object attributes then appear only through the struct lines of the nested
			// visit.
			mappingType = MappingField.toMappingType(javaType);
			if(mappingType != null){
				new MappingField(mappingName, mappingType, arrayCountVar, className).writeTo(writer);
			}
		}
		
		if(attrModel instanceof MObjectAttribute){
			if(attrModel.isMany()){
				setPrefix(mappingName + "*");
			}
			else{
				setPrefix(mappingName);
			}
			MObjectAttribute objAttrModel = (MObjectAttribute)attrModel;
			visit(objAttrModel.getClassModel());
			removeFromPrefix();
		}
		else if(attrModel.isMany()){
			// A repeated non-object attribute gets one element line named with "*", typed from the
			// array's component type and carrying the wrapper class name.
			String elName = mappingName + "*";
			Class compType = javaType.getComponentType();
			new MappingField(elName, MappingField.toMappingType(compType), "", clsFqcn).writeTo(writer);
		}

		if(attrModel.isMany()){
			if(this.isPrimitiveTypeArray(attrModel)){
			}
			// Closes the array-S line written above, after any nested struct or element line.
			new MappingField(mappingName, "array-E", clsFqcn).writeTo(writer);
		}
	}
	
	public String getAlfType(){
		return alfType;
	}
	
	public void setAlfType(String alfType){
		this.alfType = alfType;
	}
	
	public String getPkgName(){
		return pkgName;
	}

	public void setPkgName(String pkgName){
		this.pkgName = pkgName;
	}

	public ClassLoader getClassLoader(){
		return cloader;
	}

	public void setClassLoader(ClassLoader cloader){
		this.cloader = cloader;
	}

	public QName getHeaderElemQName(){
		return headerElemQName;
	}

	public void setHeaderElemQName(QName headerElemQName){
		this.headerElemQName = headerElemQName;
	}
	
    public List getResourceList() {
    	return resourceList;
    }

    public void setResourceList(List resourceMap) {
    	this.resourceList = resourceMap;
    }
}
