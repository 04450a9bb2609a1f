/*
 * Implements the commons-httpclient HttpConnectionManager with no pooling. Each getConnection
 * builds a new HttpConnection tied to this manager, with connectionParams as its parameter
 * defaults, and releaseConnection closes it. getParams returns one static params object shared by
 * all instances, and setParams ignores its argument.
 */
package anylink.engine.service;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpParams;

/**
 * A dummy connection manager.
 * 
 * Every request gets a new connection, which is closed on release.
 * getParams() returns a shared default params object.
 */
public class DummyConnectionManager implements HttpConnectionManager
{
    /**
     * Static, so every instance returns the same object.
     */
    private static final HttpConnectionManagerParams dummyParams =
                                new HttpConnectionManagerParams();
    /**
     * Null until setConnectionParams is called; it applies only to connections created after the
     * call.
     */
    private HttpParams connectionParams;
    
    public void closeIdleConnections(long idleTimeout)
    {
        // do nothing
    }

    public HttpConnection getConnection()
    {
        // Not bound to a specific host.
        HttpConnection httpConnection =
                new HttpConnection(HostConfiguration.ANY_HOST_CONFIGURATION);
        
        httpConnection.setHttpConnectionManager(this);
        httpConnection.getParams().setDefaults(connectionParams);
        return httpConnection;
    }

    /**
     * Set HttpConnection Params.
     * 
     */
    public void setConnectionParams(HttpParams httpParams)
    {
        connectionParams = httpParams;
    }
    
    /**
     * The timeout is ignored because a new connection is created at once.
     */
    public HttpConnection getConnectionWithTimeout(
                            HostConfiguration hostConfiguration, long timeout)
    {
        HttpConnection httpConnection =
                new HttpConnection(hostConfiguration);
        
        httpConnection.setHttpConnectionManager(this);
        httpConnection.getParams().setDefaults(connectionParams);
        return httpConnection;
    }
    
    public HttpConnection getConnection( 
                HostConfiguration hostConfiguration, long timeout)
        throws HttpException
    {
        return getConnectionWithTimeout(hostConfiguration, timeout);
    }

    public HttpConnection getConnection( 
                HostConfiguration hostConfiguration)
    {
        // -1 is passed through, but the timeout is never used.
        return getConnectionWithTimeout(hostConfiguration, -1 );
    }
    
    public void releaseConnection( HttpConnection conn)
    {
        // Closes the connection instead of returning it to a pool, so nothing is reused.
        conn.close();
    }

    public HttpConnectionManagerParams getParams()
    {
        return dummyParams;
    }
    
    public void setParams( HttpConnectionManagerParams params)
    {
        // do nothing
    }
}
