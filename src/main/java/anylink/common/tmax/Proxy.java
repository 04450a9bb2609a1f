/*
 * Base for clients that send byte requests to named services over one WebtConnection created from
 * a host and port. Subclasses build an AnyLinkHeader with makeAnyLinkHeader, optionally frame the
 * body with getBytes or addAnyLinkHeader, and pass the bytes to call. call delegates to
 * TmaxService and logs the TP error text and code before rethrowing. The conn field is
 * package-visible and shared with subclasses. The protected no-argument constructor leaves it
 * null, so a subclass using that constructor must assign conn before call is used.
 */
package anylink.common.tmax;

import anylink.common.object.AnyLinkHeader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import tmax.webt.WebtConnection;
import tmax.webt.WebtException;

public class Proxy {
    WebtConnection conn;
    
    protected Proxy () {
        
    }
    
    /**
     * 
     * @param hostAddr
     * @param hostPort
     */
    public Proxy ( String hostAddr, int hostPort ) {
        // Each proxy owns its own connection object; close releases it.
        conn = new WebtConnection (hostAddr, hostPort );
    }
    
    /**
     *  
     * @param svcname
     * @param bytes
     * @return
     * @throws Exception
     */
    protected byte[] call ( String svcname, byte[] bytes ) throws Exception {
        // Logs the target address, port and connection state before every call, whether or not the
        // call succeeds.
        System.out.println ( "Trying to connect... ["+conn.getAddress()+":"+conn.getPort()+"]/"+conn.getConnection() );
        
        try {
            return TmaxService.call ( conn, svcname, bytes );
        } catch ( WebtException e ) {
            // The TP error text and numeric code are logged, and the same exception is rethrown so
            // callers can still inspect it.
            String errorMessage = e.getTPErrorMessage ();
            int errorCode = e.getTPError ();
            System.out.println ( "tpcall error = "+errorMessage+"("+errorCode+")" );
            throw e;
        } catch ( Throwable e ) {
            throw e;
        }
    }
    
    public void close () {
        // The null check covers proxies built with the no-argument constructor.
        if ( conn != null ) {
            conn.close();
        }
    }
    
    
    /**
     * Prefixes the body with an int value of 1; write errors are ignored.
     * @param body
     * @return
     */
    protected byte [] getBytes ( byte[] body ) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream ();
        DataOutputStream out = new DataOutputStream ( bout );
        
        try {
            // DataOutputStream writes the int as 4 big-endian bytes. A 3-byte body therefore
            // yields 7 bytes: 00 00 00 01 followed by the body.
            out.writeInt ( 1 );
            out.write ( body );
        } catch ( Exception e ) {
            
        } finally {
            try {
                // Closing flushes the data stream. The byte array stream stays readable after
                // close, so toByteArray still returns everything written.
                if ( out != null ) out.close();
            } catch ( Exception ignored ) {
            }
        }
return bout.toByteArray ();
    }
    
    /**
     * 
     * @param alh
     * @param body
     * @return
     */
    protected byte[] addAnyLinkHeader ( AnyLinkHeader alh, byte[] body ) {
        // The body gets the 4-byte count prefix from getBytes before the AnyLink header is added
        // in front of it.
        return AnyLinkHeader.addAnyLinkHeader( alh, getBytes(body) );
    }
    
    /**
     * 
     * @param req_type
     * @param msg_type
     * @param inst_code
     * @param appl_code
     * @param kind_code
     * @param tx_code
     * @param log_id
     * @return
     */
    protected AnyLinkHeader makeAnyLinkHeader ( int req_type, int msg_type, String inst_code, String appl_code, String kind_code, String tx_code, String log_id ) {
        // Each argument is copied into a fresh header through its setter, so any checks in those
        // setters apply here.
        AnyLinkHeader alh = new AnyLinkHeader ();
        alh.setReqtype ( req_type );
        alh.setMsgtype ( msg_type );
        alh.setInst_code ( inst_code );
        alh.setAppl_code ( appl_code );
        alh.setKind_code ( kind_code );
        alh.setTx_code ( tx_code );
        alh.setLog_id ( log_id );
return alh;
    }
}
