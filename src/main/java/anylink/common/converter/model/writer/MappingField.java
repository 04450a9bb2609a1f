/*
 * Holds one line of a mapping file: writeTo emits nine comma-separated columns, of which the
 * constructors fill only the name, type, optional array size and class name, leaving the rest
 * empty. toMappingType turns a Java class into the token used in the type column.
 */
package anylink.common.converter.model.writer;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class MappingField{

	/** meta.type value for XML. */
	public static final String META_TYPE_VALUE_XML = "xml";
	/** meta.type value for VO. */
	public static final String META_TYPE_VALUE_VO = "vo";
	
	/**
	 * Written between each of the nine columns in writeTo.
	 */
	public static final String ALF_FLD_SEPARATOR = ",";

	private String mappingName = "";
	private String description = "";
	private String type = "";
	private String size = "";
	private String arraySize = "";
	private String keyword = "";
	private String sign = "";
	private String value = "";
	private String clsFqcn = "";
	
	public MappingField(String mappingName, String type, String clsFqcn){
		this.mappingName = mappingName;
		this.type = type;
		this.clsFqcn = clsFqcn; 		
	}

	/**
	 * The array count reference goes into the arraySize column; the mapping visitor passes "#"
	 * plus the count field's name here for array-S lines.
	 */
	public MappingField(String mappingName, String type, String arrayCountVar, String clsFqcn){
		this.mappingName = mappingName;
		this.type = type;
		this.arraySize = arrayCountVar;
		this.clsFqcn = clsFqcn; 		
	}

	/**
	 * A primitive class is assignable only from itself, so the first chain matches only the eight
	 * primitives and the second chain never overrides it. Examples: int.class gives "int",
	 * Integer.class gives "Integer", any String or Calendar subtype gives "string" or "calendar",
	 * and a type in neither chain, such as Long or Boolean, gives null.
	 */
	public static String toMappingType(Class javaType){
		
		String typeStr = null;
		
		if(boolean.class.isAssignableFrom(javaType)){
			typeStr = "boolean";
		}
		else if(byte.class.isAssignableFrom(javaType)){
			typeStr = "byte";
		}
		else if(short.class.isAssignableFrom(javaType)){
			typeStr = "short";
		}
		else if(int.class.isAssignableFrom(javaType)){
			typeStr = "int";
		}
		else if(long.class.isAssignableFrom(javaType)){
			typeStr = "long";
		}
		else if(float.class.isAssignableFrom(javaType)){
			typeStr = "float";
		}
		else if(double.class.isAssignableFrom(javaType)){
			typeStr = "double";
		}
		else if(char.class.isAssignableFrom(javaType)){
			typeStr = "char";
		}

		if(BigDecimal.class.isAssignableFrom(javaType)){
			typeStr = "decimal";
		}
		else if(BigInteger.class.isAssignableFrom(javaType)){
			typeStr = "biginteger";
		}
		else if(String.class.isAssignableFrom(javaType)){
			typeStr = "string";
		}
		else if(Calendar.class.isAssignableFrom(javaType)){
			typeStr = "calendar";
		}
		else if(Integer.class.isAssignableFrom(javaType)){
			typeStr = "Integer";
		}
		else if(Short.class.isAssignableFrom(javaType)){
			typeStr = "Short";
		}
		
		return typeStr;
	}
	

	/**
	 * Columns are name, description, type, size, arraySize, keyword, sign, value, clsFqcn, ended
	 * by "\n" on every platform. new MappingField("a.b", "int", "X") writes "a.b,,int,,,,,,X\n".
	 */
	public void writeTo(Writer writer) throws IOException{
        writer.write(
                this.mappingName + ALF_FLD_SEPARATOR + 
                this.description + ALF_FLD_SEPARATOR + 
                this.type + ALF_FLD_SEPARATOR + 
                this.size + ALF_FLD_SEPARATOR + 
                this.arraySize + ALF_FLD_SEPARATOR + 
                this.keyword + ALF_FLD_SEPARATOR + 
                this.sign + ALF_FLD_SEPARATOR + 
                this.value + ALF_FLD_SEPARATOR +
                this.clsFqcn + "\n");
	}
}
