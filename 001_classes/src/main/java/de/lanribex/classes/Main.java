/*
 * Plugin entry point. onEnable hooks Vault's economy and permission services when present, then
 * calls reload, registers the player listener, binds both "class" and "classes" to one Commander
 * and starts ClassesTimer every tick. reload rebuilds the class map (keyed by lowercase name) from
 * configManager, sets up the database tables and creates player state for everyone online. Player
 * state is cached per Player and created on first request.
 */
package de.lanribex.classes;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public ClassPlayerListener playerListener;
    public HashMap<String, Klasse> klassen = new HashMap<String, Klasse>();
    /**
     * Entries are added by getPlayer and removed by unloadPlayer. reload does not clear this map.
     */
    public HashMap<Player, Spieler> players = new HashMap<Player, Spieler>();

    /**
     * Static and replaced on each reload.
     */
    public static Database Database;

    public Economy econ = null;
    public Permission permission = null;

    public void onDisable() { // Stopp Plugin
        // Cancels every task of this plugin, including the ClassesTimer.
        getServer().getScheduler().cancelTasks(this);
    }


    /**
     * Saves each online player, then copies their placer value into last.
     */
    public void tick() {
        for (Player p : Bukkit.getOnlinePlayers()) {

            getPlayer(p).saveToDB();
            getPlayer(p).last = getPlayer(p).placer;
        }
    }


    /**
     * quit must run before the removal. Otherwise getPlayer would build a fresh Spieler instead of
     * quitting the cached one.
     */
    public void unloadPlayer(Player p) {
        getPlayer(p).quit();
        players.remove(p);
    }

    public Spieler getPlayer(Player p) {
        if (players.get(p) != null) {
            return players.get(p);
        } else {
            Spieler s = new Spieler(this, p);
            players.put(p, s);
            return s;
        }

    }


    /**
     * Returns false when the item is on the limitInteract list. -1 on either side matches any
     * durability, so id 5 with subid 2 is blocked by an entry of type 5 with durability -1.
     */
    public boolean isInteractAllowed(int id, int subid) {
        for (ItemStack i : configManager.limitInteract) {
            if (i.getTypeId() == id) {
                // subid -1 matches any entry of this type
                if (subid == -1 || i.getDurability() == subid || i.getDurability() == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same matching as isInteractAllowed, checked against limitUse.
     */
    public boolean isUsageAllowed(int id, int subid) {
        for (ItemStack i : configManager.limitUse) {
            if (i.getTypeId() == id) {
                // subid -1 matches any entry of this type
                if (subid == -1 || i.getDurability() == subid || i.getDurability() == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addKlasse(Klasse k) {
        // The lowercase key makes getKlasse and KlasseExist ignore case.
        klassen.put(k.name.toLowerCase(), k);
    }

    public Klasse getKlasse(String name) {
        if (klassen.get(name.toLowerCase()) != null) {
            return klassen.get(name.toLowerCase());
        } else {
            if (configManager.Debug >= 1)
                System.out.println("[KC] Requested Class doesnt exist " + name);
        }
        return null;
    }

    public boolean KlasseExist(String name) {
        if (klassen.get(name.toLowerCase()) != null) {
            return true;
        }
        return false;
    }

    /* Nimmt Einstellungen auf und initialisiert Datenbank und Spieler */
    public void reload() {
        // A fresh map, refilled below, ensures classes dropped from the config disappear.
        klassen = new HashMap<String, Klasse>();
        /* Instanzierung */ new configManager(this);

        Database = new Database();
        // A failure in table setup is printed but does not stop the reload.
        try {
            Database.setupTable();
            Database.setupTableMutex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Klasse k : configManager.klassen) {
            this.addKlasse(k);
        }
        // getPlayer creates a Spieler for each online player who has none yet.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (configManager.Debug >= 1)
                System.out.println("[KC] Load Player " + p.getName());
            /* Initialisiere Spieler */
            getPlayer(p);
        }
    }


    public void onEnable() {
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        // econ stays null when no economy provider is registered.
        if (rsp == null) {
            System.out.println("[KC] unable to hook iconomy");
        } else {
            econ = rsp.getProvider();
        }


        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        } else {
            System.out.println("[KC] unable to hook permission");
        }
        // reload runs before the listener and commands are registered, so classes exist before any
        // event or command arrives.
        this.reload();

        /* Instanzierung */
        playerListener = new ClassPlayerListener(this);

        Bukkit.getServer().getPluginManager().registerEvents(playerListener, this);

        /* Commander */
        Commander c = new Commander(this);
        this.getCommand("class").setExecutor(c);
        this.getCommand("classes").setExecutor(c);


        // Starts after 1 tick and repeats every tick.
        Bukkit.getServer().getScheduler().runTaskTimer(this, new ClassesTimer(this, 120000), 1, 1);

    }


}
