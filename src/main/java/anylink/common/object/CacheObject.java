package anylink.common.object;

/**
 * CacheObject 는 cache 에 사용할때 age(유지시간)를 가지고 있다  
 *  
 */
public interface CacheObject {

	public abstract long getAge();

	public abstract void setAge(long age);

	/**
	 * Redeclared so implementations supply a readable dump.
	 */
	public String toString();
}
