// Stand-in for the application server's UserTransaction (java:comp/UserTransaction): a
// transaction bound to the calling thread, with its status, rollback-only mark and timeout
// (seconds, from setTransactionTimeout; a commit after it has passed rolls back). No resource
// takes part in it: the stand-ins it is used around do no two-phase work.
package appserver;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class LocalUserTransaction implements UserTransaction {
    private final ThreadLocal<Integer> timeoutSeconds = ThreadLocal.withInitial(() -> 0);
    /** {deadline in milliseconds or 0, status} of the thread's transaction. */
    private final ThreadLocal<long[]> current = new ThreadLocal<>();

    public void begin() throws NotSupportedException {
        if (current.get() != null) throw new NotSupportedException("a transaction is already active");
        int t = timeoutSeconds.get();
        current.set(new long[] {t > 0 ? System.currentTimeMillis() + t * 1000L : 0, Status.STATUS_ACTIVE});
    }

    public void commit() throws RollbackException {
        long[] tx = end();
        if (tx[1] == Status.STATUS_MARKED_ROLLBACK) throw new RollbackException("marked for rollback");
        if (tx[0] != 0 && System.currentTimeMillis() > tx[0]) throw new RollbackException("transaction timed out");
    }

    public void rollback() {
        end();
    }

    public void setRollbackOnly() {
        active()[1] = Status.STATUS_MARKED_ROLLBACK;
    }

    public int getStatus() {
        long[] tx = current.get();
        return tx == null ? Status.STATUS_NO_TRANSACTION : (int) tx[1];
    }

    public void setTransactionTimeout(int seconds) {
        timeoutSeconds.set(seconds);
    }

    private long[] end() {
        long[] tx = active();
        current.remove();
        return tx;
    }

    private long[] active() {
        long[] tx = current.get();
        if (tx == null) throw new IllegalStateException("no transaction");
        return tx;
    }
}
