// Stand-in for the application server's connection pool "anylink": an embedded H2 database. On
// first use, when the database has no ALMSTLOG table yet, the statements of the resource
// anylink/schema.sql create the engine's tables.
// Setting: appserver.db.url, the JDBC URL (default jdbc:h2:mem:anylink;DB_CLOSE_DELAY=-1, kept in
// memory while the JVM runs; e.g. jdbc:h2:./target/anylinkdb for a file).
package appserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

public class Database {
    private static DataSource dataSource;

    public static synchronized DataSource dataSource() throws NamingException {
        if (dataSource == null) {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL(System.getProperty("appserver.db.url", "jdbc:h2:mem:anylink;DB_CLOSE_DELAY=-1"));
            try {
                createTables(ds);
            } catch (SQLException | IOException e) {
                NamingException ne = new NamingException("database anylink: " + e);
                ne.setRootCause(e);
                throw ne;
            }
            dataSource = ds;
        }
        return dataSource;
    }

    private static void createTables(DataSource ds) throws SQLException, IOException {
        try (Connection c = ds.getConnection(); ResultSet rs = c.getMetaData().getTables(null, null, "ALMSTLOG", null)) {
            if (rs.next()) return;
            String sql;
            try (InputStream in = Database.class.getClassLoader().getResourceAsStream("anylink/schema.sql")) {
                if (in == null) throw new IOException("anylink/schema.sql not on the class path");
                sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            try (Statement st = c.createStatement()) {
                for (String s : sql.replaceAll("(?m)^\\s*--.*$", "").split(";"))
                    if (!s.isBlank()) st.execute(s);
            }
        }
    }
}
