/*
 * Command-line check that downloads one file over WebDAV with a GET and saves it in a local
 * directory. main fills the endpoint, credentials, local path and remote name from the first five
 * arguments. init then derives the local directory and file name and builds the authenticated
 * HttpURL. getTest gets a client from initClient and streams the response body to disk. init must
 * run before getTest, because both initClient and getTest read httpURL and localDir, and
 * local_file_name is set only as a side effect of getDirPath.
 */
package anylink.batch.webdav;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.WebdavState;

public class WebdavGetTest {
    private HttpURL httpURL;

    /**
     * Proxy host and port are used only when both are set; hostCredentials is built lazily by
     * initClient from the URL's user info and reused on later calls.
     */
    private String proxyHost;
    private int proxyPort;
    private Credentials hostCredentials;
    private Credentials proxyCredentials;
    String endpoint;
    String username;
    String password;
    String local_file_full_name;
    String local_file_name;
    String remote_file_name;
    private File localDir;

    public void init() throws Exception
    {
        File file_info = new File(local_file_full_name);
        // The absolute path always contains a separator, so getDirPath can split it; a relative
        // name such as "f.txt" is first resolved against the working directory.
        localDir = new File(getDirPath(file_info.getAbsolutePath()));
        httpURL = WebDavUtils.makeHttpURL(endpoint, username, password);
    }

    private String getDirPath(String absolute_full_path)
    {
        System.out.println("File.separatorChar=" +File.separatorChar);
        int pos = absolute_full_path.lastIndexOf(File.separatorChar);
        // The name is taken from the last separator onward, so it keeps that separator as its
        // first character.
        local_file_name = (absolute_full_path.substring(pos));

        return (absolute_full_path.substring(0, pos));
    }

    public static void main(String[] args) throws Exception {
        WebdavGetTest test = new WebdavGetTest();
        // Needs at least five arguments, otherwise an ArrayIndexOutOfBoundsException is thrown
        // before any request is made.
        test.endpoint = args[0];
        test.username = args[1];
        test.password = args[2];
        test.local_file_full_name = args[3];
        test.remote_file_name = args[4];

        test.init();
        test.getTest();
    }

    private void putTest() throws Exception
    {
        HttpClient client = initClient();
        // The target path is the endpoint's own path plus '/' and the remote name, URI-encoded;
        // host, port and credentials come from the client's HostConfiguration.
        PutMethod method = new PutMethod(URIUtil.encodePathQuery(httpURL.getPath() + '/' + remote_file_name));

        int status = client.executeMethod(method);
        System.out.println("status=" + status);
        method.setUseExpectHeader(false);

        generateIfHeader(client, method);
    }


    private void getTest() throws Exception
    {
        // Unlike putTest, the GET target is built from the raw endpoint string rather than from
        // httpURL.
        GetMethod method = new GetMethod(endpoint + '/' + remote_file_name);

        System.out.println("WebDav Get : " + endpoint + '/' + remote_file_name);

        HttpClient client = initClient();

        int status = client.executeMethod(method);

        // Only 2xx responses are written to disk; any other status releases the connection and
        // throws a DAVException carrying the status code.
        if (status >= 200 && status < 300)
        {
            System.out.println("WebDav GET Success : " + remote_file_name + ", status code : " + status);
            System.out.println("status=" + status);
            InputStream inStream = method.getResponseBodyAsStream();
            FileOutputStream fos = null;
            try {
                confirmDir(localDir);
                fos = new FileOutputStream(new File(localDir.getPath(), local_file_name));
                int bytesRead;

                byte[] buffer = new byte[2048];
                // read returns -1 at end of stream, which ends the loop; every chunk of up to 2048
                // bytes is written with its actual length.
                while((bytesRead = inStream.read(buffer)) >= 0)
                {
                    fos.write( buffer, 0, bytesRead);
                }
            } finally {
                // The nested finally blocks close the file, then the response stream, and always
                // release the connection, even if an earlier close throws.
                try {
                    if (fos != null) fos.close();
                } finally {
                    try {
                        inStream.close();
                    } finally {
                        method.releaseConnection();
                    }
                }
            }
        }
        else
        {
            System.out.println("WebDav GET Fail : " + remote_file_name + ", status code : " + status);
            method.releaseConnection();
            throw new DAVException("WebDav GET Fail : " + remote_file_name + ", status code :" + status);
        }
    }

    private HttpClient initClient() throws Exception {
        try {
            HttpClient client = new HttpClient();
            // A WebdavState is installed so that generateIfHeader can cast the client state to it
            // and read lock tokens.
            client.setState(new WebdavState());

            HostConfiguration hostConfig = client.getHostConfiguration();
            hostConfig.setHost(httpURL);

            String userName;
            if (proxyHost != null && proxyPort > 0) {
                hostConfig.setProxy(proxyHost, proxyPort);
            }

            if (hostCredentials == null) {
                userName = httpURL.getUser();
                // Credentials are created only when the URL carries a non-empty user name.
                if (userName != null && userName.length() > 0) {
                    hostCredentials = new UsernamePasswordCredentials(userName, httpURL.getPassword());
                }
            }

            if (hostCredentials != null) {
                HttpState clientState = client.getState();
                // A null realm makes the credentials apply to any realm on this host, and
                // pre-emptive mode sends them with the first request instead of waiting for a 401
                // challenge.
                clientState.setCredentials(null, httpURL.getHost(), hostCredentials);

                // httpClient can do pre-emptive authentication
                clientState.setAuthenticationPreemptive(true);
            }

            if (proxyCredentials != null) {
                client.getState().setProxyCredentials(null, proxyHost, proxyCredentials);
            }
            return client;

        } catch (URIException e) {
            // A URIException from reading the URL's user, password or host is wrapped so callers
            // see only DAVException.
            throw new DAVException(e);
        }
    }
    private void confirmDir(File batchDir)
    {
        if(!batchDir.exists())
        {
            // A failed mkdirs is only printed, so the FileOutputStream that follows then fails
            // with FileNotFoundException.
            boolean flag = batchDir.mkdirs();
            if(flag)
                System.out.println("batchDir : " + batchDir + " made");
            else
                System.out.println("batchDir : " + batchDir + " make failed");
        }
    }

    /**
     * generate If header for method
     * @param client
     * @param method
     */
    private void generateIfHeader(HttpClient client, HttpMethod method) {
        WebdavState state = (WebdavState) client.getState();
        String[] lockTokens = state.getAllLocks(method.getPath());
        // With no locks held for the path, no If header is set at all.
        if (lockTokens.length == 0)
            return;
        StringBuffer ifHeaderValue = new StringBuffer();
        for (int i = 0; i < lockTokens.length; i++) {
            // Two tokens t1 and t2 produce the header value "(<t1>) (<t2>) ".
            ifHeaderValue.append("(<").append(lockTokens[i]).append(">) ");
        }
        method.setRequestHeader("If", ifHeaderValue.toString());
    }
}
