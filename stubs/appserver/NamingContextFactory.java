// Stand-in for the application server's naming service. Selected by the system property
// java.naming.factory.initial=appserver.NamingContextFactory (the Launcher sets it unless given),
// its contexts look up two names: "anylink", the engine's DataSource (Database), and
// "java:comp/UserTransaction" (LocalUserTransaction). Any other name is not found; binding and
// listing are not offered.
package appserver;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class NamingContextFactory implements InitialContextFactory {
    private static final LocalUserTransaction transaction = new LocalUserTransaction();

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(NamingContextFactory.class.getClassLoader(), new Class<?>[] {Context.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                    case "lookup":
                        return lookup(String.valueOf(a[0]));
                    case "close":
                        return null;
                    case "getEnvironment":
                        return environment;
                    case "hashCode":
                        return System.identityHashCode(p);
                    case "equals":
                        return p == a[0];
                    case "toString":
                        return "naming context";
                    default:
                        throw new OperationNotSupportedException(m.getName());
                    }
                });
    }

    static Object lookup(String name) throws NamingException {
        switch (name) {
        case "anylink":
            return Database.dataSource();
        case "java:comp/UserTransaction":
            return transaction;
        default:
            throw new NameNotFoundException(name);
        }
    }
}
