/*
 * Runs a background loop that trims shared caches once a minute. Each pass sends ten tables from
 * CommonCache through reduceHashtable, each with its own Common size limit. A table over 75% of
 * its limit loses entries older than one day, and then, if it is still at or above its limit,
 * entries from the start of its iteration order. The loop ends when cancel clears the running flag
 * or when the thread is interrupted while sleeping. The constructor stores the newest instance in
 * a static field that getSingletone returns.
 */
package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.object.CacheObject;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.util.CachedHashtable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class CacheManagerThread extends Thread{
	
	/**
	 * Each constructor call overwrites this field, so it holds the most recently created instance.
	 */
	public static CacheManagerThread singletone = null;
	
	/**
	 * Volatile so that a cancel call from another thread is seen by the loop. run sets it back to
	 * true on entry, so cancel only has effect once run has begun.
	 */
	private volatile boolean isRunning = true;
	
	/**
	 * 86400 * 1000 = 86,400,000 ms, which is one day and fits in an int.
	 */
	private final int LIMIT_DELETE_TIME = 86400 * 1000;
	
	/**
	 * 60 * 1000 = 60,000 ms between passes.
	 */
	private final int RESOLUTION_TIME = 60 * 1000;
	
	public CacheManagerThread()
	{
		singletone = this;
	}
	
	public void run()
	{
		isRunning = true;
		
		Logger.debug("CacheManagerThread is running...");
		
		// The table references are read once here, and every later pass works on these same
		// objects.
		Hashtable kindMapHashtable = CommonCache.getKindMapHashtable();
		Hashtable kindHashtable = CommonCache.getKindHashtable();
		Hashtable txHashtable = CommonCache.getTxHashtable();
		Hashtable txParameterHashtable = CommonCache.getTxParameterHashtable();
		Hashtable messageHashtable = CommonCache.getMessageHashtable();
		Hashtable txMapHashtable = CommonCache.getTxMapHashtable();
		Hashtable codeHashtable = CommonCache.getCodeHashtable();
		Hashtable url2Hashtable = CommonCache.getUrl2Hashtable();
		Hashtable url3Hashtable = CommonCache.getUrl3Hashtable();
		Hashtable txUidHashtable = CommonCache.getTxUidHashtable();
		
		while(isRunning){
			// Catching Throwable keeps the thread alive; after a failure the thread still waits
			// one sleep before the next pass.
			try{
				long currentTime = System.currentTimeMillis();
				
				int beforeSize = kindMapHashtable.size(); 
				reduceHashtable(kindMapHashtable, Common.MAX_SIZE_KINDMAP, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("kindMapHashtable! "+ beforeSize +"-->" + kindMapHashtable.size());
				
				beforeSize = kindHashtable.size(); 
				reduceHashtable(kindHashtable, Common.MAX_SIZE_KIND, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("kindHashtable!"+ beforeSize +"-->" + kindHashtable.size());
				
				beforeSize = txHashtable.size(); 
				reduceHashtable(txHashtable, Common.MAX_SIZE_TX, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("txHashtable!"+ beforeSize +"-->" + txHashtable.size());
				
				beforeSize = txParameterHashtable.size(); 
				reduceHashtable(txParameterHashtable, Common.MAX_SIZE_TXPARAMETER, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("txParameterHashtable!"+ beforeSize +"-->" + txParameterHashtable.size());
				
				beforeSize = messageHashtable.size(); 
				reduceHashtable(messageHashtable, Common.MAX_SIZE_MSG, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("messageHashtable!"+ beforeSize +"-->" + messageHashtable.size());
				
				beforeSize = txMapHashtable.size(); 
				reduceHashtable(txMapHashtable, Common.MAX_SIZE_TXMAP, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("txMapHashtable!"+ beforeSize +"-->" + txMapHashtable.size());
				
				beforeSize = codeHashtable.size(); 
				reduceHashtable(codeHashtable, Common.MAX_SIZE_CODE, currentTime, LIMIT_DELETE_TIME);
				Logger.debug("codeHashtable!"+ beforeSize +"-->" + codeHashtable.size());
				
				beforeSize = url2Hashtable.size(); 
				reduceHashtable(url2Hashtable, Common.MAX_SIZE_URL, currentTime, LIMIT_DELETE_TIME);
				
				beforeSize = url3Hashtable.size(); 
				reduceHashtable(url3Hashtable, Common.MAX_SIZE_URL, currentTime, LIMIT_DELETE_TIME);
				
				beforeSize = txUidHashtable.size(); 
				reduceHashtable(txUidHashtable, Common.MAX_SIZE_TXUID, currentTime, LIMIT_DELETE_TIME);
				// These tables are only reported by size and are never trimmed by this thread.
				Logger.debug("nodeHashtable --> "+ CommonCache.nodeHashtable.size() +", "
								+"institutionHashtable! --> " + CommonCache.institutionHashtable.size() +", "
								+"institutionMapHashtable! --> " + CommonCache.institutionMapHashtable.size() +", "
								+"applHashtable! --> " + CommonCache.applHashtable.size() +", "
								+"groupHashtable! --> " + CommonCache.groupHashtable.size() +", "
								+"txProtocolHashtable! --> " + CommonCache.txProtocolHashtable.size() +", "
								+"responseCodeHashtable! --> " + CommonCache.responseCodeHashtable.size() +", "
								+"reasonCodeHashtable! --> " + CommonCache.reasonCodeHashtable.size() +", "
								+"customLogFieldHashtable! --> " + CommonCache.customLogFieldHashtable.size()	);	
				
				Thread.sleep(RESOLUTION_TIME);
			}catch(InterruptedException e)
			{
				// An interrupt during the sleep ends the loop rather than starting another pass.
				break;
			}catch(Throwable t)
			{
				t.printStackTrace();
				try{
					Thread.sleep(RESOLUTION_TIME);
				}catch(InterruptedException e)
				{
					break;
				}
			}
		}
		
		Logger.debug("previous CacheManagerThread is out of running!!!");
	}
	
	// ratio는 여기서 75%로 한다.
	// maxSize는 CacheObject 기준이다. 
	/**
	 * 
	 * @param h
	 * @param maxSize : CacheObject 기준이다. 
	 * @param currentTime
	 * @param limit_delete_time
	 */
	private void reduceHashtable(Hashtable h, int maxSize, long currentTime, long limit_delete_time)
	{
		// Trimming starts only when size/maxSize is strictly greater than 0.75. For example, with
		// maxSize 1000, a size of 800 gives 0.8 and trims, while a size of 750 gives exactly 0.75
		// and does not.
		double LOAD_FACTOR = 0.75;
		
		int size = h.size();
		double div = (double)size / maxSize;
		
		Logger.debug("size = "+ size + ", " + "maxSize = " + maxSize + ", " + "size/maxSize = " + div);
		if(div > LOAD_FACTOR)
		{
			int beforeSize = h.size();
			removeDataByTime(h, currentTime, limit_delete_time);
			
			// check divide ratio
			size = h.size();
			div = (double)size / maxSize;
			
			// 여전히 factor보다 크면 더 줄인다.
			if(div > LOAD_FACTOR)
			{
				// Repeats the age pass with the same currentTime and limit before falling back to
				// size-based removal.
				removeDataByTime(h, currentTime, limit_delete_time);
			}
			
			size = h.size();
			div = (double)size / maxSize;
			// 여전히 factor보다 크면 더 줄인다.
			if(div > LOAD_FACTOR)
			{
				// Only reached when age-based removal left the ratio above 0.75.
				removeDataBySize(h, maxSize);
			}
			
			Logger.debug("size of hashtable reduced " + beforeSize +"-->" + h.size());
		}
	}
	
	private void removeDataByTime(Hashtable h, long currentTime, long limit_delete_time)
	{
		Enumeration enu = h.keys();
		long age;
		long maxAge;
		while(enu.hasMoreElements())
		{
			// Keys are cast to String and the table to CachedHashtable, with values cast to
			// CacheObject. Any other type throws ClassCastException, which run's Throwable handler
			// catches.
			String key = (String)enu.nextElement();
			
			// get age
			age = ((CacheObject)((CachedHashtable)h).getAndNotSetAge(key)).getAge();
			
			long diff = currentTime - age;
			maxAge = limit_delete_time;
			
			Logger.debug("key = "+ key + ", " + "age = " + age + ", " + "currentTime - age = " + diff +", "+"limit_delete_time = " + maxAge);
			// An entry is dropped only when its age stamp is more than limit_delete_time
			// milliseconds before currentTime.
			if(diff > maxAge)
			{
				h.remove(key);
			}
					
		}
	}
	
	// only remove top data in hashtable
	private void removeDataBySize(Hashtable h, int maxSize)
	{
		// Holding the table's lock keeps other synchronized Hashtable calls from changing the
		// table while this iterator walks it.
		synchronized(h)
		{
			Iterator it = h.entrySet().iterator();
			
			int size = h.size();
			// Removes entries until the size drops below maxSize. For example, with maxSize 1000,
			// a size of 1002 loses 3 entries and ends at 999, while a size of 900 loses none even
			// though its ratio exceeds 0.75.
			while(size >= maxSize)
			{
				it.next();
				it.remove();
				size = h.size();
			}
		}
	}
	
	public void cancel()
	{
		isRunning = false;
	}
	
	public static CacheManagerThread getSingletone()
	{
		return singletone;
	}
	
	
	/**
	 * Starts one manager thread and sleeps for 600,000 ms (ten minutes). The thread is not a
	 * daemon, so it keeps running after main returns.
	 */
	public static void main(String[] args)
	{
		CacheManagerThread thread = new CacheManagerThread();
		thread.start();
		
		try{
			Thread.sleep(600000);
		}catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	
}
