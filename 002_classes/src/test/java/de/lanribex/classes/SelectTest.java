/*
 * Exercises class selection by players, both through /class select with a name and through a
 * sidebar selector whose lines give the numbers to type in chat. Slots fill in order, primary then
 * second. The third slot opens only once the primary class is past level 75. The stored row shows
 * each choice.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

class SelectTest extends ServerTest {

	@Test
	void selectPrimaryThenSecondThenThirdPastLevel75() throws Exception {
		String out = run("join Alice", "perm Alice classes.active", "Alice: /class select Warrior");
		assertTrue(out.endsWith("[Alice] \u00a7eYou're not allowed to select a class"), out);
		out = run("perm Alice classes.select", "Alice: /class select Foo", "Alice: /class select Mage", "Alice: /class select Warrior",
				"Alice: /class select warrior", "Alice: /class select Archer", "Alice: /class select Mage");
		// Mage needs classes.mage, and a class already held is refused even when typed in another
		// case. With two classes and the primary below level 75, the third slot is blocked.
		assertEquals("[Alice] \u00a7eSorry this class is not available\n[Alice] \u00a7eYou're not allowed to use this class\n"
				+ "[Alice] \u00a7eYou're now a Warrior\n[Alice] \u00a7eYou're not allowed to use this class\n"
				+ "[Alice] \u00a7eYou're now a Archer\n[Alice] \u00a7eYou cannot change your classes. use reset first", out);
		assertEquals("Warrior|Archer|", row("Alice", "klasse1, klasse2, klasse3"));
		// Level 76 starts at 10*(1²+...+76²) = 1492260, so 1492261 XP puts Warrior past level 75.
		// Once all three slots are full, even an unknown name gets the full-slots message.
		out = run("/class givexp Alice 1 1492261", "perm Alice classes.mage", "Alice: /class select Mage", "Alice: /class select Foo");
		assertTrue(out.endsWith("[Alice] \u00a7eYou're now a Mage\n[Alice] \u00a7eYou cannot change your classes. use reset first"), out);
		assertEquals("Warrior|Archer|Mage", row("Alice", "klasse1, klasse2, klasse3"));
	}

	// the selector shows the classes' keys, in lower case: its lines are compared case-blind
	@Test
	void boardSelectorListsClassesAndSelectsTheNumberTyped() throws Exception {
		String out = run("join Alice", "perm Alice classes.active", "perm Alice classes.select", "Alice: /class select", "show Alice").toLowerCase();
		assertTrue(out.contains("sidebar \u00a7cselect primary class") && out.contains("  \u00a7ewarrior: ") && out.contains("  \u00a7eabort: 99"), out);
		// The number to type for Warrior is the score of its sidebar line.
		int warrior = player("Alice").getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScores().entrySet().stream()
				.filter(e -> e.getKey().equalsIgnoreCase("\u00a7eWarrior")).findFirst().get().getValue();
		out = run("Alice: " + warrior, "show Alice").toLowerCase();
		assertTrue(out.contains("[alice] \u00a7einfos about class warrior") && out.contains("[alice] \u00a7eif you want this class, enter yes"), out);
		// The confirm board answers yes with 1, no with 2 and abort with 9.
		assertTrue(out.contains("sidebar \u00a7cselect warrior?\n  \u00a7eabort: 9\n  \u00a7eno: 2\n  \u00a7eyes: 1\n"), out);
		out = run("Alice: yes", "show Alice").toLowerCase();
		// After yes, the board moves on to the second slot and drops the class just taken.
		assertTrue(out.contains("[alice] \u00a7eyou're now a warrior") && out.contains("sidebar \u00a7cselect second class"), out);
		assertTrue(out.contains("  \u00a7earcher: ") && !out.contains("\u00a7ewarrior: "), out);
		assertEquals("Warrior", row("Alice", "klasse1"));
		// an admin opens it for a player; the third class once the primary is past level 75
		out = run("/class forceselect Bob", "/class assign Alice 2 Archer 0", "/class givexp Alice 1 1492261", "/class forceselect Alice", "show Alice").toLowerCase();
		// forceselect only prints not found for the unknown Bob. For Alice, who is past level 75
		// and has two classes, it opens the third-slot board listing only Mage.
		assertTrue(out.startsWith("\u00a7eplayer not found") && out.contains("sidebar \u00a7cselect third class\n  \u00a7eabort: 99\n  \u00a7emage: "), out);
		assertTrue(!out.contains("\u00a7earcher: ") && !out.contains("\u00a7ewarrior: "), out);
	}

	@Test
	void selectorAnswersNameNumber99YesNoAbortAndLetsOtherChatThrough() throws Exception {
		String out = run("join Alice", "perm Alice classes.active", "perm Alice classes.select", "Alice: /class select", "Alice: hello", "show Alice").toLowerCase();
		// Text that is no answer passes through as normal chat while the board stays open.
		assertTrue(out.contains("<alice> hello") && out.contains("sidebar \u00a7cselect primary class"), out);
		out = run("Alice: 99", "show Alice").toLowerCase();
		// 99 closes the selector back to the roleplay board and is not sent as chat.
		assertTrue(!out.contains("<alice>") && out.contains("sidebar \u00a7croleplay"), out);
		out = run("Alice: /class select", "Alice: MAGE", "Alice: maybe", "show Alice").toLowerCase();
		// A class name in any case opens its confirm board, and text that is no answer there is
		// again plain chat.
		assertTrue(out.contains("[alice] \u00a7einfos about class mage") && out.contains("<alice> maybe") && out.contains("sidebar \u00a7cselect mage?"), out);
		out = run("Alice: no", "show Alice", "Alice: archer", "Alice: abort", "show Alice").toLowerCase();
		assertTrue(out.contains("sidebar \u00a7cselect primary class") && out.contains("sidebar \u00a7croleplay") && !out.contains("you're now"), out);
		// No returns to the class list and the word abort closes the board; none of these answers
		// reaches chat.
		assertTrue(!out.contains("<alice>"), out);
		// yes on the last class possible closes the board
		out = run("/class assign Alice 1 Warrior 0", "Alice: /class select", "Alice: archer", "Alice: yes", "show Alice").toLowerCase();
		assertTrue(out.contains("[alice] \u00a7eyou're now a archer\n[alice] \u00a7eyou've selected the maximum amount of classes"), out);
		assertTrue(out.contains("sidebar \u00a7croleplay"), out);
		assertEquals("Warrior|Archer", row("Alice", "klasse1, klasse2"));
	}
}
