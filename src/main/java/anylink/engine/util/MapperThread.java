/*
 * Keeps a socket link from this engine container to the AMM server and acts on the framed messages
 * that arrive over it. The run loop reads a fixed header of TmaxHeader.PREPARED_SIZE plus 120
 * bytes. sendMapperThreadInfo then reads the body announced by the Tmax size field and dispatches
 * on the AnyLink message type: runtime-info requests, pings, deploy add/update/delete operations
 * and acknowledgements. The inner ConnectToAmmThread makes connections, sends the container name,
 * and every 60 seconds reconnects when no ping has arrived within PING_INTERVAL seconds. Both
 * threads share the socket, the streams, isRunning, isConnected and prevNotifyTime; the first
 * connection is made before the keep-alive thread starts, so its first send has a socket to write
 * to.
 */
package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.CacheEvent;
import anylink.common.object.CommonCache;
import anylink.common.object.TmaxHeader;
import anylink.common.tmax.TmaxService;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import jeus.server.enginecontainer.EngineContainer;

public class MapperThread extends Thread {
	/**
	 * Holds the most recently constructed instance; each constructor call overwrites it, so a
	 * second instance replaces the reference that getSingletone returns.
	 */
	public static MapperThread singletone = null;
	/**
	 * Loop flag shared by this thread and the keep-alive thread; cancel clears it, and the
	 * keep-alive thread's run sets it back to true when that thread starts.
	 */
	public boolean isRunning = true;
	public boolean isConnected = false;
	private boolean isBackupConnected = false;
	/**
	 * Time of the last successful connect or received ping, in milliseconds. Starting at
	 * Long.MAX_VALUE makes now minus this value negative, so the keep-alive timeout test cannot
	 * fire before a connection or ping has set it.
	 */
	public long prevNotifyTime = Long.MAX_VALUE;

	InputStream in = null;
	OutputStream out = null;
	Socket socket = null;
	String hostAddr = null;
	int hostPort;
	String backupHostAddr = null;
	int backupHostPort;
	public static String mapper_name = null;
	/**
	 * Seconds without a ping before the keep-alive thread forces a reconnect; it is multiplied by
	 * 1000 before being compared with millisecond differences.
	 */
	int PING_INTERVAL;
	
	ConnectToAmmThread connectThread;
	
	// TmaxHeader + AnyLinkHeader(120 bytes)
	final int headerSize = TmaxHeader.PREPARED_SIZE + 120;

	// singleton으로 생성시킨다.
	public MapperThread() {
		singletone = this;

		hostAddr = SystemUtil.getALSERVER_IP("127.0.0.1");
		// The mapper port is 10 above the AL server port, e.g. 8811 gives 8821.
		hostPort = SystemUtil.getALSERVER_PORT("8811") + 10;
		backupHostAddr = System.getProperty("ALBACKUP_IP", "");
		// Without ALBACKUP_PORT the backup port is 0 + 10 = 10, but the backup is only tried when
		// ALBACKUP_IP is non-empty.
		backupHostPort = Integer.parseInt(System.getProperty("ALBACKUP_PORT", "0")) + 10;
		// parseInt throws NumberFormatException for a non-numeric property value, which aborts
		// construction.
		PING_INTERVAL = Integer.parseInt(System.getProperty("ALSERVER_PING_INTERVAL", "90"));
	}

