/*
 * Plugin entry point: it registers the authentication listeners and commands, and it keeps one
 * JDBC connection to a MySQL table of player names and passwords. The connection settings are read
 * into fields when the object is built. The connection is opened in onEnable and closed in
 * onDisable, so the query methods work only between those two calls. Listeners get this instance
 * and call isRegisterred, password, setpassword and delpassword, which run parameterised queries
 * on the shared connection. They also call getLocation to reach the store that holds the saved
 * login location.
 */
package me.torvilio.AuthPin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.torvilio.AuthPin.Events.Click;
import me.torvilio.AuthPin.Events.Click2;
import me.torvilio.AuthPin.Events.Interacting;
import me.torvilio.AuthPin.Events.Join;
import me.torvilio.AuthPin.Events.Messaging;
import me.torvilio.AuthPin.Events.Move;
import me.torvilio.AuthPin.Events.Moving;
import me.torvilio.AuthPin.Utils.AuthPinCmd;
import me.torvilio.AuthPin.Utils.Inventories;
import me.torvilio.AuthPin.Utils.Spawnyml;
import me.torvilio.AuthPin.mysql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AuthPin extends JavaPlugin{

    /**
     * Shared singleton that holds the saved login location; it is set up in onEnable and handed to
     * the listeners through getLocation.
     */
    Spawnyml spawnyml = Spawnyml.getInstance();
    private String hostname = this.getConfig().getString("mysql.host");
    private int port = this.getConfig().getInt("mysql.port");

    private String database = this.getConfig().getString("mysql.database");


    private String username = this.getConfig().getString("mysql.user");
    private String password = this.getConfig().getString("mysql.pass");

    /**
     * Java runs field initialisers in declaration order, so all five settings above are read
     * before this constructor call.
     */
    MySQL mysql = new MySQL(hostname, port, database, username, password);
    /**
     * The one connection that every query method uses; it stays null if opening it in onEnable
     * throws.
     */
    Connection c = null;

    Statement statement;

    @Override
    public void onEnable(){
        this.getLogger().info("has been enabled");
        saveDefaultConfig();
        PluginManager pm = Bukkit.getServer().getPluginManager();
        // Each listener gets this plugin so it can read the config and query the player table.
        pm.registerEvents(new Moving(this), this);
        pm.registerEvents(new Messaging(this), this);
        pm.registerEvents(new Interacting(this), this);
        pm.registerEvents(new Click(this), this);
        pm.registerEvents(new Join(this), this);
        pm.registerEvents(new Click2(this), this);
        pm.registerEvents(new Move(this),this);
        new Inventories(this);
        getCommand("authpin").setExecutor(new AuthPinCmd(this));
        // Both command names use the same executor type, each with its own instance.
        getCommand("auth").setExecutor(new AuthPinCmd(this));
        spawnyml.setup(this);
        try {
            c = mysql.openConnection();
            statement = c.createStatement();
            // The table has no key or unique constraint on name, so setpassword looks up the name
            // before it chooses INSERT or UPDATE.
            statement.execute("CREATE TABLE IF NOT EXISTS playerdata (name varchar(16), password varchar(32));");
        } catch (ClassNotFoundException | SQLException e) {
            // The error is only printed and the plugin stays enabled.
            e.printStackTrace();
        }
    }
    @Override
    public void onDisable(){
        this.getLogger().info("has been disabled");
        try {
            // Covers the case where onEnable never opened a connection.
            if (c != null) {
                c.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public Spawnyml getLocation(){
        return spawnyml;
    }
    /**
     * Returns true when at least one row has this exact name; the result set is closed along with
     * the statement by try-with-resources.
     */
    public boolean isRegisterred(String name) throws SQLException {

        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM playerdata WHERE name = ?")) {
            ps.setString(1, name);
            ResultSet res = ps.executeQuery();
            return res.next();
        }


    }

    /**
     * Returns the password column of the first matching row, or null when the name has no row.
     */
    public String password(String name) throws SQLException{
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM playerdata WHERE name = ?")) {
            ps.setString(1, name);
            ResultSet res = ps.executeQuery();
            if (res.next()){
                return res.getString("password");
            } else {
                return null;
            }
        }
    }
    /**
     * Two-step upsert: a name with no row gets an INSERT, and a name already present has its
     * password replaced by UPDATE.
     */
    public void setpassword(String name, String pass) throws SQLException {
        if (!isRegisterred(name)){
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO playerdata (name, password) VALUES (?, ?)")) {
                ps.setString(1, name);
                ps.setString(2, pass);
                ps.executeUpdate();
            }
        } else {
            try (PreparedStatement ps = c.prepareStatement("UPDATE playerdata SET password = ? WHERE name = ?")) {
                ps.setString(1, pass);
                ps.setString(2, name);
                ps.executeUpdate();
            }
        }

    }
    /**
     * Does nothing for unknown names; otherwise it deletes every row with that name.
     */
    public void delpassword(String name) throws SQLException{
        if(!isRegisterred(name)){
            return;
        }
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM playerdata WHERE name = ?")) {
            ps.setString(1, name);
            ps.executeUpdate();
        }
    }
}
