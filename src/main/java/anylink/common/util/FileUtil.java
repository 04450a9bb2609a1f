package anylink.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the converters and the batch senders.
 */
public class FileUtil {

    public static byte[] readFileFully(String filePath) throws IOException {
        return Files.readAllBytes(new File(filePath).toPath());
    }

    /** Creates the directory and its missing parents. */
    public static boolean makeDirectory(String dirPath) {
        return new File(dirPath).mkdirs();
    }

    /** Creates the missing parent directories of the file. */
    public static boolean makeParentDirectory(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && parent.mkdirs();
    }

    /** Creates the missing parent directories of the file path. */
    public static boolean mkdirs(String filePath) {
        return makeParentDirectory(new File(filePath));
    }

    /** Deletes the directory with everything under it. */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) deleteDir(files[i]);
            else files[i].delete();
        }
        return dir.delete();
    }

    /**
     * Deletes the files named *.suffix in the directory of the package under baseDir and in its
     * subdirectories, e.g. (out, a.b, java) deletes out/a/b/X.java and out/a/b/impl/Y.java.
     */
    public static void deleteFilesWithSuffix(String baseDir, String pkgName, String suffix) {
        deleteWithSuffix(new File(baseDir, pkgName.replace('.', File.separatorChar)), "." + suffix);
    }

    private static void deleteWithSuffix(File dir, String suffix) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) deleteWithSuffix(files[i], suffix);
            else if (files[i].getName().endsWith(suffix)) files[i].delete();
        }
    }
}
