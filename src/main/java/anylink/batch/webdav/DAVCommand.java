/*
 * Runs one WebDAV operation (PROPFIND, GET, DELETE or PUT) against the collection named by an
 * HttpURL, moving files between that collection and a local directory. A caller sets the URL, the
 * command code, the local directory and, if wanted, the file names, and then calls execute, which
 * passes control to one private operation. Each operation builds its own HttpClient through
 * initClient. With no names given, GET and DELETE first run a silent PROPFIND to list the
 * collection's non-collection members. Any status outside 200–299 stops the loop with a
 * DAVException, so files already handled stay done.
 */
package anylink.batch.webdav;

import anylink.common.base.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.WebdavState;
import org.apache.webdav.lib.methods.DeleteMethod;
import org.apache.webdav.lib.methods.PropFindMethod;
import org.apache.webdav.lib.properties.ResourceTypeProperty;

public class DAVCommand {

	/**
	 * Command codes. parseCommand maps names to them, and execute rejects any other value,
	 * including NULL_COMMAND.
	 */
	public static final int NULL_COMMAND = 0;
	public static final int PROP_FIND = 1;
	public static final int GET = 2;
	public static final int DELETE = 3;
	public static final int PUT = 4;
	
	private boolean debug;

	private int command;


	/**
	 * File names relative to the remote collection and to localDir. Null means every file: PUT
	 * lists localDir, and GET and DELETE run a PROPFIND. The operations fill this field in when it
	 * is null, so a second execute reuses that list.
	 */
	private String[] cmdArgs;
	private String[] local_files;
	/**
	 * Remote names matched to cmdArgs by index for PUT; when this is null, each file keeps its
	 * local name.
	 */
	private String[] remote_files;

	private HttpURL httpURL;
	private String proxyHost;
	private int proxyPort;

	private Credentials hostCredentials;
	private Credentials proxyCredentials;



	private File localDir;

    private String fileCode;
    private String txn_date;
    private String ins_id;


	public static final String DISPLAYNAME = "displayname";
	public static final String GETCONTENTLANGUAGE = "getcontentlanguage";
	public static final String GETCONTENTLENGTH = "getcontentlength";
	public static final String GETLASTMODIFIED = "getlastmodified";
	public static final String CREATIONDATE = "creationdate";
	public static final String RESOURCETYPE = "resourcetype";
	public static final String SOURCE = "source";
	public static final String GETCONTENTTYPE = "getcontenttype";
	public static final String GETETAG = "getetag";
	public static final String ISHIDDEN = "ishidden";
	public static final String ISCOLLECTION = "iscollection";
	public static final String SUPPORTEDLOCK = "supportedlock";
	public static final String LOCKDISCOVERY = "lockdiscovery";



	private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * 1024*1024 = 1,048,576 bytes; it is only quoted in the printFileContent message.
     */
    private static int dumpLimit=1024*1024;

	/**
	 * Matching ignores case, so "PUT" and "put" both give 4. An unknown name gives 0, the
	 * NULL_COMMAND value that execute rejects.
	 */
	public static int parseCommand(String command) {
		if (command.equalsIgnoreCase("propfind"))
			return PROP_FIND;
		if (command.equalsIgnoreCase("get"))
			return GET;
		if (command.equalsIgnoreCase("delete"))
			return DELETE;
		if (command.equalsIgnoreCase("put"))
			return PUT;

		return 0;
	}

	public void setCommand(int command) {
		this.command = command;
	}


	public int getCommand() {
		return this.command;
	}


	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setCommandArgs(String[] commandArgs) {
		this.cmdArgs = commandArgs;
	}

	public String[] getCommandArgs() {
		return this.cmdArgs;
	}

	public void setHttpURL(HttpURL httpURL) {
		this.httpURL = httpURL;
	}

	public void setLocalDir(File localDir) {
		this.localDir = localDir;
	}

    public void setFileCode(String fileCode) {
        this.fileCode=fileCode;
    }

    public void setTxnDate(String txn_date) {
        this.txn_date=txn_date;
    }

    public void setInsID(String ins_id) {
        this.ins_id=ins_id;
    }

