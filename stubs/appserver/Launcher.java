// Stand-in for the application server that hosts the engine: embedded Tomcat 9 with the web
// application (web.xml: the engine's context listener and servlets) at context path /anylink,
// the naming stand-in (NamingContextFactory: DataSource "anylink", java:comp/UserTransaction) and
// the TCP listener, which the TCP servlets open as they load (jeus.servlet.tcp.TCPListener).
// main runs until the JVM is told to stop (Ctrl-C, SIGTERM); Tomcat then stops the web
// application, whose servlets close the TCP listener.
//
// Settings (system properties):
//   appserver.http.port  HTTP port (default 8080; 0 = a free port, printed)
//   appserver.webapp     web application directory (default src/main/webapp)
//   jeus.home            Tomcat's base directory and the engine's log root (default target/appserver)
// Unless given, it sets java.naming.factory.initial to appserver.NamingContextFactory and
// javax.xml.messaging.ProviderConnectionFactory to the ebXML stand-in's factory. The other
// settings are those of TCPListener, Database, EngineContainer and the ebXML stand-in.
package appserver;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class Launcher {
    public static Tomcat start() throws LifecycleException {
        setDefault("java.naming.factory.initial", NamingContextFactory.class.getName());
        setDefault("javax.xml.messaging.ProviderConnectionFactory", "com.tmax.ebxml.trp.messaging.EBXMLProviderConnectionFactory");
        String home = new File(System.getProperty("jeus.home", "target/appserver")).getAbsolutePath();
        System.setProperty("jeus.home", home);
        new File(home).mkdirs();

        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(home);
        tomcat.setPort(Integer.getInteger("appserver.http.port", 8080));
        tomcat.setAddDefaultWebXmlToWebapp(false);
        Context ctx = tomcat.addWebapp("/anylink", new File(System.getProperty("appserver.webapp", "src/main/webapp")).getAbsolutePath());
        StandardJarScanner scanner = new StandardJarScanner();
        scanner.setScanClassPath(false);
        scanner.setScanManifest(false);
        ctx.setJarScanner(scanner);
        tomcat.getConnector();
        tomcat.start();
        System.out.println("HTTP port " + tomcat.getConnector().getLocalPort() + ", web application /anylink " + ctx.getState());
        return tomcat;
    }

    public static void stop(Tomcat tomcat) {
        try {
            tomcat.stop();
            tomcat.destroy();
        } catch (LifecycleException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(tomcat)));
        tomcat.getServer().await();
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }
}
