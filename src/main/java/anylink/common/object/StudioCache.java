/*
 * Keeps process-wide static caches of Message, MessageResource, TxMap, ResponseCode, Code and
 * equKind entries plus a list of code names. Each getter looks in its table first and on a miss
 * calls TmaxService, storing only non-null results, so a value the service lacks is requested
 * again on every call. init clears the tables and then runs the loaders, of which only
 * loadResponseCode has a body. The tables are public and replaceable through setters, so callers
 * share whatever instance is current.
 */
package anylink.common.object;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.tmax.TmaxService;
import anylink.common.util.CachedHashtable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * studio의 캐싱을 위한 컨테이너 객체
 */
public class StudioCache {
	public static Hashtable messageHashtable 			= new CachedHashtable(Common.MAX_SIZE_MSG);	
	public static Hashtable messageResourceHashtable 	= new CachedHashtable(Common.MAX_SIZE_MSG_RSC);
	public static Hashtable txMapHashtable 				= new CachedHashtable(Common.MAX_SIZE_TXMAP);	
	/**
	 * A plain Hashtable here, but loadResponseCode replaces it with whatever table the service
	 * returns.
	 */
	public static Hashtable responseCodeHashtable 		= new Hashtable();
	public static Hashtable codeHashtable 				= new Hashtable();
	public static Hashtable equKindHashtable 			= new Hashtable();
	public static Vector codeNames;	
	
	
	/**
	 * 초기화 최초 로딩
	 */
	public static void init() {
		// Clearing first means a repeated init starts from empty tables; codeHashtable and
		// equKindHashtable are not part of clear and keep their entries.
		clear();
		loadMessageField();
		loadMessageResource();
		loadTxMapField();
		loadCode();
		loadResponseCode();
	}
	
	public static void loadMessageField() {
	}
	
	public static void loadMessageResource() {
	}
	
	public static void loadTxMapField() {
	}
	
	public static void loadCode() {
	}
	
	public static void loadResponseCode() {
		try {
			// Passes null as the application code; the returned table replaces the current one
			// rather than being merged, and on failure the old table stays.
			setResponseCodeHashtable(TmaxService.callResponseCode(null));
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 캐쉬 초기화
	 */
	public static void clear() {
		messageHashtable.clear();
		messageResourceHashtable.clear();
		txMapHashtable.clear();
		responseCodeHashtable.clear();
	}
	

	// 전문맵
	/**
	 * 전문맵 객체 검색
	 * @param class_name
	 */
	public static TxMap getTxMap(String class_name) throws AnyLinkException {
		// Null names return null before touching the cache or the service.
		if (class_name == null) return null;
		
		String searchKey = class_name;
		
		Object obj = txMapHashtable.get(searchKey);
		if (obj == null) {
			obj = TmaxService.callTxMapField(class_name); 
			if (obj != null) {
				txMapHashtable.put(searchKey, obj);
			}
		}
		
		if (obj == null) return null;			
		return (TxMap)obj;
	}


	/**
	 * 전문맵 필드 리스트 
	 * @param class_name
	 * @throws AnyLinkException
	 */
	public static Hashtable getMapFields(String class_name) throws AnyLinkException {
		if (class_name == null) return null;
		
		String searchKey = class_name;
		Object obj = txMapHashtable.get(searchKey);
		if (obj == null) {
			obj = TmaxService.callTxMapField(class_name);
			if (obj != null) {
				txMapHashtable.put(searchKey, obj);
				// Returns the fields straight from the freshly fetched map; the lookup at the end
				// covers the cached case.
				return ((TxMap)obj).getMapFields();
			}
		}
		
		if (obj == null) return null;
		
		return ((TxMap)obj).getMapFields();			
	}


	// 전문정의 
	/**
	 * 전문정의 객체 검색
	 * @param class_name
	 */
	public static Message getMessage(String class_name) throws AnyLinkException {
		if (class_name == null) return null;
		
		String searchKey = class_name;
		
		Object obj = messageHashtable.get(searchKey);
		if ( obj == null ) {
			obj = TmaxService.callMessageField(class_name);
			if (obj != null) {
				messageHashtable.put(searchKey, obj);
			}
		}
		
		if (obj == null) return null;
		
		return (Message)obj;
	}
	
	
	/**
	 * 전문정의 필드 리스트
	 * @param class_name
	 * @throws AnyLinkException
	 */
	public static Vector getFields(String class_name) throws AnyLinkException {
		if (class_name == null) return null;
		
		String searchKey = class_name;
		Object obj = (Message)messageHashtable.get(searchKey);
		if (obj == null) {
			obj = TmaxService.callMessageField(class_name);
			if (obj != null) {
				messageHashtable.put(searchKey, obj);
				return ((Message)obj).getFields();
			}
		}
		
		if (obj == null) return null;
		
		return ((Message)obj).getFields();
	}
	

	// 응답코드객체
	/**
	 * 응답코드객체 검색
	 * @param appl_code
	 * @param res_code
	 */
	public static ResponseCode getResponseCode(String appl_code, String res_code)
			throws AnyLinkException { 

		if (res_code == null || appl_code == null)
			return null;

		// Entries are keyed as appl_code:res_code, for example appl 'A01' and res '0000' give
		// 'A01:0000'.
		String searchKey = appl_code + ":" + res_code;
		Object obj = responseCodeHashtable.get(searchKey);
		
		if ( obj == null ) {			
			
			// On a miss the whole code set for the application is fetched and copied in, so one
			// call fills every code of that appl_code; entries that Hashtable refuses, such as
			// null values, are skipped silently.
			Hashtable returnHashtable = TmaxService.callResponseCode(appl_code);
			Enumeration keys = returnHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				try{
					responseCodeHashtable.put(key, returnHashtable.get(key));
				}catch(Throwable t){
				}
			}
			// Looked up again after the merge; null if the service did not return this key either.
			obj = responseCodeHashtable.get(searchKey);
		}
		
		if (obj == null) return null;
		
		return (ResponseCode)obj;						
	}
		
	
	public static Vector getMessageResource(String class_name) throws AnyLinkException {
		if (class_name == null) return null;
		
		// Matches cached keys that begin with the class name and a colon, so 'MSG1:' does not pick
		// up 'MSG10:...'.
		String searchKey = class_name + ":";
		Vector returnVector = new Vector();
		
		Enumeration keys = messageResourceHashtable.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			MessageResource obj = (MessageResource)messageResourceHashtable.get(key);
			
			if(key.startsWith(searchKey)){
				returnVector.add(obj);
			}
		}

		if (returnVector.size() == 0) {
			Hashtable returnHashtable = TmaxService.callMessageResource(class_name);
			// On a cache miss the fetched values are returned as they are, and later calls find
			// them only if the service's keys begin with class_name followed by a colon.
			returnVector = new Vector(returnHashtable.values());
			
			if (returnHashtable.size() > 0)
				messageResourceHashtable.putAll(returnHashtable);
		}
		
		return returnVector;			
	}
	
