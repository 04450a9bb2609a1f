// Stand-in for the channel adapter's deploy notice: the engine tells it that the message layout of
// a transaction (institution, application, kind, tx code) was deployed. No channel adapter runs
// here, so the notice is written to standard output.
package com.tmax.eai.channelbc.deploy;

public class ChannelDeployNotifier {
    private static final ChannelDeployNotifier instance = new ChannelDeployNotifier();

    public static ChannelDeployNotifier getInstance() {
        return instance;
    }

    public void deployOccurred(String[] key) {
        System.out.println("channel deploy: " + String.join("/", key));
    }
}
