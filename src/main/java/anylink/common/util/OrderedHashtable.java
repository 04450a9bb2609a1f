/*
 * Keeps a key list beside the table so that keys, elements and values follow first insertion, and
 * re-putting a key keeps its place. For example, put a, put b, put a again gives the order a, b.
 */
package anylink.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A Hashtable whose keys(), elements() and values() follow the order in which the keys were
 * first put.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrderedHashtable extends Hashtable {

	private final List order = new ArrayList();

	public OrderedHashtable() {
		super();
	}

	public synchronized Object put(Object key, Object value) {
		Object old = super.put(key, value);
		// Hashtable rejects null values, so a null old value means the key is new.
		if (old == null)
			order.add(key);
		return old;
	}

	public synchronized Object remove(Object key) {
		Object old = super.remove(key);
		if (old != null)
			order.remove(key);
		return old;
	}

	public synchronized void putAll(Map map) {
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			// Goes through put so each new key is added to the order.
			put(e.getKey(), e.getValue());
		}
	}

	public synchronized void clear() {
		super.clear();
		order.clear();
	}

	public synchronized Enumeration keys() {
		// Enumerates a copy, so later puts or removes do not disturb a running enumeration.
		return Collections.enumeration(new ArrayList(order));
	}

	public synchronized Enumeration elements() {
		return Collections.enumeration(values());
	}

	public synchronized Collection values() {
		List values = new ArrayList();
		for (Object key : order)
			values.add(super.get(key));
		return values;
	}
}
