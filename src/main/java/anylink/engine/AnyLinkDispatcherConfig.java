/*
 * Tells the container's TCP dispatcher how to frame each message: it reads a fixed-size header
 * first, takes the body length from that header's size field, and routes every message to the same
 * context and servlet path over a persistent connection.
 */
package anylink.engine;

import anylink.common.object.TmaxHeader;

import java.util.Properties;

import jeus.servlet.tcp.TCPDispatcherConfig;

public class AnyLinkDispatcherConfig extends TCPDispatcherConfig {
    private String defaultContextPath = null;
    private String defaultServletPath = null;
    
    Properties props = null;
    
    /**
     * init sets both paths, and until it runs the path getters return null.
     */
    public void init() {
        defaultContextPath =  "/anylink";
        defaultServletPath =  "anylink";
    }
    public int getHeaderLength() { return TmaxHeader.PREPARED_SIZE; }
    public int getBodyLength( byte[] header ) {    	
        int length = 0;
        
        try{
        	TmaxHeader tmaxHeader = new TmaxHeader( header );
        	
        	// If the header fails to parse, length stays 0 and the body is treated as empty.
        	length = tmaxHeader.getSize();
        	System.out.println("body length = " + length);
        	
        }catch( Exception e ){
        	e.printStackTrace();
        }
    	
        return length;
    }
    public String getContextPath( byte[] header ) { return defaultContextPath; }
    public String getServletPath( byte[] header ) { return defaultServletPath; }
    public String getPathInfo( byte[] header ) { return null; }
    public String getSessionId( byte[] header ) { return null; }
    public boolean isPersistentConnection() { return true; }
}
