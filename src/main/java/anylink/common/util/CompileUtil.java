package anylink.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.tool.CodeGenUtil;

/**
 * Class paths and the javac run for generated wrapper sources.
 */
public class CompileUtil {
    /** Source and class level of generated code: the old tools' default 1.4 is refused by javac 9+. */
    public static final String JAVA_SOURCE = "1.8";

    /** The entries of the anylink.class.path system property, then those of classpath (may be null). */
    public static File[] getAnyLinkClasspath(String classpath) {
        return join(toFiles(System.getProperty("anylink.class.path")), toFiles(classpath));
    }

    /** The entries of the anylink.class.path system property, then the given files. */
    public static File[] getAnyLinkClasspath(File[] files) {
        return join(toFiles(System.getProperty("anylink.class.path")), files);
    }

    /** The entries of classpath (may be null), then the class path of this JVM. */
    public static File[] getClasspath(String classpath) {
        return join(toFiles(classpath), systemClasspath());
    }

    /** The entries of java.class.path. */
    public static File[] systemClasspath() {
        return CodeGenUtil.systemClasspath();
    }

    /**
     * Compiles the sources into destDir with the JDK's javac in a separate process; destDir comes
     * first on the class path. Returns false when javac fails (its messages are printed).
     */
    public static boolean externalCompile(List srcFiles, File destDir, File[] classpath, boolean debug) {
        return CodeGenUtil.externalCompile(srcFiles, destDir, classpath, debug, null, JAVA_SOURCE,
                CodeGenUtil.DEFAULT_MEM_START, CodeGenUtil.DEFAULT_MEM_MAX, true, false);
    }

    private static File[] toFiles(String classpath) {
        String[] entries = (classpath == null) ? new String[0] : StringUtil.split(classpath, File.pathSeparatorChar);
        File[] files = new File[entries.length];
        for (int i = 0; i < entries.length; i++) files[i] = new File(entries[i]);
        return files;
    }

    private static File[] join(File[] a, File[] b) {
        List list = new ArrayList();
        for (int i = 0; i < a.length; i++) list.add(a[i]);
        for (int i = 0; b != null && i < b.length; i++) list.add(b[i]);
        return (File[]) list.toArray(new File[list.size()]);
    }
}
