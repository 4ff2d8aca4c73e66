/*
 * Table-driven check of which held items and clicked blocks are refused for each form of use and
 * interact permission.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LimitRulesTest extends ServerTest {

	// PLAYER ITEM [BLOCK] refused? for config.yml's LimitUsage 275:-1, 276, 310 and LimitInteract 49, 35:14
	private static final String[] CASES = {"Alice 275 yes", "Alice 275:7 yes", "Alice 276 yes", "Alice 276:3 no",
			"Alice 1 no", "Bob 276 no", "Bob 275 no", "Bob 275:7 yes", "Carl 275:7 no", "Dan 275:7 no", "Dan 275 yes",
			"Eve 310 no", "Alice 0 49 yes", "Alice 0 35:14 yes", "Alice 0 35:13 no", "Alice 0 1 no", "Bob 0 49 no",
			"Bob 0 35:14 yes", "Carl 0 35:14 no", "Dan 0 35:14 no", "Eve 0 49 no"};

	@Test
	void limitedItemsNeedTheirUseOrInteractPermission() {
		// A plain id permission covers sub id 0 only, .-1 covers every sub id and .N covers only
		// N. classes.nolimit lifts every limit, and Alice holds none of these permissions.
		run("join Alice", "join Bob", "join Carl", "join Dan", "join Eve", "perm Bob use.276", "perm Bob use.275",
				"perm Bob interact.49", "perm Bob interact.35", "perm Carl use.275.-1", "perm Carl interact.35.-1",
				"perm Dan use.275.7", "perm Dan interact.35.14", "perm Eve classes.nolimit");
		for (String c : CASES) {
			String[] a = c.split(" ");
			// A fourth word in a case means a block, which is clicked at 1 64 1; otherwise the
			// click names no block.
			String out = run(a[0] + " hold " + a[1], a[0] + " click" + (a.length > 3 ? " 1 64 1 " + a[2] : ""));
			// The case is rebuilt with the outcome actually seen, so a mismatch names the failing
			// case.
			assertEquals(c, c.substring(0, c.lastIndexOf(' ')) + (out.contains("cancelled") ? " yes" : " no"), out);
		}
	}
}
