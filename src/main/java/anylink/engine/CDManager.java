/*
 * Keeps a registry of pending asynchronous calls keyed by call descriptor, together with a shared
 * worker pool. A caller puts a Document holding the transaction, parameters and mapper under the
 * descriptor. The async event handler then finds it with getMessage when the reply arrives and
 * removes it afterwards. Every access to cdList holds the CDManager class lock, because put
 * synchronizes on CDManager.class and the other methods are static synchronized.
 */
package anylink.engine;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

import anylink.common.base.Logger;
import anylink.common.object.AdminCache;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TxParameter;
import anylink.engine.util.MapperThread;

import java.util.Date;
import java.util.HashMap;

public class CDManager{
		
    /**
     * Sets both the capacity of the task queue and the number of threads created up front.
     */
    static int DEFAULT_MIN_POOL_SIZE = 20;


	protected static PooledExecutor _pool =
	 	new PooledExecutor(new BoundedBuffer(DEFAULT_MIN_POOL_SIZE));
	 
	public static HashMap cdList;
    
	static{
		
		int max_queue_cnt = 0;
		try{
		   // The maximum pool size comes from this container's mapper configuration, and any
		   // failure leaves 0, which keeps the executor's own maximum.
		   max_queue_cnt = AdminCache.getMapper(MapperThread.getContainerName()).getMax_queue_cnt();
		}catch( Exception e ){}
		
		if (max_queue_cnt > 0) _pool.setMaximumPoolSize(max_queue_cnt);
		
		Logger.debug("_pool.getMaximumPoolSize = "+_pool.getMaximumPoolSize()+" ("+max_queue_cnt+")");
		
		_pool.setMinimumPoolSize(CDManager.DEFAULT_MIN_POOL_SIZE);
		_pool.setThreadFactory(
			new ThreadFactory() {
				public Thread newThread(Runnable command) {
					Thread t = new Thread(command);
					// The threads are non-daemon, so they keep the JVM alive until the pool stops
					// them.
					t.setDaemon(false);
					t.setName("AnyLinkAsyncThread");
					t.setPriority(Thread.NORM_PRIORITY);
					return t;
				}
		});

 		// Twenty threads are started eagerly instead of on first use.
 		_pool.createThreads(CDManager.DEFAULT_MIN_POOL_SIZE);

		cdList = new HashMap();
	}

    
    public static PooledExecutor getWorkerThreadPool() {
		return _pool;
	}
        
    public static void put(int cd, boolean isHttpGW, Transaction transaction, TxParameter txParam, AnyLink mapper, byte[] cachedData) {
    	
        Logger.debug("CDManager put ["+cd+"]");

    	Document doc = new Document(cd, transaction, txParam, mapper, isHttpGW);
        doc.setCachedData(cachedData);
        
        synchronized (CDManager.class) {
            // Keys are descriptor strings such as "42" for 42, so every lookup converts the same
            // way, and a repeated descriptor replaces the earlier entry.
            cdList.put(""+cd, new CMessage(doc));
        }
    }
    
    
    public static synchronized void remove(int cd) {
    	cdList.remove(""+cd);
    }
    
	public static synchronized CMessage getMessage(int cd){
		return (CMessage)cdList.get(""+cd);
	}

    public static synchronized int getSize(){
        int size=cdList.size();
        return size;
    }    
    
    static public class CMessage{
		
		Document hp;
		Date time;
		int etc;
		int etc2;
		Throwable error = null;
		
		public CMessage(Document hp){
			this.hp = hp;
		}
		
		public int getCallDescriptor(){ return hp.getCallDescriptor(); }

		public Document getDocument(){
			return hp;
		}
		
		/**
		 * A message counts as an error as soon as setError has stored a throwable.
		 */
		public boolean isError() { return getError() != null; }
		public Throwable getError() { return error; }
		public void setError(Throwable error) {
			this.error = error;
		}		
		
	}
    
    /**
     * Carries what a reply needs once it arrives: the transaction whose original stream is the
     * request, the parameters whose svc_type selects header stripping, the mapper, and the gateway
     * flag.
     */
    static public class Document {
        
    	int cd;
    	int err_code;    	
    	String  mstlog_key;
    	byte[]  cache_dp;
    	int clhi;
    	Transaction transaction;
       	byte[] replyBytes;

    	TxParameter txParam;
    	AnyLink mapper;
    	boolean isHttpGW;

    	public Document(int cd, Transaction transaction, TxParameter txParam, AnyLink mapper){
    		this(cd, transaction, txParam, mapper, false);
		}

    	public Document(int cd, Transaction transaction, TxParameter txParam, AnyLink mapper, boolean isHttpGW) {
            this.cd = cd;
            this.transaction = transaction;
            this.txParam = txParam;
            this.mapper = mapper;
            this.isHttpGW = isHttpGW;
        }

        public int getCallDescriptor( ) { return cd; }

        public AnyLinkHeader getAnyLinkHeader() {return transaction.getAlHeader();}

        public byte[] getCachedData( ) { return cache_dp; }
        public void setCachedData( byte[] cache_dp ) { this.cache_dp = cache_dp; }
        
        /**
         * The request bytes are the transaction's original stream, which the reply mapping
         * receives.
         */
        public byte[] getRequestBytes(){ return transaction.getOriginalStream(); }
        

        public byte[] getReplyBytes(){ return replyBytes; }

        /**
         * Set by the event handler before the servlet is notified.
         */
        public void setReplyBytes(byte[] replyBytes){ this.replyBytes = replyBytes; }

        public Transaction getTransaction(){ return transaction; }

        public TxParameter getTxParameter(){ return txParam; }
        public void setTxParameter(TxParameter txParam) { this.txParam = txParam; }
        
        public int getErr_code(){ return err_code; }
        public void setErr_code(int err_code){ this.err_code = err_code; }
        
    }    
}
