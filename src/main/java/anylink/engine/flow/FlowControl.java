package anylink.engine.flow;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.CommonCache;
import anylink.common.object.TxProtocol;
import anylink.engine.Transaction;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 트랜잭션 플로우 체크를 수행하기 위한 클래스
 */
public class FlowControl {
	
	/**
	 * 어플리케이션 코드별 플로우 정책 테이블
	 */
	private static Map table = Collections.synchronizedMap(new HashMap());
	
    private Transaction transaction = null;
	/**
	 * The application code read at construction; it is the key into the shared table, and init
	 * reads protocol rows for the same code.
	 */
	private String defaultKey  = null;
	
	public FlowControl(Transaction trx) {
		this.transaction = trx;
		this.defaultKey = trx.getAlHeader().getAppl_code();
    }
	
    /**
	 * 해쉬테이블에 microflow 정책을 적재한다.
	 * @throws AnyLinkException
	 */
	private void init() throws AnyLinkException {
		
		// 어플리케이션의 프로토콜 정의를 대상으로 마이크로 플로우 테이블 구성
		HashMap applHash = new HashMap();
		// Every protocol row of this application becomes one entry: I, R and P rows store their
		// next_state text as is, and all other rows build a set of allowed next keys.
		Hashtable protocolHash = CommonCache.getTxProtocol(transaction.getAlHeader().getAppl_code());
		Collection collection = protocolHash.values();
		Iterator iter = collection.iterator();
		 
		while (iter.hasNext()) {
			TxProtocol txProtocol = (TxProtocol) iter.next();
			String curState = txProtocol.getCur_state();
			// Only one row may exist per I, R or P state; a second such row throws 401 rather than
			// overwriting the first.
			if (curState.equals("I") || curState.equals("R") || curState.equals("P")) {
				FlowKey key = makeKey(curState + "/*");
				Object value = applHash.get(key);
				if (value != null) {
					throw new AnyLinkException(401, "Duplication key : " + curState);
				}
				applHash.put(key, txProtocol.getNext_state());
			} else {
				FlowKey mainKey = null;
				FlowHashMap mainValue = null;
				
				// curState가 "K"일 때는 키워드 형태로 두고 모든 키값이 될 수 있도록 "K/*" 형태로 만들어서 넣는다.
				if (curState.equals("K")) {
					mainKey = makeKey("K/*");
				} else {
					mainKey = makeKey(curState);
				}
				
				// 해당 키가 이미 해시에 등록되어 있는지 확인
				mainValue = (FlowHashMap)applHash.get(mainKey);
				// The FlowHashMap, and so its type taken from true_flag, is created by the first
				// row for this state; later rows with the same state only add keys, and their
				// true_flag is not read.
				if (mainValue == null) {
					mainValue = new FlowHashMap(txProtocol.getTrue_flag());
				}
				
				StringTokenizer tokenizer = new StringTokenizer(txProtocol.getNext_state(), ",");
				while (tokenizer.hasMoreElements()) {
					String nextState = tokenizer.nextToken();
					FlowKey key = makeKey(nextState);
					if (!mainValue.containsKey(key)) {
						mainValue.put(key, key);
					}
				}
				applHash.put(mainKey, mainValue);
			}
		}
		// An empty result is not cached, so an application without protocol rows runs init again
		// on every lookup, and every lookup returns null.
		if (applHash.size() > 0) {
			table.put(defaultKey, applHash);
		}
	}


	/**
	 * Returns null for null or empty text and throws 402 when the text has no "/", so every
	 * non-null key built here contains a slash.
	 */
	private FlowKey makeKey(String key) throws AnyLinkException {
		FlowKey opKey = null;
		if (key != null && !key.equals("")) {
			if (key.indexOf("/") < 0) {
				throw new AnyLinkException(402, "Key is not contain string \"/\"");
			} else {
				opKey = new FlowKey(key);
				Logger.debug(opKey);
			}
		}
		return opKey;
	}

	public String getPassFlowKey() throws AnyLinkException {
		Logger.debug("getPassProcess for " + this.defaultKey);
		String passKey = null;
		// Lazy load: the table entry is filled by the first lookup for this application code.
		if (table.get(defaultKey) == null) {
			this.init();
		}
		
		HashMap instHash = (HashMap)table.get(defaultKey);
		if (instHash == null) {
			Logger.debug("NOT!!!!! --> " + defaultKey + " is not included in process hashtable");
			return passKey;
		}
		// The value is the P row's next_state text, or null when no P row exists; FlowHandler
		// tests incoming keys against it by substring.
		FlowKey key = new FlowKey("P", "*");
		passKey = (String)instHash.get(key);
		return passKey;
	}
	
