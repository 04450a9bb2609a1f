/*
 * Stand-in for the event connection of the vendor's transaction-monitor client library
 * (package tmax.webt): a WebtConnection whose replies (frame kind 3, see WebtConnection) are read
 * by a daemon thread and handed to its WebtEventHandler: handleEvent(3, reply, reply length,
 * handler flags) for status 0, handleError(WebtServiceException) for another status, and
 * handleError(WebtException 12) when the connection is lost. Replies are meant for tpacall only.
 */
package tmax.webt;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class WebtEventConnection extends WebtConnection {
	private int eventMask;
	private volatile WebtEventHandler handler;
	private volatile int handlerFlags;

	public WebtEventConnection(String host, int port) {
		super(host, port);
	}

	public void setEventMask(int mask) {
		eventMask = mask;
	}

	public synchronized void setEventHandler(WebtEventHandler handler, int flags) {
		this.handler = handler;
		this.handlerFlags = flags;
	}

	@Override
	void opened() {
		final Socket s = socket;
		final DataInputStream input = in;
		Thread reader = new Thread("webt-event-" + getAddress() + ":" + getPort()) {
			public void run() {
				read(s, input);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void read(Socket s, DataInputStream input) {
		while (true) {
			WebtBuffer reply;
			try {
				reply = readFrame(input);
			} catch (IOException e) {
				boolean lost;
				synchronized (this) {
					lost = socket == s;
					if (lost) close();
				}
				if (lost && handler != null) {
					handler.handleError(new WebtException(TPESYSTEM, "event connection lost: " + e, e));
				}
				return;
			}
			if (handler == null) continue;
			if (reply.status != 0) {
				handler.handleError(new WebtServiceException(reply.status, reply.text, reply));
			} else {
				handler.handleEvent(REPLY, reply, reply.getBytes().length, handlerFlags);
			}
		}
	}
}