	/**
	 * PROP_FIND runs with silent set to false, so the listing goes to standard output and the
	 * returned names are dropped.
	 */
	public void execute() throws DAVException {
		switch (command) {
		case PROP_FIND:
			this.propfind(false,false);
			break;
		case GET:
			this.get();
			break;
		case DELETE:
			this.delete();
			break;
		case PUT:
			this.put();
			break;
		default:
			throw new DAVException("unknown command!");
		}
	}


	private void delete() throws DAVException {
		HttpClient client = this.initClient(); 
		
		// Takes the last path segment of each href and decodes it, so it can be appended to the
		// collection path below; for example, "/dav/in/a%20b.txt" becomes "a b.txt".
		if(cmdArgs==null) {
			String[] result = propfind(true, true);
			cmdArgs = new String[result.length];
			for (int i=0;i<result.length;i++) {
				if (result[i].lastIndexOf('/')!=-1) {
					cmdArgs[i] = decodeSegment(result[i].substring(result[i].lastIndexOf('/')+1));
				} else {
					cmdArgs[i] = decodeSegment(result[i]);
				}
			}
		}

		try {
			for(int i=0;i<cmdArgs.length;i++) {
				String fileName = cmdArgs[i];
	
				// The name is appended to the collection path and the whole path is then encoded,
				// so names in cmdArgs must be in decoded form.
				DeleteMethod method = new DeleteMethod(URIUtil.encodePath(httpURL.getPath() +'/'+ fileName));
				generateIfHeader(client,method);
	
				int status = client.executeMethod(method);
				if (status < 200 || status >= 300) {
					Logger.error("WebDav DELETE Fail : " + fileName + ", status code : " + status);
					throw new DAVException("WebDav DELETE Fail : " + fileName + ", status code :" + status);
				} else {
					Logger.info("WebDav DELETE Successs : " + fileName + ", status code : " + status);
				}
			}
		} catch (IOException e) {
			throw new DAVException(e);
		}

	}



	/**
	 * With no names given, every regular file directly in localDir is uploaded; subdirectories are
	 * skipped. The remote name is the local one unless setCommandArgs(local, remote) gave it.
	 */
	private void put() throws DAVException {
		HttpClient client = this.initClient(); 
		
		if(cmdArgs==null) {
			File[] listFiles =  localDir.listFiles();
			ArrayList files = new ArrayList(listFiles.length);
			
			for(int i=0; i<listFiles.length; i++)
				if(listFiles[i].isFile()) 
					files.add(listFiles[i].getName());
			
			cmdArgs = (String[])files.toArray(new String[files.size()]);
			
		}

		try {
			
			Logger.debug("cmdArgs.length : " + cmdArgs.length);
			Logger.debug("fileCode : " + fileCode);

			for (int i = 0; i < cmdArgs.length; i++) {

				String fileName = cmdArgs[i];
				String remoteName = remote_files == null ? fileName : remote_files[i];

				File file = new File(localDir.getPath(), fileName);
				System.out.println(">> DAVCommand.java filepath :" + file.getAbsolutePath());
				
				PutMethod method = new PutMethod(URIUtil.encodePathQuery(httpURL.getPath() +'/'+ remoteName));
				// Sends the body without waiting for a 100 Continue reply.
				method.setUseExpectHeader(false);
				generateIfHeader(client, method);
				long fileLength = file.length();
				// A file over Integer.MAX_VALUE bytes (for example 3 GB) is passed as -1, not as
				// the negative value a plain int cast would give.
				int contentLength = fileLength > Integer.MAX_VALUE ? -1 : (int)fileLength;
				method.setRequestContentLength(contentLength);
				FileInputStream fis = new FileInputStream(file);
				method.setRequestBody(fis);

				try {
					Logger.info("WebDav Put : " + URIUtil.encodePathQuery(httpURL.getPath() +'/'+ remoteName));
					int status = client.executeMethod(method);				
					
					if (status < 200 || status >= 300) {
						Logger.error("WebDav PUT Fail : " + fileName + ", status code :" + status);
						Logger.info("Remote fileName : " + remoteName);
						throw new DAVException("WebDav PUT Fail : " + fileName + ", status code :" + status);
					} else {
						Logger.info("WebDav PUT Success : " + fileName + ", status code : " + status);
						Logger.info("Remote fileName : " + remoteName);
					}
				} finally {
					fis.close();
					method.releaseConnection();
				}
			}
		} catch (IOException e) {
			throw new DAVException(e);
		}

	}

