package anylink.engine;

/**
 * E7: the engine as a library. Runs one transaction of the demo data set (alserver.Setup) with
 * new AnyLink(inst, appl, kind, tx).process(document) and prints the reply, e.g.
 * LibraryExample DEMO ONLN 01 DIRECT "01DIRECT  ..." with -DALSERVER_IP / -DALSERVER_PORT of the
 * server (and -Djava.naming.factory.initial=appserver.NamingContextFactory for the database).
 */
public class LibraryExample {
	public static void main(String[] args) throws Throwable {
		byte[] reply = new AnyLink(args[0], args[1], args[2], args[3]).process(args[4].getBytes());
		System.out.println("[" + new String(reply) + "]");
		System.exit(0);
	}
}
