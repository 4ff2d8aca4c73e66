/*
 * Opens and reuses one JDBC connection to the MySQL server named in configManager, and creates the
 * plugin's two tables when they are missing. Both setup methods get their statements through
 * getConnection, so they share the connection it keeps.
 */
package de.lanribex.classes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {

	private Connection conn = null;

	// one connection, opened again when it has been closed
	public Connection getConnection() throws SQLException {
		// A closed connection is replaced rather than returned, so every later caller gets an open
		// one.
		if (conn == null || conn.isClosed()) {
			conn = DriverManager.getConnection("jdbc:mysql://" + configManager.SQLHostname + ":" + configManager.SQLPort + "/" + configManager.SQLDatabase, configManager.SQLUsername, configManager.SQLPassword);
		}
		return conn;
	}

	public void setupTable() throws SQLException {
		try (Statement st = getConnection().createStatement()) {
			// The UNIQUE name keeps one row per player; empty class names and zero XP are the
			// values a new row starts with.
			st.executeUpdate("CREATE TABLE IF NOT EXISTS " + configManager.SQLTable + "_krimclasses (name VARCHAR(64) NOT NULL UNIQUE, "
					+ "klasse1 VARCHAR(64) NOT NULL DEFAULT '', klasse2 VARCHAR(64) NOT NULL DEFAULT '', klasse3 VARCHAR(64) NOT NULL DEFAULT '', "
					+ "xp1 INT NOT NULL DEFAULT 0, xp2 INT NOT NULL DEFAULT 0, xp3 INT NOT NULL DEFAULT 0, boughtskills TEXT NOT NULL DEFAULT '')");
		}
	}

	// the rows 0 and 1 let Spieler add a player's row only where it is absent
	public void setupTableMutex() throws SQLException {
		try (Statement st = getConnection().createStatement()) {
			st.executeUpdate("CREATE TABLE IF NOT EXISTS mutex (i INT NOT NULL PRIMARY KEY)");
			st.executeUpdate("INSERT IGNORE INTO mutex (i) VALUES (0), (1)");
		}
	}
}
