// Stand-in for the partner's WebDAV server that the batch transfers of styles 54 and 56 (and the
// tools WebdavGetTest and WebdavTest) talk to: an embedded Tomcat 9 on 127.0.0.1 whose context
// /webdav is Tomcat's own WebdavServlet (readonly=false, listings=true, loaded on start) over a
// folder, so the collection http://127.0.0.1:PORT/webdav/x is the folder's subfolder x.
// Usage: java appserver.WebDavServer DIR [PORT] (default 8888; 0 = a free port, printed); it
// runs until the JVM is told to stop.
package appserver;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;

public class WebDavServer {
    public static Tomcat start(File dir, int port) throws LifecycleException {
        dir.mkdirs();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File(dir.getAbsoluteFile().getParentFile(), dir.getName() + ".tomcat").getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        tomcat.getEngine().setName("webdav");
        Context ctx = tomcat.addContext("/webdav", dir.getAbsolutePath());
        Wrapper dav = Tomcat.addServlet(ctx, "webdav", new WebdavServlet());
        dav.addInitParameter("readonly", "false");
        dav.addInitParameter("listings", "true");
        dav.setLoadOnStartup(1);
        ctx.addServletMappingDecoded("/*", "webdav");
        tomcat.start();
        System.out.println("WebDAV http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/webdav/ = " + dir.getAbsolutePath());
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8888);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> Launcher.stop(tomcat)));
        tomcat.getServer().await();
    }
}