	/**
	 * Each lock token that the client state holds for the method's path becomes "(<token>) ", so
	 * tokens t1 and t2 give "(<t1>) (<t2>) ". With no tokens, no If header is set.
	 */
	private void generateIfHeader(HttpClient client,HttpMethod method) {
		WebdavState state = (WebdavState)client.getState();
		String[] lockTokens = state.getAllLocks(method.getPath());

		if ( lockTokens.length == 0 )
			return;

		StringBuffer ifHeaderValue = new StringBuffer();
		for ( int i = 0; i < lockTokens.length; i++ )
			ifHeaderValue.append("(<").append(lockTokens[i]).append(">) ");

		method.setRequestHeader("If", ifHeaderValue.toString());
	}



	private void get() throws DAVException {
		HttpClient client = this.initClient(); 
		
		if(cmdArgs==null) {
			String[] result = propfind(true,true);
			cmdArgs = new String[result.length];
			for (int i=0;i<result.length;i++) {
				if (result[i].lastIndexOf('/')!=-1) {
					cmdArgs[i] = decodeSegment(result[i].substring(result[i].lastIndexOf('/')+1));
				} else {
					cmdArgs[i] = decodeSegment(result[i]);
				}
			}
		}

		try {

			for (int i = 0; i < cmdArgs.length; i++) {

				String fileName = cmdArgs[i];
				
				System.out.println(">> DAVCommand.get urlpath :" + URIUtil.encodePathQuery(httpURL.getPath() + '/' + fileName));
				GetMethod method = new GetMethod(URIUtil.encodePathQuery(httpURL.getPath() +'/'+ fileName));
	
				int status = client.executeMethod(method);
				if (status < 200 || status >= 300) {
					Logger.error("WebDav GET Fail : " + fileName + ", status code : " + status);
					throw new DAVException("WebDav GET Fail : " + fileName + ", status code :" + status);
				} else {
					Logger.info("WebDav GET Success : " + fileName + ", status code : " + status);
				}
				InputStream inStream = method.getResponseBodyAsStream();

				// Called before every file, so a missing localDir is created before the first
				// write. A failed mkdirs is only printed, and the FileOutputStream below then
				// throws.
				confirmDir(localDir);

				// An existing local file with the same name is truncated and overwritten.
				FileOutputStream fos = new FileOutputStream(new File(localDir.getPath(), fileName));
				try {
					byte[] buffer = new byte[2048];
					int bytesRead;
					// read returns -1 only at the end of the stream; a result of 0 keeps the loop
					// going.
					while ((bytesRead = inStream.read(buffer)) >= 0)
						fos.write(buffer, 0, bytesRead);
					inStream.close();
				} finally {
					fos.close();
					method.releaseConnection();
				}
	
			}
		} catch (IOException e) {
			throw new DAVException(e);
		}
	}
	
	private void confirmDir(File batchDir) {
		if(!batchDir.exists()){
			boolean flag = batchDir.mkdirs();
			if(flag) System.out.println(">>> DAVCommand#confirmDir" +  " batchDir : "+batchDir+" made");
			else System.out.println(">>> DAVCommand#confirmDir" +  " batchDir : "+batchDir+" make failed");
		}
		
	}

	/**
	 * Each '+' is escaped to %2B first, so a literal plus in the href comes back as '+' whatever
	 * the decoder does with plus signs; for example, "a+b%20c" becomes "a+b c".
	 */
	private static String decodeSegment(String segment) throws DAVException {
		try {
			return URIUtil.decode(segment.replaceAll("\\+", "%2B"));
		} catch (URIException e) {
			throw new DAVException(e);
		}
	}


