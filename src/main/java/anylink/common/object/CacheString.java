package anylink.common.object;

import java.io.Serializable;

/**
 * A string kept in a CachedHashtable (the tx_uid entries of CommonCache.txUidHashtable), with the
 * age the cache trimming reads.
 */
public class CacheString implements CacheObject, Serializable {

	public long age;
	String value;

	public CacheString(String value) {
		this.value = value;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public String toString() {
		return value;
	}
}
