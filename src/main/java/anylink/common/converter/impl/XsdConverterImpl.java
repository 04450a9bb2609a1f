/*
 * Turns an XML schema into compiled XmlBeans classes, then generates, compiles and maps wrapper
 * classes over them. generate drives the whole path: validate parses the QName strings,
 * runSchemaCompiler compiles the schema into destDir, a URLClassLoader over destDir lets
 * XmlBeansUtil find the root and header classes, XsdModelGenerator builds an MClass model,
 * XsdWrapperImplGenerationVisitor writes wrapper sources that are compiled externally, and
 * MappingFileGenerationVisitor writes the mapping file. The QName fields and rootClassFqcn are
 * instance state filled during generate, so one instance should not run two generates at once.
 * setEngineMode only takes effect if called before generate.
 */
package anylink.common.converter.impl;

import anylink.common.base.Logger;
import anylink.common.converter.model.MClass;
import anylink.common.converter.model.generator.xsd.XmlBeansUtil;
import anylink.common.converter.model.generator.xsd.XsdModelGenerator;
import anylink.common.converter.model.writer.MappingFileGenerationVisitor;
import anylink.common.converter.model.writer.WrapperGenerationVisitor;
import anylink.common.converter.model.writer.XsdWrapperImplGenerationVisitor;
import anylink.common.object.CommonCache;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.CompileUtil;
import anylink.common.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.impl.common.XmlErrorPrinter;
import org.apache.xmlbeans.impl.tool.SchemaCompiler;

public class XsdConverterImpl {
	
	/**
	 * Initial and maximum heap sizes handed to the schema compiler, read once when the class
	 * loads, with 8m and 256m as defaults.
	 */
	public static String DEFAULT_MEM_START = CommonCache.getProperty("compile.Xms", "8m");
	public static String DEFAULT_MEM_MAX = CommonCache.getProperty("compile.Xmx", "256m");

	/**
	 * srcDir, mapFilePath and headerElemQNameStr are optional; for each, a null value selects a
	 * separate branch in generate.
	 */
	public static class Parameter {
		/**
		 * 이 옵션은 garwalf.jar가 생성한 자바소스를 컴파일한 class파일을 저장하기 위한 디렉토리를 지정하기 위한 것이다.
		 */
		public String destDir = null;
		
		/**
		 * 이 옵션은 garwalf.jar가 생성한 자바소스 파일을 저장하기 위한 디렉토리를 지정한다.
		 * 이 옵션을 지정하지 않으면 -dst에 지정된 디렉토리로 자동 지정되고,
		 * 모든 생성된 자바 소스 파일이 완전히 컴파일 된 후에 자동으로 삭제된다.
		 * 이 옵션을 지정하는 경우에는 자바소스파일을 삭제하지 않으므로 추후에 별도의 삭제가 필요할 수 있다.
		 */
		public String srcDir = null;
		
		/**
		 * garwalf.jar가 진행 사항을 출력한다.
		 */
		public boolean verbose = false;

		/**
		 * '-pkg' 옵션은 반드시 설정되어야 한다.
		 */
		public String pkgName = null;
		
		/**
		 * 변환에 사용할 최상위 XML Element의 QNAME을 xmlbeans 포맷으로 지정.
		 * 반드시 설정되어야 한다.
		 */
		public String rootQNameStr = null;
		
		/**
		 * 변환에 사용할 xsd 파일명을 지정한다.
		 * 반드시 설정되어야 한다.
		 */
		public String xsdFilePath = null;
		
		/**
		 * garwalf 매핑정보를 위한 mapFile의 경로를 지정한다.
		 */
		public String mapFilePath = null;
		
		/**
		 * Header element의 QNAME을 xmlbeans 포맷으로 지정한다.
		 */
		public String headerElemQNameStr = null;
	}
	
	/**
	 * Assigned by validate only when the matching string option is non-null.
	 */
	private QName headerElemQName;
	private QName rootQName;
	private boolean isEngineMode = false;
	
