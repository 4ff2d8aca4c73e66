// Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player, what they are sent
// (printed as "[NAME] message"), their permissions, game mode, inventory, potion effects and scoreboard.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private boolean online = true;
    private boolean op = false;
    // granted by a server admin, and added for the moment through Vault: kept apart
    private final Set<String> permissions = new HashSet<>();
    private final Set<String> transientPermissions = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Scoreboard scoreboard;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        teleport(location);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        // Ops hold every node here, where Bukkit grants ops only nodes whose default allows ops.
        return op || permissions.contains(node) || transientPermissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public void addTransientPermission(String node) {
        transientPermissions.add(node);
    }

    public void removeTransientPermission(String node) {
        transientPermissions.remove(node);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    // an effect that lasts no time ends at once
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effect.getDuration() <= 0) {
            effects.remove(effect.getType());
        } else if (force || !effects.containsKey(effect.getType())) {
            effects.put(effect.getType(), effect);
        }
        return true;
    }

    /**
     * Returns the live map by type, where Bukkit returns a Collection of the effects.
     */
    public Map<PotionEffectType, PotionEffect> getActivePotionEffects() {
        return effects;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
