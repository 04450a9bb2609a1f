/*
 * An untyped ArrayList that also carries a cache age for CacheObject; toString puts each element
 * on its own line after its index, as "[0] ...".
 */
package anylink.common.object;

import java.util.ArrayList;

/**
 * CacheObject 는 cache 에 사용할때 age(유지시간)를 가지고 있다  
 *  
 */
@SuppressWarnings("all")
public class CacheArrayList extends ArrayList implements CacheObject {

	public long age;	//don't save

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public String toString() {
		String returnStr = "";
		int size = size();
		
		for (int i = 0; i < size; i++) {
			returnStr += "[" + i + "] " + TestBed.toString(get(i)) + "\n";
		}
		
		return returnStr;
	}
}
