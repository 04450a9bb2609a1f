package anylink.common.converter.model.writer;

import java.lang.reflect.Method;

/**
 * Signature of a method in source form; parameters are named param0, param1, ...
 */
public class MethodSignature {
	public String retType;
	public String methodName;
	public String[] paramTypes;
	public String[] paramNames;
	public String[] exceptions;

	public MethodSignature() {
	}

	public MethodSignature(Method method) {
		retType = typeName(method.getReturnType());
		methodName = method.getName();
		Class[] params = method.getParameterTypes();
		paramTypes = new String[params.length];
		paramNames = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			paramTypes[i] = typeName(params[i]);
			paramNames[i] = "param" + i;
		}
	}

	/** int[] for an array, a.B.C for a nested class a.B$C */
	static String typeName(Class cls) {
		return cls.isArray() ? typeName(cls.getComponentType()) + "[]" : cls.getName().replace('$', '.');
	}
}
