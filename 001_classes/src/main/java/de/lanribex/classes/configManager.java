/*
 * Reads the plugin's YAML settings file into static fields that the rest of the plugin reads.
 * These hold the debug level, the database connection settings, the language messages, the item
 * lists for limited use and interaction, and the class definitions with their experience gains and
 * skills. The constructor stores the plugin, creates the data folder if needed, then calls
 * setupconf before load. setupconf writes a file full of example entries on first run, and load
 * parses the file into the collections after clearing them. Because all state is static, reload
 * re-parses the same file into the same collections, and load writes the document back to disk
 * afterwards.
 */
package de.lanribex.classes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class configManager {
	//Basic
	protected static Main plugin;	
    /**
     * Shared YAML document, created by setupconf and filled again from confFile by every load, so
     * setupconf must run before load or reload.
     */
    protected static YamlConfiguration conf;
    
    //Config Value Variables
    public static Integer Debug = 0;
    public static String DatabaseType = "mySQL";
    public static String SQLHostname = "localhost";
    public static String SQLPort = "3306";
    public static String SQLUsername = "root";
    public static String SQLPassword = "";
    public static String SQLDatabase = "minecraft";
    public static String SQLTable = "minecraft";
    
    /**
     * Message key to text, one entry per direct child of the lang section; the default texts carry
     * markers such as $1 and $2.
     */
    public static HashMap<String,String> lang = new HashMap<String,String>();
    
    
    /**
     * One Klasse per child key under Classes, added after all of its gains and skills are
     * attached.
     */
    public static ArrayList<Klasse> klassen = new ArrayList<Klasse>();
    /**
     * Items parsed from LimitUsage and LimitInteract; an entry whose subid is 0 or missing keeps
     * the new ItemStack's default durability.
     */
    public static ArrayList<ItemStack> limitUse = new ArrayList<ItemStack>();
    public static ArrayList<ItemStack> limitInteract = new ArrayList<ItemStack>();
    
    
    //private variables (helper)
    private static File confFile;
	

	public configManager(Main plug) {
		plugin = plug;

		// Creates the data folder before setupconf writes config.yml into it.
		File theDir = new File(plugin.getDataFolder(), "");
		if (!theDir.exists()) {
			theDir.mkdir();
			System.out.println("[KC] Creating Folders...");
		}
		
		// Order matters: setupconf assigns confFile and conf, which load uses without checking for
		// null.
		setupconf();
		load();
		
	}

	
	private static void load()  {		
		try {
			// Re-reads from disk on every call, so edits made since startup take effect on reload;
			// if reading fails, the method returns before any field or collection is changed.
			conf.load(confFile);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}	
		
        // getInt gives 0 when the key is absent. The string reads fall back to the field's current
        // value, so on reload a removed key keeps its last loaded value.
        Debug = conf.getInt("System.Debug");
        DatabaseType =  conf.getString("System.Database.Type", DatabaseType);
        SQLDatabase =  conf.getString("System.Database.Settings.Name", SQLDatabase);
        SQLTable =  conf.getString("System.Database.Settings.Table", SQLTable);
        SQLHostname = conf.getString("System.Database.Settings.MySQL.Hostname", SQLHostname);
        SQLPort = conf.getString("System.Database.Settings.MySQL.Port", SQLPort);
        SQLUsername = conf.getString("System.Database.Settings.MySQL.Username", SQLUsername);
        SQLPassword = conf.getString("System.Database.Settings.MySQL.Password", SQLPassword);
        
        // drop entries from a previous load so a reload replaces them
        lang.clear();
        limitUse.clear();
        limitInteract.clear();
        klassen.clear();
        
        ConfigurationSection nlang = conf.getConfigurationSection("lang");
        if(nlang != null) {
	        // getKeys(false) lists only the direct children of the section.
	        for (String s : nlang.getKeys(false)) {
	        	lang.put(s, nlang.getString(s));	        	
	        }        	
        }
        
        ConfigurationSection nlim = conf.getConfigurationSection("LimitUsage");
        if(nlim != null) {
	        for (String s : nlim.getKeys(false)) {
	        	 // A missing id reads as 0. Example: the default StoneAxe entry with id 275 and
	        	 // subid -1 gives type 275 with durability -1, since -1 passes the != 0 test.
	        	 ItemStack i = new ItemStack(nlim.getInt(s+".id"));
	        	 if(nlim.getInt(s+".subid",0) != 0) {
	        		 i.setDurability((short)nlim.getInt(s+".subid"));
	        	 }
	        	 if(	Debug>=1 ) System.out.println("[KC] Limit Usage of " + i.getTypeId() + ":"+ i.getDurability());	        	 
	        	 limitUse.add(i);
	        }        	
        }
        
        ConfigurationSection nlimi = conf.getConfigurationSection("LimitInteract");
        if(nlimi != null) {
	        for (String s : nlimi.getKeys(false)) {
	        	 // Same parsing as LimitUsage: the default Obsidian entry has subid 0, so the item
	        	 // keeps its default durability.
	        	 ItemStack i = new ItemStack(nlimi.getInt(s+".id"));
	        	 if(nlimi.getInt(s+".subid",0) != 0) {
	        		 i.setDurability((short)nlimi.getInt(s+".subid"));
	        	 }
	        	 if(	Debug>=1 ) System.out.println("[KC] Limit Interact of " + i.getTypeId() + ":"+ i.getDurability());	        	 
	        	 limitInteract.add(i);
	        }        	
        }
        
        
        ConfigurationSection nsel = conf.getConfigurationSection("Classes");
        if(nsel != null) {
	        for (String s : nsel.getKeys(false)) {
	        	
	        	// The child key s is only a path segment; the class name comes from its name entry
	        	// and may be null if that entry is absent.
	        	Klasse k = new Klasse(nsel.getString(s+".name"));
	        	k.desc = nsel.getString(s+".desc");
	        	k.permReq = nsel.getString(s+".perm");
	        	
	        	if(	Debug>=1 ) System.out.println("[KC] Loading Class: " + nsel.getString(s+".name"));	        	 

	        	//exp config
	        	ConfigurationSection nsel2 = nsel.getConfigurationSection(s+".gain");
	        	if(nsel2 != null) {
	        		for(String s2 : nsel2.getKeys(false)) {
	        			// i stays null when itemid is missing or 0. Example: by3 has no itemid, so
	        			// addExpGain receives "destroy", amount 1, level 0 and a null item.
	        			ItemStack i = null;
	        			if(nsel2.getInt(s2+".itemid",0) != 0) {
	        				i = new ItemStack(nsel2.getInt(s2+".itemid"));
	        				if(nsel2.getInt(s2+".itemsubid",0) != 0) {
	        					i.setDurability((short)nsel2.getInt(s2+".itemsubid"));	        				
	        				}
	        			}
	        			
	        			k.addExpGain(nsel2.getString(s2+".for"), nsel2.getInt(s2+".amount",1), nsel2.getInt(s2+".level",0), i, nsel2.getString(s2+".param",""));
	        			if(	Debug>=1 ) System.out.println("[KC] Adding EXPGAIN for Class: " + nsel.getString(s+".name") + " : " + nsel2.getString(s2+".for"));
	        			
	        		}	        		
	        	}
	        	
	        	//skills config
	        	ConfigurationSection nsel3 = nsel.getConfigurationSection(s+".skills");
	        	if(nsel3 != null) {
	        		for(String s3 : nsel3.getKeys(false)) {
	        			
	        			// A missing level or price reads as 0, and a missing name or perm reads as
	        			// null.
	        			Skill skl = new Skill(nsel3.getString(s3+".name"), nsel3.getInt(s3+".level"), nsel3.getString(s3+".perm"));	        			
	        			skl.desc = nsel3.getString(s3+".desc");
	        			skl.price = nsel3.getInt(s3+".price");
	        			k.addSkill(skl);
	        			if(	Debug>=1 ) System.out.println("[KC] Adding Skill for Class: " + nsel.getString(s+".name") + " : " + nsel3.getString(s3+".name") );

	        		}
	        	}	        	
	        	
	        	klassen.add(k);
	        }
        }
        
		
		try {
			// Saves the just-loaded document back to config.yml; I/O errors are printed, and the
			// loaded values stay in effect.
			if(!confFile.exists()) confFile.createNewFile();
			  conf.save(confFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Requires the constructor to have run once, so that confFile and conf are set.
	 */
	public static void reload() {
		load();
	}
	
	private static void setupconf() {
		confFile = new File(plugin.getDataFolder(), "config.yml");
		if (confFile.exists()) {
			// An existing file is loaded here and then again by load; an error at this point is
			// only printed.
			conf = new YamlConfiguration();
			try {
				conf.load(confFile);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {
			// First run: builds the example entries in memory, taking the database keys from the
			// current field values, and writes them out for load to read.
			conf = new YamlConfiguration();
			
			
			
			//Def Values
			conf.set("System.Debug", 0);
			
			conf.set("System.Database.Type", DatabaseType);
			conf.set("System.Database.Settings.Name", SQLDatabase);
			conf.set("System.Database.Settings.Table", SQLTable);
			conf.set("System.Database.Settings.MySQL.Hostname", SQLHostname);
			conf.set("System.Database.Settings.MySQL.Port", SQLPort);
			conf.set("System.Database.Settings.MySQL.Username", SQLUsername);
			conf.set("System.Database.Settings.MySQL.Password", SQLPassword);			
			
			// Example entries in the shape load expects: each child has an id and an optional
			// subid.
			conf.set("LimitUsage.StoneAxe.id", 275);
			conf.set("LimitUsage.StoneAxe.subid", -1);

			conf.set("LimitInteract.Obsidian.id", 49);
			conf.set("LimitInteract.Obsidian.subid", 0);
			conf.set("LimitInteract.Obsidian.subid", 0);			
			
			//Lang
			conf.set("lang.nouse", "You're not allowed to use this item");
			conf.set("lang.nointeract", "You're not allowed to interact with this item");
			conf.set("lang.selectmsg", "You can select your primary class now");
			conf.set("lang.selectmsg2", "You can select your secondary class now");
			conf.set("lang.selecterr", "You cannot change your classes. use reset first");
			conf.set("lang.klassnotfound", "Sorry this class is not available");
			conf.set("lang.skillnotfound", "Sorry this skill is not available");
			conf.set("lang.klassnotallowed", "You're not allowed to use this class");
			conf.set("lang.pnf", "Player not found");
			// $1 and $2 mark the places in a message where values are inserted.
			conf.set("lang.learned", "You've learned a new skill: $1");
			conf.set("lang.forsale", "There is a new skill for sale: $1");
			conf.set("lang.nan", "Not a number");
			conf.set("lang.lup", "Level Up! You're now a Level $1 $2");
			conf.set("lang.suc", "Success");
			conf.set("lang.nsuc", "Didnt work");
			conf.set("lang.errbuyskill", "Unable to buy skill. Not found or not enough money");
			conf.set("lang.sucklass", "You're now a $1");
			conf.set("lang.sucreset", "Your Skills/Classes and EXP have been resetted");
			conf.set("lang.resetsure", "This will reset your classes AND your exp! Are you sure? Type /classes reset ok");
			
			// Class Settings
			conf.set("Classes.example.name", "Example");
			conf.set("Classes.example.desc", "Description of Class");
			conf.set("Classes.example.perm", "Required Permission Node");
			
			conf.set("Classes.example.gain.by1.for", "place");
			conf.set("Classes.example.gain.by1.amount", 1);
			conf.set("Classes.example.gain.by1.level", 0);
			conf.set("Classes.example.gain.by1.itemid", 5);
			conf.set("Classes.example.gain.by1.itemsubid", 0);
			conf.set("Classes.example.gain.by3.for", "destroy");
			conf.set("Classes.example.gain.by3.amount", 1);
			// load passes this entry's level 10 and itemid 279 to addExpGain together with the for
			// value destroy.5.
			conf.set("Classes.example.gain.by2onlywithdiamond.for", "destroy.5");
			conf.set("Classes.example.gain.by2onlywithdiamond.amount", 2);
			conf.set("Classes.example.gain.by2onlywithdiamond.level", 10);
			conf.set("Classes.example.gain.by2onlywithdiamond.itemid", 279);
			conf.set("Classes.example.gain.by2onlywithdiamond.itemsubid", 0);
			
			// param is read only for gain entries, with an empty default; here it holds a command
			// text.
			conf.set("Classes.example.gain.commandkill.for", "chat.command");
			conf.set("Classes.example.gain.commandkill.amount", 1);
			conf.set("Classes.example.gain.commandkill.level", 10);
			conf.set("Classes.example.gain.commandkill.param", "/kill");
			
			// Skill entries: name and perm are strings given to the Skill constructor, while level
			// and price are integers.
			conf.set("Classes.example.skills.first.name", "Use.StoneAxe");
			conf.set("Classes.example.skills.first.level", 1);
			conf.set("Classes.example.skills.first.perm", "use.275.-1");
			conf.set("Classes.example.skills.first.desc", "You can use the stone axe");
			conf.set("Classes.example.skills.first.price", 0);
			conf.set("Classes.example.skills.second.name", "Destroy.Obsidian");
			conf.set("Classes.example.skills.second.level", 2);
			conf.set("Classes.example.skills.second.perm", "interact.49");
			conf.set("Classes.example.skills.second.desc", "You can now interact with obsidian");
			conf.set("Classes.example.skills.second.price", 5);

			
			try {
				// createNewFile makes sure the file exists before save. If either step fails, the
				// error is printed and load then fails to read the file and returns early.
				confFile.createNewFile();
				conf.save(confFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
