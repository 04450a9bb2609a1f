/*
 * Keeps process-wide static caches of configuration and transaction metadata that is fetched
 * through TmaxService. Each kind of data has its own Hashtable, keyed by one code or by several
 * codes joined with ':'. Bulk load methods replace a whole table with a fresh remote result and
 * notify registered CacheEventListeners, and init clears the tables and then runs the loads in a
 * fixed order. Lookup methods check their table first; on a miss they fetch from TmaxService,
 * store only non-null results, and return null, usually with a warning, when nothing is found. The
 * static initializer loads properties, applies size settings from them to Common, and only then
 * creates the tables, several of them as CachedHashtable instances built with those sizes.
 */
package anylink.common.object;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.tmax.TmaxService;
import anylink.common.util.CachedHashtable;
import anylink.common.util.ConversionUtil;
import anylink.common.util.OrderedHashtable;
import anylink.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CommonCache {
	/**
	 * Listeners that fireEvent calls on the caller's thread, in the order they were added. This
	 * class only ever adds to this list.
	 */
	public static ArrayList listenerList = new ArrayList();

	/**
	 * Unlike the other tables, this one is created at its declaration. It therefore already exists
	 * when the static initializer's first step, loadProperties, synchronizes on it inside
	 * setPropertyHashtable.
	 */
	public static Hashtable propertyHashtable = new Hashtable();
	/**
	 * The tables from here on stay null until the static initializer creates them. Their keys are
	 * the strings the lookup methods build: for example groupHashtable uses "inst_code:appl_code",
	 * kindHashtable uses "appl_code:rep_kind_code" and txHashtable uses
	 * "appl_code:rep_kind_code:tx_code".
	 */
	public static Hashtable nodeHashtable;
	public static Hashtable institutionHashtable;
	public static Hashtable institutionMapHashtable;
	public static Hashtable responseCodeHashtable;
	public static Hashtable applHashtable;
	public static Hashtable groupHashtable;
	public static Hashtable messageNumberHashtable;
	public static Hashtable kindMapHashtable;
	public static Hashtable kindHashtable;
	public static Hashtable txHashtable;
	public static Hashtable txParameterHashtable;
	public static Hashtable txProtocolHashtable;
	public static Hashtable customLogFieldHashtable;
	public static Hashtable reasonCodeHashtable;
	public static Hashtable codeHashtable;
	public static Hashtable txUidHashtable;
	public static Hashtable url2Hashtable;
	public static Hashtable url3Hashtable;
	public static Hashtable messageHashtable;
	public static Hashtable txMapHashtable;
	public static Hashtable userHashtable;
	public static Hashtable userroleHashtable;
	/**
	 * Keyed by "appl_code:kind_code:tx_code:map_type:msg_type". One remote call in getXsdName
	 * fills every map and message type for a single code triple.
	 */
	public static Hashtable xsdNameHashtable;
	public static Hashtable baseTxHashtable;
	public static Hashtable compTxHashtable;
	public static Hashtable simpTxHashtable;
	public static Hashtable txCallHashtable;
	/**
	 * Holds one PauseInfo per "inst:appl:kind:tx:seq_no" key.
	 */
	public static Hashtable pauseInfoHashtable;
	/**
	 * Holds, under the same key layout with seq_no 0, the whole Hashtable of PauseInfo objects
	 * that the remote call returned.
	 */
	public static Hashtable pauseInfosHashtable;
	public static Hashtable gatewayHashtable;

	/**
	 * A load that throws skips every load after it, and its exception reaches the caller. The
	 * tables that clear emptied then stay empty instead of holding stale data. loadUserRole
	 * swallows its own failure, so loadVersion still runs after it. loadCode and loadReasonCode
	 * are not part of this sequence.
	 */
	public static void init() throws AnyLinkException {
		CommonCache.clear();// 해당 캐쉬를 먼저 지워준다.

		loadProperties();
		loadNode();
		loadInstitution();
		loadInstitutionMap();
		loadResponseCode();
		loadAppl();
		loadGroup();
		loadTxProtocol();
		loadCustomLogField();
		loadUser();
		loadUserRole();
		// Does not refetch when a version is already cached, because clear never resets the
		// version field.
		loadVersion();
	}

	/**
	 * Asks for every node by passing a null name and swaps in the returned table. Code that
	 * fetched the old table through getNodeHashtable keeps seeing the old contents.
	 */
	public static void loadNode() throws AnyLinkException {
		Hashtable data = TmaxService.callNode(null);
		setNodeHashtable(data);
		fireEvent(CacheEvent.NODE_UPDATED);
	}

	public static void loadInstitution() throws AnyLinkException {
		Hashtable data = TmaxService.callInstitution(null);
		setInstitutionHashtable(data);
		fireEvent(CacheEvent.INSTITUTION_UPDATED);
	}

	/**
	 * Passes null for both codes to get every mapping. It fires the same event as loadInstitution.
	 */
	public static void loadInstitutionMap() throws AnyLinkException {
		Hashtable data = TmaxService.callInstitutionMap(null, null);
		setInstitutionMapHashtable(data);
		fireEvent(CacheEvent.INSTITUTION_UPDATED);
	}

	/**
	 * Unlike the other loads, this one fires no event after replacing the table.
	 */
	public static void loadResponseCode() throws AnyLinkException {
		Hashtable data = TmaxService.callResponseCode(null);
		setResponseCodeHashtable(data);
	}

	public static void loadAppl() throws AnyLinkException {
		Hashtable data = TmaxService.callAppl(null);
		setApplHashtable(data);
		fireEvent(CacheEvent.APPLICATION_UPDATED);
	}

	/**
	 * Passes null for both codes, so the new table holds every group under its "inst:appl" key.
	 */
	public static void loadGroup() throws AnyLinkException {
		Hashtable data = TmaxService.callGroup(null, null);
		setGroupHashtable(data);
		fireEvent(CacheEvent.GROUP_UPDATED);
	}

	/**
	 * Not called by init. Use it to refresh the reason codes that the getReasonCode methods
	 * otherwise fill one by one.
	 */
	public static void loadReasonCode() throws AnyLinkException {
		Hashtable data = TmaxService.callReasonCode(null, null);
		setReasonCodeHashtable(data);
		fireEvent(CacheEvent.REASONCODE_UPDATED);
	}

	public static void loadTxProtocol() throws AnyLinkException {
		Hashtable data = TmaxService.callTxProtocol(null);
		setTxProtocolHashtable(data);
		fireEvent(CacheEvent.TXPROTOCOL_UPDATED);
	}

	/**
	 * The static initializer also calls this, before any other table exists.
	 */
	public static void loadProperties() throws AnyLinkException {
		Hashtable data = TmaxService.callProperty(null);
		setPropertyHashtable(data);
		fireEvent(CacheEvent.PROPERTY_UPDATED);
	}

	public static void loadCustomLogField() throws AnyLinkException {
		Hashtable data = TmaxService.callCustomLogField(null, null);
		setCustomLogFieldHashtable(data);
		fireEvent(CacheEvent.CUSTLOGFLD_UPDATED);
	}

	public static void loadUser() throws AnyLinkException {
		Hashtable data = TmaxService.callUser(null);
		setUserHashtable(data);
		fireEvent(CacheEvent.USER_UPDATED);
	}

	/**
	 * Exceptions are printed and swallowed, so this method declares none and init continues past a
	 * failed role load. Role id 0 is the value passed for this full load.
	 */
	public static void loadUserRole() {
		try {
			Hashtable data = TmaxService.callUserRole(0);
			setUserRoleHashtable(data);
			fireEvent(CacheEvent.NODE_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups the flat remote entries by the part of each key before the ':'. For example, an entry
	 * with key "BANK:001" ends up at ht.get("BANK").get("BANK:001"). The inner tables keep the
	 * full original key. getCode later returns one such inner table per code name.
	 */
	public static void loadCode() throws AnyLinkException {
		Hashtable ht = new OrderedHashtable();
		Hashtable hashtable = TmaxService.callCode(null);

		for (Enumeration enu = hashtable.keys(); enu.hasMoreElements();) {
			String key = (String) enu.nextElement();
			String[] strings = StringUtil.split(key, ":".charAt(0));
			String codeName = strings[0];
			String srcCode = strings[1];

			// The inner table is created the first time a code name appears. Later keys with the
			// same code name are added to that same table.
			if (!ht.containsKey(codeName)) {
				ht.put(codeName, new OrderedHashtable());
			}

			((Hashtable) ht.get(codeName)).put(key, hashtable.get(key));
		}

		// The table is built in a local variable and published only at the end. Readers therefore
		// see either the previous table or the complete new one.
		setCodeHashtable(ht);
		fireEvent(CacheEvent.CODE_UPDATED);
	}

	/**
	 * getVersion returns the cached value when one exists, so this contacts the server only while
	 * version is still null.
	 */
	public static void loadVersion() throws AnyLinkException {
		version = getVersion();
	}

	/**
	 * Empties the existing table objects in place, so any holder of a reference sees them empty.
	 * Every table listed here must be non-null, which the static initializer ensures. The tables
	 * not listed keep their entries: institutionMap, messageNumber, reasonCode, txUid, url2, url3,
	 * userrole, xsdName and gateway.
	 */
	public static void clear() {
		nodeHashtable.clear();
		institutionHashtable.clear();
		groupHashtable.clear();
		txProtocolHashtable.clear();
		kindMapHashtable.clear();
		applHashtable.clear();
		kindHashtable.clear();
		txHashtable.clear();
		txParameterHashtable.clear();
		propertyHashtable.clear();
		customLogFieldHashtable.clear();
		responseCodeHashtable.clear();
		messageHashtable.clear();
		txMapHashtable.clear();
		codeHashtable.clear();
		userHashtable.clear();
		baseTxHashtable.clear();
		compTxHashtable.clear();
		simpTxHashtable.clear();
		txCallHashtable.clear();
		pauseInfoHashtable.clear();
		pauseInfosHashtable.clear();
	}

	/**
	 * Listeners run synchronously. An exception from one listener stops the listeners after it and
	 * propagates out of the load method that fired the event.
	 */
	public static void fireEvent(CacheEvent event) {
		Iterator iter = listenerList.iterator();
		while (iter.hasNext())
			((CacheEventListener) iter.next()).eventOccurred(event);
	}

	public static void addCacheEventListener(CacheEventListener listener) {
		listenerList.add(listener);
	}

	/**
	 * Cache-aside lookup. On a miss it asks TmaxService for this one node and picks it from the
	 * returned table by the same name. Misses are not cached, so every lookup of an unknown name
	 * repeats the remote call and logs another warning.
	 */
	public static Node getNode(String nodename) throws AnyLinkException {
		if (nodename == null)
			return null;

		Object obj = nodeHashtable.get(nodename);

		if (obj == null) {
			obj = TmaxService.callNode(nodename).get(nodename);
			if (obj != null)
				nodeHashtable.put(nodename, obj);
		}

		if (obj == null) {
			Logger.warn("Node information [" + nodename + "] is null.");
			return null;
		} else {
			return (Node) obj;
		}
	}

	/**
	 * Reads only the cached properties and never contacts the server. The default is used only
	 * when the name is absent; a present property whose value is null yields null.
	 */
	public static String getProperty(String name, String defaultValue) {
		String value = null;
		Property property = (Property) propertyHashtable.get(name);
		if (property == null) {
			value = defaultValue;
		} else {
			value = property.getProps_val();
		}

		return value;
	}

	/**
	 * Returns every cached entry, including the empty marker fields that isCustomLogFieldExist
	 * stores. The order is the table's enumeration order, without sorting.
	 */
	public static CustomLogField[] getCustomLogFields() {
		Collection values = customLogFieldHashtable.values();
		return (CustomLogField[]) values.toArray(new CustomLogField[0]);
	}

	/**
	 * Returns the fields of one institution, application and extension type, sorted. Nothing is
	 * returned when either code is null.
	 */
	public static CustomLogField[] getCustomLogFields(String inst_code,
			String appl_code, int ext_type) throws AnyLinkException {
		if (inst_code == null || appl_code == null)
			return null;

		// The trailing ':' keeps extension types apart. For inst "A", appl "B" and ext_type 1 the
		// prefix is "A:B:1:", which matches "A:B:1:3" but not "A:B:10:2". The marker key "A:B:"
		// never matches either.
		String searchKey = inst_code + ":" + appl_code + ":" + ext_type + ":";
		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = customLogFieldHashtable.keys();
		// Search Hashtable
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(searchKey)) {
				returnHashtable.put(key, customLogFieldHashtable.get(key));
			}
		}

		// Cache Miss!!
		if (returnHashtable.size() == 0) {
			// A miss fetches the fields of every extension type for the institution and
			// application and caches all of them. Only those with the prefix are returned. No
			// marker is stored here, so an empty result repeats the remote call next time.
			returnHashtable = new Hashtable();
			Hashtable returnedHashtable = TmaxService.callCustomLogField(
					inst_code, appl_code);
			keys = returnedHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					customLogFieldHashtable.put(key, returnedHashtable.get(key));
					// Each fetched entry is added and then removed again if its key lacks the
					// prefix, so in the end only matching keys remain. The empty catch drops any
					// entry that Hashtable refuses, such as a null value, and moves on.
					returnHashtable.put(key, returnedHashtable.get(key));
					if (!key.startsWith(searchKey)) {
						returnHashtable.remove(key);
					}
				} catch (Throwable t) {
				}
			}
		}

		List list = new ArrayList(returnHashtable.values());
		// Collections.sort uses the natural ordering of CustomLogField, so that type must be
		// Comparable. The sorted list sets the order of the returned array.
		Collections.sort(list);

		return (CustomLogField[]) list.toArray(new CustomLogField[0]);
	}

	/**
	 * Answers whether any field exists for the institution and application. It relies on a marker
	 * entry stored under the bare "inst:appl:" key to remember an empty remote answer.
	 */
	public static boolean isCustomLogFieldExist(String inst_code, String appl_code)
			throws AnyLinkException {
		if (inst_code == null || appl_code == null) {
			return false;
		}

		String searchKey = new StringBuffer(inst_code).append(":")
				.append(appl_code).append(":").toString();
		Enumeration keys = customLogFieldHashtable.keys();
		// Search Hashtable
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// An exact match can only be the marker stored below. It means an earlier remote
			// lookup found nothing, so false is returned without asking the server again.
			if (key.equals(searchKey)) {
				return false;
			}

			// Any longer key with this prefix belongs to a real field.
			if (key.startsWith(searchKey)) {
				return true;
			}
		}

		Hashtable returnHashtable = TmaxService.callCustomLogField(inst_code,
				appl_code);
		if (returnHashtable.size() > 0) {
			keys = returnHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					customLogFieldHashtable.put(key, returnHashtable.get(key));
				} catch (Throwable t) {
				}
			}
		} else {
			// put marker
			CustomLogField field = new CustomLogField();
			// The marker is an empty CustomLogField under "inst:appl:". The three-argument
			// getCustomLogFields never returns it, but the no-argument version does.
			customLogFieldHashtable.put(searchKey, field);
		}

		// The result reflects the remote answer, not whether every entry could be cached.
		return !returnHashtable.isEmpty();
	}

	/**
	 * On a miss, one remote call loads every map and message type for the application, kind and
	 * transaction codes, so other combinations for the same codes then hit the cache. A
	 * combination the server lacks is not cached and triggers a new call each time.
	 */
	public static XsdName getXsdName(String appl_code, String kind_code,
			String tx_code, int map_type, int msg_type)
			throws AnyLinkException {
		if (kind_code == null || appl_code == null || tx_code == null) {
			return null;
		}

		String searchKey = appl_code + ":" + kind_code + ":" + tx_code + ":"
				+ map_type + ":" + msg_type;

		Object xsdName = xsdNameHashtable.get(searchKey);

		if (xsdName != null) {
			return (XsdName) xsdName;
		}

		Hashtable htTmp = TmaxService.callXsdName(appl_code, kind_code, tx_code);

		// A null remote result returns null without logging a warning.
		if (htTmp == null) {
			return null;
		}

		xsdNameHashtable.putAll(htTmp);

		xsdName = xsdNameHashtable.get(searchKey);

		if (xsdName != null) {
			return (XsdName) xsdName;
		} else {
			return null;
		}
	}

	/**
	 * Same cache-aside pattern as getNode, keyed by inst_code alone.
	 */
	public static Institution getInstitution(String inst_code)
			throws AnyLinkException {
		if (inst_code == null)
			return null;
		Object obj = institutionHashtable.get(inst_code);

		if (obj == null) {
			obj = TmaxService.callInstitution(inst_code).get(inst_code);
			if (obj != null)
				institutionHashtable.put(inst_code, obj);
		}

		if (obj == null) {
			Logger.warn("Institution information [" + inst_code + "] is null.");
			return null;
		} else {
			return (Institution) obj;
		}
	}

	/**
	 * Same cache-aside pattern, keyed by appl_code alone.
	 */
	public static Application getApplication(String appl_code)
			throws AnyLinkException {
		if (appl_code == null)
			return null;

		Object obj = applHashtable.get(appl_code);

		if (obj == null) {
			obj = TmaxService.callAppl(appl_code).get(appl_code);
			if (obj != null)
				applHashtable.put(appl_code, obj);
		}

		if (obj == null) {
			Logger.warn("Application information [" + appl_code + "] is null.");
			return null;
		} else {
			return (Application) obj;
		}
	}

	/**
	 * The key joins both codes, so inst "001" and appl "A" give "001:A". The remote table is read
	 * with that same key.
	 */
	public static Group getGroup(String inst_code, String appl_code)
			throws AnyLinkException {
		if (inst_code == null || appl_code == null)
			return null;

		String key = inst_code + ":" + appl_code;

		Object obj = groupHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callGroup(inst_code, appl_code).get(key);
			if (obj != null)
				groupHashtable.put(key, obj);
		}

		if (obj == null) {
			Logger.warn("Group information [" + inst_code + "," + appl_code
					+ "] is null.");
			return null;
		} else {
			return (Group) obj;
		}
	}

	/**
	 * The Kind objects cached here are the only source that getTx and getTxParameter consult when
	 * they fall back to the equivalent kind code.
	 */
	public static Kind getKind(String appl_code, String rep_kind_code)
			throws AnyLinkException {
		if (appl_code == null || rep_kind_code == null)
			return null;

		String key = appl_code + ":" + rep_kind_code;

		Object obj = kindHashtable.get(key);
		if (obj == null) {
			obj = TmaxService.callKind(appl_code, rep_kind_code).get(key);
			if (obj != null)
				kindHashtable.put(key, obj);
		}

		if (obj == null) {
			Logger.warn("Kind information [" + appl_code + "," + rep_kind_code
					+ "] is null.");
			return null;
		} else {
			return (Kind) obj;
		}
	}

	/**
	 * Keyed by "appl_code:kind_code". A miss is not cached, so the remote call repeats for that
	 * key.
	 */
	public static KindMap getKindMap(String appl_code, String kind_code)
			throws AnyLinkException {
		if (appl_code == null || kind_code == null) {
			return null;
		}

		String key = appl_code + ":" + kind_code;
		Object obj = kindMapHashtable.get(key);
		if (obj == null) {
			obj = TmaxService.callKindMap(appl_code, kind_code).get(key);
			if (obj != null) {
				kindMapHashtable.put(key, obj);
			}
		}

		if (obj == null) {
			Logger.warn("KindMap information [" + appl_code + "," + kind_code
					+ "] is null.");
			return null;
		} else {
			return (KindMap) obj;
		}
	}

	/**
	 * When the direct remote lookup finds nothing, it retries with the equivalent kind code of the
	 * cached Kind. For example, with appl "A", rep kind "K1" and tx "T", if the Kind at "A:K1" has
	 * equivalent kind "K2", the second call reads key "A:K2:T".
	 */
	public static Tx getTx(String appl_code, String rep_kind_code, String tx_code)
			throws AnyLinkException {
		if (appl_code == null || rep_kind_code == null || tx_code == null)
			return null;

		String key = appl_code + ":" + rep_kind_code + ":" + tx_code;
		Object obj = txHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callTx(appl_code, rep_kind_code, tx_code).get(key);
			if (obj != null) {
				txHashtable.put(key, obj);
			} else {
				// fall back to the equivalent kind code of a cached kind
				String kindKey = appl_code + ":" + rep_kind_code;
				// Only kindHashtable is consulted, with no remote call for the kind. The fallback
				// therefore works only after getKind has cached "appl:rep_kind_code".
				Object kindObj = kindHashtable.get(kindKey);
				if (kindObj != null) {
					String txKey = appl_code + ":"
							+ ((Kind) kindObj).getEqu_kind_code() + ":"
							+ tx_code;
					obj = TmaxService.callTx(appl_code,
							((Kind) kindObj).getEqu_kind_code(), tx_code).get(
							txKey);
					if (obj != null) {
						// The result is stored under the requested key, not the equivalent one, so
						// the next lookup for "A:K1:T" hits the cache directly.
						txHashtable.put(key, obj);
					}
				}
			}
		}

		if (obj == null) {
			Logger.warn("Tx information [" + appl_code + "," + rep_kind_code
					+ "," + tx_code + "] is null.");
			return null;
		} else {
			return (Tx) obj;
		}
	}

	/**
	 * Collects every protocol whose key starts with "appl_code:", so "A" matches "A:x" but not
	 * "AB:x". On a hit the caller gets a new table. On a miss the caller gets the table
	 * TmaxService returned, after its entries are copied into the cache. An application with no
	 * protocols calls the server every time.
	 */
	public static Hashtable getTxProtocol(String appl_code)
			throws AnyLinkException {
		if (appl_code == null)
			return null;

		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = txProtocolHashtable.keys();
		// Search Hashtable
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(appl_code + ":")) {
				returnHashtable.put(key, txProtocolHashtable.get(key));
			}
		}

		// Cache Miss!!
		if (returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callTxProtocol(appl_code);
			keys = returnHashtable.keys();

			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					// The empty catch drops an entry that Hashtable refuses and keeps copying the
					// rest.
					txProtocolHashtable.put(key, returnHashtable.get(key));
				} catch (Throwable t) {
				}
			}
		}

		return returnHashtable;
	}

	/**
	 * The name "__BY_PASS__" short-circuits to null without any lookup or warning. The object
	 * returned by callTxMapField is cached as it is, not picked from a table.
	 */
	public static TxMap getTxMap(String class_name) throws AnyLinkException {
		if (class_name == null || "__BY_PASS__".equals(class_name)) {
			return null;
		}

		Object obj = txMapHashtable.get(class_name);

		if (obj == null) {
			obj = TmaxService.callTxMapField(class_name, false);
			if (obj != null) {
				txMapHashtable.put(class_name, obj);
			}
		}

		if (obj == null) {
			Logger.warn("TxMap information [" + class_name + "] is null.");
			return null;
		}

		return (TxMap) obj;
	}

	/**
	 * The object returned by callMessageField is cached directly under the class name.
	 */
	public static Message getMessage(String class_name)
			throws AnyLinkException {
		if (class_name == null)
			return null;

		Object obj = messageHashtable.get(class_name);

		if (obj == null) {
			obj = TmaxService.callMessageField(class_name);
			if (obj != null) {
				messageHashtable.put(class_name, obj);
			}
		}

		if (obj == null) {
			Logger.warn("Message information [" + class_name + "] is null.");
			return null;
		} else {
			return (Message) obj;
		}
	}

	/**
	 * A miss loads every response code of the application in one call. The requested key is then
	 * read back from the merged cache.
	 */
	public static ResponseCode getResponseCode(String appl_code, String res_code)
			throws AnyLinkException {
		if (res_code == null || appl_code == null)
			return null;
		String searchKey = appl_code + ":" + res_code;
		Object obj = responseCodeHashtable.get(searchKey);

		if (obj == null) {
			Hashtable returnHashtable = TmaxService.callResponseCode(appl_code);
			Enumeration keys = returnHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					responseCodeHashtable.put(key, returnHashtable.get(key));
				} catch (Throwable t) {
				}
			}
			obj = responseCodeHashtable.get(searchKey);
		}

		if (obj == null) {
			Logger.warn("ResponseCode information [" + appl_code + ","
					+ res_code + "] is null.");
			return null;
		} else {
			return (ResponseCode) obj;
		}
	}

	/**
	 * Scans for keys starting with "appl_code:". Only when nothing matches does it fetch remotely;
	 * the remote table is returned and merged into the cache only if it is non-empty.
	 */
	public static Hashtable getResponseCode(String appl_code)
			throws AnyLinkException {
		if (appl_code == null)
			return null;

		String searchKey = appl_code + ":";
		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = responseCodeHashtable.keys();

		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// Each value is cast to ResponseCode before the prefix test, so every entry in this
			// table must be a ResponseCode.
			ResponseCode obj = (ResponseCode) responseCodeHashtable.get(key);
			if (key.startsWith(searchKey)) {
				returnHashtable.put(key, obj);
			}
		}

		if (returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callResponseCode(appl_code);
			if (returnHashtable.size() != 0) {
				responseCodeHashtable.putAll(returnHashtable);
			}
		}

		return returnHashtable;
	}

	/**
	 * The whole table TmaxService returns for a code name becomes one cache entry. This matches
	 * the inner tables that loadCode builds. A null or empty result is not cached and yields null
	 * with a warning.
	 */
	public static Hashtable getCode(String code_name) throws AnyLinkException {
		if (code_name == null)
			return null;

		Object obj = codeHashtable.get(code_name);

		if (obj == null) {
			Hashtable returnHashtable = TmaxService.callCode(code_name);

			if (returnHashtable != null && returnHashtable.size() != 0) {
				try {
					// If storing fails, the failure is swallowed and the read that follows finds
					// nothing, which leads to the warning path.
					codeHashtable.put(code_name, returnHashtable);
				} catch (Throwable t) {
				}

			}
			obj = codeHashtable.get(code_name);
		}

		if (obj == null) {
			Logger.warn("Code information [" + code_name + "] is null.");
			return null;
		} else {
			return (Hashtable) obj;
		}
	}

	/**
	 * Uses the same equivalent-kind fallback as getTx. It reads the cached Kind for
	 * "appl:rep_kind_code" and stores the result under the originally requested key.
	 */
	public static TxParameter getTxParameter(String appl_code,
			String rep_kind_code, String tx_code) throws AnyLinkException {
		if (appl_code == null || rep_kind_code == null || tx_code == null)
			return null;

		String key = appl_code + ":" + rep_kind_code + ":" + tx_code;

		Object obj = txParameterHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callTxParameter(appl_code, rep_kind_code,
					tx_code).get(key);
			if (obj != null) {
				txParameterHashtable.put(key, obj);
			} else {
				String kindKey = appl_code + ":" + rep_kind_code;
				Object txObj = kindHashtable.get(kindKey);
				// fall back to the equivalent kind code of a cached kind
				if (txObj != null) {
					String txParmKey = appl_code + ":"
							+ ((Kind) txObj).getEqu_kind_code() + ":" + tx_code;
					obj = TmaxService.callTxParameter(appl_code,
							((Kind) txObj).getEqu_kind_code(), tx_code).get(
							txParmKey);
					if (obj != null) {
						txParameterHashtable.put(key, obj);
					}
				}
			}
		}

		if (obj == null) {
			Logger.warn("TxParameter information [" + appl_code + ","
					+ rep_kind_code + "," + tx_code + "] is null.");
			return null;
		} else {
			return (TxParameter) obj;
		}
	}

	/**
	 * Unlike most lookups, a miss returns null silently, without a warning.
	 */
	public static ReasonCode getReasonCode(String appl_code, String int_err_code)
			throws AnyLinkException {
		if (appl_code == null || int_err_code == null)
			return null;
		Object obj;

		String key = appl_code + ":" + int_err_code;

		obj = reasonCodeHashtable.get(key);
		if (obj == null) {
			obj = TmaxService.callReasonCode(appl_code, int_err_code).get(key);
			if (obj != null)
				reasonCodeHashtable.put(key, obj);
		}

		return (ReasonCode) obj;
	}

	/**
	 * Returns the cached entries whose keys start with "appl_code:". Otherwise it fetches all
	 * reason codes of the application and merges them into the cache.
	 */
	public static Hashtable getReasonCode(String appl_code)
			throws AnyLinkException {
		if (appl_code == null)
			return null;

		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = reasonCodeHashtable.keys();
		// Search Hashtable
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(appl_code + ":")) {
				returnHashtable.put(key, reasonCodeHashtable.get(key));
			}
		}

		if (returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callReasonCode(appl_code, null);
			reasonCodeHashtable.putAll(returnHashtable);
		}

		return returnHashtable;
	}

	/**
	 * The whole List returned for the institution and application is cached as one entry under
	 * "inst:appl".
	 */
	public static List getURL(String inst_code, String appl_code)
			throws AnyLinkException {
		if (inst_code == null || appl_code == null)
			return null;

		String key = inst_code + ":" + appl_code;

		Object obj = url2Hashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callURL(inst_code, appl_code);
			if (obj != null)
				url2Hashtable.put(key, obj);
		}

		if (obj == null) {
			Logger.warn("URL information [" + inst_code + "," + appl_code
					+ "] is null.");
			return null;
		} else {
			return (List) obj;
		}
	}

	/**
	 * A null url or a url_type of zero or less returns null at once. On a miss, each entry of the
	 * remote table is stored under the caller's key "url:url_type", and the result is read back
	 * from that key.
	 */
	public static URL getURL(String url, int url_type) throws AnyLinkException {
		if (url == null || url_type <= 0)
			return null;

		String key = url + ":" + url_type;

		URL obj = (URL) url3Hashtable.get(key);
		if (obj == null) {
			Hashtable returnHashtable = new Hashtable();
			returnHashtable = TmaxService.callURL(url, url_type);
			Enumeration en = returnHashtable.keys();
			if (returnHashtable != null) {
				while (en.hasMoreElements()) {
					String returnKey = en.nextElement().toString();
					url3Hashtable.put(key, returnHashtable.get(returnKey));
				}
				obj = (URL) url3Hashtable.get(key);
			}
		}
		if (obj == null) {
			Logger.warn("URL information url,url_type [" + url + "," + url_type
					+ "] is null.");
			return null;
		} else {
			return obj;
		}
	}

	/**
	 * Keyed by "appl_code:inst_code"; the remote table is read with the same key.
	 */
	public static InstitutionMap getInstitutionMap(String appl_code,
			String inst_code) throws AnyLinkException {
		if (inst_code == null)
			return null;

		String key = appl_code + ":" + inst_code;
		Object obj = institutionMapHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callInstitutionMap(appl_code, inst_code).get(key);
			if (obj != null)
				institutionMapHashtable.put(key, obj);
		}

		if (obj == null) {
			Logger.warn("InstitutionMap information [" + appl_code + ","
					+ inst_code + "] is null.");
			return null;
		} else {
			return (InstitutionMap) obj;
		}
	}

	/**
	 * Gathers the cached mappings whose keys start with "appl_code:". If none match, it fetches
	 * the application's mappings and merges them into the cache.
	 */
	public static Hashtable getInstitutionMap(String appl_code)
			throws AnyLinkException {
		if (appl_code == null)
			return null;

		String searchKey = appl_code + ":";
		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = institutionMapHashtable.keys();
		// Search Hashtable

		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(searchKey)) {
				returnHashtable.put(key, institutionMapHashtable.get(key));
			}
		}

		if (returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callInstitutionMap(appl_code, null);
			institutionMapHashtable.putAll(returnHashtable);
		}

		return returnHashtable;
	}

	/**
	 * Same cache-aside pattern as getNode, keyed by user id.
	 */
	public static User getUser(String user_id) throws AnyLinkException {
		if (user_id == null)
			return null;

		Object obj = userHashtable.get(user_id);

		if (obj == null) {
			obj = TmaxService.callUser(user_id).get(user_id);

			if (obj != null)
				userHashtable.put(user_id, obj);
		}

		if (obj == null) {
			Logger.warn("User information [" + user_id + "] is null.");
			return null;
		} else {
			return (User) obj;
		}
	}

	/**
	 * Returns null silently when the transaction is unknown; no warning is logged.
	 */
	public static BaseTx getBaseTx(String Base_Tx_ID) throws AnyLinkException {
		if (Base_Tx_ID == null)
			return null;

		Object obj = baseTxHashtable.get(Base_Tx_ID);
		if (obj == null) {
			obj = TmaxService.callBaseTx(Base_Tx_ID).get(Base_Tx_ID);

			if (obj != null)
				baseTxHashtable.put(Base_Tx_ID, obj);
		}

		if (obj == null) {
			return null;
		} else {
			return (BaseTx) obj;
		}
	}

	/**
	 * The object from callTxCall is cached in compTxHashtable, keyed by the id, and returned as a
	 * CompTx.
	 */
	public static CompTx getTxCall(String Comp_Tx_ID) throws AnyLinkException {
		if (Comp_Tx_ID == null)
			return null;

		Object obj = compTxHashtable.get(Comp_Tx_ID);

		if (obj == null) {
			obj = TmaxService.callTxCall(Comp_Tx_ID);
			if (obj != null)
				compTxHashtable.put(Comp_Tx_ID, obj);
		}
		if (obj == null) {
			return null;
		} else {
			return (CompTx) obj;
		}
	}

	/**
	 * The object from callSimpTx is cached directly under the id. A miss returns null without a
	 * warning.
	 */
	public static SimpTx getSimpTx(String Simp_Tx_ID) throws AnyLinkException {
		if (Simp_Tx_ID == null)
			return null;

		Object obj = simpTxHashtable.get(Simp_Tx_ID);
		if (obj == null) {
			obj = TmaxService.callSimpTx(Simp_Tx_ID);
			if (obj != null)
				simpTxHashtable.put(Simp_Tx_ID, obj);
		}

		if (obj == null) {
			return null;
		} else {
			return (SimpTx) obj;
		}
	}

	public static UserRole getUserRole(int role_id) throws AnyLinkException {

		// The key is the decimal text of the id, so role 12 becomes "12", and the remote table is
		// read with that same string.
		String key = "" + role_id;

		Object obj = userroleHashtable.get(key);
		if (obj == null) {
			obj = TmaxService.callUserRole(role_id).get(key);
			if (obj != null)
				userroleHashtable.put(key, obj);
		}
		if (obj == null) {
			Logger.warn("UserRole information [" + role_id + "] is null.");
			return null;
		} else {
			return (UserRole) obj;
		}
	}

	/**
	 * Each code is passed through ConversionUtil with "*" as the default. The whole remote
	 * Hashtable is cached under one key, and its values are returned as an array in enumeration
	 * order.
	 */
	public static PauseInfo[] getPauseInfos(String inst_code, String appl_code,
			String rep_kind_code, String tx_code) throws AnyLinkException {

		inst_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				inst_code, "*");
		appl_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				appl_code, "*");
		rep_kind_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				rep_kind_code, "*");
		tx_code = ConversionUtil.convertNullEmptyValueToDefaultData(tx_code,
				"*");
		// The fixed seq_no 0 is both sent to TmaxService and appended to the key, which gives the
		// same key layout that getPauseInfo builds.
		int seq_no = 0;

		String key = inst_code + ":" + appl_code + ":" + rep_kind_code + ":"
				+ tx_code + ":" + seq_no;

		Object obj = pauseInfosHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callPauseInfo(inst_code, appl_code,
					rep_kind_code, tx_code, seq_no);
			if (obj != null) {
				pauseInfosHashtable.put(key, obj);
			}
		}

		if (obj == null) {
			Logger.warn("PauseInfo information [" + inst_code + ","
					+ appl_code + "," + rep_kind_code + "," + tx_code + ","
					+ seq_no + "] is null.");
			return null;
		} else {
			return (PauseInfo[]) ((Hashtable) obj).values().toArray(
					new PauseInfo[0]);
		}

	}

	/**
	 * Builds the same "inst:appl:kind:tx:seq_no" key as getPauseInfos, but caches a single
	 * PauseInfo in the separate pauseInfoHashtable, so the two never collide.
	 */
	public static PauseInfo getPauseInfo(String inst_code, String appl_code,
			String rep_kind_code, String tx_code, int seq_no)
			throws AnyLinkException {

		inst_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				inst_code, "*");
		appl_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				appl_code, "*");
		rep_kind_code = ConversionUtil.convertNullEmptyValueToDefaultData(
				rep_kind_code, "*");
		tx_code = ConversionUtil.convertNullEmptyValueToDefaultData(tx_code,
				"*");
		String key = inst_code + ":" + appl_code + ":" + rep_kind_code + ":"
				+ tx_code + ":" + seq_no;

		Object obj = pauseInfoHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callPauseInfo(inst_code, appl_code,
					rep_kind_code, tx_code, seq_no).get(key);
			if (obj != null) {
				pauseInfoHashtable.put(key, obj);
			}
		}

		if (obj == null) {
			Logger.warn("PauseInfo information [" + inst_code + ","
					+ appl_code + "," + rep_kind_code + "," + tx_code + ","
					+ seq_no + "] is null.");
			return null;
		} else {
			return (PauseInfo) obj;
		}

	}

	/**
	 * Keyed by "nodename:gwname". A miss returns null without a warning and is not cached.
	 */
	public static Gateway getGateway(String nodename, String gwname)
			throws AnyLinkException {
		if (nodename == null || gwname == null)
			return null;

		String key = nodename + ":" + gwname;

		Object obj = gatewayHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callGateway(nodename, gwname).get(key);
			if (obj != null)
				gatewayHashtable.put(key, obj);
		}

		if (obj == null) {
			return null;
		} else {
			return (Gateway) obj;
		}
	}

	/**
	 * Stays null until a getVersion call gets a non-null answer.
	 */
	public static AnyLinkVersion version = null;

	/**
	 * A null remote answer leaves version null, so the next call asks the server again.
	 */
	public static AnyLinkVersion getVersion() throws AnyLinkException {
		if (version == null) {
			version = TmaxService.callAnyLinkVersion();
		}
		if (version == null) {
			return null;
		}
		return version;
	}

	public static Hashtable getInstitutionHashtable() {
		return institutionHashtable;
	}

	/**
	 * Synchronizes on the current table, so that table must be non-null; synchronizing on null
	 * throws NullPointerException. The lock is on the table being replaced, not on the class.
	 */
	public static void setInstitutionHashtable(Hashtable institutionHashtable) {
		synchronized (CommonCache.institutionHashtable) {
			CommonCache.institutionHashtable = institutionHashtable;
		}
	}

	public static Hashtable getInstitutionMapHashtable() {
		return institutionMapHashtable;
	}

	public static void setInstitutionMapHashtable(Hashtable institutionMapHashtable) {
		// Unsynchronized, which is why the static initializer can call it while the field is still
		// null.
		CommonCache.institutionMapHashtable = institutionMapHashtable;
	}

	public static Hashtable getApplHashtable() {
		return applHashtable;
	}

	public static void setApplHashtable(Hashtable applHashtable) {
		synchronized (CommonCache.applHashtable) {
			CommonCache.applHashtable = applHashtable;
		}
	}

	public static Hashtable getGroupHashtable() {
		return groupHashtable;
	}

	public static void setGroupHashtable(Hashtable groupHashtable) {
		synchronized (CommonCache.groupHashtable) {
			CommonCache.groupHashtable = groupHashtable;
		}
	}

	public static Hashtable getMessageNumberHashtable() {
		return messageNumberHashtable;
	}

	public static void setMessageNumberHashtable(Hashtable messageNumberHashtable) {
		synchronized (CommonCache.messageNumberHashtable) {
			CommonCache.messageNumberHashtable = messageNumberHashtable;
		}
	}

	public static Hashtable getKindMapHashtable() {
		return kindMapHashtable;
	}

	public static void setKindMapHashtable(Hashtable kindMapHashtable) {
		synchronized (CommonCache.kindMapHashtable) {
			CommonCache.kindMapHashtable = kindMapHashtable;
		}
	}

	public static Hashtable getKindHashtable() {
		return kindHashtable;
	}

	public static void setKindHashtable(Hashtable kindHashtable) {
		synchronized (CommonCache.kindHashtable) {
			CommonCache.kindHashtable = kindHashtable;
		}
	}

	public static Hashtable getTxHashtable() {
		return txHashtable;
	}

	public static void setTxHashtable(Hashtable txHashtable) {
		synchronized (CommonCache.txHashtable) {
			CommonCache.txHashtable = txHashtable;
		}
	}

	public static Hashtable getTxParameterHashtable() {
		return txParameterHashtable;
	}

	public static void setTxParameterHashtable(Hashtable txParameterHashtable) {
		synchronized (CommonCache.txParameterHashtable) {
			CommonCache.txParameterHashtable = txParameterHashtable;
		}
	}

	public static Hashtable getTxProtocolHashtable() {
		return txProtocolHashtable;
	}

	public static void setTxProtocolHashtable(Hashtable txProtocolHashtable) {
		synchronized (CommonCache.txProtocolHashtable) {
			CommonCache.txProtocolHashtable = txProtocolHashtable;
		}
	}

	public static Hashtable getPropertyHashtable() {
		return propertyHashtable;
	}

	public static void setPropertyHashtable(Hashtable propertyHashtable) {
		// Safe on the first call from the static initializer only because propertyHashtable is
		// created at its declaration.
		synchronized (CommonCache.propertyHashtable) {
			CommonCache.propertyHashtable = propertyHashtable;
		}
	}

	public static Hashtable getCustomLogFieldHashtable() {
		return customLogFieldHashtable;
	}

	public static void setCustomLogFieldHashtable(Hashtable customLogFieldHashtable) {
		synchronized (CommonCache.customLogFieldHashtable) {
			CommonCache.customLogFieldHashtable = customLogFieldHashtable;
		}
	}

	public static Hashtable getReasonCodeHashtable() {
		return reasonCodeHashtable;
	}

	public static void setReasonCodeHashtable(Hashtable reasonCodeHashtable) {
		synchronized (CommonCache.reasonCodeHashtable) {
			CommonCache.reasonCodeHashtable = reasonCodeHashtable;
		}
	}

	public static Hashtable getMessageHashtable() {
		return messageHashtable;
	}

	public static void setMessageHashtable(Hashtable messageHashtable) {
		CommonCache.messageHashtable = messageHashtable;
	}

	public static Hashtable getTxMapHashtable() {
		return txMapHashtable;
	}

	public static void setTxMapHashtable(Hashtable txMapHashtable) {
		CommonCache.txMapHashtable = txMapHashtable;
	}

	public static Hashtable getCodeHashtable() {
		return codeHashtable;
	}

	public static void setCodeHashtable(Hashtable codeHashtable) {
		CommonCache.codeHashtable = codeHashtable;
	}

	public static Hashtable getNodeHashtable() {
		return nodeHashtable;
	}

	public static void setNodeHashtable(Hashtable nodeHashtable) {
		// Unsynchronized, so it works while the field is null, as it is during static
		// initialization.
		CommonCache.nodeHashtable = nodeHashtable;
	}

	public static Hashtable getResponseCodeHashtable() {
		return responseCodeHashtable;
	}

	public static void setResponseCodeHashtable(Hashtable responseCodeHashtable) {
		CommonCache.responseCodeHashtable = responseCodeHashtable;
	}

	public static Hashtable getTxUidHashtable() {
		return txUidHashtable;
	}

	public static void setTxUidHashtable(Hashtable txUidHashtable) {
		CommonCache.txUidHashtable = txUidHashtable;
	}

	public static Hashtable getUrl2Hashtable() {
		return url2Hashtable;
	}

	public static void setUrl2Hashtable(Hashtable url2Hashtable) {
		CommonCache.url2Hashtable = url2Hashtable;
	}

	public static Hashtable getUrl3Hashtable() {
		return url3Hashtable;
	}

	public static void setUrl3Hashtable(Hashtable url3Hashtable) {
		CommonCache.url3Hashtable = url3Hashtable;
	}

	public static Hashtable getUserHashtable() {
		return userHashtable;
	}

	public static void setUserHashtable(Hashtable userHashtable) {
		CommonCache.userHashtable = userHashtable;
	}

	public static Hashtable getBaseTxHashtable() {
		return baseTxHashtable;
	}

	public static void setBaseTxHashtable(Hashtable baseTxHashtable) {
		synchronized (CommonCache.baseTxHashtable) {
			CommonCache.baseTxHashtable = baseTxHashtable;
		}
	}

	public static Hashtable getCompTxHashtable() {
		return compTxHashtable;
	}

	public static void setCompTxHashtable(Hashtable compTxHashtable) {
		synchronized (CommonCache.compTxHashtable) {
			CommonCache.compTxHashtable = compTxHashtable;
		}
	}

	public static Hashtable getSimpTxHashtable() {
		return simpTxHashtable;
	}

	public static void setSimpTxHashtable(Hashtable simpTxHashtable) {
		synchronized (CommonCache.simpTxHashtable) {
			CommonCache.simpTxHashtable = simpTxHashtable;
		}
	}

	public static Hashtable getTxCallHashtable() {
		return txCallHashtable;
	}

	public static void setTxCallHashtable(Hashtable txCallHashtable) {
		synchronized (CommonCache.txCallHashtable) {
			CommonCache.txCallHashtable = txCallHashtable;
		}
	}

	public static void setUserRoleHashtable(Hashtable userroleHashtable) {
		CommonCache.userroleHashtable = userroleHashtable;
	}

	public static Hashtable getUserRoleHashtable() {
		return userroleHashtable;
	}

	public static Hashtable getPauseInfoHashtable() {
		return pauseInfoHashtable;
	}

	public static void setPauseInfoHashtable(Hashtable pauseInfoHashtable) {
		CommonCache.pauseInfoHashtable = pauseInfoHashtable;
	}

	public static Hashtable getPauseInfosHashtable() {
		return pauseInfosHashtable;
	}

	public static void setPauseInfosHashtable(Hashtable pauseInfosHashtable) {
		CommonCache.pauseInfosHashtable = pauseInfosHashtable;
	}

	static {
		try {
			// On failure, the fatal log is written and initialization continues with the empty
			// property table. Every size below then keeps its Common value.
			loadProperties();
		} catch (AnyLinkException e) {
			Logger.fatal("can't get properties information from adm!!", e);
		}

		// A missing property falls back to the current Common value as text, which parses back to
		// the same int. A non-numeric property value makes Integer.parseInt throw
		// NumberFormatException, which aborts initialization of this class.
		Common.MAX_SIZE_KINDMAP = Integer.parseInt(getProperty("MAX_SIZE_KINDMAP", String.valueOf(Common.MAX_SIZE_KINDMAP)));
		Common.MAX_SIZE_KIND = Integer.parseInt(getProperty("MAX_SIZE_KIND", String.valueOf(Common.MAX_SIZE_KIND)));
		Common.MAX_SIZE_TX = Integer.parseInt(getProperty("MAX_SIZE_TX", String.valueOf(Common.MAX_SIZE_TX)));
		Common.MAX_SIZE_TXPARAMETER = Integer.parseInt(getProperty("MAX_SIZE_TXPARAMETER", String.valueOf(Common.MAX_SIZE_TXPARAMETER)));
		Common.MAX_SIZE_MSG = Integer.parseInt(getProperty("MAX_SIZE_MSG", String.valueOf(Common.MAX_SIZE_MSG)));
		Common.MAX_SIZE_TXMAP = Integer.parseInt(getProperty("MAX_SIZE_TXMAP", String.valueOf(Common.MAX_SIZE_TXMAP)));
		Common.MAX_SIZE_CODE = Integer.parseInt(getProperty("MAX_SIZE_CODE", String.valueOf(Common.MAX_SIZE_CODE)));
		Common.MAX_SIZE_TXUID = Integer.parseInt(getProperty("MAX_SIZE_TXUID", String.valueOf(Common.MAX_SIZE_TXUID)));
		Common.MAX_SIZE_URL = Integer.parseInt(getProperty("MAX_SIZE_URL", String.valueOf(Common.MAX_SIZE_URL)));

		Logger.debug("Common.MAX_SIZE_KINDMAP     =" + Common.MAX_SIZE_KINDMAP);
		Logger.debug("Common.MAX_SIZE_KIND        =" + Common.MAX_SIZE_KIND);
		Logger.debug("Common.MAX_SIZE_TX          =" + Common.MAX_SIZE_TX);
		Logger.debug("Common.MAX_SIZE_TXPARAMETER =" + Common.MAX_SIZE_TXPARAMETER);
		Logger.debug("Common.MAX_SIZE_MSG         =" + Common.MAX_SIZE_MSG);
		Logger.debug("Common.MAX_SIZE_TXMAP       =" + Common.MAX_SIZE_TXMAP);
		Logger.debug("Common.MAX_SIZE_CODE        =" + Common.MAX_SIZE_CODE);
		Logger.debug("Common.MAX_SIZE_TXUID       =" + Common.MAX_SIZE_TXUID);
		Logger.debug("Common.MAX_SIZE_URL         =" + Common.MAX_SIZE_URL);

		CommonCache.setNodeHashtable(new Hashtable());
		// Direct assignment is needed here. The synchronized setters lock on the current table,
		// which is still null at this point, so calling them would throw NullPointerException. The
		// unsynchronized setters, like setNodeHashtable above, can be used.
		CommonCache.institutionHashtable = new Hashtable();
		CommonCache.setInstitutionMapHashtable(new Hashtable());
		CommonCache.setResponseCodeHashtable(new Hashtable());

		CommonCache.applHashtable = new Hashtable();
		CommonCache.groupHashtable = new Hashtable();
		CommonCache.messageNumberHashtable = new Hashtable();

		// The sized tables are created only after the property values have been applied to Common,
		// so each CachedHashtable receives the configured size.
		CommonCache.kindMapHashtable = new CachedHashtable(Common.MAX_SIZE_KINDMAP);
		CommonCache.kindHashtable = new CachedHashtable(Common.MAX_SIZE_KIND);
		CommonCache.txHashtable = new CachedHashtable(Common.MAX_SIZE_TX);
		CommonCache.txParameterHashtable = new CachedHashtable(Common.MAX_SIZE_TXPARAMETER);
		CommonCache.txProtocolHashtable = new Hashtable();

		CommonCache.customLogFieldHashtable = new Hashtable();
		CommonCache.reasonCodeHashtable = new Hashtable();
		CommonCache.setCodeHashtable(new Hashtable());
		CommonCache.txUidHashtable = new CachedHashtable(Common.MAX_SIZE_TXUID);
		CommonCache.url2Hashtable = new CachedHashtable(Common.MAX_SIZE_URL);
		CommonCache.url3Hashtable = new CachedHashtable(Common.MAX_SIZE_URL);
		CommonCache.setMessageHashtable(new CachedHashtable(Common.MAX_SIZE_MSG));
		CommonCache.setTxMapHashtable(new CachedHashtable(Common.MAX_SIZE_TXMAP));
		CommonCache.setUserHashtable(new Hashtable());
		CommonCache.setUserRoleHashtable(new Hashtable());

		CommonCache.xsdNameHashtable = new Hashtable();
		// MAX_SIZE_BASETX, MAX_SIZE_COMPTX, MAX_SIZE_SIMPTX and MAX_SIZE_TXCALL are not read from
		// properties above. These tables use whatever values Common already holds.
		CommonCache.baseTxHashtable = new CachedHashtable(Common.MAX_SIZE_BASETX);
		CommonCache.compTxHashtable = new CachedHashtable(Common.MAX_SIZE_COMPTX);
		CommonCache.simpTxHashtable = new CachedHashtable(Common.MAX_SIZE_SIMPTX);
		CommonCache.txCallHashtable = new CachedHashtable(Common.MAX_SIZE_TXCALL);
		CommonCache.setPauseInfoHashtable(new Hashtable());
		CommonCache.setPauseInfosHashtable(new Hashtable());
		CommonCache.gatewayHashtable = new Hashtable();
	}
}
