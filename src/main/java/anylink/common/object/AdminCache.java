/*
 * Holds process-wide static caches of administration objects fetched through TmaxService, each a
 * Hashtable keyed by a colon-joined string of the lookup fields. init() empties the tables, then
 * bulk-loads several of them, replacing each table object and notifying the registered
 * CacheEventListeners after each successful load. The get methods read through the cache: on a
 * miss they ask the service, store what it returned under the same key and return it, or return
 * null. The grouped lookups also gather every cached entry whose key begins with a given prefix.
 */
package anylink.common.object;

import anylink.common.exception.AnyLinkException;
import anylink.common.tmax.TmaxService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AdminCache {
	/**
	 * Each table is public and also reachable through its getter; the load methods and setters
	 * swap in a new Hashtable object, so a reference taken before a reload still holds the old
	 * contents.
	 */
	public static Hashtable nodeHashtable = new Hashtable();
	public static Hashtable mapperHashtable = new Hashtable();
	public static Hashtable lineHashtable = new Hashtable();
	public static Hashtable groupLineHashtable = new Hashtable();
	public static Hashtable gatewayHashtable = new Hashtable();
	public static Hashtable scheduleHashtable = new Hashtable();
	public static Hashtable scheduleStatusHashtable = new Hashtable();
	public static Hashtable txFlowHashtable = new Hashtable();
	public static Hashtable urlHashtable = new Hashtable();
	
	/**
	 * These two are filled only on demand by getHlGateway and getHlLU; neither init nor clear
	 * touches them.
	 */
	public static Hashtable hlGatewayHashtable = new Hashtable();
	public static Hashtable hlLUHashtable = new Hashtable();
	
	/**
	 * Holds CacheEventListener objects; fireEvent casts every element, so adding any other type
	 * makes the next successful load throw ClassCastException.
	 */
	public static ArrayList listenerList = new ArrayList();

	/**
	 * clear() runs first so tables that are emptied in place start empty; a loader whose service
	 * call throws AnyLinkException prints the trace, keeps its current table and fires no event,
	 * and the remaining loaders still run.
	 */
	public static void init() {
		clear();
		loadNode();		// 노드
		loadMapper(); 	// 매퍼
		loadLine();		// 회선
		loadGroupLine();	// 회선그룹
		loadGateway();	// 게이트웨이
		loadSchedule(); 	// 스케줄
		loadScheduleStatus(); // 스케줄 상태
		loadTxFlow();	// 트랜잭션 흐름-처리시간
		loadURL();		// 서비스 이름
	}
	/**
	 * Swaps in the table the service returns for a null name; the event comes after the swap, so
	 * listeners already see the new table, and it is skipped when the call throws.
	 */
	public static void loadNode(){
		try {
			setNodeHashtable(TmaxService.callNode(null));
			fireEvent(CacheEvent.NODE_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}

	public static void loadMapper(){
		try {
			setMapperHashtable(TmaxService.callMapper(null));
			fireEvent(CacheEvent.MAPPER_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}

	public static void loadLine(){
		try {
			setLineHashtable(TmaxService.callLine(null));
			fireEvent(CacheEvent.LINE_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadGroupLine(){
	}

	public static void loadGateway(){
		try {
			setGatewayHashtable(TmaxService.callGateway(null, null));
			fireEvent(CacheEvent.GATEWAY_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new formatter on each call, so no formatter is shared between callers; the result
	 * is eight digits, year then month then day, in the default time zone.
	 */
	public static String getToday() {
		String DATE_FORMAT = "yyyyMMdd";
		SimpleDateFormat date_formatter = new SimpleDateFormat(DATE_FORMAT);
		Calendar cal = Calendar.getInstance();
		return date_formatter.format(cal.getTime());
	}
		
	/**
	 * Passes today's date as the third argument, so the bulk table reflects the current day;
	 * getTxFlow goes through the two-argument callTxFlow instead.
	 */
	public static void loadTxFlow(){
		try {
			setTxFlowHashtable(TmaxService.callTxFlow(null, null, getToday()));
			fireEvent(CacheEvent.TXFLOW_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}

	public static void loadSchedule(){
	}
	
	public static void loadScheduleStatus(){
	}
	
	public static void loadURL() {
		try { 
			setUrlHashtable(TmaxService.callURL(null, 0, null, null, null, null));
			fireEvent(CacheEvent.URL_UPDATED);
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}
	}		
	
	/**
	 * Empties the tables currently referenced in place rather than replacing them, so holders of
	 * those same objects see them emptied too.
	 */
	public static void clear(){
		nodeHashtable.clear();
		mapperHashtable.clear();
		lineHashtable.clear();
		groupLineHashtable.clear();
		gatewayHashtable.clear();
		txFlowHashtable.clear();
		scheduleHashtable.clear();
		scheduleStatusHashtable.clear();
	}

	/**
	 * Runs on the caller's thread in list order; an unchecked exception from a listener stops
	 * later listeners and passes out of the load method, since those only catch AnyLinkException.
	 */
	private static void fireEvent(CacheEvent event) {
		Iterator iter = listenerList.iterator();
		while (iter.hasNext()) {
			((CacheEventListener) iter.next()).eventOccurred(event);
		}
	}

	/**
	 * On a miss, asks the service for this name and takes the entry stored under that same name;
	 * only a found object is cached, because Hashtable rejects null values, so an unknown name
	 * reaches the service on every call.
	 */
	public static Node getNode(String nodename) throws AnyLinkException {
		if(nodename == null) return null;
		Object obj = nodeHashtable.get(nodename);
		if(obj == null){
			obj = TmaxService.callNode(nodename).get(nodename);
			if(obj!=null) nodeHashtable.put(nodename,obj);
		}
		if(obj == null) return null;
		return (Node) obj;
	}

	public static Mapper getMapper(String containername) throws AnyLinkException {
		if(containername == null) return null;
		Object obj = mapperHashtable.get(containername);
		if(obj == null) {
			obj = TmaxService.callMapper(containername).get(containername);
			if(obj != null) mapperHashtable.put(containername,obj);
		}
		if(obj == null) return null;
		return (Mapper) obj;
	}

	/**
	 * Key example: node N1 and gateway GW1 give N1:GW1; the service result must use this same
	 * format or the lookup misses.
	 */
	public static Gateway getGateway(String nodename, String gwname) throws AnyLinkException {
		if(nodename == null || gwname == null) return null;
		
		String key = nodename + ":" + gwname;
		Object obj = gatewayHashtable.get(key);
		if(obj == null) {
			obj = TmaxService.callGateway(nodename, gwname).get(key);
			if(obj != null) gatewayHashtable.put(key,obj);
		}

		if(obj == null) return null;
		return (Gateway) obj;
	}

	public static Line getLine(String symbname) throws AnyLinkException {
		if(symbname == null) return null;
		String key = symbname;
		Object obj = lineHashtable.get(key);
		if(obj == null) {
			obj = TmaxService.callLine(symbname).get(key);
			if(obj != null) lineHashtable.put(key,obj);
		}
		if(obj == null) return null;
		return (Line) obj;
	}
	
	/**
	 * A miss loads every group line for the institution and application pair into the cache, not
	 * just the requested one, then retries the lookup with the key inst:appl:symbname.
	 */
	public static GroupLine getGroupLine(String inst_code,String appl_code,String symbname) throws AnyLinkException {
		Hashtable returnHashtable;
		Object obj;
		String key;
		
		if(inst_code == null || appl_code == null || symbname == null) return null;
		String searchKey = inst_code + ":" + appl_code + ":" + symbname;
		obj = groupLineHashtable.get(searchKey);
		if(obj == null) {
			returnHashtable = TmaxService.callGroupLine(inst_code,appl_code);
			Enumeration keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				try {
					// Hashtable.put throws on a null key or value; the empty catch skips such an
					// entry and goes on with the rest.
					groupLineHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
			
			obj = groupLineHashtable.get(searchKey);
		}
		if(obj == null) return null;
		return (GroupLine) obj;
	}

	/**
	 * No null check here: null arguments are joined as the text null, giving a prefix no real key
	 * should match.
	 */
	public static Hashtable getGroupLine(String inst_code,String appl_code) throws AnyLinkException {
		String searchKey;
		Hashtable returnHashtable;
		Enumeration keys;
		String key;

		searchKey = inst_code + ":" + appl_code;

		returnHashtable = new Hashtable();
		keys = groupLineHashtable.keys();
		while(keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			// The trailing colon stops partial matches: prefix A01:B0 becomes A01:B0: and so does
			// not take A01:B02:X.
			if(key.startsWith(searchKey + ":")) {
				returnHashtable.put(key,(Object)groupLineHashtable.get(key));
			}
		}
			
		// Only when nothing is cached does it fall back to the service; the service's own table is
		// then returned and also merged into the cache, so the next call is served from the cache.
		if(returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callGroupLine(inst_code,appl_code);
			keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				try {
					groupLineHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
		}
		return returnHashtable;
	}

	/**
	 * Key is inst:appl, and the service result must be keyed the same way for the lookup to hit.
	 */
	public static TxFlow getTxFlow(String inst_code,String appl_code) throws AnyLinkException {
		if(inst_code == null || appl_code == null) return null;
		String key = inst_code + ":" + appl_code;
		Object obj = txFlowHashtable.get(key);
		if(obj == null){
			obj = TmaxService.callTxFlow(inst_code,appl_code).get(key);
			if(obj != null) txFlowHashtable.put(key,obj);
		}
		if(obj == null) return null;
		return (TxFlow) obj;
	}

	/**
	 * A value of -1 for sched_type or op_type means unset and returns null; seqno is part of the
	 * key but is not sent to the service, so a miss caches every schedule of that pair and types.
	 */
	public static Schedule getSchedule(String inst_code,String appl_code,int seqno,int sched_type,int op_type) throws AnyLinkException {
		Hashtable returnHashtable;
		Object obj = null;
		String key;
		
		if(inst_code == null || appl_code == null || sched_type == -1 || op_type == -1) return null;
		String searchKey = inst_code + ":" + appl_code + ":" + seqno + ":" + sched_type + ":" + op_type;
		obj = scheduleHashtable.get(searchKey);
		if(obj == null) {
			returnHashtable = TmaxService.callSchedule(inst_code,appl_code,sched_type,op_type);
			Enumeration keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				try {
					scheduleHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
			obj = scheduleHashtable.get(searchKey);
		}
		if(obj == null) return null;
		return (Schedule) obj;
		
	}

	/**
	 * Same prefix scan as the two-argument getGroupLine, but null arguments return null here.
	 */
	public static Hashtable getSchedule(String inst_code,String appl_code) throws AnyLinkException {
		if(inst_code == null || appl_code == null) return null;

		String searchKey = inst_code + ":" + appl_code;

		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = scheduleHashtable.keys();
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if(key.startsWith(searchKey + ":")) {
				returnHashtable.put(key,scheduleHashtable.get(key));
			}
		}
			
		if(returnHashtable.size() == 0) {
			// Passes -1 for both type arguments, the value the five-argument lookup treats as
			// unset.
			returnHashtable = TmaxService.callSchedule(inst_code,appl_code,-1,-1);
			keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					scheduleHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
		}
		return returnHashtable;
	}

	/**
	 * The key joins all seven fields, for example A:B:1:2:3 followed by the start date and time;
	 * any null or -1 field returns null before the cache is read.
	 */
	public static ScheduleStatus getScheduleStatus(String inst_code,String appl_code,int seqno,int sched_type,int op_type, String strt_date,String strt_time) throws AnyLinkException {
		Hashtable returnHashtable;
		Object obj = null;
		
		if(inst_code == null || appl_code == null || seqno == -1 || sched_type == -1 || op_type == -1 || strt_date == null || strt_time == null) return null;
		String searchKey = inst_code + ":" + appl_code + ":" + seqno + ":" + sched_type + ":" + op_type+ ":" + strt_date+ ":" + strt_time;
		obj = scheduleStatusHashtable.get(searchKey);
		if(obj == null) {
			// The miss fetch ignores seqno, the types, date and time, so one miss caches every
			// status of the pair and the retry picks the requested one out of that set.
			returnHashtable = TmaxService.callScheduleStatus(inst_code,appl_code,-1,-1,-1,null,null);
			Enumeration keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					scheduleStatusHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
			obj = scheduleStatusHashtable.get(searchKey);
		}
		if(obj == null) return null;
		return (ScheduleStatus) obj;
	}

	/**
	 * Prefix scan of the status table with the trailing colon, falling back to the service only
	 * when nothing cached matches.
	 */
	public static Hashtable getScheduleStatus(String inst_code,String appl_code) throws AnyLinkException {
		if(inst_code == null || appl_code == null) return null;
		String searchKey = inst_code + ":" + appl_code;

		Hashtable returnHashtable = new Hashtable();
		Enumeration keys = scheduleStatusHashtable.keys();
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if(key.startsWith(searchKey + ":")) {
				returnHashtable.put(key,scheduleStatusHashtable.get(key));
			}
		}
			
		if(returnHashtable.size() == 0) {
			returnHashtable = TmaxService.callScheduleStatus(inst_code,appl_code,-1,-1,-1,null,null);
			keys = returnHashtable.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				try {
					scheduleStatusHashtable.put(key,returnHashtable.get(key));
				} catch (Throwable th) {}
			}
		}
		return returnHashtable;
	}
	
	/**
	 * All six fields form the key, such as /svc:1:N1:GW1:A:B, and a url_type of -1 is treated like
	 * a missing field.
	 */
	public static URL getURL(String url,int url_type,String nodename,String gwname, String inst_code,String appl_code) throws AnyLinkException {
		if(url == null || url_type == -1 || nodename == null || gwname == null || inst_code == null || appl_code == null) return null;
		String key = url + ":" + url_type +  ":" + nodename +  ":" + gwname + ":" + inst_code +  ":" + appl_code;
		Object obj = urlHashtable.get(key);
		if(obj == null){
			obj = TmaxService.callURL(url,url_type, nodename, gwname,  inst_code, appl_code).get(key);
			if(obj != null) urlHashtable.put(key,obj);
		}
		if(obj == null) return null;
		return (URL) obj;
	}

	/**
	 * hostlinkSystemName and shmkey are sent to the service but are not part of the key, so calls
	 * that differ only in them share one cache entry.
	 */
	public static HostLinkGateway getHlGateway(String nodename,String hostlinkSystemName,String gwname,int shmkey) throws AnyLinkException {
		if(nodename == null || gwname == null) return null;
		String key = nodename + ":" + gwname;
		Object obj = hlGatewayHashtable.get(key);
		if(obj == null) {
			obj = TmaxService.callHostLinkGwStatus(nodename,hostlinkSystemName,shmkey).get(key);
			if(obj != null) hlGatewayHashtable.put(key,obj);
		}
	
		if(obj == null) return null;
		return (HostLinkGateway) obj;
	}

	/**
	 * luname is not null-checked; a null one is joined as the text null, and the service result is
	 * searched under node:gw:lu.
	 */
	public static HostLinkLU getHlLU(String nodename,String gwname,String luname,int shmkey) throws AnyLinkException {
		if(nodename == null || gwname == null) return null;
		String key = nodename + ":" + gwname + ":" + luname;
		Object obj = hlLUHashtable.get(key);
		if(obj == null) {
			obj = TmaxService.callHostLinkLUStatus(nodename,gwname,shmkey).get(key);
			if(obj != null) hlLUHashtable.put(key,obj);
		}
	
		if(obj == null) return null;
		return (HostLinkLU) obj;
	}
	
	/**
	 * Despite the parameter names, entries move from target into src, and only for keys src lacks;
	 * for example src {a=1} and target {a=2, b=3} leave src as {a=1, b=3}.
	 */
	public static void addHashtableObjs(Hashtable src, Hashtable target) {
		Enumeration enumTargetKeys = target.keys();
		while (enumTargetKeys.hasMoreElements()) {
			Object key = enumTargetKeys.nextElement();
			Object obj = src.get(key);
			if (obj == null) {
				src.put( key, target.get(key) );
			}
		}
	}

	public static Hashtable getNodeHashtable() {
		return nodeHashtable;
	}

	/**
	 * The setters swap the table reference without firing any event, so listeners are told only by
	 * the load methods.
	 */
	public static void setNodeHashtable(Hashtable nodeHashtable) {
		AdminCache.nodeHashtable = nodeHashtable;
	}

	public static Hashtable getMapperHashtable() {
		return mapperHashtable;
	}

	public static void setMapperHashtable(Hashtable mapperHashtable) {
		AdminCache.mapperHashtable = mapperHashtable;
	}

	public static Hashtable getLineHashtable() {
		return lineHashtable;
	}

	public static void setLineHashtable(Hashtable lineHashtable) {
		AdminCache.lineHashtable = lineHashtable;
	}

	public static Hashtable getGroupLineHashtable() {
		return groupLineHashtable;
	}

	public static void setGroupLineHashtable(Hashtable groupLineHashtable) {
		AdminCache.groupLineHashtable = groupLineHashtable;
	}

	public static Hashtable getGatewayHashtable() {
		return gatewayHashtable;
	}

	public static void setGatewayHashtable(Hashtable gatewayHashtable) {
		AdminCache.gatewayHashtable = gatewayHashtable;
	}

	public static Hashtable getScheduleHashtable() {
		return scheduleHashtable;
	}

	public static void setScheduleHashtable(Hashtable scheduleHashtable) {
		AdminCache.scheduleHashtable = scheduleHashtable;
	}

	public static Hashtable getScheduleStatusHashtable() {
		return scheduleStatusHashtable;
	}

	public static void setScheduleStatusHashtable(Hashtable scheduleStatusHashtable) {
		AdminCache.scheduleStatusHashtable = scheduleStatusHashtable;
	}

	public static Hashtable getTxFlowHashtable() {
		return txFlowHashtable;
	}

	public static void setTxFlowHashtable(Hashtable txFlowHashtable) {
		AdminCache.txFlowHashtable = txFlowHashtable;
	}
	
	public static void setUrlHashtable(Hashtable urlHashtable){
		AdminCache.urlHashtable = urlHashtable;
	}
	
	public static Hashtable getUrlHashtable(){
		return urlHashtable; 
	}

	public static Hashtable getHlGatewayHashtable() {
		return hlGatewayHashtable;
	}

	public static void setHlGatewayHashtable(Hashtable hlGatewayHashtable) {
		AdminCache.hlGatewayHashtable = hlGatewayHashtable;
	}

	public static Hashtable getHlLUHashtable() {
		return hlLUHashtable;
	}

	public static void setHlLUHashtable(Hashtable hlLUHashtable) {
		AdminCache.hlLUHashtable = hlLUHashtable;
	}
	
}
