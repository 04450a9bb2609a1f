/*
 * Caches batch application and batch file definitions in static Hashtables shared by the whole
 * process. On a miss a getter asks TmaxService for a map, takes the entry under the same key, and
 * caches it only when non-null. A missing definition is therefore fetched again and warned about
 * on every call. Nothing here evicts entries.
 */
package anylink.common.object;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.tmax.TmaxService;

import java.util.Hashtable;

/**
 * Process-wide cache of the batch definitions, filled by deploys and read through like
 * CommonCache: a miss calls TmaxService and stores only a non-null result. Keys: batch
 * application appl_code; batch file inst:appl:1:file_code; batch tx appl:rep_kind:tx.
 */
public class BatchCache {

	private static Hashtable batchApplicationHashtable = new Hashtable();
	public static Hashtable batchFileHashtable = new Hashtable();
	private static Hashtable batchTxHashtable = new Hashtable();

	public static Hashtable getBatchApplicationHashtable() {
		return batchApplicationHashtable;
	}

	public static Hashtable getBatchTxHashtable() {
		return batchTxHashtable;
	}

	public static BatchApplication getBatchApplication(String appl_code) throws AnyLinkException {
		if (appl_code == null)
			return null;

		Object obj = batchApplicationHashtable.get(appl_code);

		if (obj == null) {
			// The returned map is keyed by appl_code as well; an absent key gives null and nothing
			// is cached.
			obj = TmaxService.callBatchApplication(appl_code).get(appl_code);
			if (obj != null)
				batchApplicationHashtable.put(appl_code, obj);
		}

		if (obj == null) {
			Logger.warn("BatchApplication information [" + appl_code + "] is null.");
			return null;
		} else {
			return (BatchApplication) obj;
		}
	}

	public static BatchFile getBatchFile(String inst_code, String appl_code, String file_code) throws AnyLinkException {
		// Any null code returns null before a lookup or warning.
		if (inst_code == null || appl_code == null || file_code == null)
			return null;

		// Only file_code is trimmed: inst "I1", appl "A1" and file " F1 " give "I1:A1:1:F1". The
		// map from TmaxService must use this same key.
		String key = inst_code + ":" + appl_code + ":" + 1 + ":" + file_code.trim();

		Object obj = batchFileHashtable.get(key);

		if (obj == null) {
			obj = TmaxService.callBatchFile(inst_code, appl_code, file_code).get(key);
			if (obj != null)
				batchFileHashtable.put(key, obj);
		}

		if (obj == null) {
			Logger.warn("BatchFile information [" + inst_code + "," + appl_code + "," + file_code + "] is null.");
			return null;
		} else {
			return (BatchFile) obj;
		}
	}
}
