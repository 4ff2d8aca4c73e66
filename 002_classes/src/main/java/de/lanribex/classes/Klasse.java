/*
 * Describes one class: its name, display text, level cap, skills and the rules that turn player
 * actions into experience. Skills are added through addSkill and filtered by level or price,
 * experience rules are added through addExpGain and summed by getGain, and sendTopPlayers ranks
 * the players holding this class from the database.
 */
package de.lanribex.classes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Klasse {
	
	public String name;
    /**
     * One experience rule: an action name, the points it grants, the minimum level at which it
     * applies, and an optional item or text parameter that narrows the match.
     */
    public class xpGain {
	    public String action;
	    public int amount;
	    public int ablevel;
	    public ItemStack i;
	    public String param;
	    public xpGain(String action, int amount,int ablevel, ItemStack i, String param) {
	    	this.action=action;
	    	this.amount=amount;
	    	this.ablevel=ablevel;
	    	this.i=i;
	    	this.param=param;
	    }
    }
    public String desc="";
    public String link="";
    public int cap = 0;
    public String permReq = "";
    ArrayList<Skill> skills = new ArrayList<Skill>();
    ArrayList<xpGain> xpG = new ArrayList<Klasse.xpGain>();
    public int scaleHP=0;

    public Klasse(String name) {
    	this.name=name;
    }

    public void addSkill(Skill s) {
    	skills.add(s);
    }
    
    public void addExpGain(String action, int amount, int ablevel, ItemStack i, String param) {
    	xpG.add(new xpGain(action, amount, ablevel, i, param));
    }
    
    /**
     * Case-insensitive search that returns the first matching skill in insertion order, or null
     * when none matches.
     */
    public Skill getSkillByName(String name) {
    	for(Skill s : skills) {
    		if(s.name.equalsIgnoreCase(name)) return s;
    	}
    	return null;
    }
	public void sendTopPlayers(CommandSender sender) {
		Connection conn;
		PreparedStatement ps = null;
		try {
			conn = Main.Database.getConnection();
			// A player can hold up to three classes in columns klasse1 to klasse3, so the nested
			// IF picks the xp column of whichever slot holds this class; the same name is bound to
			// all six placeholders and at most ten rows come back.
			ps = conn.prepareStatement("SELECT name, IF(klasse1 = ?,xp1,IF(klasse2 = ?,xp2,IF(klasse3 = ?,xp3,1))) as xp FROM " + configManager.SQLTable + "_krimclasses WHERE klasse1 = ? OR klasse2 = ? OR klasse3 = ? ORDER BY xp DESC LIMIT 0,10");
			ps.setString(1,name);
			ps.setString(2,name);
			ps.setString(3,name);
			ps.setString(4,name);
			ps.setString(5,name);
			ps.setString(6,name);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Commander.sendMessage(sender, rs.getString("name") + " - Level: " + Spieler.getLevel(rs.getInt("xp")));
			}

			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[KC] Could not load TOP Player by KLASSE from DB: " + e);
		}
	}
    
    /**
     * The lower bound 0 is inclusive, so with skills at levels 0, 3 and 5 a call with 3 returns
     * the first two.
     */
    public ArrayList<Skill> getSkillsToLevel(int level) {
    	return getSkillsToLevel(0, level);
    }
    public ArrayList<Skill> getSkillsForLevel(int level) {
    	ArrayList<Skill> ret = new ArrayList<Skill>();
    	for(Skill s : skills) {
    		if(s.level==level) ret.add(s);
    	}
    	return ret;    	
    }
    public ArrayList<Skill> getSkillsToLevel(int from, int to) {
    	ArrayList<Skill> ret = new ArrayList<Skill>();
    	for(Skill s : skills) {
    		if(s.level <= to && s.level >= from) ret.add(s);
    	}
    	return ret;
    }
    /**
     * Free skills are left out even when their level is reached.
     */
    public ArrayList<Skill> getBuyablePermsTill(int level) {
    	ArrayList<Skill> ret = new ArrayList<Skill>();
    	for(Skill s : skills) {
    		if(s.level <= level && s.price > 0) ret.add(s);
    	}
    	return ret;
    }
    
    /**
     * Adds up every rule for this action whose minimum level is reached. An item rule needs a
     * matching item; otherwise a non-empty param must contain the rule's param, and with no param
     * the rule always applies. Example: a stone rule at durability -1 worth 5 plus a plain rule
     * worth 2, called with stone and a null param, gives 7.
     */
    public int getGain(String action, int level, ItemStack i, String param) {
    	int amount = 0;
    	for(xpGain g : xpG) {
    		if(g.action.equalsIgnoreCase(action) && g.ablevel <= level) {
    			if(g.i!=null) {
    				// a durability of -1 on either side matches any sub id
        			if(i!=null && g.i.getTypeId()==i.getTypeId() && (g.i.getDurability()==i.getDurability() || i.getDurability() == -1 || g.i.getDurability() == -1)) {
        				amount+=g.amount;
        			}
    			} else if(param != null && param.length() > 0) {
    				if(param.contains(g.param)) amount+=g.amount;
    			} else {
    				amount+=g.amount;
    			}
    		}
    	}
    	// Debug level 2 logs every call, level 1 only calls that yield experience.
    	if(configManager.Debug == 2 || (configManager.Debug == 1 && amount>0)) System.out.println("[KC] - Class: " + name + " Action " + action + " :" + amount + " amount");
    	return amount;
    }

}
