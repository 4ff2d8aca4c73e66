/*
 * Holds one class definition: its name, description, cap, required permission, a list of skills
 * and a list of XP-gain rules. Skill queries filter the skill list by level, price or name and
 * keep insertion order. getGain adds up the amounts of every XP rule that fits an action, a level
 * and an optional item or parameter.
 */
package de.lanribex.classes;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

public class Klasse {
    public String name;

    /**
     * A single XP rule made of an action name, an XP amount, a minimum level (ablevel) from which
     * it counts, and an optional item or text filter.
     */
    public class xpGain {
        public String action;
        public int amount;
        public int ablevel;

        public ItemStack i;
        public String param;


        public xpGain(String action, int amount, int ablevel, ItemStack i, String param) {
            this.action = action;
            this.amount = amount;
            this.ablevel = ablevel;
            this.i = i;
            this.param = param;
        }

    }

    public String desc = "";
    public int cap = 0;


    /**
     * Empty means no permission is required. Commander checks the node only when the length is
     * non-zero.
     */
    public String permReq = "";

    ArrayList<Skill> skills = new ArrayList<Skill>();

    ArrayList<xpGain> xpG = new ArrayList<xpGain>();

    public Klasse(String name) {
        this.name = name;
    }

    public void addSkill(Skill s) {
        skills.add(s);
    }

    public void addExpGain(String action, int amount, int ablevel, ItemStack i, String param) {

        xpG.add(new xpGain(action, amount, ablevel, i, param));
    }

    public Skill getSkillByName(String name) {
        for (Skill s : skills) {
            if (s.name.equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    public ArrayList<Skill> getSkillsToLevel(int level) {
        return getSkillsToLevel(0, level);
    }

    public ArrayList<Skill> getSkillsForLevel(int level) {
        ArrayList<Skill> ret = new ArrayList<Skill>();
        for (Skill s : skills) {
            if (s.level == level) {
                ret.add(s);
            }
        }
        return ret;
    }

    /**
     * Both ends are inclusive. For example, from 2 to 4 returns skills of levels 2, 3 and 4.
     */
    public ArrayList<Skill> getSkillsToLevel(int from, int to) {
        ArrayList<Skill> ret = new ArrayList<Skill>();
        for (Skill s : skills) {
            if (s.level <= to && s.level >= from) {
                ret.add(s);
            }
        }
        return ret;
    }

    /**
     * Returns only skills with a positive price and a level at or below the given one.
     */
    public ArrayList<Skill> getBuyablePermsTill(int level) {
        ArrayList<Skill> ret = new ArrayList<Skill>();
        for (Skill s : skills) {
            if (s.level <= level && s.price > 0) {
                ret.add(s);
            }
        }
        return ret;
    }


    /**
     * Every rule whose action matches (ignoring case) and whose ablevel is at most level adds its
     * amount. For example, two matching rules worth 5 and 3 give 8.
     */
    public int getGain(String action, int level, ItemStack i, String param) {
        int amount = 0;
        for (xpGain g : xpG) {
            if (g.action.equalsIgnoreCase(action) && g.ablevel <= level) {
                // A rule with an item matches only a non-null item of the same type id. Durability
                // must be equal, or -1 on either side, which matches any.
                if (g.i != null) {

                    if (i != null) {
                        if (g.i.getTypeId() == i.getTypeId()) {
                            if (g.i.getDurability() == i.getDurability() || i.getDurability() == -1 || g.i.getDurability() == -1) {
                                amount = amount + g.amount;
                            }
                        }
                    }
                } else {
                    // With a non-empty param, a rule without an item counts when param contains
                    // its text. With a null or empty param, every such rule counts.
                    if (param != null && param.length() > 0) {

                        if (param.contains(g.param)) {
                            amount = amount + g.amount;
                        }
                    } else {
                        amount = amount + g.amount;
                    }
                }
            }
        }
        // Debug level 2 logs every call, and level 1 logs only non-zero results.
        if (configManager.Debug == 2 || (configManager.Debug == 1 && amount > 0))
            System.out.println("[KC] - Class: " + name + " Action " + action + " :" + amount + " amount");

        return amount;
    }
}
