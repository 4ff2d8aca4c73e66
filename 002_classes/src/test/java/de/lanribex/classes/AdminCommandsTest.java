/*
 * Drives the admin /class subcommands through ServerTest's run script and checks chat output,
 * player permissions and the stored row. Script lines that start with a name and a colon are sent
 * by that player, and bare commands come from the console. Messages to a player appear prefixed
 * with [Name], and console replies appear without a prefix. row returns the chosen columns joined
 * with '|', or null when the player has no row.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class AdminCommandsTest extends ServerTest {
	private static final String XP = "xp1, xp2, xp3";
	private static final String ROW = "klasse1, klasse2, klasse3, " + XP;

	@Test
	void resetClearsOwnClassesAnOnlinePlayersOrAnOfflineRow() throws Exception {
		String out = run("join Alice", "perm Alice classes.active", "join Bob", "join Carol", "/class assign Alice 1 Warrior 0",
				"/class givexp Alice 1 60", "/class assign Bob 1 Warrior 0", "/class givexp Bob 1 20", "/class assign Carol 1 Mage 0",
				"quit Carol", "Alice: /class reset", "Alice: /class reset Bob");
		// Counts the confirmation warning: splitting with limit -1 keeps trailing empty pieces, so
		// pieces minus one is the number of occurrences even when the warning ends the output.
		// Both of Alice's resets only ask first, so nothing is cleared yet.
		assertEquals(2, out.split("\\[Alice\\] \u00a7eThis will reset your classes AND your exp!", -1).length - 1, out);
		assertTrue(player("Alice").hasPermission("use.275.-1"));
		// The console's reset of Bob applies at once, and because Carol is offline her row is
		// deleted rather than cleared.
		out = run("Alice: /class reset ok", "/class reset Bob", "/class reset Carol");
		assertTrue(out.contains("[Alice] \u00a7eYour Skills/Classes and EXP have been resetted"), out);
		assertTrue(out.contains("[Bob] Your Skills/Classes and EXP have been resetted") && out.contains("\u00a7eSuccess"), out);
		assertFalse(player("Alice").hasPermission("use.275.-1") || player("Bob").hasPermission("use.276"));
		assertEquals("|||0|0|0", row("Alice", ROW));
		assertEquals("|||0|0|0", row("Bob", ROW));
		assertNull(row("Carol", ROW));
	}

	@Test
	void smallResetDropsOneClassAndOptionallyItsXp() throws Exception {
		run("join Alice", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Archer 0", "/class assign Alice 3 Mage 0",
				"/class givexp Alice 1 60", "/class givexp Alice 2 20", "/class givexp Alice 3 30");
		// The last argument says whether the slot's XP goes too: '1 1' drops Warrior and its 60,
		// '3 0' drops Mage but keeps its 30, and the call without it only prints usage.
		String out = run("/class smallreset Alice 1 1", "/class smallreset Alice 3 0", "/class smallreset Alice 2",
				"/class smallreset Nobody 2 1");
		assertTrue(out.contains("[Alice] Your Class has been resetted") && out.contains("\u00a7eSuccess"), out);
		assertTrue(out.contains("\u00a7eUSAGE: /class smallreset") && out.contains("\u00a7ePlayer not found"), out);
		assertEquals("|Archer||0|20|30", row("Alice", ROW));
		assertFalse(player("Alice").hasPermission("use.275.-1"));
	}

	@Test
	void assignSetsOneClassAndOptionallyResetsItsXp() throws Exception {
		// A flag of 0 keeps the slot's XP, so Archer on slot 1 inherits Warrior's 60 XP and is
		// announced at level 2. The later flag of 1 sets that XP to zero again.
		String out = run("join Alice", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 60", "/class assign Alice 1 Archer 0",
				"/class assign Alice 2 Warrior 0", "/class assign Alice 3 Mage 0", "/class assign Alice 1 Archer 1",
				"/class assign Alice 2 Knight 0", "/class assign Nobody 2 Mage 0");
		assertTrue(out.contains("[Alice] You're now a Mage") && out.contains("[Alice] \u00a7eLevel Up! You're now a Level 2 Archer"), out);
		assertTrue(out.contains("\u00a7eSorry this class is not available") && out.contains("\u00a7ePlayer not found"), out);
		assertEquals("Archer|Warrior|Mage|0|0|0", row("Alice", ROW));
		assertFalse(player("Alice").hasPermission("use.275.-1") || player("Alice").hasPermission("class.warrior.2")
				|| player("Alice").hasPermission("class.archer.2"));
	}

	@Test
	void giveXpAddsToASlotOrClassAndLevelsUpAtOnce() throws Exception {
		// givexp takes a slot number or a class name, matched case-blind. Naming a class the
		// player lacks fails, while slot 3 accepts 5 XP with no class in it.
		String out = run("join Alice", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Archer 0",
				"/class givexp Alice Warrior 60", "/class givexp Alice archer 11", "/class givexp Alice 3 5",
				"/class givexp Alice Mage 5", "/class givexp Alice 1 lots", "/class givexp Nobody 1 5");
		assertTrue(out.contains("[Alice] You've learned a new skill: Axe") && out.contains("You're now a Level 2 Warrior"), out);
		assertTrue(out.contains("[Alice] \u00a7eLevel Up! You're now a Level 1 Archer"), out);
		assertTrue(out.contains("\u00a7eDidnt work") && out.contains("\u00a7eNot a number") && out.contains("\u00a7ePlayer not found"), out);
		assertEquals("60|11|5", row("Alice", XP));
	}

	@Test
	void gainAppliesTheRulesBySlotTimesTheMultiplier() throws Exception {
		// The same Warrior fishing gain of 100 is stored as 70, 14 or 7 when Warrior sits in slot
		// 1, 2 or 3. Mage and Archer gain nothing from it.
		String out = run("join Alice", "join Bob", "join Carol", "perm Alice classes.active", "perm Bob classes.active",
				"perm Carol classes.active", "/class assign Alice 1 Warrior 0", "/class assign Bob 1 Mage 0", "/class assign Bob 2 Warrior 0",
				"/class assign Carol 1 Mage 0", "/class assign Carol 2 Archer 0", "/class assign Carol 3 Warrior 0",
				"/class gain Alice fishing 100", "/class gain Bob fishing 100", "/class gain Carol fishing 100",
				"/class gain Alice fishing many", "/class gain Nobody fishing 1");
		assertTrue(out.contains("\u00a7eNot a number") && out.contains("\u00a7ePlayer not found"), out);
		// Gained XP stays in memory until the timer writes it, so the rows are read only after a
		// tick.
		server.tick();
		assertEquals("70|0|0", row("Alice", XP));
		assertEquals("0|14|0", row("Bob", XP));
		assertEquals("0|0|7", row("Carol", XP));
	}

	@Test
	void reloadRereadsTheConfigAndReloadsOnlinePlayers() throws Exception {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 20",
				"/class gain Alice fishing 10");
		Path conf = Path.of("plugins/KrimClasses/config.yml");
		Files.writeString(conf, Files.readString(conf).replace("use.276", "use.277").replace("name: Archer", "name: Ranger")
				.replace("suc: Success", "suc: Done"));
		String out = run("/class reload", "Alice: /class list", "/class detail Alice");
		// Warrior's 27 XP is the 20 given plus 7 from the gain, which was kept in memory across
		// the reload.
		assertTrue(out.contains("\u00a7eDone") && out.contains("[Alice] \u00a7eRanger") && out.contains("Warrior: Level 1 : 27 XP"), out);
		assertTrue(player("Alice").hasPermission("use.277") && !player("Alice").hasPermission("use.276"));
	}
}
