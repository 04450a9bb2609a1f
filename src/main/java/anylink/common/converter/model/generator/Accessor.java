/*
 * Gathers the reflective methods found for one bean property: the paired getter and setter, plus,
 * for array or Collection properties, an indexed flag, an int-indexed getter and a count method.
 * ModelGenerator fills it in two passes, getter and setter first and indexed details second, then
 * copies the values into an MAttribute.
 */
package anylink.common.converter.model.generator;

import java.lang.reflect.Method;

public class Accessor {
	private Method readMethod;
	private Method writeMethod;
	/**
	 * True when the getter returns an array or a java.util.Collection; set by
	 * ModelGenerator.investigateIndexedMethod.
	 */
	private boolean indexed;
	private Method indexedGetMethod;
	private Method countMethod;
	private Class boxedClass;
	
	public Accessor() {
	}

	public boolean isIndexed() {
		return indexed;
	}
	public Method getReadMethod() {
		return readMethod;
	}
	public Method getWriteMethod() {
		return writeMethod;
	}
	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}
	public void setReadMethod(Method method) {
		readMethod = method;
	}
	public void setWriteMethod(Method method) {
		writeMethod = method;
	}
	public Method getCountMethod() {
		return countMethod;
	}
	public Method getIndexedGetMethod() {
		return indexedGetMethod;
	}
	public void setCountMethod(Method countMethod) {
		this.countMethod = countMethod;
	}
	public void setIndexedGetMethod(Method indexedGetMethod) {
		this.indexedGetMethod = indexedGetMethod;
	}
	
	/**
	 * Writes one "name = value" line per method field plus the indexed flag, each ending in "\n";
	 * unset methods print as "null", and boxedClass is left out.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("readMethod = ");
		buf.append(readMethod).append("\n");
		buf.append("writeMethod = ");
		buf.append(writeMethod).append("\n");
		buf.append("indexed = ");
		buf.append(indexed).append("\n");
		buf.append("indexedGetMethod = ");
		buf.append(indexedGetMethod).append("\n");
		buf.append("countMethod = ");
		buf.append(countMethod).append("\n");
		
		return buf.toString();
	}
	
	public Class getBoxedClass() {
		return boxedClass;
	}
	public void setBoxedClass(Class boxedClass) {
		this.boxedClass = boxedClass;
	}

}
