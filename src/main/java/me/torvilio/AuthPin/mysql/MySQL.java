package me.torvilio.AuthPin.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the JDBC connection to the MySQL database named in config.yml (mysql.*).
 */
public class MySQL {

    private final String hostname;
    private final int port;
    private final String database;
    private final String username;
    private final String password;

    public MySQL(String hostname, int port, String database, String username, String password) {
        this.hostname = hostname;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    /**
     * Loads the MySQL driver that the server ships, then connects with the configured user.
     */
    public Connection openConnection() throws ClassNotFoundException, SQLException {
        // Loads the com.mysql.jdbc.Driver class by name. A server without it throws
        // ClassNotFoundException.
        Class.forName("com.mysql.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, username, password);
    }
}
