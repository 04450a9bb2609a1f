package anylink.common.base;

/**
 * Resolves a component name to its concrete component type.
 */
public interface ComponentTypeHolder
{
	/**
	 * Maps a component name to the concrete class used for it.
	 */
	public Class getComponentConcreteType(String name);
}
