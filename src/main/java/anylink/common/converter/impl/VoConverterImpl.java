package anylink.common.converter.impl;

import anylink.common.converter.model.MClass;
import anylink.common.converter.model.generator.ModelGenerator;
import anylink.common.converter.model.generator.vo.VoModelGenerator;
import anylink.common.converter.model.writer.MappingFileGenerationVisitor;
import anylink.common.converter.model.writer.VoWrapperImplGenerationVisitor;
import anylink.common.converter.model.writer.WrapperGenerationVisitor;
import anylink.common.util.CompileUtil;
import anylink.common.util.FileUtil;
import anylink.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class VoConverterImpl {
	
	public static class Parameter {
		
		/**
		 * 이 옵션은 garwalf.jar가 생성한 자바소스를 컴파일한 class파일을 저장하기 위한 디렉토리를 지정하기 위한 것이다.
		 * '-dst' 옵션은 반드시 설정되어야 한다.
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
		 * 이 옵션은 garwalf.jar가 생성한 자바소스를 컴파일할 때 입력으로 사용할 자바소스 및 클래스 파일을 참조하기 위한 classpath를 지정하기 위한 것이다.
		 * 실행 JVM의 클래스 패스를 그대로 사용하려면 이 옵션을 지정하지 않으면 된다.
		 */
		public String classpath = null;
		
		/**
		 * garwalf.jar가 진행 사항을 출력한다.
		 */
		public boolean verbose = false;

		/**
		 * '-pkg' 옵션은 반드시 설정되어야 한다.
		 */
		public String pkgName = null;
		
		public String boxedType = null;
		
		/**
		 * Wrapper 변환 Skip 처리를 위한 Stop Class 를 지정한다.
		 */
		public String stopClass = null;
		
		/**
		 * garwalf 매핑정보를 위한 mapFile의 경로를 지정한다.
		 * 반드시 설정되어야 한다.
		 */
		public String mapFilePath = null;
		
		/**
		 * 변환을 위해 필요한 최상위 class의 FQCN을 지정한다.
		 * 반드시 설정되어야 한다.
		 */
		public String rootClassFqcn = null;
		
		/**
		 * Header 설정을 위한 in-header propety를 지정한다.
		 */
		public String headerPropName = null;
		
		/**
		 *  Header  설정을 위한 wrapper class를 지정한다.
		 */
		public String headerWrapperFqcn = null;
	}

	/**
	 * Blank strings are turned into null first, so every later null test also treats "" as absent.
	 * The destination, root class, package and map file are required, and the two header options
	 * must be given together or not at all.
	 */
	private void checkParam(Parameter param) {
		if (param.destDir != null && param.destDir.length() == 0)
			param.destDir = null;
		
		if (param.srcDir != null && param.srcDir.length() == 0)
			param.srcDir = null;
		
		if (param.classpath != null && param.classpath.length() == 0)
			param.classpath = null;
		
		if (param.pkgName != null && param.pkgName.length() == 0)
			param.pkgName = null;
		
		if (param.boxedType != null && param.boxedType.length() == 0)
			param.boxedType = null;
		
		if (param.stopClass != null && param.stopClass.length() == 0)
			param.stopClass = null;
		
		if (param.mapFilePath != null && param.mapFilePath.length() == 0)
			param.mapFilePath = null;
		
		if (param.rootClassFqcn != null && param.rootClassFqcn.length() == 0)
			param.rootClassFqcn = null;
		
		if (param.headerPropName != null && param.headerPropName.length() == 0)
			param.headerPropName = null;
		
		if (param.headerWrapperFqcn != null && param.headerWrapperFqcn.length() == 0)
			param.headerWrapperFqcn = null;

		if (param.destDir == null)
			throw new IllegalArgumentException("[ERROR] '-dst' option is missing.");

		if (param.rootClassFqcn == null)
			throw new IllegalArgumentException("[ERROR] No root class is specified.");
		
		if (param.pkgName == null) 
			throw new IllegalArgumentException("[ERROR] '-pkg' option is missing.");
		
		if (param.mapFilePath == null)
			throw new IllegalArgumentException("[ERROR] No map file is specified");
		
		if (param.headerPropName == null && param.headerWrapperFqcn != null) {
			throw new IllegalArgumentException("[ERROR] -header option is specified but -headerwrapper is not specified.");
		} else if (param.headerPropName != null && param.headerWrapperFqcn == null) {
			throw new IllegalArgumentException("[ERROR] -headerwrapper option is specified but -header is not specified.");
		}
	}
	
	/**
	 * 입력된 조건에 따라 wrapper class를 생성한다.
	 * @param param
	 * @throws Exception
	 */
	public void generate(Parameter param) throws Exception {

		checkParam(param);
		
		FileUtil.makeDirectory(param.destDir);		
		if (param.srcDir != null)
			FileUtil.makeDirectory(param.srcDir);
		
		// 1. Classpath 지정 및 Custom Class Loader 지정.
		ClassLoader cloader = null;
		URLClassLoader ucl = null;
		// With no classpath option, models and wrappers are built against the thread context class
		// loader.
		if (param.classpath != null && param.classpath.length() > 0) {
			cloader = ucl = createClassLoader(param.classpath);
		} else {
			cloader = Thread.currentThread().getContextClassLoader();
		}
		try {

		// 2. Java Bean의 Properties 정보 추출하기
		ModelGenerator modelGen = new VoModelGenerator(cloader);
		if (param.stopClass != null) {
			modelGen.setStopClassFqcn(param.stopClass);
		}
		if (param.headerPropName != null) {
			modelGen.setInHeaderPropName(param.headerPropName);
		}
		if (param.headerWrapperFqcn != null) {
			modelGen.setInHeaderWrapperFqcn(param.headerWrapperFqcn);
		}
		modelGen.setPkgName(param.pkgName);
		modelGen.setRootClassFqcn(param.rootClassFqcn);
		MClass classModel = modelGen.generate();

		// 3. Wrapper 클래스 생성
		System.out.println("generating wrapper classes...");
		WrapperGenerationVisitor wrapperGen = new VoWrapperImplGenerationVisitor(cloader);
		// Sources go to srcDir when it is given; otherwise they go to destDir and are deleted
		// after compiling.
		if (param.srcDir == null) {
			wrapperGen.setDestDir(param.destDir);
		} else {
			wrapperGen.setDestDir(param.srcDir);
		}
		wrapperGen.setPackageName(param.pkgName);
		wrapperGen.setVerbose(param.verbose);
		wrapperGen.setRootClassFqcn(param.rootClassFqcn);
		if (param.headerPropName != null) {
			wrapperGen.setHeaderPropName(param.headerPropName);
		}
		if (param.headerWrapperFqcn != null) {
			wrapperGen.setHeaderWrapperFqcn(param.headerWrapperFqcn);
		}
		wrapperGen.visit(classModel);

		// 4. Wrapper 클래스 컴파일
		System.out.println("compiling wrapper classes...");
		List javaFiles = wrapperGen.getJavaFiles();
		
		File[] classpath = null;
		// Both branches receive param.classpath, which may be null when the option was omitted.
		if (System.getProperty("anylink.class.path") != null)
			classpath = CompileUtil.getAnyLinkClasspath(param.classpath);
		else
			classpath = CompileUtil.getClasspath(param.classpath);
		
		// A failed compile aborts here, before any source is deleted or the map file is written.
		if (!CompileUtil.externalCompile(javaFiles, new File(param.destDir), classpath, true)) {
			throw new Exception("Error occurred while compiling generated wrapper classes.");
		}

		// 5. 소스(.java) 파일 삭제.
		if (param.srcDir == null) {
			// Runs only without srcDir, because only then were the wrapper sources written into
			// destDir beside the compiled classes.
			FileUtil.deleteFilesWithSuffix(param.destDir, param.pkgName, "java");
		}

		// 6. Mapping 파일 생성
		System.out.println("generating alf mapping file : " + param.mapFilePath);
		File mapfile = new File(param.mapFilePath);
		FileUtil.mkdirs(param.mapFilePath);
		OutputStreamWriter osw = null;
		// A VO mapping file carries only the root class as a resource option.
		List resourceList = new ArrayList();
		resourceList.add("option.root=" + param.rootClassFqcn);
		
		// The writer uses the platform default encoding and is closed even when the visitor
		// throws.
		try {
			osw = new OutputStreamWriter(new FileOutputStream(mapfile));
			MappingFileGenerationVisitor alfGen = new MappingFileGenerationVisitor(osw);
			alfGen.setAlfType("vo");
			alfGen.setPkgName(param.pkgName);
			alfGen.setResourceList(resourceList);
			alfGen.visit(classModel);
		} finally {
			if (osw != null) osw.close();
		}
		} finally {
			if (ucl != null) ucl.close();
		}
	}

	
	/**
	 * Entries are split on File.pathSeparatorChar (':' on Unix, ';' on Windows), so
	 * "lib/a.jar:classes" gives two URLs. The parent is the loader of this class, not the thread
	 * context loader used when no classpath is given.
	 */
	private URLClassLoader createClassLoader(String classpath) throws IOException {
		
		ClassLoader ctxcl = VoConverterImpl.class.getClassLoader();
		String[] files = StringUtil.split(classpath, File.pathSeparatorChar);
		URL[] urls = new URL[files.length];
		for (int i=0; i<files.length; i++)
			urls[i] = new File(files[i]).toURI().toURL();
		
		return new URLClassLoader(urls, ctxcl);
	}
	
}