	/**
	 * Depth 1 returns the collection itself and its direct members, with last-modified date,
	 * resource type and content length. 207 Multi-Status and 200 are accepted. Any other status is
	 * raised as an HttpException that carries the code; since that is an IOException, it is
	 * wrapped in a DAVException below.
	 */
	private String[] propfind(boolean fileOnly,boolean silent) throws DAVException {
		HttpClient client = this.initClient(); 

		Vector properties = new Vector();
		properties.addElement(DAVCommand.GETLASTMODIFIED);
		properties.addElement(DAVCommand.RESOURCETYPE);
		properties.addElement(DAVCommand.GETCONTENTLENGTH);

		try {
			PropFindMethod method = new PropFindMethod(URIUtil.encodePath(httpURL.getPath()),
										PropFindMethod.DEPTH_1,properties.elements());
			method.setFollowRedirects(true);
			int status = client.executeMethod(method);
			if (status!=HttpStatus.SC_MULTI_STATUS && status!=HttpStatus.SC_OK) {
				HttpException ex = new HttpException();
				ex.setReasonCode(status);
				throw ex;
			}

			return parseResponse(method.getResponses(),fileOnly,silent);

		} catch (IOException e) {
			throw new DAVException(e);
		}

	}
	
	/**
	 * Logs only whether the content is null, or its size against dumpLimit; the bytes themselves
	 * are never written out.
	 */
	private static void printFileContent(byte[] bytes){
		if(bytes==null)
			Logger.debug("Data File Content :  null");
		else
			Logger.debug("Data File Content : content size("+bytes.length+") exceeds dump size limiation ("+dumpLimit+")");
	}



	/**
	 * Collects the href of each response whose resourcetype property is not a collection, so the
	 * requested collection and its subcollections are left out. A response without that property
	 * is also left out. Unless silent is set, it prints a pipe-and-tab table: a header row built
	 * from the first response's property names, then one row per response.
	 */
	private String[] parseResponse(Enumeration responses,boolean fileOnly,boolean silent) {
		boolean first = true;
		ArrayList accum = new ArrayList();
		while (responses.hasMoreElements()) {
			ResponseEntity response = (ResponseEntity)responses.nextElement();
			if (!silent && first) {
				System.out.print("resourcename|"+ "\t");
				for(Enumeration enu = response.getProperties() ; enu.hasMoreElements(); ) {
					System.out.print(((Property)enu.nextElement()).getLocalName() + "|" + "\t");
				}
				System.out.println();
				first = false;
			}
			String name = response.getHref();
			if (!silent) {
				System.out.print(name + "|" + "\t");
			}
			for(Enumeration enu = response.getProperties() ; enu.hasMoreElements(); ) {
				Property prop = (Property)enu.nextElement();
				if (!silent) {
					System.out.print(prop.getPropertyAsString() + "|" + "\t");
				}
				if (prop instanceof ResourceTypeProperty) {
					if (!((ResourceTypeProperty)prop).isCollection()) {
						accum.add(name);
					}
				}
			}
			if (!silent) {
				System.out.println();
			}
		}

		return (String[])accum.toArray(new String[accum.size()]);
	}



	/**
	 * Sets cmdArgs to the local names, so PUT reads local_files[i] and writes it as
	 * remote_files[i]; the two arrays are matched by index.
	 */
	public void setCommandArgs(String[] local_files,String[] remote_files) {
		this.local_files = local_files;
		this.remote_files = remote_files;
		this.cmdArgs = local_files;
	}

	/**
	 * Builds a new client with a new WebdavState on every call, so lock tokens and other state are
	 * not carried between operations. If no host credentials are set, the user and password
	 * embedded in httpURL are used and kept in hostCredentials for later calls. They are
	 * registered for any realm on that host and sent preemptively. A proxy is used only when a
	 * proxy host and a positive port are both set.
	 */
	private HttpClient initClient() throws DAVException {
		try {
			HttpClient client = new HttpClient();
			client.setState(new WebdavState());
			HostConfiguration hostConfig = client.getHostConfiguration();
			hostConfig.setHost(httpURL);

			if (proxyHost != null && proxyPort > 0) {
				hostConfig.setProxy(proxyHost,proxyPort);
			}

			if (hostCredentials == null) {
				String userName = httpURL.getUser();
				if (userName != null && userName.length() > 0) {
					hostCredentials = new UsernamePasswordCredentials(
							userName, httpURL.getPassword());
				}
			}

			if (hostCredentials != null) {
				HttpState clientState = client.getState();
				clientState.setCredentials(null,httpURL.getHost(),hostCredentials);
				clientState.setAuthenticationPreemptive(true);
			}
			if (proxyCredentials != null) {
				client.getState().setProxyCredentials(null,proxyHost,proxyCredentials);
			}
			return client;
		} catch (URIException e) {
			throw new DAVException(e);
		}
	}

}
