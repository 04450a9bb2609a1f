package anylink.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ObjectInputStream that resolves the classes of the stream through the given class loader, so a
 * copy made by AnyClassLoader.cloneViaSerialization gets the classes of that loader. A class the
 * loader does not know is resolved the default way.
 */
public class ClassLoaderObjectInputStream extends ObjectInputStream {

	private final ClassLoader classLoader;

	public ClassLoaderObjectInputStream(ClassLoader classLoader, InputStream in) throws IOException {
		super(in);
		this.classLoader = classLoader;
	}

	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		try {
			return Class.forName(desc.getName(), false, classLoader);
		} catch (ClassNotFoundException e) {
			return super.resolveClass(desc);
		}
	}
}
