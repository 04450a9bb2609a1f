package anylink.common.object;

import java.io.Serializable;

/**
 * Common superclass of the monitored entities Gateway, Group and Tx.
 */
public abstract class MonitoringObject implements Serializable {
}
