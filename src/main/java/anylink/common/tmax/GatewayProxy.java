/*
 * Sends a byte payload to a named service over the inherited connection. It wraps the payload in
 * an AnyLink header with request type 1 and message type 101, and returns only the document part
 * of the reply once the header is removed. The main method builds a proxy from the ALSERVER_IP and
 * ALSERVER_PORT system properties, with defaults. It then prints the output of two conversion
 * helpers on a sample string and never sends a request.
 */
package anylink.common.tmax;

import anylink.common.object.AnyLinkHeader;
import anylink.common.util.CommonConversionUtil;

public class GatewayProxy extends Proxy {

    String userId;
    
    /**
     * 
     * @param hostAddr
     * @param hostPort
     */
    public GatewayProxy ( String hostAddr, int hostPort ) {
        super ( hostAddr, hostPort );
    }
    
    /**
     * Wraps the data in an AnyLink header, calls the gateway service and returns the response document.
     * @param instCode
     * @param applCode
     * @param kindCode
     * @param txCode
     * @param svcname
     * @param data
     * @return
     * @throws Exception
     */
    public byte[] call ( String instCode, String applCode, String kindCode, String txCode, String svcname, byte[] data ) throws Exception {
        // The service name is checked first, so a null name fails before any header or buffer is
        // built.
        if ( svcname == null ) {
            throw new IllegalArgumentException ( "Null gateway service name" );
        }
        // The log id is left null and the four codes are passed through unchecked, so their limits
        // are whatever AnyLinkHeader enforces.
        AnyLinkHeader alh = makeAnyLinkHeader ( 1, 101, instCode, applCode, kindCode, txCode, null );
        byte[] bytes = AnyLinkHeader.addAnyLinkHeader ( alh, data );
        try {
            // This resolves to the inherited two-argument call, which logs and rethrows any
            // WebtException.
            byte[] resBytes = call ( svcname, bytes );
            // Only the document part of the reply is returned, so the caller never sees the
            // reply's header fields.
            return AnyLinkHeader.removeAnyLinkHeader ( resBytes ).document;
        } catch ( Exception e ) {
            throw e;
        }
    }
    
    public static void main ( String[] args ) {
        // The proxy is created and dropped. Only the two prints below produce output.
        new GatewayProxy ( System.getProperty ( "ALSERVER_IP", "192.168.1.31" ), Integer.getInteger ( "ALSERVER_PORT", 19888 ) );
        
        String instCode = "BPM1";
        String applCode = "BAP1";
        String kindCode = "KKK1";
        String txCode = "BTX1";
        
        try {
            String s = "500000";
            System.out.println ( "oa = "+new String (CommonConversionUtil.outputArrayCopy(s.getBytes(),5,1)));
            System.out.println ( "fill = "+new String (CommonConversionUtil.fill(s.getBytes(),5,1)));
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
