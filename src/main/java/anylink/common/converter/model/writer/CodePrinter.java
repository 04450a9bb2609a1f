/*
 * Writes generated Java source text to a file, keeping a current indentation in spaces that the
 * indenting emit variants put before non-empty text. The constructor calls
 * FileUtil.makeParentDirectory and opens the output, and finish closes it, so all emit calls
 * belong between the two. indent and outdent move the level in steps of four spaces, and
 * openBraket/closeBraket pair a brace with that change so nested blocks line up. The class,
 * interface and method-signature helpers are built only from these emit primitives.
 */
package anylink.common.converter.model.writer;

import anylink.common.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class CodePrinter {

	private Writer writer;
	private int indent;
	/**
	 * True until the constructor has opened the writer, and true again after finish succeeds.
	 */
	private boolean isFinished = true;
	/**
	 * Falls back to "\n" when the line.separator property is absent.
	 */
	private static final String LINE_SEPARATOR = (System.getProperty("line.separator")==null)?"\n":System.getProperty("line.separator");
	private static final int INDENT_INCREMENT = 4;
		
	public CodePrinter(String filePath) throws FileNotFoundException{
		File file = new File(filePath);
		FileUtil.makeParentDirectory(file);
		// OutputStreamWriter without a charset encodes with the platform default encoding.
		this.writer = new OutputStreamWriter(new FileOutputStream(file));
		isFinished = false;
	}
		
	public void finish(){
		if(writer != null){
			// A close failure is rethrown unchecked before the flag is set, so isFinished stays
			// false in that case.
			try{writer.close();}catch(IOException e){throw new RuntimeException(e);}
		}
		isFinished = true;
	}
	
	public boolean isFinished(){
		return isFinished;
	}
	
	public void indent(){
		indent += INDENT_INCREMENT;
	}
	
	/**
	 * Each step is four spaces, so indent(2) adds eight.
	 */
	public void indent(int n){
		indent += (INDENT_INCREMENT*n);
	}
	
	public void outdent(){
		indent -= INDENT_INCREMENT;
		// Clamped at zero, so extra outdent calls cannot make the indentation negative.
		if(indent < 0) indent = 0;
	}
	
	public void outdent(int n){
		indent -= (INDENT_INCREMENT*n);
		if(indent < 0) indent = 0;
	}
			
	public void emitIndentLn(String s) throws IOException{
		emit(s, true, true);
	}

	public void emitIndent(String s) throws IOException{
		emit(s, true, false);
	}
		
	public void emit(String s) throws IOException{
		emit(s, false, false);
	}

	public void emitLn(String s) throws IOException{
		emit(s, false, true);
	}
			
	/**
	 * Indentation is written only when requested and s is non-empty, so emitIndentLn("") writes
	 * just the separator (a blank line without trailing spaces) and emitIndent("") writes nothing.
	 */
	private void emit(String s, boolean isIndent, boolean lineSep) throws IOException{
		if(isIndent && s.length() > 0){
			String indentStr = "";
			for(int i=0; i<indent; i++){
				indentStr += " ";
			}
			writer.write(indentStr);
		}
		writer.write(s);	
		if(lineSep) writer.write(LINE_SEPARATOR);
	}
	
	public void printInterface(String pkgName, String clsName, 
			String[] superClasses, String[] superIntfs)
	throws IOException{
		printClassDecl(pkgName, false, clsName, superClasses, superIntfs);
	}

	public void printClass(String pkgName, String clsName,
			String[] superClasses, String[] superIntfs)
	throws IOException{
		printClassDecl(pkgName, true, clsName, superClasses, superIntfs);
	}
	
	public void printClassDecl(String pkgName, boolean isClass, String clsName, 
			String[] superClasses, String[] superIntfs)
	throws IOException{
		// The package line and the empty line after it are written only when the name is non-blank
		// after trimming.
		if(pkgName != null && pkgName.trim().length() > 0){
			emitIndentLn("package " + pkgName + ";");
			emitLn("");
		}
		emitIndent("public ");
		if(isClass){
			emit("class ");
		}
		else{
			emit("interface ");
		}
		emit(clsName);

		// Each non-empty list is printed and the line is ended; with both lists empty the
		// declaration line stays open, so a following openBraket puts " {" on the same line.
		if(superClasses != null && superClasses.length > 0){
			indent(2);
			printSupers(true, superClasses);
			emitLn("");
			outdent(2);
		}
		if(superIntfs != null && superIntfs.length > 0){
			indent(2);
			printSupers(false, superIntfs);
			emitLn("");
			outdent(2);
		}
	}
	
	/**
	 * Names are joined by commas with no space: isExtension true and {"A","B"} emit " extends
	 * A,B".
	 */
	public void printSupers(boolean isExtension, String[] superClasses) throws IOException{
		
		int len = superClasses.length;		
		if(superClasses != null && len > 0){

			String code;
			if(isExtension){
				emit(" extends ");
			}
			else{
				emit(" implements ");
			}
			for(int i=0; i<len; i++){
				code = superClasses[i];
				if(i < len-1){
					code += ",";
				}
				emit(code);
			}
		}
	}
	
	/**
	 * The signature is left unterminated. For qualifier "public", return type "int", name "f",
	 * types {"int"}, names {"a"} and exceptions {"Exception"} it emits "public int f(int a) throws
	 * Exception". paramNames must be at least as long as paramTypes. The returned MethodSignature
	 * holds the same array references that were passed in.
	 */
	public MethodSignature printMethodSignature(
			String qualifier, String retType, String methodName, 
			String[] paramTypes, String[] paramNames, String[] exceptions) throws IOException{
		if(qualifier != null){
			emitIndent(qualifier);
			emit(" ");
		}
		else{
			emitIndent("");
		}
		emit(retType + " " + methodName + "(");
		if(paramTypes != null && paramTypes.length > 0){
			for(int i=0; i<paramTypes.length; i++){
				emit(paramTypes[i] + " " + paramNames[i]);
				if(i < paramTypes.length-1){
					emit(", ");
				}
			}
		}
		emit(")");
		if(exceptions != null && exceptions.length > 0){
			emit(" throws ");
			for(int i=0; i<exceptions.length; i++){
				emit(exceptions[i]);
				if(i < exceptions.length-1){
					emit(", ");
				}
			}
		}
		MethodSignature sig = new MethodSignature();
		sig.retType = retType;
		sig.methodName = methodName;
		sig.paramNames = paramNames;
		sig.paramTypes = paramTypes;
		sig.exceptions = exceptions;
		return sig;
	}

	/**
	 * " {" ends the current line and then the level goes up, so the block body is indented one
	 * step.
	 */
	public void openBraket() throws IOException{
		emitLn(" {");
		indent();
	}

	public void closeBraket() throws IOException{
		// Outdenting before the brace makes "}" line up with the line that opened the block.
		outdent();
		emitIndentLn("}");
	}
}