	/**
	 * generate calls this first, so the QName fields are ready before class lookup and map
	 * writing.
	 */
	public void validate(Parameter param) {
		if (param.headerElemQNameStr != null) {
			headerElemQName = XmlBeansUtil.getQNameFromExpandedName(param.headerElemQNameStr);
		}
		if (param.rootQNameStr != null) {
			rootQName = XmlBeansUtil.getQNameFromExpandedName(param.rootQNameStr);
		}
	}
	
	/**
	 * Engine 모드 여부를 지정한다. Engine 모드에서는 진행 메시지를 Logger로 출력하고
	 * jeus.home/lib/application 밑의 jar들을 클래스패스로 사용한다.
	 * @param b
	 */
	public void setEngineMode(boolean b){
		this.isEngineMode = b;
	}

	/**
	 * Class found for the root element in the compiled schema output; shared by the model
	 * generator and the wrapper generator.
	 */
	private String rootClassFqcn;

	/**
	 * 입력된 조건에 따라 wrapper class를 생성한다.
	 * @param param
	 * @throws Exception
	 */
	public void generate(Parameter param) throws Exception {
		
		validate(param);
		
		// 1. SchemaCompiler를 이용하여 자바 Class 파일 생성 
		if(!isEngineMode)
			System.out.println("compiling schema '" + param.xsdFilePath + "' ...");
		else
			Logger.info("compiling schema'" + param.xsdFilePath + "' ...");
		
		FileUtil.makeDirectory(param.destDir);
		if (param.srcDir != null)
			FileUtil.makeDirectory(param.srcDir);
		
		// Example: pkgName "com.a" with destDir "out" gives "out/com/a" on Unix. That tree is
		// deleted before recompiling so that classes from an earlier run do not remain; engine
		// mode skips this deletion.
		String pkgDir = param.pkgName.replace('.', File.separatorChar);
		pkgDir = param.destDir + File.separatorChar + pkgDir;
		if (!isEngineMode) {
			System.out.println("deleting files in directory '" + pkgDir + "'");
			FileUtil.deleteDir(new File(pkgDir));
		}
		
		// A false result aborts the run before any class loading; the individual errors appear
		// only in the debug log written by runSchemaCompiler.
		if (!runSchemaCompiler(param)) {
			Logger.error("Error occurred in compiling schema. Please check the XML schema file.");
			throw new Exception("Error occurred in compiling schema. Please check the XML schema file.");
		}
		
		// Without srcDir, the XmlBeans sources were written into destDir, so their .java files
		// under the pkgName.xsd package are removed once the classes exist.
		if (param.srcDir == null) {
			FileUtil.deleteFilesWithSuffix(param.destDir, param.pkgName+".xsd", "java");
		}
		
		// 2. 작업 공간에 대한 classloader 생성
		URLClassLoader cloader = createClassLoader(param.destDir);

		//  모든 java class에 대한 기본 loading 및 변환작업의 시작점이 되는 최상위 class 찾기
		rootClassFqcn = XmlBeansUtil.findClassForElementOrType(param.destDir, param.pkgName+".xsd", rootQName, cloader);
		// Without a root class nothing further can be generated, so a null lookup ends the run.
		if (rootClassFqcn == null) 
			throw new FileNotFoundException("cannot find a class file for the root element '" + rootQName + "'");

		// 3. Header element에 대한 class 찾기
		String headerClassFqcn = null;
		// The header is optional; with no header QName, headerClassFqcn stays null and is passed
		// to the model generator as null.
		if (headerElemQName != null)
		{
			headerClassFqcn = XmlBeansUtil.findClassForElementOrType(param.destDir, param.pkgName + ".xsd", headerElemQName, cloader);
		}

		// 4. Java Bean의 Properties 정보 추출하기
		if (!isEngineMode)
			System.out.println("generating wrapper classes for schema '" + param.xsdFilePath + "' ...");
		else
			Logger.info("generate wrapper classes for schema  '" + param.xsdFilePath + "' ...");
		
		XsdModelGenerator modelGen = new XsdModelGenerator(cloader);
		modelGen.setPkgName(param.pkgName);
		modelGen.setRootClassFqcn(rootClassFqcn);
		modelGen.setInHeaderClassFqcn(headerClassFqcn);	
		MClass classModel = modelGen.generate();
		
		// These header values come from the model generator's walk of the schema classes, not from
		// options, and are fed to the wrapper generator below.
		String headerPropName = modelGen.getOutHeaderPropName();
		String headerWrapperFqcn = modelGen.getOutHeaderWrapperFqcn();
		
		Logger.info("in header class fqcn = " + headerClassFqcn 
						+  ", out header wrapper fqcn = " + headerWrapperFqcn);
		
		// 5. Wrapper 클래스 생성
		WrapperGenerationVisitor wrapperGen = new XsdWrapperImplGenerationVisitor(cloader);
		// Wrapper sources go to srcDir when it is given; otherwise they go next to the classes in
		// destDir, where they are deleted after compiling.
		if (param.srcDir == null) {
			wrapperGen.setDestDir(param.destDir);
		} else {
			wrapperGen.setDestDir(param.srcDir);
		}
		wrapperGen.setPackageName(param.pkgName);
		wrapperGen.setVerbose(param.verbose);
		wrapperGen.setRootClassFqcn(rootClassFqcn);
		
		// Header 설정
		wrapperGen.setHeaderWrapperFqcn(headerWrapperFqcn);
		wrapperGen.setHeaderPropName(headerPropName);
		wrapperGen.setHeaderDeclaringClassFqcn(modelGen.getOutHeaderDeclaringClass());
		
		wrapperGen.visit(classModel);
		

		// 6. Wrapper 클래스 컴파일
		List javaFiles = wrapperGen.getJavaFiles();
		
		if(isEngineMode){
			for(int i=0; i<javaFiles.size();i++){
				Logger.debug("files to compile : " + javaFiles.get(i));
			}
		}
		File[] classpath = null;
		
		Logger.info("isEngineMode: "+isEngineMode+"/"+System.getProperty("anylink.class.path"));
		
		// Engine mode uses the jars of the application lib directory. A set anylink.class.path
		// property selects CompileUtil's AnyLink classpath. Otherwise the system classpath is
		// used.
		if(isEngineMode){
			classpath = getEngineXmlClasspath();
		}else if (System.getProperty("anylink.class.path") != null){
			classpath = CompileUtil.getAnyLinkClasspath(new File[0]);
		}else{
			classpath = CompileUtil.systemClasspath();
		}
		
		Logger.debug("compile start (destDir - "+param.destDir+")");

		// Compiled wrappers go into destDir next to the schema classes they wrap.
		if (!CompileUtil.externalCompile(javaFiles, new File(param.destDir), classpath, true))
			throw new Exception("Error occurred while compiling generated wrapper classes.");

		// Second cleanup, this time for the wrapper sources under pkgName.
		if (param.srcDir == null) {
			FileUtil.deleteFilesWithSuffix(param.destDir, param.pkgName, "java");
		}
		
		// 7. Mapping 파일 생성
		if(!isEngineMode)
			System.out.println("generating alf mapping file : " + param.mapFilePath);
		else
			Logger.info("generating alf mapping file : " + param.mapFilePath);
	
		List resourceList = new ArrayList();
		// The mapping file is optional: with mapFilePath null, no resources are collected and
		// nothing is written, though the progress message above still prints.
		if (param.mapFilePath != null) {
			
			// Canonical URI of the schema, resolved against AnyClassLoader.classPath the same way
			// runSchemaCompiler locates it, so related schemas can be found from it.
			URI xsduri = (new File(AnyClassLoader.classPath+File.separator+param.xsdFilePath)).getCanonicalFile().toURI();
			
			// Each URI in this set becomes one resource.xsd entry.
			Set set = SchemaResolver.findAllRelative(xsduri);
			
			String baseuriPath;
			String xsduriPath = xsduri.toString();
			
			// The base is cut at the first /local/xsd/ segment when there is one, else at the
			// schema's own directory. Example: file:/app/local/xsd/a/b.xsd gives base
			// file:/app/local/xsd/ and root path a/b.xsd; file:/x/y/b.xsd gives file:/x/y/ and
			// b.xsd.
			if (xsduriPath.indexOf("/local/xsd/") > 0) {
				int idx = xsduriPath.indexOf("/local/xsd/"); 
				baseuriPath = xsduriPath.substring(0, idx+"/local/xsd/".length());
			} else {
				int idx = xsduriPath.lastIndexOf("/");
				baseuriPath = xsduriPath.substring(0, idx+1);
			}
			
			System.out.println("baseuriPath = " + baseuriPath);
			int baseuriLen = baseuriPath.length();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				URI uri = (URI) i.next();
				System.out.println("uri = " + uri.toString());
				String relativeFilePath;
				
				// A URI containing the base has its first baseuriLen characters dropped; any other
				// URI is written in full.
				if (uri.toString().indexOf(baseuriPath) >= 0)
					relativeFilePath = uri.toString().substring(baseuriLen);
				else
					relativeFilePath = uri.toString();

				
				resourceList.add("resource.xsd=" + relativeFilePath);
			}
			
			// The root schema lies under its own base by construction, so the remainder after
			// baseuriLen is its relative path.
			String relativePath = (xsduri).toString().substring(baseuriLen);
			resourceList.add("option.root=" + relativePath);
			resourceList.add("option.xsd.pkgname=" + param.pkgName);
			
			// QNames are written as {namespace}local, or as the local part alone when the
			// namespace is empty, e.g. {urn:x}Order or Order.
			if (rootQName.getNamespaceURI().length() > 0)
				resourceList.add("option.xsd.rootqname={" + rootQName.getNamespaceURI() + "}" + rootQName.getLocalPart());
			else
				resourceList.add("option.xsd.rootqname=" + rootQName.getLocalPart());
			
			if (headerElemQName != null) {
				if (headerElemQName.getNamespaceURI().length() > 0)
					resourceList.add("option.xsd.headerelemqname={" + headerElemQName.getNamespaceURI() + "}" + headerElemQName.getLocalPart());
				else
					resourceList.add("option.xsd.headerelemqname=" + headerElemQName.getLocalPart());
			}
			
			File mapfile = new File(param.mapFilePath);
			FileUtil.mkdirs(param.mapFilePath);
			OutputStreamWriter osw = null;
			
			try {
				osw = new OutputStreamWriter(new FileOutputStream(mapfile));
				MappingFileGenerationVisitor alfGen = new MappingFileGenerationVisitor(osw);
				// The visitor receives the loader over destDir, the same loader used to build the
				// model.
				alfGen.setClassLoader(cloader);
				alfGen.setAlfType("xml");
				alfGen.setPkgName(param.pkgName);
				alfGen.setHeaderElemQName(headerElemQName);
				alfGen.setResourceList(resourceList);
				alfGen.visit(classModel);
			} finally {
				// Closes the writer even when visiting fails.
				if (osw != null) osw.close();
			}
		}
	}
	
	
	/**
	 * Parent-first delegation to this class's own loader: shared runtime classes resolve from the
	 * parent, and the generated classes from destDir.
	 */
	private URLClassLoader createClassLoader(String dir) throws IOException {
		
		ClassLoader ctxcl = XsdConverterImpl.class.getClassLoader();
		System.out.println("parent classloader: " + ctxcl + " : " + dir);
		URL[] urls = new URL[]{ new File(dir).toURI().toURL() };
		return new URLClassLoader(urls, ctxcl);
	}
	
	/**
	 * jeus.home/lib/application 밑의 .jar로 끝나는 모든 extjar를 클래스패스로 등록한다.
	 * @return
	 */
	private File[] getEngineXmlClasspath(){
		// listFiles returns null if the directory cannot be listed, and that null is returned
		// unchanged.
		String jeushome = System.getProperty("jeus.home");
		String appDir = jeushome+File.separator+"lib"+File.separator+"application"+File.separator;
		File appDirFile = new File(appDir);

		File[] classpath = appDirFile.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		
		return classpath;
	}
	
	/**
	 * XmlBeans SchemaCompiler을 이용하여 xsd 파일의 schema를 java 파일로 변환
	 * @param param
	 * @return
	 * @throws IOException
	 */
	private boolean runSchemaCompiler(Parameter param) throws IOException {
		// 스키마컴파일러 파라미터 정의
		SchemaCompiler.Parameters scparam = new SchemaCompiler.Parameters();
		
		// xsd파일 지정
		File xsdFile = new File(AnyClassLoader.classPath+File.separator+param.xsdFilePath);
		// Same path resolution as the map step, so both refer to one schema file.
		scparam.setXsdFiles(new File[] { xsdFile });
		
		// The temporary xsdconfig maps every namespace (##any) to pkgName.xsd, so schema types
		// land in the subpackage that the later lookup and cleanup use; the file is deleted after
		// compiling.
		File configFile = createTempXsdConfigFile(param.pkgName);
		scparam.setConfigFiles(new File[] { configFile });
		scparam.setOutputJar(null);
		File srcDir;
		if (param.srcDir != null)
			srcDir = new File(param.srcDir);
		else
			srcDir = new File(param.destDir);
		scparam.setSrcDir(srcDir);
		
		File classesDir = new File(param.destDir);
		scparam.setClassesDir(classesDir);
		
		// Outside engine mode and without anylink.class.path, no classpath is set and the compiler
		// default applies.
		if(isEngineMode)
			scparam.setClasspath(getEngineXmlClasspath());
		else if (System.getProperty("anylink.class.path") != null) {
			// 클래스 패스는 anylink jar 클래스패스 등록.
			File[] classpath = CompileUtil.getAnyLinkClasspath(new File[0]);
			scparam.setClasspath(classpath);
		}
		
		scparam.setVerbose(param.verbose);
		scparam.setQuiet(true);
		
		// Error을 처리하기 위해 XmlErrorPrinter을 사용
		XmlErrorPrinter err = new XmlErrorPrinter(param.verbose, null);
		// 기존 Error Listener(default)를 XmlErrorPrinter을 이용해 교체
		scparam.setErrorListener(err);
		// Disables particle-valid-restriction checking; the memory limits come from the class
		// constants and the source level from CompileUtil.JAVA_SOURCE.
		scparam.setNoPvr(true);
		scparam.setMemoryInitialSize(DEFAULT_MEM_START);
		scparam.setMemoryMaximumSize(DEFAULT_MEM_MAX);
		scparam.setJavaSource(CompileUtil.JAVA_SOURCE);
		// Schema Compile 실행
		boolean result = SchemaCompiler.compile(scparam);
		
		// Schema Compile 실행시 발생되는 Error들을 Logger.debug을 이용해 출력.
		String errMsg = "";
		// The errors gathered by the printer are joined one per line, each with its XML location
		// in brackets, and logged at debug level only if there is at least one.
		Iterator itr = err.iterator();
		while (itr.hasNext()) {
			XmlError error = (XmlError) itr.next();
			errMsg += error.getMessage() + "[" + (error.getCursorLocation() != null ? error.getCursorLocation().xmlText() : "") + "]" + "\n";
		}
		
		if (!"".equals(errMsg)) { 
			Logger.debug("Schema compile error\n" + errMsg);
		}
		
		// Schema Compile시 사용된 임시 config파일 삭제
		configFile.delete();
		
		// Only the compile outcome is returned, whether or not the config file was deleted.
		return result;
	}

	
	/**
	 * Written with the platform default charset; the caller owns the returned file and must delete
	 * it.
	 */
	private File createTempXsdConfigFile(String pkgName) throws IOException {
		
		File configFile = File.createTempFile("anylink", ".xsdconfig");
		
		OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(configFile));
		osw.write("<xb:config xmlns:xb=\"http://www.bea.com/2002/09/xbean/config\">");
		osw.write("<xb:namespace uri=\"##any\">");
		osw.write("<xb:package>" + pkgName + ".xsd" + "</xb:package>");
		osw.write("</xb:namespace>");
		osw.write("</xb:config>");
		osw.close();
		return configFile;
	}
	
}