	public void run() {
		isRunning = true;
		Logger.debug("MapperThread is running...");

		// for keep-alive
		connectThread = new ConnectToAmmThread();
		// Connects synchronously before the keep-alive thread starts, so in, out and socket are
		// already set when that thread sends the container name. Because this runs on the reader
		// thread while in is still null, nothing is drained here.
		connectThread.connectToAMM();//need connection now.

		connectThread.start();
		
		// check ERD version
		try {
			// The flow check call is made only when the version check with "4.0.1" passes; a
			// failure of either call is logged and the reader loop still starts.
			if(CommonCache.getVersion().checkErd("4.0.1")) {
				try {
		            // connection for Engine Flow Check
					TmaxService.callFlowCheck(null, null, null, null, null, 101, this.getContainerName());
				} catch (AnyLinkException e) {
		            Logger.debug("Flow check Service Init Fail... "+this.getContainerName());
		        }
			}
		} catch (AnyLinkException e) {
			e.printStackTrace();
		}

		// sendBytes collects a header that arrives over several reads, while receiveBytes is
		// replaced by shorter arrays during that assembly.
		byte[] receiveBytes = new byte[headerSize];
		byte[] sendBytes = new byte[headerSize];

		while (isRunning) {
			try {

				if (in != null) {
					// get bytes from inputStream
					int len = in.read(receiveBytes);
					Logger.debug("received bytes length 0 = " + len);
					// A read that fills the whole array is dispatched directly, a short read is
					// assembled below, and -1 means the peer closed the stream.
					if (len == headerSize) {
						// process message
						sendMapperThreadInfo(receiveBytes);
					} else if (len >= 0 && len < headerSize) {
						// assemble the header from partial reads
						int offset = 0;
						// Example with a header size of H: a first read of 30 bytes is copied to
						// sendBytes[0..30) and offset becomes 30. The next read asks for at most H
						// - 30 bytes, and dispatch happens once offset plus the latest length
						// equals H.
						while (isRunning) {
							System.arraycopy(receiveBytes, 0, sendBytes, offset, len);
							if ((offset + len) == headerSize) {
								sendMapperThreadInfo(sendBytes);
								break;
							} else {
								offset += len;
							}
							// Sizing the array to the remaining byte count stops the read from
							// consuming bytes of the document body that follows the header.
							receiveBytes = new byte[headerSize - offset];
							len = in.read(receiveBytes);
							Logger.debug("received bytes length 1 = " + len);
							// End of stream during assembly drops the partial header and nulls the
							// streams, so the outer loop sleeps until connectToAMM installs new
							// ones.
							if (len < 0) {
								in.close();
								out.close();
								in = null;
								out = null;
								break;
							}
						}
					} else {
						// A negative length means end of stream; nulling both streams sends the
						// loop to the sleep branch until the keep-alive thread reconnects.
						in.close();
						out.close();
						in = null;
						out = null;
						continue;
					}
				} else {
					// While no stream is open, the loop polls every amm.reconnect.time
					// milliseconds (1000 by default).
					sleep(Integer.parseInt(CommonCache.getProperty("amm.reconnect.time", "1000")));
				}
			} catch (Throwable t) {
				Logger.warn("MapperThread failed to process message", t);
				// Only I/O failures pause before the next read; other failures, such as an
				// AnyLinkException from a deploy handler, go straight back to reading. A message
				// whose handling threw gets no reply.
				if (t instanceof IOException) {
					try {
						sleep(Integer.parseInt(CommonCache.getProperty("amm.reconnect.time", "1000")));
					} catch (Throwable ignore) {
					}
				}
			}

		}
		Logger.debug("previous MapperThread is out of running!!!");
	}
	