	/**
	 * 현재 키의 복구 대상 키를 받아온다.
	 * @return
	 * @throws AnyLinkException 
	 */
	public String getRepairFlowKey() throws AnyLinkException {
		Logger.debug("getRepairProcess for " + this.defaultKey);
		String repairKey = null;
		if (table.get(defaultKey) == null) {
			this.init();
		}
		
		HashMap instHash = (HashMap)table.get(defaultKey);
		if (instHash == null) {
			Logger.debug("NOT!!!!! --> " + defaultKey + " is not included in process hashtable");
			return repairKey;
		}
		FlowKey key = new FlowKey("R", "*");
		repairKey = (String)instHash.get(key);
		return repairKey;
	}
	
	/**
	 * 현재 키의 초기화 대상 키를 받아온다.
	 * @return
	 * @throws AnyLinkException
	 */
	public String getInitFlowKey() throws AnyLinkException {
		Logger.debug("getInitProcess for " + this.defaultKey);
		String initKey = null;
		
		HashMap rawHash = (HashMap)table.get(defaultKey);
		
		Logger.debug("getInitFlowKey (hash - " + rawHash + ")");
		
		// Same lazy load as the other lookups; rawHash is fetched first only for the debug line
		// above.
		if (rawHash == null) {
			this.init();	
		}
		
		HashMap instHash = (HashMap)table.get(defaultKey);
		if (instHash == null) {
			Logger.debug("NOT!!!!! --> " + defaultKey + " is not included in process hashtable");
			return initKey;
		}
		FlowKey key = new FlowKey("I", "*");
		initKey = (String)instHash.get(key);
		
		Logger.debug("getInitFlowKey (instHash.get - " + initKey + ")");

		return initKey;
	}
	
	
	public FlowKey isEnable(FlowKey before, FlowKey after) throws AnyLinkException {
		Logger.info("checking flow (" + before + "->" + after + ") for " + this.defaultKey);
		FlowKey result = null;
		if (table.get(defaultKey) == null) {
			this.init();
		}
		
		HashMap applHash = (HashMap)table.get(defaultKey);	// 기관 / 어플리케이션
		if (applHash == null) {
			Logger.error("NOT!!!!! --> " + defaultKey + " is not included in process hashtable");
			return result;
		}
		
		FlowKey beforeKey = new FlowKey(before.getKindCode(), before.getTxCode());		// 전문종류 + 전문코드
		FlowHashMap innerHash = (FlowHashMap)applHash.get(beforeKey);
		Logger.debug("innerHash = " + innerHash);
		if (innerHash != null) {
			FlowKey afterKey = new FlowKey(after.getKindCode(), after.getTxCode());
			result = (FlowKey)innerHash.get(afterKey);
			if (result == null) {
				afterKey.setTxCode("*");
				result = (FlowKey)innerHash.get(afterKey);
			}
			if (result == null) {
				afterKey.setKindCode("*");
				result = (FlowKey)innerHash.get(afterKey);
			}
			
			Logger.debug("ProcessTable2 : search Process Result : " + result);
			// Type 2 turns the rule set into a deny list: a match rejects the step, and no match
			// allows it and returns after itself.
			if (innerHash.getType() == 2) {
				if (result == null) {
					result = new FlowKey(after.getKindCode(), after.getTxCode());
				} else {
					result = null;
				}
			}
			Logger.debug("ProcessTable2 : search Process Final Result : " + result);
		
		} else if (innerHash == null) {
			Logger.debug("Error! Current key doesn't have a definition of possible next keys.");
			return null;
		}
		
		if (result != null) {
			FlowKey key = new FlowKey("K", "*");
			FlowHashMap keyHash = (FlowHashMap)applHash.get(key);
			Logger.debug("keyHash: " + keyHash);
			if (keyHash == null) {
				Logger.error("Error! Cannot find a definition of Keywords");
				return null;
			}
			
			FlowKey afterKey = new FlowKey(after.getKindCode(), after.getTxCode());
			Logger.debug("ProcessTable2 : search : " + afterKey);
			FlowKey keyResult = (FlowKey)keyHash.get(afterKey);
			
			if (keyResult != null) {
				result = new FlowKey(after.getKindCode(), after.getTxCode());
				Logger.debug("Key is changed to " + result.toString());
			} else {
				result = new FlowKey(before.getKindCode(), before.getTxCode());
				Logger.debug("Key remains " + result.toString());
			}
			Logger.debug("ProcessTable2 : search Key Final Result : " + result);
		}
		
		return result;
	}
	
	
	/**
	 * Returns false when the group's flow check flag is not 1. Otherwise it loads the rules if
	 * needed and reports whether this application has any; any Throwable during loading, including
	 * the 401 and 402 rule errors, is logged and turns into false.
	 */
	public static boolean isAvailable(Transaction transaction) {
		if (transaction.getGroup().getFlow_chk_flag() != 1) {
			return false;
		}
		String key = transaction.getAlHeader().getAppl_code();
		try {
			if (table == null || !table.containsKey(key)) {
				FlowControl control = new FlowControl(transaction);
				control.init();
			}
			return table.containsKey(key);
		} catch (Throwable e) {
			Logger.info(e);
		}
		return false;
	}
}