	public static Code getCode(String code_name, String src_code) throws AnyLinkException {
		if (code_name == null || src_code == null)
			return null;
		
		String searchKey = code_name + ":" + src_code;
		
		Object obj = (Code)codeHashtable.get(searchKey);
		if (obj == null) {
			
			Hashtable ht = TmaxService.callCode(code_name, src_code);
			if (ht != null) {
				// The service result is a table, and only the entry under code_name:src_code is
				// taken and cached.
				obj = (Code)ht.get(searchKey);
				if (obj != null)
					codeHashtable.put(searchKey, obj);
			}	
		}
		
		return (Code)obj;		
	}
	
	public static Vector getEquKinds(String appl_code, String rep_kind_code)
			throws AnyLinkException {

		// No null check here: a null argument becomes the text 'null' in the key and is still
		// passed to the service.
		String searchKey = appl_code + ":" + rep_kind_code;
		Object obj = equKindHashtable.get(searchKey);
		
		if ( obj == null ) {
			obj = TmaxService.callEquKind(appl_code, rep_kind_code);				
			if (obj != null) {
				equKindHashtable.put(searchKey, obj);
			}
		}
		
		if (obj == null) return null;
		
		return (Vector)obj;		
	}
	
	public static Hashtable getMessageHashtable() {
		return messageHashtable;
	}

	public static void setMessageHashtable(Hashtable messageHashtable) {
		StudioCache.messageHashtable = messageHashtable;
	}

	public static Hashtable getTxMapHashtable() {
		return txMapHashtable;
	}

	public static void setTxMapHashtable(Hashtable txMapHashtable) {
		StudioCache.txMapHashtable = txMapHashtable;
	}

	public static Hashtable getResponseCodeHashtable() {
		return responseCodeHashtable;
	}

	public static void setResponseCodeHashtable(Hashtable responseCodeHashtable) {
		StudioCache.responseCodeHashtable = responseCodeHashtable;
	}

	public static Hashtable getMessageResourceHashtable() {
		return messageResourceHashtable;
	}

	public static void setMessageResourceHashtable(Hashtable messageResourceHashtable) {
		StudioCache.messageResourceHashtable = messageResourceHashtable;
	}

	public static void addCodeName(String codeName){
		// Does nothing until getCodeNames has loaded the list, and skips names already present.
		if(codeNames == null) return;
		
		if(!codeNames.contains(codeName)){
			codeNames.add(codeName);
		}
	}
	
	public static Vector getCodeNames(){
		if(codeNames != null) return codeNames;
		
		try{
			codeNames = TmaxService.callCodeNames();
			// An empty string is inserted at index 0 ahead of the fetched names.
			codeNames.add(0, "");

		}catch(Exception e){
			Logger.debug(e.getMessage());
			// On failure an empty Vector is kept, so later calls return it without asking the
			// service again.
			codeNames = new Vector();
		}
		
	    return codeNames;
	}
}
