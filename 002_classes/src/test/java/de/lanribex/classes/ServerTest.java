package de.lanribex.classes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plug-in as the README does: the stand-in server loads target/classes by its plugin.yml, with
 * the Vault (and KrimBoard) providers registered, after the tests' config.yml has been put in its data
 * folder. Each test class has a table of its own, dropped before each test.
 */
abstract class ServerTest {
	protected StandInServer server;
	/**
	 * SkillsTest gives skillstest_krimclasses; start() puts the same lowercased class name in
	 * place of TESTTABLE in config.yml.
	 */
	protected final String table = getClass().getSimpleName().toLowerCase() + "_krimclasses";

	/**
	 * Passed to every StandInServer that enable() makes.
	 */
	protected boolean krimBoard() {
		return true;
	}

	@BeforeEach
	void start() throws Exception {
		File folder = new File("plugins/KrimClasses");
		folder.mkdirs();
		// The tests' config.yml is written before the plug-in starts, so it is the one the plug-in
		// reads.
		String conf = new String(ServerTest.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
		Files.writeString(new File(folder, "config.yml").toPath(), conf.replace("TESTTABLE", getClass().getSimpleName().toLowerCase()));
		try (Connection c = connect()) {
			// Dropped before enable(), so each test begins with the table the plug-in makes on
			// start.
			c.createStatement().executeUpdate("DROP TABLE IF EXISTS " + table);
		}
		enable();
	}

	/** Enables the plug-in in a new stand-in server; the table and config.yml stay as they are. */
	protected void enable() throws Exception {
		server = new StandInServer(krimBoard());
		server.enable(new File("target/classes"));
	}

	@AfterEach
	void stop() {
		server.disable();
	}

	protected static Connection connect() throws Exception {
		// Needs a local MySQL with a database minecraft, user root and an empty password.
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/minecraft", "root", "");
	}

	/** Runs console lines; returns what was printed meanwhile, a line each. */
	protected String run(String... lines) {
		List<String> out = new ArrayList<>();
		for (String line : lines) {
			out.addAll(server.run(line));
		}
		return String.join("\n", out);
	}

	protected Player player(String name) {
		return server.getServer().getPlayerExact(name);
	}

	/** The player's row: the columns asked for, joined by |; null without a row. */
	protected String row(String name, String columns) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement("SELECT " + columns + " FROM " + table + " WHERE name = ?")) {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			List<String> values = new ArrayList<>();
			// JDBC columns count from 1; an SQL NULL joins as the text null.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				values.add(rs.getString(i));
			}
			return String.join("|", values);
		}
	}

	/** Lets the server tick in real time until a printed line holds the text, for at most ten seconds. */
	protected String tickUntil(String text) throws InterruptedException {
		// Lines printed before the call are not searched.
		int from = server.getServer().getOutput().size();
		long end = System.currentTimeMillis() + 10000;
		String out = "";
		// After ten seconds the output so far is returned even without the text, so callers must
		// check it.
		while (!out.contains(text) && System.currentTimeMillis() < end) {
			server.tick();
			Thread.sleep(20);
			List<String> all = server.getServer().getOutput();
			synchronized (all) {
				out = String.join("\n", all.subList(from, all.size()));
			}
		}
		return out;
	}
}
