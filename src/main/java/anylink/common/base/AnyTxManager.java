package anylink.common.base;

/**
 * for interface applying transactions
 */
public abstract class AnyTxManager {

    /**
     * default constructor
     */
    public AnyTxManager() {
        super();
    }
    
    /**
     * @param xid
     */
    public AnyTxManager(byte[] xid) {
        // The xid is accepted but not stored.
        super();
    }
    
    /**
     * @param xid : transaction ID
     * @param listenerId
     */
    public AnyTxManager(byte[] xid, String listenerId) {
        // Neither xid nor listenerId is stored; subclasses must keep them if needed.
        super();
    }

    /**
     * start transaction
     * @throws Exception
     */
    public abstract void start() throws Exception;
    
    /**
     * end transaction
     * @throws Exception
     */
    public abstract void end() throws Exception;
    
    /**
     * transaction preparation
     * @throws Exception
     */
    public void prepare() throws Exception {
        
    }
    
    /**
     * commit transactions
     * @throws Exception
     */
    public void commit() throws Exception {
        
    }
}
