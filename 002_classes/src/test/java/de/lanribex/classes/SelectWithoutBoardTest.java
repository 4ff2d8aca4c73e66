/*
 * Checks, on a server started without the board provider, that a bare /class select tells the
 * player which slot comes next. It names the primary slot, then the secondary, then gives a
 * refusal once both are set, and names a third slot after slot 1 gets the large XP grant.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SelectWithoutBoardTest extends ServerTest {

	@Override
	protected boolean krimBoard() {
		return false;
	}

	@Test
	void selectWithoutBoardTellsWhichClassComesNext() {
		String out = run("join Alice", "perm Alice classes.active", "perm Alice classes.select", "Alice: /class select", "Alice: /class select Warrior",
				"Alice: /class select", "Alice: /class select Archer", "Alice: /class select");
		assertTrue(out.contains("[Alice] \u00a7eYou can select your primary class now\n[Alice] \u00a7eYou're now a Warrior\n"
				+ "[Alice] \u00a7eYou can select your secondary class now\n[Alice] \u00a7eYou're now a Archer\n"
				+ "[Alice] \u00a7eYou cannot change your classes. use reset first"), out);
		// Same server and player, so both earlier classes stay set.
		out = run("/class givexp Alice 1 1492261", "Alice: /class select", "perm Alice classes.mage", "Alice: /class select Mage", "Alice: /class select");
		assertTrue(out.endsWith("[Alice] \u00a7eYou can select your third class now\n[Alice] \u00a7eYou're now a Mage\n"
				+ "[Alice] \u00a7eYou cannot change your classes. use reset first"), out);
	}
}
