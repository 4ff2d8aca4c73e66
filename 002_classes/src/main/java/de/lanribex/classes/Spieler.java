/*
 * Holds one online player's progress in up to three character classes and mirrors it into
 * transient permissions, potion effects, an optional scoreboard and one SQL row keyed by the
 * player's name. The constructor makes sure the row exists, loads classes, experience and bought
 * skills, then grants level and skill permissions and applies effects. At runtime gain adds
 * experience to each class slot at its own rate. checkLevelUp turns new levels into permissions,
 * messages and effects, while buySkill, takeBoughtSkill and the register methods change what the
 * player holds. A static cumulative table, shared by every player, maps levels to total experience
 * and drives all level calculations, and saveToDB writes the row back only after a successful
 * load.
 */
package de.lanribex.classes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Spieler
{

    public Player p;
    public Main m;
    /**
     * Class slots: k1 is the primary, k2 the secondary and k3 the third class, as set by the
     * register methods; null means the slot is empty.
     */
    public Klasse k1 = null;
    public Klasse k2 = null;
    public Klasse k3 = null;

    /**
     * Accumulated experience of the primary slot, kept as a double so fractional gains add up, but
     * saveToDB stores it truncated to an int.
     */
    public double xp1 = 0;
    /**
     * Set only when loadFromDB finds the player's row; saveToDB returns at once until then, so a
     * failed load never overwrites stored data with defaults.
     */
    public boolean loaded = false;

    public Block brewer = null;

    /**
     * Levels already applied for each slot in permissions and skills. They can trail getLevel of
     * the matching experience until checkLevelUp catches up, and unload and the register methods
     * use them to know how many level permissions to revoke.
     */
    public int ll1 = 0;
    public int ll2 = 0;
    public int ll3 = 0;
    public double xp2 = 0;
    public double xp3 = 0;

    public long lastclick = 0;

    /**
     * Last health-boost permission granted by getHPPerm, remembered so the next call can revoke it
     * before granting a new one; empty until the first grant.
     */
    private String boost = "";
    public Block lastclickedblock = null;

    /**
     * Priced skills the player holds; saveToDB writes their permission strings into the
     * boughtskills column.
     */
    public ArrayList<Skill> boughtElements = new ArrayList<Skill>();
    /**
     * Scoreboard helper, created only when Main.BoardHelper is set; every use checks it for null.
     */
    private Boarder b = null;

    /**
     * Recently accessed blocks as numbers from CoordToInt, capped in size by
     * registerLastAccessedBlock.
     */
    public ArrayList<Integer> blockAccessed = new ArrayList<Integer>();

    /**
     * Shared by every player: level to total experience needed to reach it, built lazily by
     * renderLevelToXP up to configManager.maxLevel.
     */
    public static HashMap<Integer, Integer> leveltoxp = null;

    public BoarderSelector activeSelect = null;
    
    
    /**
     * Order matters: the row must exist before loadFromDB, classes and levels must be loaded
     * before skills and level permissions are granted, and the board must exist before updateScore
     * draws it.
     */
    public Spieler(Main m, Player p)
    {        
        if (configManager.Debug >= 1)
            System.out.println("[KC] Initialize Player " + p.getName());
        this.m = m;
        this.p = p;

        // Built once for the whole server by whichever object reaches this first.
        if (leveltoxp == null)
            renderLevelToXP();

        // INITIALIZE 
        try
        {
            Connection conn = m.Database.getConnection();
            PreparedStatement ps = null;
            // Insert-if-absent: the select yields the single mutex row with i = 1 only when the
            // left join finds no row with this name, so an existing player is not inserted twice.
            // Both placeholders take the player name.
            ps = conn.prepareStatement("INSERT INTO " + configManager.SQLTable
                    + "_krimclasses (name) SELECT ? FROM mutex left outer join " + configManager.SQLTable
                    + "_krimclasses on " + configManager.SQLTable + "_krimclasses.name = ? WHERE mutex.i = 1 AND "
                    + configManager.SQLTable + "_krimclasses.name is NULL");
            ps.setString(1, p.getName());
            ps.setString(2, p.getName());

            ps.executeUpdate();
            if (ps != null)
                ps.close();

        } catch (SQLException e)
        {
            // The constructor carries on after a failure; with no row, loadFromDB leaves loaded
            // false and saveToDB then writes nothing.
            System.out.println("[KC] Could not initialize Player: " + e);
        }
        loadFromDB();

        // get skills from all 3 classes
        loadSkillsFromKlassen();

        makePerms();

        if (Main.BoardHelper != null)
        {
            b = new Boarder(m, this);
        }
        updateScore();

        addEffects(false);
    }

    /**
     * Applies potion effects chosen by permissions: getHPPerm first refreshes the class-based
     * boost permission, then health boost, absorption, speed and night vision are applied for
     * 50000 ticks with force set, replacing effects already running. withheal also dispatches a
     * heal console command when a boost permission is found.
     */
    public void addEffects(boolean withheal)
    {
        boolean has = false;
        getHPPerm();

        // Scans from 20 down so the highest effect.boost.N wins, and has blocks later matches. The
        // highest effect.boost.add.K is added on top, so effect.boost.6 with effect.boost.add.2
        // gives i = 8 and amplifier 7. Raising i inside the loop ends no earlier because has is
        // already set.
        for (int i = 20; i >= 0; i--)
        {         
            if (p.hasPermission("effect.boost." + i) && !has)
            {
                if (p.hasPermission("effect.boost.add.5"))
                {
                    i += 5;
                } else if (p.hasPermission("effect.boost.add.4"))
                {
                    i += 4;
                } else if (p.hasPermission("effect.boost.add.3"))
                {
                    i += 3;
                } else if (p.hasPermission("effect.boost.add.2"))
                {
                    i += 2;
                } else if (p.hasPermission("effect.boost.add.1"))
                {
                    i += 1;
                }
                p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 50000, i - 1), true);
                has = true;
                if (withheal)
                {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "heal " + p.getName());
                }
            }
        }
        // Without any boost permission the add permissions alone set the level, so only
        // effect.boost.add.3 gives amplifier 2; with none of them no health boost is applied.
        if (!has)
        {
            int i = 0;
            // NO BOOST => CHECK ADDITIONNAL BOOST
            if (p.hasPermission("effect.boost.add.5"))
            {
                i = 5;
            } else if (p.hasPermission("effect.boost.add.4"))
            {
                i = 4;
            } else if (p.hasPermission("effect.boost.add.3"))
            {
                i = 3;
            } else if (p.hasPermission("effect.boost.add.2"))
            {
                i = 2;
            } else if (p.hasPermission("effect.boost.add.1"))
            {
                i = 1;
            }
            if (i != 0)
            {
                p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 50000, i - 1), true);
            }
        }
        has = false;
        // Same highest-first scan for absorption, without bonus permissions: effect.shield.4 gives
        // amplifier 3.
        for (int i = 20; i >= 0; i--)
        {
            if (p.hasPermission("effect.shield." + i) && !has)
            {
                p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 50000, i - 1), true);
                has = true;
            }
        }

        // Only the first matching haste permission is applied, checked from effect.haste.1
        // (amplifier 1) to effect.haste (amplifier 0).
        if (p.hasPermission("effect.haste.1"))
            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50000, 1), true);
        else if (p.hasPermission("effect.haste"))
            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50000, 0), true);
        else if (p.hasPermission("effect.haste.-1"))          
        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50000, -1), true);

        if (p.hasPermission("effect.nightvision"))
            p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 50000, 1), true);
    }

    /**
     * Returns the stored experience of the slot holding a class with the same name as k, checking
     * primary, secondary and third in that order; -1 for null or a class the player does not hold.
     */
    public double getExpOfKlasse(Klasse k)
    {
        if (k == null)
        {
            return -1;
        }
        if (k1 != null && k1.name.equals(k.name))
        {
            return xp1;
        }
        if (k2 != null && k2.name.equals(k.name))
        {
            return xp2;
        }
        if (k3 != null && k3.name.equals(k.name))
        {
            return xp3;
        }
        return -1;
    }

    // START RENDER MAP
    public static void renderLevelToXP()
    {
        // Each entry holds the running sum, so level 1 maps to 10, level 2 to 50 and level 3 to
        // 140; each level's amount is cast to int before it is added.
        leveltoxp = new HashMap<Integer, Integer>();
        int maxlvl = configManager.maxLevel;
        int am = 0;
        for (int i = 1; i <= maxlvl; i++)
        {
            am += (int) getXPAmountForOneLevel(i);
            leveltoxp.put(i, am);
        }
    }

    // END RENDER MAP
    public int toLevelUp(Klasse k)
    {
        if (leveltoxp == null)
            renderLevelToXP();
        double xp = getExpOfKlasse(k);
        if (this.getLevelofClass(k) < configManager.maxLevel)
        {
            return (int) (leveltoxp.get(this.getLevelofClass(k) + 1) - xp);
        } else
        {
            return 0;
        }
    }

    // START GETXPFORLEVEL MAP
    public static double getXPAmountForOneLevel(int lvl)
    {
        // Simplifies to 10 times lvl squared: lvl 3 gives (45 - 9) * 2.5 = 90.
        return (((Math.pow(lvl, 2) * 5) - (Math.pow(lvl, 2))) * 2.5);
    }

    // END GETXPFORLEVEL MAP
    private void makePerms()
    {
        if (k1 != null)
        {
            for (int i = 1; i <= ll1; i++)
            {
                m.permission.playerAddTransient(p, "class." + k1.name.toLowerCase() + "." + i);
            }
        }
        if (k2 != null)
        {
            for (int i = 1; i <= ll2; i++)
            {
                m.permission.playerAddTransient(p, "class." + k2.name.toLowerCase() + "." + i);
            }
        }
        if (k3 != null)
        {
            for (int i = 1; i <= ll3; i++)
            {
                m.permission.playerAddTransient(p, "class." + k3.name.toLowerCase() + "." + i);
            }
        }
    }

    // START GETHP UPPERMISSION
    public void getHPPerm()
    {
        if (boost.length() > 0)
        {
            setSkill(boost, false);
        }
        int max = -1;
        int nmax = -1;
        if (k1 != null)
        {
            if (k1.scaleHP > 0)
            {
                max = (int) (new Double(getLevel(xp1)) / 100.0 * k1.scaleHP);
            }
        }
        if (k2 != null)
        {
            if (k2.scaleHP > 0)
            {
                nmax = (int) (new Double(getLevel(xp2)) / 100.0 * k2.scaleHP);
                if (nmax > max)
                {
                    max = nmax;
                }
            }
        }
        if (k3 != null)
        {
            if (k3.scaleHP > 0)
            {
                nmax = (int) (new Double(getLevel(xp3)) / 100.0 * k3.scaleHP);
                if (nmax > max)
                {
                    max = nmax;
                }
            }
        }
        // OVER 20 HP ISNT'T POSSIBLE 
        if (max > 20)
        {
            max = 20;
        }
        if (max > 0)
        {
            boost = "effect.boost." + max;
            setSkill(boost, true);
        }
    }

    // END GETHP UPPERMISSION
    public static void resetPlayer(String name)
    {
        try
        {
            Connection conn = Main.Database.getConnection();
            PreparedStatement ps = null;
            ps = conn.prepareStatement("DELETE FROM " + configManager.SQLTable + "_krimclasses WHERE name = ? LIMIT 1");
            ps.setString(1, name);

            ps.executeUpdate();
            if (ps != null)
                ps.close();

        } catch (SQLException e)
        {
            System.out.println("[KC] Could not delete Player: " + e);
        }
    }

    /**
     * Effects are cleared before saving, and the save still depends on loaded.
     */
    public void quit()
    {
        clearEffects();
        saveToDB();
    }

    /**
     * Replaces the primary class: revokes the old class's level permissions and skill permissions
     * up to ll1, and dispatches a console cast forget for all of the player's spells. A known name
     * sets the class with ll1 reset to 0, and checkLevelUp then replays every level reached by
     * xp1, which is not changed here. An empty name marks the slot with class1.empty. An unknown
     * name returns false after the revoking above, leaving k1 and ll1 as they were.
     */
    public boolean registerPrimaryKlasse(String klasse, boolean save)
    {
        if (k1 != null)
        {
            for (int i = 1; i <= ll1; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k1.name.toLowerCase() + "." + i);
            }
            for (Skill s : k1.getSkillsToLevel(ll1))
            {
                setSkill(s.perm, false);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "cast forget " + p.getName() + " *");
        }
        if (!klasse.equals("") && klasse.length() != 0)
        {
            if (m.KlasseExist(klasse))
            {
                m.permission.playerRemoveTransient(p, "class1.empty");
                ll1 = 0;
                k1 = m.getKlasse(klasse);
                if (configManager.Debug >= 1)
                    System.out.println("[KC] Setting PrimClass for "+p.getDisplayName() +" to " + k1.name);
                // With save false, as during loading, no level-0 skills or messages are given and
                // nothing is written back.
                if (save)
                {
                    this.loadNewSkillsFromKlasse(k1, 0, true);
                }
                this.checkLevelUp();
                if (save)
                {
                    this.saveToDB();
                }
                return true;
            } else
            {
                return false;
            }
        } else
        {
            if (configManager.Debug >= 1)
                System.out.println("[KC] Resetting PrimClass for "+p.getDisplayName());
            m.permission.playerAddTransient(p, "class1.empty");
            k1 = null;
            ll1 = 0;
            return true;
        }
    }

    /**
     * Same steps as registerPrimaryKlasse for the secondary slot, using k2, ll2, xp2 and
     * class2.empty.
     */
    public boolean registerSecondaryKlasse(String klasse, boolean save)
    {
        if (k2 != null)
        {
            for (int i = 1; i <= ll2; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k2.name.toLowerCase() + "." + i);
            }
            for (Skill s : k2.getSkillsToLevel(ll2))
            {
                setSkill(s.perm, false);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "cast forget " + p.getName() + " *");
        }

        if (!klasse.equals("") && klasse.length() != 0)
        {
            if (m.KlasseExist(klasse))
            {
                m.permission.playerRemoveTransient(p, "class2.empty");
                ll2 = 0;
                if (configManager.Debug >= 1)
                    System.out.println("[KC] Setting SecClass for "+p.getDisplayName() +" to " + klasse);
                k2 = m.getKlasse(klasse);
                if (save)
                {
                    this.loadNewSkillsFromKlasse(k2, 0, true);
                }
                this.checkLevelUp();
                if (save)
                {
                    this.saveToDB();
                }
                return true;
            } else
            {
                return false;
            }

        } else
        {
            m.permission.playerAddTransient(p, "class2.empty");
            if (configManager.Debug >= 1)
                System.out.println("[KC] Resetting SecClass for "+p.getDisplayName());
            k2 = null;
            return true;
        }

    }
       
    /**
     * Same steps as registerPrimaryKlasse for the third slot, using k3, ll3, xp3 and class3.empty.
     */
    public boolean registerThirdKlasse(String klasse, boolean save)
    {
        if (k3 != null)
        {
            for (int i = 1; i <= ll3; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k3.name.toLowerCase() + "." + i);
            }
            for (Skill s : k3.getSkillsToLevel(ll3))
            {
                setSkill(s.perm, false);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "cast forget " + p.getName() + " *");
        }

        if (!klasse.equals("") && klasse.length() != 0)
        {
            if (m.KlasseExist(klasse))
            {
                m.permission.playerRemoveTransient(p, "class3.empty");
                ll3 = 0;
                if (configManager.Debug >= 1)
                    System.out.println("[KC] Setting ThirdClass for "+p.getDisplayName() +" to " + klasse);
                k3 = m.getKlasse(klasse);
                if (save)
                {
                    this.loadNewSkillsFromKlasse(k3, 0, true);
                }
                this.checkLevelUp();
                if (save)
                {
                    this.saveToDB();
                }
                return true;
            } else
            {
                return false;
            }

        } else
        {
            m.permission.playerAddTransient(p, "class3.empty");
            if (configManager.Debug >= 1)
                System.out.println("[KC] Resetting ThirdClass for "+p.getDisplayName());
            k3 = null;
            return true;
        }

    }

    /**
     * classes.nolimit allows everything. Otherwise use.<id>.<subid> is needed for a subid other
     * than 0 or -1, plain use.<id> for those two, and use.<id>.-1 covers every subid: id 35 with
     * subid 14 passes with use.35.14 or use.35.-1.
     */
    public boolean canUseItem(int id, int subid)
    {
        if (p.hasPermission("classes.nolimit"))
        {
            return true;
        }
        String perm = "use." + id;
        String perm2 = "use." + id + ".-1";
        if (subid != 0 && subid != -1)
        {
            perm = perm + "." + subid;
        }
        if (p.hasPermission(perm) || p.hasPermission(perm2))
        {
            return true;
        }
        return false;
    }

    /**
     * Same rule as canUseItem, with the interact. prefix.
     */
    public boolean canInteractwithItem(int id, int subid)
    {
        if (p.hasPermission("classes.nolimit"))
        {
            return true;
        }
        String perm = "interact." + id;
        String perm2 = "interact." + id + ".-1";
        if (subid != 0 && subid != -1)
        {
            perm = perm + "." + subid;
        }
        if (p.hasPermission(perm) || p.hasPermission(perm2))
        {
            return true;
        }
        return false;
    }

    /**
     * Reads the player's row and applies it; with no row nothing changes and loaded stays false.
     */
    public void loadFromDB()
    {
        try
        {
            Connection conn = m.Database.getConnection();
            PreparedStatement ps = null;
            ps = conn.prepareStatement("SELECT name, klasse1, klasse2, klasse3, boughtskills, xp1, xp2, xp3 FROM "
                    + configManager.SQLTable + "_krimclasses WHERE name = ? LIMIT 0,1");
            ps.setString(1, p.getName());
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                // DATA FOUND            
                registerPrimaryKlasse(rs.getString("klasse1"), false);
                registerSecondaryKlasse(rs.getString("klasse2"), false);
                registerThirdKlasse(rs.getString("klasse3"),false);
              
                // Classes are registered before experience is read, so their checkLevelUp calls
                // still see the earlier values; the applied levels are then set straight from the
                // loaded experience, with no level-up messages.
                xp1 = rs.getInt("xp1");
                xp2 = rs.getInt("xp2");
                xp3 = rs.getInt("xp3");
                ll1 = Spieler.getLevel(xp1);
                ll2 = Spieler.getLevel(xp2);
                ll3 = Spieler.getLevel(xp3);

                // Stored as permission strings joined by semicolons, trailing one included, and
                // empty pieces are skipped. They are only granted as permissions here;
                // boughtElements is filled later by loadSkillsFromKlassen from the skills whose
                // permission the player then holds.
                if (rs.getString("boughtskills") != null && rs.getString("boughtskills").length() > 0)
                {
                    for (String s : rs.getString("boughtskills").split(";"))
                    {
                        if (s.length() > 0)
                        {
                            // LOAD
                            m.permission.playerAddTransient(p, s);
                        }
                    }
                }
                loaded = true;
            }
            if (rs != null)
                rs.close();
            if (ps != null)
                ps.close();
        } catch (SQLException e)
        {
            System.out.println("[KC] Could not load Player from DB: " + e);
        }
    }

    /**
     * A skill permission string may hold several permissions separated by semicolons; t true
     * grants each as a transient permission, false revokes each.
     */
    public void setSkill(String s, boolean t)
    {
        if (s.contains(";"))
        {
            for (String li : s.split(";"))
            {
                if (t)
                {
                    m.permission.playerAddTransient(p, li);
                } else
                {
                    m.permission.playerRemoveTransient(p, li);
                }
            }
        } else
        {
            if (t)
            {
                m.permission.playerAddTransient(p, s);
            } else
            {
                m.permission.playerRemoveTransient(p, s);
            }
        }
    }

    /**
     * Looks the name up in the primary, then secondary, then third class and returns the first
     * hit, or null.
     */
    public Skill getSkill(String name)
    {
        Skill s = null;
        if (k1 != null)
            s = k1.getSkillByName(name);
        if (s == null && k2 != null)
            s = k2.getSkillByName(name);
        if (s == null && k3 != null)
            s = k3.getSkillByName(name);
        return s;
    }

    /**
     * Encodes the coordinates first, so the same number ranges as CoordToInt apply.
     */
    public boolean hasAccessedBlock(int x, int y, int z)
    {
        return hasAccessedBlock(CoordToInt(x, y, z));
    }

    public boolean hasAccessedBlock(int nr)
    {
        if (blockAccessed.contains(nr))
        {
            return true;
        }
        return false;
    }

    /**
     * Packs coordinates as x * 1000000 + y * 1000 + z, so (2, 64, 10) becomes 2064010. Different
     * blocks get different numbers only while y and z stay within 0 to 999 and x is small enough
     * to avoid int overflow; (0, 1, 0) and (0, 0, 1000) both give 1000.
     */
    public int CoordToInt(int x, int y, int z)
    {
        int i = 0;
        i += (x * 1000 * 1000);
        i += (y * 1000);
        i += (z);
        return i;
    }

    public void registerLastAccessedBlock(int x, int y, int z)
    {
        // The list is emptied whenever it holds more than 25 entries, so it never exceeds 26; a
        // number already present is not added twice.
        if (blockAccessed.size() > 25) // max 25 parallel blocks
        {
            clearAccessedBlocks();
        }
        int nr = CoordToInt(x, y, z);
        if (!hasAccessedBlock(nr))
        {
            blockAccessed.add(nr);
        }
    }

    public void clearAccessedBlocks()
    {
        // A new list replaces the old one rather than clearing it, so a reference taken earlier
        // keeps its contents.
        blockAccessed = new ArrayList<Integer>();
    }

    /**
     * Revokes the permissions of every bought skill whose name matches ignoring case, removes the
     * last match from boughtElements and returns whether any matched. Nothing is saved here.
     */
    public boolean takeBoughtSkill(String name)
    {
        Skill rem = null;
        for (Skill s : boughtElements)
        {
            if (s.name.equalsIgnoreCase(name))
            {
                setSkill(s.perm, false);
                rem = s;
            }
        }
        if (rem != null)
        {
            boughtElements.remove(rem);
            return true;
        }
        return false;
    }

    /**
     * Tries the primary, secondary and third class in turn; the first where the named skill has a
     * positive price, a level no higher than the class level and a permission the player lacks,
     * and whose price the balance covers when pay is set, gets bought. pay false grants it free.
     * Each purchase is saved at once, and false means no class qualified, without saying which
     * check failed.
     */
    public boolean buySkill(String name, boolean pay)
    {
        Skill s = null;
        if (k1 != null)
            s = k1.getSkillByName(name);

        if (s != null)
        {
            // FOUND IN K1
            if (s.price > 0)
            {
                // Uses the level from xp1, not the applied ll1.
                if (s.level <= getLevel(xp1))
                { // MIN LVL
                    if (!p.hasPermission(s.perm))
                    { // NOT HAVE IT JET
                        if (!pay || m.econ.getBalance(p.getName()) >= s.price)
                        { // COULD_PAY
                            if (pay)
                                m.econ.withdrawPlayer(p.getName(), s.price);
                            
                            boughtElements.add(s);
                            setSkill(s.perm,true);
                            saveToDB();
                            System.out.println("[KC] Player " + p.getName() + " bought Skill " + s.perm);
                            return true;
                        }
                    }
                }
            }
        }
        // A failed check in one class falls through to the next, so a skill with the same name
        // there can still be bought.
        s = (k2 != null) ? k2.getSkillByName(name) : null;

        if (s != null)
        {
            // FOUND IN K2
            if (s.price > 0)
            {
                if (s.level <= getLevel(xp2))
                { // MIN LVL
                    if (!p.hasPermission(s.perm))
                    { // NOT HAVE IT JET
                        if (!pay || m.econ.getBalance(p.getName()) >= s.price)
                        { // COULD_PAY
                            if (pay)
                                m.econ.withdrawPlayer(p.getName(), s.price);
                            
                            boughtElements.add(s);
                            setSkill(s.perm,true);
                            saveToDB();
                            System.out.println("[KC] Player " + p.getName() + " bought Skill " + s.perm);
                            return true;
                        }
                    }
                }
            }
        }
        s = (k3 != null) ? k3.getSkillByName(name) : null;

        if (s != null)
        {
            // FOUND IN K3
            if (s.price > 0)
            {
                if (s.level <= getLevel(xp3))
                { // MIN LVL
                    if (!p.hasPermission(s.perm))
                    { // NOT HAVE IT JET
                        if (!pay || m.econ.getBalance(p.getName()) >= s.price)
                        { // COULD_PAY
                            if (pay)
                                m.econ.withdrawPlayer(p.getName(), s.price);

                            boughtElements.add(s);
                            setSkill(s.perm,true);
                            saveToDB();
                            System.out.println("[KC] Player " + p.getName() + " bought Skill " + s.perm);
                            return true;

                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Level from the stored experience of the slot holding k, matched by name; -1 for null or a
     * class not held.
     */
    public int getLevelofClass(Klasse k)
    {
        if (k == null)
        {
            return -1;
        }
        if (k1 != null && k1.name.equals(k.name))
        {
            return getLevel(xp1);
        }
        if (k2 != null && k2.name.equals(k.name))
        {
            return getLevel(xp2);
        }
        if (k3 != null && k3.name.equals(k.name))
        {
            return getLevel(xp3);
        }
        return -1;
    }

    // START GETLEVEL MAP
    public static int getLevel(double xp)
    {
        int mxlvl = 0;
        if (leveltoxp == null)
            renderLevelToXP();
        for (Map.Entry<Integer, Integer> entry : leveltoxp.entrySet())
        {
            if (entry.getValue() <= xp && entry.getKey() > mxlvl)
            {
                mxlvl = entry.getKey();
            }
        }
        return mxlvl;
    }

    // END GETLEVEL MAP
    public void saveToDB()
    {
        if (!loaded){
        	return;
        }
        if (configManager.Debug >= 1)
            System.out.println("[KC] Saving Player " + p.getName());

        String skills = "";
        for (Skill s : boughtElements)
        {
            // Each permission gets a trailing semicolon; loadFromDB skips the empty piece this
            // leaves.
            skills += s.perm + ";";
        }

        try
        {
            Connection conn = m.Database.getConnection();
            PreparedStatement ps = null;
            ps = conn.prepareStatement("UPDATE " + configManager.SQLTable
                    + "_krimclasses SET klasse1 = ?, klasse2 = ?, klasse3 =?, xp1 = ?, xp2 = ?, xp3 = ?, boughtskills = ? WHERE name = ? LIMIT 1");

            String name = "";
            if (k1 != null)
                name = k1.name;
            ps.setString(1, name);
            name = "";
            if (k2 != null)
                name = k2.name;
            ps.setString(2, name);
            name = "";
            if (k3 != null)
                name = k3.name;
            ps.setString(3, name);

            ps.setInt(4, (int) xp1);
            ps.setInt(5, (int) xp2);
            ps.setInt(6, (int) xp3);
            ps.setString(7, skills);
            ps.setString(8, p.getName());

            ps.executeUpdate();
            if (ps != null)
                ps.close();
        } catch (SQLException e)
        {
            System.out.println("[KC] Could not save Player: " + e);
        }

    }

    /**
     * Handles the skills k returns for level lvl: free ones are granted with a learned message,
     * priced ones whose permission the player already has are recorded in boughtElements, and the
     * rest are announced as for sale. Messages are sent only with sendmsg, with $1 replaced by the
     * skill name.
     */
    public void loadNewSkillsFromKlasse(Klasse k, int lvl, boolean sendmsg)
    {
        if (k != null)
        {
            for (Skill s : k.getSkillsForLevel(lvl))
            {
                if (s.price == 0)
                {
                    if (sendmsg)
                        p.sendMessage(configManager.lang.get("learned").replace("$1", s.name));
                    setSkill(s.perm,true);

                } else
                {
                    if (p.hasPermission(s.perm))
                    {
                        boughtElements.add(s);
                    } else
                    {
                        if (sendmsg)
                            p.sendMessage(configManager.lang.get("forsale").replace("$1", s.name));
                    }
                }
            }
        }
    }

    /**
     * Silent counterpart used at construction: grants every free skill up to each slot's current
     * level and records priced ones whose permission the player already holds, including those
     * just granted from the boughtskills column.
     */
    public void loadSkillsFromKlassen()
    {
        if (k1 != null)
        {
            for (Skill s : k1.getSkillsToLevel(getLevel(xp1)))
            {
                if (s.price == 0)
                {
                    setSkill(s.perm,true);
                } else
                {
                    if (p.hasPermission(s.perm))
                    {
                        boughtElements.add(s);
                    }
                }
            }
        }
        if (k2 != null)
        {
            for (Skill s : k2.getSkillsToLevel(getLevel(xp2)))
            {
                if (s.price == 0)
                {
                    setSkill(s.perm,true);
                } else
                {
                    if (p.hasPermission(s.perm))
                    {
                        boughtElements.add(s);
                    }
                }
            }
        }
        if (k3 != null)
        {
            for (Skill s : k3.getSkillsToLevel(getLevel(xp3)))
            {
                if (s.price == 0)
                {
                    setSkill(s.perm,true);
                } else
                {
                    if (p.hasPermission(s.perm))
                    {
                        boughtElements.add(s);
                    }
                }
            }
        }
    }

    /**
     * Priced skills up to each class's current level that the player still lacks; the balance is
     * not checked here, only in buySkill.
     */
    public ArrayList<Skill> listBuyableSkills()
    {
        ArrayList<Skill> ret = new ArrayList<Skill>();
        if (k1 != null)
        {
            for (Skill s : k1.getSkillsToLevel(getLevel(xp1)))
            {
                if (s.price > 0 && !p.hasPermission(s.perm))
                {
                    ret.add(s);
                }
            }
        }
        if (k2 != null)
        {
            for (Skill s : k2.getSkillsToLevel(getLevel(xp2)))
            {
                if (s.price > 0 && !p.hasPermission(s.perm))
                {
                    ret.add(s);
                }
            }
        }
        if (k3 != null)
        {
            for (Skill s : k3.getSkillsToLevel(getLevel(xp3)))
            {
                if (s.price > 0 && !p.hasPermission(s.perm))
                {
                    ret.add(s);
                }
            }
        }
        return ret;
    }

    public int getAmountBuyableSkills()
    {
        return listBuyableSkills().size();
    }

    /**
     * Revokes the per-level class permissions and the skill permissions up to each applied level
     * for all three slots. Fields and boughtElements stay as they are, so the same state can be
     * granted again.
     */
    public void unload()
    {
        if (k1 != null)
        {
            for (int i = 1; i <= ll1; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k1.name.toLowerCase() + "." + i);
            }
            for (Skill s : k1.getSkillsToLevel(ll1))
            {
                setSkill(s.perm, false);
            }
        }
        if (k2 != null)
        {
            for (int i = 1; i <= ll2; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k2.name.toLowerCase() + "." + i);
            }
            for (Skill s : k2.getSkillsToLevel(ll2))
            {
                setSkill(s.perm, false);
            }
        }

        if (k3 != null)
        {
            for (int i = 1; i <= ll3; i++)
            {
                m.permission.playerRemoveTransient(p, "class." + k3.name.toLowerCase() + "." + i);
            }
            for (Skill s : k3.getSkillsToLevel(ll3))
            {
                setSkill(s.perm, false);
            }
        }
    }

    /**
     * Wipes all class progress: revokes permissions and effects, forgets cast spells, empties
     * every slot and its experience, saves the emptied state if the row was loaded, and resets the
     * board.
     */
    public void reset()
    {
        System.out.println("[KC] Resetting all classes of " + p.getName());
        unload();
        clearEffects();

        for (Skill s : boughtElements)
        {
            setSkill(s.perm, false);
        }
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "cast forget " + p.getName() + " *");
        k1 = null;
        k2 = null;
        k3 = null;
        xp1 = 0;
        xp2 = 0;
        xp3 = 0;
        ll1 = 0;
        ll2 = 0;
        ll3 = 0;
        boughtElements = new ArrayList<Skill>();
        saveToDB();
        if (b != null)
        {
            b.resetBoard();
        }

    }

    /**
     * Adds experience for an action to every filled slot whose applied level is below maxLevel.
     * Players lacking classes.active, offline, in a disabled location or in creative mode get
     * nothing. Non-operators get the largest boostxp multiplier they hold, from 2 for
     * classes.boostxp.100 down to 1.05. Levels are not raised here; checkLevelUp must run
     * afterwards.
     */
    public void gain(String action, double modifier, ItemStack i, String param)
    {
        if (!p.hasPermission("classes.active") || !p.isOnline())
        {
            return;
        }
        if (m.isDisabledOnLocation(p.getLocation()) || p.getGameMode() == GameMode.CREATIVE)
        {
            return;
        }
        if (!p.isOp())
        {
            if (p.hasPermission("classes.boostxp.100"))
            {
                modifier *= 2;
            } else if (p.hasPermission("classes.boostxp.70"))
            {
                modifier *= 1.7;
            } else if (p.hasPermission("classes.boostxp.50"))
            {
                modifier *= 1.5;
            } else if (p.hasPermission("classes.boostxp.30"))
            {
                modifier *= 1.3;
            } else if (p.hasPermission("classes.boostxp.25"))
            {
                modifier *= 1.25;
            } else if (p.hasPermission("classes.boostxp.20"))
            {
                modifier *= 1.2;
            } else if (p.hasPermission("classes.boostxp.10"))
            {
                modifier *= 1.1;
            } else if (p.hasPermission("classes.boostxp.5"))
            {
                modifier *= 1.05;
            }
        }
        // Slots earn at different rates, since the class gain is divided by 10, 50 and 100. With
        // the default modifier 10, a gain of 20 and classes.boostxp.50 (modifier 15), the primary
        // gets 30, the secondary 6 and the third 3 experience.
        if (k1 != null)
        {
            if (ll1 < configManager.maxLevel)
            {
                double db = k1.getGain(action, getLevel(xp1), i, param) / 10.0 * modifier;
                xp1 += db;
            }
        }
        if (k2 != null)
        {
            if (ll2 < configManager.maxLevel)
            {
                double db = k2.getGain(action, getLevel(xp2), i, param) / 50.0 * modifier;
                xp2 += db;
            }
        }
        if (k3 != null)
        {
            if (ll3 < configManager.maxLevel)
            {
                double db = k3.getGain(action, getLevel(xp3), i, param) / 100.0 * modifier;
                xp3 += db;
            }
        }
    }

    /**
     * Does nothing without a board; called at construction and after each level-up.
     */
    public void updateScore()
    {
        if (b != null)
        {
            b.updateScoreBoard();
        }
    }

    /**
     * The default modifier 10 cancels the primary divisor, so the primary slot gets exactly the
     * class's own gain value.
     */
    public void gain(String action, String param)
    {
        gain(action, 10, null, param);
    }

    public void gain(String action, double modifier, String param)
    {
        gain(action, modifier, null, param);
    }

    public void gain(String action, double modifier)
    {
        gain(action, modifier, null, "");
    }

    public void gain(String action, ItemStack i)
    {
        gain(action, 10, i, "");
    }

    public void gain(String action)
    {
        gain(action, 10, null, "");
    }

    /**
     * Fires a yellow star firework fading to green two blocks above the player; any exception is
     * swallowed so a failed effect never interrupts checkLevelUp.
     */
    public void levelUpAni()
    {
        try
        {
            FireworkPlayer fwp = new FireworkPlayer();
            fwp.playFirework(p.getWorld(), p.getLocation().add(0, 2, 0),
            		   FireworkEffect.builder().with(FireworkEffect.Type.STAR).withColor(Color.YELLOW).withFade(Color.GREEN).build());
        } catch (Exception e)
        {
        }
    }

    /**
     * For each filled slot whose applied level trails the level from experience, steps one level
     * at a time, so a jump from 2 to 5 grants the skills, message, class.<name>.<n> permission,
     * effects with heal, firework and board update for levels 3, 4 and 5 each.
     */
    public void checkLevelUp()
    {
        if (ll1 < getLevel(xp1) && k1 != null)
        {
            int tolvl = getLevel(xp1);
            while (ll1 < tolvl)
            {
                ll1++;

                loadNewSkillsFromKlasse(k1, ll1, true);

                // In the lup text, $1 becomes the new level and $2 the class name.
                p.sendMessage(ChatColor.YELLOW
                        + configManager.lang.get("lup").replace("$1", new Integer(ll1).toString()).replace("$2", k1.name));
                m.permission.playerAddTransient(p, "class." + k1.name.toLowerCase() + "." + ll1);
                // Recomputes the health boost, since getHPPerm scales with the level that just
                // rose, and heals.
                addEffects(true);
                levelUpAni();

                if (configManager.Debug >= 1)
                    System.out.println("[KC] Level up for player " + p.getName() + " Primary Class " + k1.name + " to "
                            + ll1);
                
                updateScore();

            }
        }
        if (ll2 < getLevel(xp2) && k2 != null)
        {
            int tolvl = getLevel(xp2);
            while (ll2 < tolvl)
            {
                ll2++;

                loadNewSkillsFromKlasse(k2, ll2, true);

                p.sendMessage(ChatColor.YELLOW
                        + configManager.lang.get("lup").replace("$1", new Integer(ll2).toString()).replace("$2", k2.name));
                m.permission.playerAddTransient(p, "class." + k2.name.toLowerCase() + "." + ll2);
                addEffects(true);
                levelUpAni();
                if (configManager.Debug >= 1)
                    System.out.println("[KC] Level up for player " + p.getName() + " Secondary Class " + k2.name + " to "
                            + ll2);
                updateScore();

            }
        }
        if (ll3 < getLevel(xp3) && k3 != null)
        {
            int tolvl = getLevel(xp3);
            while (ll3 < tolvl)
            {
                ll3++;

                loadNewSkillsFromKlasse(k3, ll3, true);

                p.sendMessage(ChatColor.YELLOW
                        + configManager.lang.get("lup").replace("$1", new Integer(ll3).toString()).replace("$2", k3.name));
                m.permission.playerAddTransient(p, "class." + k3.name.toLowerCase() + "." + ll3);
                addEffects(true);
                levelUpAni();
                if (configManager.Debug >= 1)
                    System.out.println("[KC] Level up for player " + p.getName() + " Third Class " + k3.name + " to "
                            + ll3);
                updateScore();

            }
        }
    }

    /**
     * Replaces health boost, speed and night vision with zero-duration effects, forced over the
     * running ones, so they end.
     */
    public void clearEffects()
    {
        p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 0, 1), true);
        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 0, 1), true);
        p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 0, 1), true);
    }

    /**
     * Only acts when a board exists.
     */
    public void onTeleport()
    {
        if (b != null)
            b.reloadBoardin(5);
    }
}
