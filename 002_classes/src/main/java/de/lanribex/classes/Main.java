/*
 * Plugin entry point that hooks the Vault economy and permission services and an optional board
 * service, loads class definitions and player data, and wires up the listener, commands and a
 * per-tick timer. Classes live in a map keyed by lower-case name, while Spieler objects are
 * created on demand by getPlayer and cached per Player. reload rebuilds both maps from
 * configManager and a fresh Database, and onDisable saves every cached player.
 */
package de.lanribex.classes;

import de.lanribex.board.BoardHelper;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public ClassPlayerListener playerListener;	
	public Commander c;
    public HashMap<String,Klasse> klassen = new HashMap<String,Klasse>();
    public HashMap<Player,Spieler> players = new HashMap<Player,Spieler>();
    public static Database Database;
    public Economy econ = null;
    public Permission permission = null;
    public static Object BoardHelper = null;

	@Override 
    public void onDisable() {
		// Tasks are cancelled first so no timer run overlaps the final save.
		getServer().getScheduler().cancelTasks(this);
		for(Spieler s : players.values()) s.saveToDB();
    }

    private int ticker = 0;
    private int ticker2 = 0;
    /**
     * ticker2 counts from 0 to 5 and the work runs only at 0, so level-ups and scores are handled
     * on one call in six.
     */
    public void ticker() {
    	if(ticker2 == 0) {
    	    for(Player p : Bukkit.getOnlinePlayers()) {
    	    	getPlayer(p).checkLevelUp();
    	    	getPlayer(p).updateScore();
    	    }
    	}
    	if(ticker2 < 5) ticker2++;
    	else ticker2 = 0;
    }
    /**
     * Saves and checks armour for every online player on each call; effects are reapplied only
     * when ticker is 0, which with the 0 to 30 cycle is one call in 31.
     */
    public void tick() {
        for(Player p : Bukkit.getOnlinePlayers()) {
        	getPlayer(p).saveToDB();
        	playerListener.checkArmor(p);
        	if(ticker == 0) getPlayer(p).addEffects(true);
        	getPlayer(p).clearAccessedBlocks();
        }
    	if(ticker<30) ticker++;
    	else ticker=0;
    }
    public void unloadPlayer(Player p) {
       	getPlayer(p).quit();
       	players.remove(p);
    }
    /**
     * Creates and caches a Spieler on first request, so callers never get null and any lookup
     * registers the player.
     */
    public Spieler getPlayer(Player p) {
    	if(players.get(p) != null) return players.get(p);
    	Spieler s = new Spieler(this,p);
    	players.put(p, s);
    	return s;
    }
    /**
     * A configured item blocks the action when its type id matches and the sub ids are equal or
     * either is -1; with no match the action is allowed.
     */
    public boolean isInteractAllowed(int id, int subid) {
    	for(ItemStack i : configManager.limitInteract) {
    		if(i.getTypeId()==id && (subid==-1 || i.getDurability() == subid || i.getDurability()==-1)) return false;
    	}
    	return true;
    }
    public boolean isUsageAllowed(int id, int subid) {
    	for(ItemStack i : configManager.limitUse) {
    		if(i.getTypeId()==id && (subid==-1 || i.getDurability() == subid || i.getDurability()==-1)) return false;
    	}
    	return true;
    }
    /**
     * Keys are lower-cased, so getKlasse and KlasseExist match names case-insensitively and a
     * second class with the same name replaces the first.
     */
    public void addKlasse(Klasse k) {
    	klassen.put(k.name.toLowerCase(), k);
    }
    public Klasse getKlasse(String name) {
    	if(klassen.get(name.toLowerCase()) != null) {
    		return klassen.get(name.toLowerCase());
    	}
    	else {
    		if(configManager.Debug >= 1) System.out.println("[KC] Requested Class doesnt exist " + name);
    	}
    	return null;
    }
    public boolean KlasseExist(String name) {
    	if(klassen.get(name.toLowerCase()) != null) {
    		return true;
    	} 
    	return false;
    }
    public void reload() {
   	 // Players are saved and unloaded while the old map still holds their Spieler; replacing the
   	 // maps first would make getPlayer build fresh, unsaved objects.
   	 for(Player p : Bukkit.getOnlinePlayers()) {
   		 getPlayer(p).saveToDB();
   		 getPlayer(p).unload();
   	 }
    	klassen = new HashMap<String,Klasse>();
    	players = new HashMap<Player,Spieler>();
    	new configManager(this);	
		Spieler.leveltoxp=null;
        Database = new Database();
		// Table setup failures are only printed, so reload carries on with classes and players.
		try {
			Database.setupTable();
			Database.setupTableMutex();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    for(Klasse k : configManager.klassen) {
	        addKlasse(k);
	     }
		// Runs after the classes are registered and recreates a Spieler for each online player.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if(configManager.Debug >= 1) System.out.println("[KC] Load Player " + p.getName());
			getPlayer(p);
		}
    }
    public boolean isDisabledOnLocation(Location l) {
    	if(configManager.DisabledWorlds.contains(l.getWorld())) return true;
    	for(Region r : configManager.disabledLocs) {
    		if(r.isIn(l)) return true;
    	}
    	return false;
    }
	@Override 
    public void onEnable() {
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
        	System.out.println("[KC] unable to hook iconomy");
        } else {
        	econ = rsp.getProvider();
        }
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        }
        else {
        	System.out.println("[KC] unable to hook permission");
        }
        
        try {
			// Loading with initialize false only checks that the class is present; a missing
			// service is turned into the same exception, so both cases log one message.
			if (Class.forName("de.lanribex.board.BoardHelper", false, this.getClassLoader())!=null) {
		           RegisteredServiceProvider<BoardHelper> KSh = getServer().getServicesManager().getRegistration(BoardHelper.class);
		           if (KSh==null) throw new ClassNotFoundException();
		           BoardHelper=KSh.getProvider();
			}
		} catch (ClassNotFoundException e) {
        	System.out.println("[KB] KrimBoard not found");
		} 

		reload();
       
        playerListener = new ClassPlayerListener(this);
		Bukkit.getServer().getPluginManager().registerEvents(playerListener, this);
		
		c = new Commander(this);
        getCommand("class").setExecutor(c);
        getCommand("classes").setExecutor(c);
        // Schedules ClassesTimer to run on every server tick, starting one tick after enable.
        Bukkit.getServer().getScheduler().runTaskTimer(this, new ClassesTimer(this,60000), 1L, 1L);
    }
}
