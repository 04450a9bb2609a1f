// Stand-in for the application server's engine container, which names the container the web
// application runs in. Setting: appserver.container (default "container1").
package jeus.server.enginecontainer;

public class EngineContainer {
    public static EngineContainer container = new EngineContainer();

    public String getEngineContainerName() {
        return System.getProperty("appserver.container", "container1");
    }
}
