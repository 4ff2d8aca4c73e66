package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enableHooksProvidersCreatesTablesAndStartsCommandsListenerAndTimer() throws Exception {
		// the table was dropped before the start: onEnable made it again; the join listener adds the row
		String out = run("join Alice", "perm Alice classes.active", "Alice: /class list", "/classes list", "show Alice");
		// Three empty class names, three zero XP and empty bought skills; these are empty strings,
		// as an SQL NULL would join as null.
		assertEquals("|||0|0|0|", row("Alice", "klasse1, klasse2, klasse3, xp1, xp2, xp3, boughtskills"));
		assertTrue(out.contains("[Alice] \u00a7eWarrior") && out.contains("\u00a7eArcher"), out);
		assertTrue(out.contains("show Alice: sidebar \u00a7cRoleplay"), out);
		// XP gained in memory reaches the database on the timer's first run
		run("/class assign Alice 1 Warrior 0", "/class gain Alice fishing 10");
		assertEquals("0", row("Alice", "xp1"));
		server.tick();
		// gain fishing 10 came to 7 XP for the Warrior.
		assertEquals("7", row("Alice", "xp1"));
	}

	@Test
	void firstStartWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
		File conf = new File("plugins/KrimClasses/config.yml");
		// The older config.yml is the current one without its DisabledWorlds, untrained and arrows
		// lines, each taken with its newline.
		String older = Files.readString(conf.toPath()).replaceAll("(?m)^.*(DisabledWorlds|untrained|arrows):.*\n", "");
		// Disabled before deleting, so the next enable() is a first start that writes the default.
		server.disable();
		conf.delete();
		enable();
		assertTrue(conf.exists());
		String out = run("join Bob", "perm Bob classes.active", "Bob: /class class Example");
		assertTrue(out.contains("Infos about class Example") && out.contains("Description of Class"), out);
		// a config.yml that does not parse is not written over
		server.disable();
		Files.writeString(conf.toPath(), "System: [");
		enable();
		assertEquals("System: [", Files.readString(conf.toPath()));
		// an older config.yml, without DisabledWorlds and the sidebar's labels, starts and shows the sidebar
		server.disable();
		Files.writeString(conf.toPath(), older);
		enable();
		out = run("join Alice", "perm Alice classes.arrows", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 147", "show Alice");
		assertTrue(out.contains("Untrained: 1") && out.contains("Arrows: 0"), out);
	}
}
