/*
 * Keeps one player's primary and secondary class, the experience earned in each and the skills
 * they bought, and mirrors that state into a per-player row of the `_krimclasses` table. The
 * constructor makes sure the row exists, loads it and then grants the skills the loaded levels
 * allow. The gain methods add experience, and checkLevelUp turns it into new levels and skills.
 * The buy, reset and quit paths write the row back with saveToDB. Skills reach the player as
 * transient permissions, and later checks read them back through hasPermission.
 */
package de.lanribex.classes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Spieler {
	public Player p;
	public Main m;

	public Klasse k1 = null;
	public Klasse k2 = null;
	public double xp1 = 0;
	/**
	 * Last level whose skills were granted and announced for each class; checkLevelUp compares it
	 * with the level computed from xp.
	 */
	private int ll1 = 0;
	private int ll2 = 0;

	public double xp2 = 0;
	public int placer = 0;
	public int last = 0;

	public long lastclick = 0;

	public Block lastclickedblock = null;
	/**
	 * Priced skills the player owns, used to build the semicolon list that saveToDB stores.
	 */
	public ArrayList<Skill> boughtElements = new ArrayList<Skill>();

	// Dies ist ein Spieler aus Sicht der Krimclasses
	public Spieler(Main m, Player p) {
		if (configManager.Debug >= 1)
			System.out.println("[KC] Initialize Player " + p.getName());
		this.m = m;
		this.p = p;

		// The insert selects the name from the single mutex row with i = 1, and only while the
		// join finds no row with that name, so a returning player does not get a second row.
		try {
			Connection conn = Main.Database.getConnection();
			PreparedStatement ps = null;
			ps = conn.prepareStatement("INSERT INTO "
					+ configManager.SQLTable
					+ "_krimclasses (name) SELECT ? FROM mutex left outer join "
					+ configManager.SQLTable + "_krimclasses on "
					+ configManager.SQLTable
					+ "_krimclasses.name = ? WHERE mutex.i = 1 AND "
					+ configManager.SQLTable
					+ "_krimclasses.name is NULL");
			ps.setString(1, p.getName());
			ps.setString(2, p.getName());

			ps.executeUpdate();
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[KC] Could not initialize Player: " + e);
		}
		// Runs after the insert so that the UPDATE in saveToDB has a row to hit, and before the
		// skill grant, which needs k1, k2 and xp.
		loadFromDB();
		loadSkillsFromKlassen();
	}

	public static void resetPlayer(String name) {
		try {
			Connection conn = Main.Database.getConnection();
			PreparedStatement ps = null;
			ps = conn.prepareStatement("DELETE FROM " + configManager.SQLTable
					+ "_krimclasses WHERE name = ? LIMIT 1");
			ps.setString(1, name);

			ps.executeUpdate();
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[KC] Could not delete Player: " + e);
		}
	}

	public void quit() {
		saveToDB();
	}

	/**
	 * An empty name clears the class and returns true without saving, even when save is true; an
	 * unknown name leaves k1 unchanged and returns false.
	 */
	public boolean registerPrimaryKlasse(String klasse, boolean save) {
		if (klasse.equals("") || klasse.length() == 0) {
			if (configManager.Debug >= 1)
				System.out.println("[KC] Resetting PrimClass for "
						+ p.getDisplayName());
			k1 = null;
			return true;
		} else if (m.KlasseExist(klasse)) {
			k1 = m.getKlasse(klasse);
			if (configManager.Debug >= 1)
				System.out.println("[KC] Setting PrimClass for "
						+ p.getDisplayName() + " to " + k1.name);
			if (save)
				saveToDB();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirrors registerPrimaryKlasse for the secondary class.
	 */
	public boolean registerSecondaryKlasse(String klasse, boolean save) {
		if (klasse.equals("") || klasse.length() == 0) {
			if (configManager.Debug >= 1)
				System.out.println("[KC] Resetting SecClass for "
						+ p.getDisplayName());
			k2 = null;
			return true;
		} else if (m.KlasseExist(klasse)) {
			if (configManager.Debug >= 1)
				System.out.println("[KC] Setting SecClass for "
						+ p.getDisplayName() + " to " + klasse);
			k2 = m.getKlasse(klasse);
			if (save)
				saveToDB();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes if the player holds either the exact permission or the id's -1 wildcard. For example,
	 * id 35 with subid 4 checks "use.35.4" and "use.35.-1", while subid 0 checks "use.35" and
	 * "use.35.-1".
	 */
	public boolean canUseItem(int id, int subid) {
		String perm = "use." + id;
		String perm2 = "use." + id + ".-1";
		if (subid != 0 && subid != -1)
			perm += "." + subid;

		if (!p.hasPermission(perm) && !p.hasPermission(perm2))
			return false;

		return true;
	}

	/**
	 * Same scheme as canUseItem, but with the "interact." prefix.
	 */
	public boolean canInteractwithItem(int id, int subid) {
		String perm = "interact." + id;
		String perm2 = "interact." + id + ".-1";
		if (subid != 0 && subid != -1)
			perm += "." + subid;

		if (!p.hasPermission(perm) && !p.hasPermission(perm2))
			return false;
		return true;
	}

	public void loadFromDB() {

		try {
			Connection conn = Main.Database.getConnection();
			PreparedStatement ps = null;
			ps = conn.prepareStatement("SELECT name, klasse1, klasse2, boughtskills, xp1, xp2 FROM "
					+ configManager.SQLTable
					+ "_krimclasses WHERE name = ? LIMIT 0,1");
			ps.setString(1, p.getName());

			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				// saveToDB stores a missing class as an empty string, which these calls treat as
				// clearing it.
				this.registerPrimaryKlasse(rs.getString("klasse1"), false);
				this.registerSecondaryKlasse(rs.getString("klasse2"), false);
				this.xp1 = rs.getInt("xp1");
				this.xp2 = rs.getInt("xp2");
				// Seeding the last levels from stored xp keeps checkLevelUp from announcing levels
				// that were already reached.
				ll1 = this.getLevel(this.xp1);
				ll2 = this.getLevel(this.xp2);
				if (rs.getString("boughtskills") != null
						&& rs.getString("boughtskills").length() > 0) {
					// Entries are permission strings, and empty pieces come from the trailing
					// semicolon saveToDB writes. Only permissions are granted here;
					// loadSkillsFromKlassen later sees them through hasPermission and fills
					// boughtElements.
					for (String s : rs.getString("boughtskills").split(";")) {
						if (s.length() > 0)
							m.permission.playerAddTransient(p, s);
					}
				}
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[KC] Could not load Player from DB: " + e);
		}

	}

	/**
	 * Looks in the primary class first and falls back to the secondary.
	 */
	public Skill getSkill(String name) {
		Skill s = null;
		if (k1 != null)
			s = k1.getSkillByName(name);
		if (s == null && k2 != null)
			s = k2.getSkillByName(name);
		return s;
	}

	/**
	 * Matches ignore case and revoke the permission for each hit. The list is changed only after
	 * the loop, and then it loses only the last match.
	 */
	public boolean takeBoughtSkill(String name) {
		Skill rem = null;
		for (Skill s : boughtElements) {
			if (s.name.equalsIgnoreCase(name)) {
				m.permission.playerRemoveTransient(p, s.perm);
				rem = s;
			}
		}
		if (rem != null) {
			boughtElements.remove(rem);
			return true;
		}
		return false;
	}

	/**
	 * A skill is bought only if it has a price, the player's level in that class is at least the
	 * skill's level and they do not already hold the permission. When pay is true, the balance
	 * must also cover the price. For example, a level 3 skill in the primary class needs xp1 of at
	 * least 1800.
	 */
	public boolean buySkill(String name, boolean pay) {
		Skill s = null;
		if (k1 != null)
			s = k1.getSkillByName(name);
		if (s != null && s.price > 0 && s.level <= this.getLevel(this.xp1)
				&& !p.hasPermission(s.perm)
				&& (!pay || m.econ.getBalance(p.getName()) >= s.price)) {

			if (pay)
				m.econ.withdrawPlayer(p.getName(), s.price);
			boughtElements.add(s);
			m.permission.playerAddTransient(p, s.perm);
			this.saveToDB();
			System.out.println("[KC] Player " + p.getName() + " bought Skill "
					+ s.perm);
			return true;
		} else
			s = (k2 != null) ? k2.getSkillByName(name) : null;
		if (s != null && s.price > 0 && s.level <= this.getLevel(this.xp2)
				&& !p.hasPermission(s.perm)
				&& (!pay || m.econ.getBalance(p.getName()) >= s.price)) {
			if (pay)
				m.econ.withdrawPlayer(p.getName(), s.price);
			boughtElements.add(s);
			m.permission.playerAddTransient(p, s.perm);
			this.saveToDB();
			System.out.println("[KC] Player " + p.getName() + " bought Skill "
					+ s.perm);
			return true;
		}
		return false;
	}

	public void saveToDB() {
		if (configManager.Debug >= 1)
			System.out.println("[KC] Saving Player " + p.getName());
		// Each permission is followed by ";", for example "a.b;c.d;".
		String skills = "";
		for (Skill s : boughtElements)
			skills += s.perm + ";";
		try {
			Connection conn = Main.Database.getConnection();
			PreparedStatement ps = null;
			ps = conn.prepareStatement("UPDATE " + configManager.SQLTable
					+ "_krimclasses SET klasse1 = ?, klasse2 = ?, xp1 = ?,"
					+ " xp2 = ?, boughtskills = ? WHERE name = ? LIMIT 1");
			String name = "";
			if (k1 != null)
				name = k1.name;
			ps.setString(1, name);
			name = "";
			if (k2 != null)
				name = k2.name;
			ps.setString(2, name);
			// Experience is stored as an int, so fractions earned through gain are dropped on each
			// save.
			ps.setInt(3, (int) this.xp1);
			ps.setInt(4, (int) this.xp2);
			ps.setString(5, skills);
			ps.setString(6, p.getName());

			ps.executeUpdate();
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[KC] Could not save Player: " + e);
		}
	}

	/**
	 * Handles only the skills of one exact level. Free skills are granted with a "learned"
	 * message, priced skills already held are recorded as bought, and the rest are announced as
	 * for sale.
	 */
	public void loadNewSkillsFromKlasse(Klasse k, int lvl, boolean sendmsg) {
		if (k == null)
			return;
		for (Skill s : k.getSkillsForLevel(lvl)) {
			if (s.price == 0) {
				if (sendmsg)
					p.sendMessage(configManager.lang.get("learned").replace(
							"$1", s.name));
				m.permission.playerAddTransient(p, s.perm);
			} else {
				if (p.hasPermission(s.perm)) {
					boughtElements.add(s);
				} else {
					if (sendmsg)
						p.sendMessage(configManager.lang.get("forsale")
								.replace("$1", s.name));
				}
			}
		}
	}

	/**
	 * Grants skills for every level up to the current one, without messages; this is used at load,
	 * where levels are not new.
	 */
	public void loadSkillsFromKlassen() {
		if (k1 != null) {
			for (Skill s : k1.getSkillsToLevel(this.getLevel(this.xp1))) {
				if (s.price == 0) {
					m.permission.playerAddTransient(p, s.perm);
				} else {
					if (p.hasPermission(s.perm)) {
						boughtElements.add(s);
					}

				}
			}
		}
		if (k2 != null)

		{
			for (Skill s : k2.getSkillsToLevel(this.getLevel(this.xp2))) {
				if (s.price == 0) {
					m.permission.playerAddTransient(p, s.perm);
				} else {
					if (p.hasPermission(s.perm))
						boughtElements.add(s);
				}
			}
		}
	}

	/**
	 * The level is floor(sqrt(xp / 200)), so level n starts at 200·n² xp. For example, 199 gives
	 * 0, 800 gives 2, 1799 gives 2 and 1800 gives 3.
	 */
	public int getLevel(double xp) {
		xp = xp / 200;
		if (xp < 1) {
			return 0;
		} else {
			return (int) Math.sqrt(xp);
		}
	}

	/**
	 * Lists priced skills up to the current level of each class that the player does not hold yet.
	 */
	public ArrayList<Skill> listBuyableSkills() {
		ArrayList<Skill> ret = new ArrayList<Skill>();

		if (k1 != null) {
			for (Skill s : k1.getSkillsToLevel(this.getLevel(this.xp1))) {
				if (s.price > 0 && !p.hasPermission(s.perm)) {
					ret.add(s);
				}
			}
		}
		if (k2 != null)

		{
			for (Skill s : k2.getSkillsToLevel(this.getLevel(this.xp2))) {
				if (s.price > 0 && !p.hasPermission(s.perm)) {
					ret.add(s);
				}
			}
		}
		return ret;
	}

	public void reset() {
		System.out.println("[KC] Resetting all classes of " + p.getName());
		
		if (k1 != null) {
			// Uses a level bound of 100000 instead of the current level.
			for (Skill s : k1.getSkillsToLevel(100000)) {
				m.permission.playerRemoveTransient(p, s.perm);
			}
		}

		
		if (k2 != null) {
			for (Skill s : k2.getSkillsToLevel(100000)) {
				m.permission.playerRemoveTransient(p, s.perm);
			}
		}

		for( Skill s : boughtElements ) {
			m.permission.playerRemoveTransient(p, s.perm);
		}
		
		this.k1=null;
		this.k2=null;
		this.xp1=0;
		this.xp2=0;
		this.ll1=0;
		this.ll2=0;
		// A new list replaces the old one after its permissions are revoked above.
		this.boughtElements = new ArrayList<Skill>();
		saveToDB();
	}

	/**
	 * Nothing is earned unless the player holds "classes.active" and is online. The primary class
	 * gets a tenth of the class's gain and the secondary a thirtieth, each times modifier. For
	 * example, a gain of 30 with modifier 10 adds 30 to xp1 and 10 to xp2.
	 */
	public void gain(String action, double modifier, ItemStack i, String param) {
		if (this.p.hasPermission("classes.active") && p.isOnline()) {
			if (this.k1 != null)
				this.xp1 = this.xp1
						+ ((k1.getGain(action, this.getLevel(this.xp1), i,
								param) / 10) * modifier);
			if (this.k2 != null)
				this.xp2 = this.xp2
						+ ((k2.getGain(action, this.getLevel(this.xp2), i,
								param) / 30) * modifier);
			checkLevelUp();
		}
	}

	/**
	 * Steps one level at a time so that each skipped level still gets its skills and its message.
	 * For example, ll1 = 1 with xp1 jumping to 1800 runs the loop for levels 2 and 3.
	 */
	public void checkLevelUp() {
		if (ll1 < this.getLevel(this.xp1) && this.k1 != null) {
			int tolvl = this.getLevel(this.xp1);
			while (ll1 < tolvl) {
				ll1++;
				this.loadNewSkillsFromKlasse(this.k1, ll1, true);
				p.sendMessage(ChatColor.YELLOW
						+ configManager.lang.get("lup")
								.replace("$1", (new Integer(ll1)).toString())
								.replace("$2", this.k1.name));
			}
		}
		if (ll2 < this.getLevel(this.xp2) && this.k2 != null) {
			int tolvl = this.getLevel(this.xp2);
			while (ll2 < tolvl) {
				ll2++;
				this.loadNewSkillsFromKlasse(this.k2, ll2, true);
				p.sendMessage(ChatColor.YELLOW
						+ configManager.lang.get("lup")
								.replace("$1", (new Integer(ll2)).toString())
								.replace("$2", k2.name));
			}
		}
	}

	/**
	 * Overloads default to a modifier of 10, no item and an empty param.
	 */
	public void gain(String action, String param) {
		gain(action, 10, null, param);
	}

	public void gain(String action, double modifier, String param) {
		gain(action, modifier, null, param);
	}

	public void gain(String action, double modifier) {
		gain(action, modifier, null, "");
	}

	public void gain(String action, ItemStack i) {
		gain(action, 10, i, "");
	}

	public void gain(String action) {
		gain(action, 10, null, "");
	}
}