	/**
	 * Splits the header into its Tmax and AnyLink parts, reads the body, and acts on the AnyLink
	 * message type. Runs on the reader thread, including inside connectToAMM when that method
	 * drains the old stream.
	 */
	private void sendMapperThreadInfo(byte [] receiveBytes) throws Throwable{

		Logger.debug("---------------------- SOCKET start ------------------------");
		byte[] tmaxHeaderStream = new byte[TmaxHeader.PREPARED_SIZE];
		byte[] anylinkHeaderStream = new byte[120];

		System.arraycopy(receiveBytes, 0, tmaxHeaderStream, 0, TmaxHeader.PREPARED_SIZE);
		TmaxHeader tmaxHeader = new TmaxHeader(tmaxHeaderStream);

		System.arraycopy(receiveBytes, TmaxHeader.PREPARED_SIZE, anylinkHeaderStream, 0, 120);
		AnyLinkHeader anylinkHeader = new AnyLinkHeader(anylinkHeaderStream);
		int msg_type = anylinkHeader.getMsgtype();
		// etc2 selects the deploy operation below: 1 calls the add handlers, 2 the update handlers
		// and 3 the delete handlers.
		int flags = anylinkHeader.getEtc2();
		String resvd = anylinkHeader.getResvd();

		// Message Stream 읽기
		int documentStreamLength = tmaxHeader.getSize() - 120;

		// The Tmax size counts the 120-byte AnyLink header plus the body, so a size of 620 means
		// 500 body bytes; a size below 120 is rejected with code 131.
		if (documentStreamLength < 0) {
			tmaxHeader.setFlag(131);
			throw new AnyLinkException(131, "anylink header stream is too short!!");
		}

		// read the document in chunks so that memory grows only with the bytes actually received
		ByteArrayOutputStream receivedStream = new ByteArrayOutputStream();
		// Each read asks for at most 8192 bytes and never more than what remains. For example, a
		// 20000-byte body takes reads of 8192, 8192 and 3616 bytes, or more reads if some come
		// back short. A zero-length body skips the loop and yields an empty array.
		byte[] tempStream = new byte[Math.min(documentStreamLength, 8192)];
		int len = 0;
		while (isRunning && receivedStream.size() < documentStreamLength) {
			len = in.read(tempStream, 0, Math.min(tempStream.length, documentStreamLength - receivedStream.size()));
			Logger.debug("received bytes length = " + len);
			// End of stream mid-body closes and nulls both streams and returns without
			// dispatching, so the partial message is discarded.
			if (len < 0) {
				in.close();
				out.close();
				in = null;
				out = null;
				return;
			}
			receivedStream.write(tempStream, 0, len);
		}
		byte[] documentStream = receivedStream.toByteArray();
		if (Logger.isDebugEnabled()) {
			Logger.debug(
					"received message(msg_type=" + anylinkHeader.getMsgtype() + ") in container(" + mapper_name + ") from SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
		}

		// GET Thread Info from AnyLink_Message
		if (msg_type == 515) {
			// The reply echoes the received AnyLink header and carries the runtime info as its
			// body. The Tmax size is 120 plus that body, e.g. 300 bytes of info gives 420.
			byte[] replyDocumentStream = MapperRuntimeInfo.getAllBytes();
			byte[] thBytes = tmaxHeader.getBytes(tmaxHeader.getMsgType(), 120 + replyDocumentStream.length, 0);

			// 전체 전송 Array 생성
			byte[] bytes = new byte[thBytes.length + anylinkHeaderStream.length + replyDocumentStream.length];
			System.arraycopy(thBytes, 0, bytes, 0, thBytes.length);
			System.arraycopy(anylinkHeaderStream, 0, bytes, thBytes.length, anylinkHeaderStream.length);
			System.arraycopy(replyDocumentStream, 0, bytes, thBytes.length + anylinkHeaderStream.length, replyDocumentStream.length);

			writeToOut(bytes);
			Logger.info(
					"sent thread info(size=" + MapperRuntimeInfo.threadHashtable.size() + ") of container(" + mapper_name + ") to SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
		}

		// PING from AnyLink_Message
		else if (msg_type == 430) {
			// Refreshing prevNotifyTime here is what keeps the keep-alive thread from
			// reconnecting. The reply is a bare Tmax header, size 0, whose type is the received
			// Tmax type plus 1000.
			prevNotifyTime = System.currentTimeMillis();
			// PING Message to AL_AMM
			writeToOut(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 1000, 0, 0));
			if (Logger.isDebugEnabled()) {
				Logger.debug("sent ping response of container(" + mapper_name + ") to SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
			}
		}

		// Deploy Message from AnyLink_Message
		else if ((msg_type >= 40 && msg_type <= 77) || (msg_type >= 80 && msg_type <= 83)) {
			Logger.debug("*******************************************");
			Logger.debug("* START : reflecting deploy message...");
			// A type inside the accepted ranges that has no case under the chosen flag, such as 41
			// or 77, throws AnyLinkException 111 from the default branch.
			if (flags == 1) {
				switch (msg_type) {
				case 46:
					DeployReflect.deployAddProperty(documentStream);
					// The property event fires only after the handler returns without throwing.
					CommonCache.fireEvent(CacheEvent.PROPERTY_UPDATED);
					break;
				case 48:
					DeployReflect.deployAddCustomLogField(documentStream);
					break;
				case 50:
					DeployReflect.deployAddApplication(documentStream);
					break;
				case 52:
					DeployReflect.deployAddGroup(documentStream);
					break;
				case 53:
					DeployReflect.deployAddKind(documentStream);
					break;
				case 55:
					DeployReflect.deployAddTx(documentStream);
					break;
				case 56:
					DeployReflect.deployAddTxProtocol(documentStream);
					break;
				case 58:
					DeployReflect.deployAddTxMapField(documentStream, false);
					break;
				case 59:
					// Type 59 also passes this thread and both headers, unlike the other handlers,
					// which take only the body.
					DeployReflect.deployAddMsgField(this, tmaxHeader, documentStream, false, anylinkHeader);
					break;
				case 62:
					DeployReflect.deployAddBatchFile(documentStream);
					break;
				case 64:
					DeployReflect.deployAddResponseCode(documentStream);
					break;
				case 65:
					DeployReflect.deployAddCode(documentStream);
					break;
				case 66:
					DeployReflect.deployAddTxParameter(documentStream);
					break;
				case 67:
					DeployReflect.deployAddFile(documentStream, resvd);
					break;
				case 68:
					DeployReflect.deployAddFile(documentStream, resvd);
					break;
				case 69:
					DeployReflect.deployAddFile(documentStream, resvd);
					break;
				case 70:
					Logger.warn("TxMap should be added with its fields together!!!");
					break;
				case 71:
					DeployReflect.deployAddReasonCode(documentStream);
					break;
				case 72:
					DeployReflect.deployAddURL(documentStream);
					DeployReflect.deployAddURL3(documentStream);
					break;
				case 76:
					break;
				case 80:
					DeployReflect.deployAddBaseTx(documentStream);
					break;
				case 81:
					DeployReflect.deployAddCompTx(documentStream);
					break;
				case 82:
					DeployReflect.deployAddSimpTx(documentStream);
					break;
				case 83:
					DeployReflect.deployAddTxCall(documentStream);
					break;
				default:
					throw new AnyLinkException(111, "invalid message type=" + anylinkHeader.getMsgtype());
				}
			} else if (flags == 2) {
				switch (msg_type) {
				case 46:
					DeployReflect.deployUpdateProperty(documentStream);
					CommonCache.fireEvent(CacheEvent.PROPERTY_UPDATED);
					break;
				case 48:
					DeployReflect.deployUpdateCustomLogField(documentStream);
					break;
				case 50:
					DeployReflect.deployUpdateApplication(documentStream);
					break;
				case 52:
					DeployReflect.deployUpdateGroup(documentStream);
					break;
				case 53:
					DeployReflect.deployUpdateKind(documentStream);
					break;
				case 55:
					DeployReflect.deployUpdateTx(documentStream);
					break;
				case 56:
					DeployReflect.deployUpdateTxProtocol(documentStream);
					break;
				case 58:
					DeployReflect.deployUpdateTxMapField(documentStream, false);
					break;
				case 59:
					DeployReflect.deployUpdateMsgField(this, anylinkHeader, tmaxHeader, documentStream);
					break;
				case 62:
					DeployReflect.deployUpdateBatchFile(documentStream);
					break;
				case 64:
					DeployReflect.deployUpdateResponseCode(documentStream);
					break;
				case 65:
					DeployReflect.deployUpdateCode(documentStream);
					break;
				case 66:
					DeployReflect.deployUpdateTxParameter(documentStream);
					break;
				case 67:
					DeployReflect.deployUpdateFile(documentStream, resvd);
					// For types 67 to 69, the update and delete branches also mark
					// AnyClassLoader.classPath modified; the add branch does not.
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 68:
					DeployReflect.deployUpdateFile(documentStream, resvd);
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 69:
					DeployReflect.deployUpdateFile(documentStream, resvd);
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 70:
					DeployReflect.deployUpdateTxMap(documentStream);
					break;
				case 71:
					DeployReflect.deployUpdateReasonCode(documentStream);
					break;
				case 72:
					DeployReflect.deployUpdateURL(documentStream);
					DeployReflect.deployUpdateURL3(documentStream);
					break;
				case 76:
					break;
				// Under flag 2, types 80 to 83 call the same add handlers as under flag 1.
				case 80:
					DeployReflect.deployAddBaseTx(documentStream);
					break;
				case 81:
					DeployReflect.deployAddCompTx(documentStream);
					break;
				case 82:
					DeployReflect.deployAddSimpTx(documentStream);
					break;
				case 83:
					DeployReflect.deployAddTxCall(documentStream);
					break;
				default:
					throw new AnyLinkException(111, "invalid message type=" + anylinkHeader.getMsgtype());
				}
			} else if (flags == 3) {
				switch (msg_type) {
				case 46:
					DeployReflect.deployDeleteProperty(documentStream);
					CommonCache.fireEvent(CacheEvent.PROPERTY_UPDATED);
					break;
				case 48:
					DeployReflect.deployDeleteCustomLogField(documentStream);
					break;
				case 50:
					DeployReflect.deployDeleteApplication(documentStream);
					break;
				case 52:
					DeployReflect.deployDeleteGroup(documentStream);
					break;
				case 53:
					DeployReflect.deployDeleteKind(documentStream);
					break;
				case 55:
					DeployReflect.deployDeleteTx(documentStream);
					break;
				case 56:
					DeployReflect.deployDeleteTxProtocol(documentStream);
					break;
				case 58:
					DeployReflect.deployDeleteTxMapField(documentStream);
					break;
				case 59:
					DeployReflect.deployDeleteMsgField(documentStream);
					break;
				case 62:
					DeployReflect.deployDeleteBatchFile(documentStream);
					break;
				case 64:
					DeployReflect.deployDeleteResponseCode(documentStream);
					break;
				case 65:
					DeployReflect.deployDeleteCode(documentStream);
					break;
				case 66:
					DeployReflect.deployDeleteTxParameter(documentStream);
					break;
				case 67:
					DeployReflect.deployDeleteFile(documentStream, resvd);
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 68:
					DeployReflect.deployDeleteFile(documentStream, resvd);
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 69:
					DeployReflect.deployDeleteFile(documentStream, resvd);
					AnyClassLoader.setModified(AnyClassLoader.classPath, true);
					break;
				case 70:
					Logger.warn("TxMap should be deleted with its fields together!!!");
					break;
				case 71:
					DeployReflect.deployDeleteReasonCode(documentStream);
					break;
				case 72:
					DeployReflect.deployDeleteURL(documentStream);
					DeployReflect.deployDeleteURL3(documentStream);
					break;
				case 76:
					break;
				case 80:
					DeployReflect.deployDeleteBaseTx(documentStream);
					break;
				case 81:
					DeployReflect.deployDeleteCompTx(documentStream);
					break;
				case 82:
					DeployReflect.deployDeleteSimpTx(documentStream);
					break;
				case 83:
					DeployReflect.deployDeleteTxCall(documentStream);
					break;
				default:
					throw new AnyLinkException(111, "invalid message type=" + anylinkHeader.getMsgtype());
				}
			} else {
				// Flags outside 1 to 3 reject the whole message with code 111 before any handler
				// runs.
				throw new AnyLinkException(111, "invalid msg_type or flags!! MSG(" + msg_type + ") FLAGS(" + flags + ")");
			}

			if (Logger.isDebugEnabled()) {
				Logger.info("MSG(" + msg_type + ") FLAGS(" + flags + ") is deployed!");
			}
			anylinkHeaderStream = null;
			Logger.debug("* END : reflect deploy message");
			Logger.debug("*******************************************");
		}

		// Deploy from AMM
		else if (msg_type == 105 || msg_type == 106) {
			// Types 105 to 108 reuse the update handlers and send no reply.
			DeployReflect.deployUpdateGroup(documentStream);
		} else if (msg_type == 107 || msg_type == 108) {
			DeployReflect.deployUpdateTxParameter(documentStream);
		}

		else if (tmaxHeader.getMsgType() == 1101) {
			// This branch tests the Tmax message type, not the AnyLink one, and sends nothing
			// back.
			Logger.debug("Receive Success MSG : " + tmaxHeader.getMsgType());
		} else {
			// Any other message is answered with a bare Tmax header whose type is the received
			// Tmax type plus 2000. AnyLink type 100 is the type sendContainerName sends, so it
			// gets no such answer.
			if (anylinkHeader.getMsgtype() != 100) {
				// no message found
				writeToOut(tmaxHeader.getBytes(tmaxHeader.getMsgType() + 2000, 0, 0));
			}
		}
		Logger.debug("----------------------  SOCKET end  ------------------------");
	}

	/**
	 * Stores a MapperRuntimeInfo entry with fixed codes under the container name, removing any
	 * earlier entry for that key first so the new one replaces it.
	 */
	private void putInfo() {
		String key = getContainerName();
		String inst_code = "1111";
		String appl_code = "2222";
		String kind_code = "33333333";
		String tx_code = "222233333333";
		MapperRuntimeInfo values = new MapperRuntimeInfo(key, inst_code, appl_code, kind_code, tx_code, 1, "testService", "log_id");
		MapperRuntimeInfo.remove(key);
		MapperRuntimeInfo.put(key, values);
	}

	/**
	 * Each loop stops only after its current blocking step returns: the reader after its read, the
	 * keep-alive thread after its 60-second sleep.
	 */
	public void cancel() {
		isRunning = false;
	}

	/**
	 * Returns the name cached by sendContainerName, or asks the engine container when none is
	 * cached; an exception from that lookup is logged and yields null.
	 */
	public static String getContainerName() {
		String container_name = mapper_name;
		if (mapper_name == null) {
			try {
				container_name = EngineContainer.container.getEngineContainerName();
			} catch (Exception e) {
				Logger.warn("container.getContainerName()", e);
			}

			if (container_name == null) {
				return null;
			}
		}
		if (Logger.isDebugEnabled()) {
			Logger.debug("container_name=" + container_name);
		}
		return container_name;
	}

	/**
	 * Reconnects before writing if the socket is closed, and reconnects once more and retries the
	 * write if the write throws IOException; a failure of the retry propagates to the caller.
	 */
	public void writeToOut(byte[] bytes) throws Exception {
		if (socket.isClosed()) {
			// for failover case
			Logger.info("socket is closed, so recall connectToAMM");
			connectThread.connectToAMM();
		}
		try {
			out.write(bytes);
		} catch (IOException ioe) {
			// for failover case
			Logger.info("out stream is broken, so recall connectToAMM (e - " + ioe.getMessage() + ")");
			connectThread.connectToAMM();
			out.write(bytes);
		}
		out.flush();
		Logger.info("getInputStream for preventing no read process");
		socket.getInputStream();

	}

	/**
	 * Holds the reconnect and keep-alive logic; it reads and replaces the outer instance's socket,
	 * streams and flags rather than keeping its own.
	 */
	private class ConnectToAmmThread extends Thread {

		public ConnectToAmmThread() {

		}

		/**
		 * Tries the primary address first on every call, so a reconnect returns to the primary
		 * whenever it accepts connections. On success a new socket and streams replace the fields,
		 * the timeout clock resets and isBackupConnected is cleared.
		 */
		private void connectToAMM() {
			try {
				// Before replacing the connection, on the reader thread this drains and dispatches
				// the messages still readable on the old stream. It blocks until that stream ends or
				// fails. Other threads close the old stream instead, so only the reader thread reads it.
				if (in != null && Thread.currentThread() != MapperThread.this) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.debug("close in connectToAMM error", e);
					}
				} else if (in != null) {
					byte [] receiveBytes = new byte[headerSize];
					try {
						Logger.debug("sendMapperThreadInfo in connectToAMM");
						while (in.read(receiveBytes) != -1) {
							sendMapperThreadInfo(receiveBytes);
						}//There is no data. 

						in.close();
					} catch (Throwable t) {
						Logger.debug("sendMapperThreadInfo in connectToAMM error", t );
					}
				}
				
				if (out != null) {
					out.close();
				}
				
				Logger.debug("connectToAMM - " + hostAddr + ":" + hostPort);
				socket = new Socket(hostAddr, hostPort);
				in = socket.getInputStream();
				out = socket.getOutputStream();
				Logger.info("Connected to amm SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
				isConnected = true;
				isBackupConnected = false;
				prevNotifyTime = System.currentTimeMillis();
			} catch (Throwable t) {
				try {
					// The backup is tried only when ALBACKUP_IP is set and the current link is not
					// already the backup; if that attempt also fails, both flags end false.
					if (!backupHostAddr.equals("") && !isBackupConnected) {
						Logger.fatal("Could not connect to amm SOCKET(" + hostAddr + ":" + hostPort + ")!!", t);
						socket = new Socket(backupHostAddr, backupHostPort);
						in = socket.getInputStream();
						out = socket.getOutputStream();
						Logger.info("Connected to BACKUP amm SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
						isConnected = true;
						isBackupConnected = true;
						prevNotifyTime = System.currentTimeMillis();
					}
				}

				catch (Throwable tt) {
					Logger.fatal("Could not connect to BACKUP amm SOCKET(" + backupHostAddr + ":" + backupHostPort + ")!!", tt);
					isConnected = false;
					isBackupConnected = false;
				}
			}
		}

		/**
		 * Sends a frame made of a Tmax header of type 101 with size 120, then an AnyLink header of
		 * type 100 carrying the container name in its log id, with no body. Caches the name in
		 * mapper_name as a side effect. Any failure clears isConnected and is rethrown as code
		 * 452.
		 */
		private boolean sendContainerName() throws AnyLinkException {
			// TmaxHeader의 set
			TmaxHeader tmaxHeader = new TmaxHeader();
			tmaxHeader.setMagic(9999);
			// AnyLinkHeader의 set
			AnyLinkHeader anylinkHeader = new AnyLinkHeader();
			anylinkHeader.setMsgtype(100);
			anylinkHeader.setMagic(5555);
			anylinkHeader.setEtc(1);
			// Container Name set
			mapper_name = getContainerName();
			anylinkHeader.setLog_id(mapper_name);
			try {
				byte[] thBytes = tmaxHeader.getBytes(101, 120, 0);
				byte[] alhBytes = anylinkHeader.getBytes();

				// 전체 전송 Array
				byte[] bytes = new byte[thBytes.length + alhBytes.length];
				System.arraycopy(thBytes, 0, bytes, 0, thBytes.length);
				System.arraycopy(alhBytes, 0, bytes, thBytes.length, alhBytes.length);
				writeToOut(bytes);
				Logger.info("sent container(" + mapper_name + ") info to amm SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ")");
				return true;
			} catch (Throwable t) {
				Logger.fatal("can't send container(" + mapper_name + ") info to amm SOCKET(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ") !!", t);
				isConnected = false;
				throw new AnyLinkException(452, t);
			}

		}

		/**
		 * Sends the container name once, then checks every 60 seconds. With the default
		 * PING_INTERVAL of 90 and no pings, a link made at t=0 passes the check at t=60 (60000 <
		 * 90000) and is reconnected at t=120 (120000 > 90000).
		 */
		public void run() {
			isRunning = true;
			Logger.debug("ConnectToAmmThread is running...");
			try {
				// Container Name Message to AL_AMM
				sendContainerName();
			} catch (Throwable t) {
				// If the first send fails, this only reconnects; the name is sent again on a later
				// pass that finds isConnected false or the ping timeout exceeded.
				connectToAMM();
			}
			while (isRunning) {
				try {
					sleep(60000);
					// check message receive
					long currentNotifyTime = System.currentTimeMillis();
					// Clearing isConnected before connectToAMM lets the result of that call alone
					// decide whether the name is resent here.
					if (currentNotifyTime - prevNotifyTime > (PING_INTERVAL * 1000)) {
						isConnected = false;
						connectToAMM();
						if (isConnected) {
							sendContainerName();
						}
					}

					if (Logger.isDebugEnabled()) {
						Logger.debug("SOCKET connection to AMM(" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + ") = " + isConnected + "/(PING_INTERVAL=" + PING_INTERVAL + ")");
					}

					// If connection broken, need re-connection process.
					if (!isConnected) {
						// Container Name Message to AL_AMM
						sendContainerName();
					}
				} catch (Throwable th) {
					// Any failure in a pass, including a failed name send, triggers another
					// reconnect; a failed send after it is ignored until the next pass.
					connectToAMM();
					if (isConnected) {
						try {
							sendContainerName();
						} catch (Throwable t) {
						}
					}
				}
			}
			Logger.debug("previous ConnectToAmmThread is out of running!!!");
		}

	}

	/**
	 * Returns the most recently constructed instance, or null if none has been made.
	 */
	public static MapperThread getSingletone() {
		return singletone;
	}

	/**
	 * Starts one instance and keeps the main thread alive for 600000 ms; the mapper thread is not
	 * a daemon, so the JVM keeps running after main returns.
	 */
	public static void main(String[] args) {
		MapperThread thread = new MapperThread();
		thread.start();
		try {
			Thread.sleep(600000);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
