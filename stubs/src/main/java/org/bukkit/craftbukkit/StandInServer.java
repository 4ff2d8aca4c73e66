// Stand-in for a Bukkit server (CraftBukkit), which no registry here serves: it loads one plug-in from its
// jar's plugin.yml, registers the Vault and KrimBoard providers as those plug-ins would, ticks 20 times a
// second and, between ticks, runs console lines that act as players (see the README for the lines).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import de.lanribex.board.BoardHelper;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final List<String> ARMOR_SLOTS = List.of("boots", "leggings", "chestplate", "helmet");
    private final Server server = new Server("world", "world_nether", "world_the_end");
    private final Economy economy = new Economy();
    private JavaPlugin plugin;

    public StandInServer(boolean krimBoard) {
        server.getServicesManager().register(Economy.class, economy);
        server.getServicesManager().register(Permission.class, new Permission());
        if (krimBoard) {
            server.getServicesManager().register(BoardHelper.class, new BoardHelper());
        }
    }

    public Server getServer() {
        return server;
    }

    // the plug-in's classes come from its own jar (or classes folder) first, the rest from the server's class path
    @SuppressWarnings("unchecked")
    public void enable(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    try {
                        return c != null ? c : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        new File("plugins").mkdirs();
        plugin.init(server, new File("plugins", (String) description.get("name")), commands.keySet());
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    public void tick() {
        server.getScheduler().tick();
    }

    // runs one console line and returns the lines printed meanwhile
    public List<String> run(String line) {
        int from = server.getOutput().size();
        try {
            handle(line.trim());
        } catch (RuntimeException e) {
            server.print("Cannot do \"" + line + "\": " + e);
        }
        synchronized (server.getOutput()) {
            return new ArrayList<>(server.getOutput().subList(from, server.getOutput().size()));
        }
    }

    private void handle(String line) {
        String[] a = line.split(" +");
        if (line.isEmpty()) {
            return;
        } else if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        } else if (a[0].endsWith(":")) {
            chat(player(a[0].substring(0, a[0].length() - 1)), line.substring(a[0].length()).trim());
        } else if (a[0].equals("join")) {
            Player p = new Player(server, a[1], server.getWorld("world").getSpawnLocation());
            server.addPlayer(p);
            // Prints a fixed join line before the event, where Bukkit broadcasts the event's join
            // message after it, which a listener may change or clear.
            server.print(p.getName() + " joined the game");
            call(new PlayerJoinEvent(p));
        } else if (a[0].equals("quit")) {
            Player p = player(a[1]);
            call(new PlayerQuitEvent(p));
            server.removePlayer(p);
            p.setOnline(false);
            // A fixed line here too, where Bukkit broadcasts the quit event's message.
            server.print(p.getName() + " left the game");
        } else if (a[0].equals("op")) {
            player(a[1]).setOp(true);
        } else if (a[0].equals("perm")) {
            player(a[1]).addPermission(a[2]);
        } else if (a[0].equals("money")) {
            economy.depositPlayer(a[1], Double.parseDouble(a[2]));
        } else if (a[0].equals("brew")) {
            call(new BrewEvent(block(server.getWorld("world"), a, 1)));
        } else if (a[0].equals("show")) {
            show(player(a[1]));
        } else {
            act(player(a[0]), a);
        }
    }

    private void act(Player p, String[] a) {
        World w = p.getWorld();
        ItemStack hand = p.getItemInHand();
        switch (a[1]) {
            case "hold" -> {
                ItemStack i = item(a[2]);
                i.setAmount(a.length > 3 ? Integer.parseInt(a[3]) : 1);
                p.getInventory().setItemInHand(i);
            }
            case "gamemode" -> p.setGameMode(GameMode.valueOf(a[2].toUpperCase()));
            case "teleport" -> {
                Location to = new Location(a.length > 5 ? server.getWorld(a[5]) : w,
                        Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                if (call(new PlayerTeleportEvent(p, p.getLocation(), to))) {
                    // Moves to the original target, where Bukkit moves the player to the event's
                    // getTo, which a listener may change.
                    p.teleport(to);
                }
            }
            case "break" -> {
                Block b = block(w, a, 2);
                setBlock(b, item(a[5]));
                if (call(new BlockBreakEvent(b, p))) {
                    setBlock(b, null);
                }
            }
            case "place" -> {
                Block b = block(w, a, 2);
                setBlock(b, hand);
                // The held stack is not used up here, where Bukkit takes one from it for a block
                // placed outside creative.
                if (!call(new BlockPlaceEvent(b, hand, p))) {
                    setBlock(b, null);
                }
            }
            case "click" -> {
                Block b = a.length > 2 ? block(w, a, 2) : null;
                if (b != null) {
                    setBlock(b, item(a[5]));
                }
                call(new PlayerInteractEvent(p, b));
            }
            case "rightclick" -> call(new PlayerInteractEntityEvent(p, target(p, a[2])));
            case "hit" -> {
                Entity damager = p;
                if (a.length > 4) {
                    Projectile shot = w.spawn(p.getLocation(), kind(a[4], Projectile.class));
                    shot.setShooter(p);
                    damager = shot;
                }
                call(new EntityDamageByEntityEvent(damager, target(p, a[2]), Double.parseDouble(a[3])));
                if (damager instanceof Arrow) {
                    call(new ProjectileHitEvent((Arrow) damager));
                }
            }
            case "die" -> {
                p.setKiller(a.length > 2 ? player(a[2]) : null);
                // Fires a plain EntityDeathEvent, where Bukkit fires its PlayerDeathEvent subclass
                // for a player and prints that event's death message.
                call(new EntityDeathEvent(p));
                server.print(p.getName() + " died");
            }
            case "respawn" -> {
                // Teleports before the event and ignores its respawn location, where Bukkit fires
                // the event first and moves the player to the location it ends with.
                p.teleport(server.getWorld("world").getSpawnLocation());
                call(new PlayerRespawnEvent(p));
            }
            case "drop" -> {
                Item dropped = w.dropItem(p.getLocation(), hand);
                if (call(new PlayerDropItemEvent(p, dropped))) {
                    p.getInventory().setItemInHand(null);
                } else {
                    w.getEntities().remove(dropped);
                }
            }
            case "consume" -> {
                if (call(new PlayerItemConsumeEvent(p, hand))) {
                    hand.setAmount(hand.getAmount() - 1);
                    p.getInventory().setItemInHand(hand.getAmount() > 0 ? hand : null);
                }
            }
            case "fish" -> call(new PlayerFishEvent(p, PlayerFishEvent.State.CAUGHT_FISH));
            case "exp" -> call(new PlayerExpChangeEvent(p, Integer.parseInt(a[2])));
            case "ignite" -> call(new BlockIgniteEvent(block(w, a, 2), p));
            case "enchant" -> {
                if (call(new EnchantItemEvent(p, hand, Integer.parseInt(a[2])))) {
                    server.print(p.getName() + " enchanted " + hand);
                }
            }
            case "wear" -> {
                int slot = ARMOR_SLOTS.indexOf(a[2]);
                ItemStack cursor = item(a[3]);
                if (call(new InventoryClickEvent(p, InventoryType.SlotType.ARMOR, cursor, p.getInventory().getArmor(slot)))) {
                    p.getInventory().setArmor(slot, cursor);
                }
            }
            case "invclick" -> call(new InventoryClickEvent(p, InventoryType.SlotType.CONTAINER, null, item(a[2])));
            default -> throw new IllegalArgumentException("unknown action " + a[1]);
        }
    }

    private void chat(Player p, String text) {
        if (text.startsWith("/")) {
            if (call(new PlayerCommandPreprocessEvent(p, text))) {
                // Dispatches the typed text, where Bukkit dispatches the event's message, which a
                // listener may have changed.
                server.dispatchCommand(p, text.substring(1));
            }
        } else {
            // Called on the main thread here, and the printed line ignores the event's format,
            // where Bukkit fires this event off the main thread for player chat and formats with
            // getFormat.
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, text);
            if (call(e)) {
                server.print("<" + p.getName() + "> " + e.getMessage());
            }
        }
    }

    private void show(Player p) {
        String head = "show " + p.getName() + ": ";
        Objective o = p.getScoreboard() == null ? null : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        server.print(head + "sidebar " + (o == null ? "none" : o.getDisplayName()));
        if (o != null) {
            o.getScores().entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(e -> server.print("  " + e.getKey() + ": " + e.getValue()));
        }
        for (PotionEffect e : p.getActivePotionEffects().values()) {
            server.print(head + "effect " + e.getType() + " amplifier " + e.getAmplifier());
        }
        server.print(head + "hand " + p.getItemInHand());
        for (int i = 0; i < ARMOR_SLOTS.size(); i++) {
            server.print(head + ARMOR_SLOTS.get(i) + " " + p.getInventory().getArmor(i));
        }
        server.print(head + "balance " + economy.getBalance(p.getName()));
    }

    // hands the event to the plug-in; false when it was cancelled
    private boolean call(Event e) {
        server.getPluginManager().callEvent(e);
        // Prints a note on each cancel, which Bukkit doesn't; every event here answers
        // isCancelled, where in Bukkit only Cancellable events do.
        if (e.isCancelled()) {
            server.print("(" + e.getClass().getSimpleName() + " cancelled)");
        }
        return !e.isCancelled();
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    // a player by name, or a new mob of that kind (cow, pig, sheep, wolf, zombie, skeleton) beside the player
    private Entity target(Player p, String name) {
        Player other = server.getPlayerExact(name);
        return other != null ? other : p.getWorld().spawn(p.getLocation(), kind(name, LivingEntity.class));
    }

    private static <T> Class<? extends T> kind(String name, Class<T> base) {
        try {
            String simple = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            return Class.forName("org.bukkit.entity." + simple).asSubclass(base);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("no entity kind " + name);
        }
    }

    private static Block block(World w, String[] a, int from) {
        return w.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static void setBlock(Block b, ItemStack kind) {
        b.setTypeIdAndData(kind == null ? 0 : kind.getTypeId(), kind == null ? 0 : (byte) kind.getDurability());
    }

    // ID or ID:DATA
    private static ItemStack item(String spec) {
        String[] parts = spec.split(":");
        ItemStack i = new ItemStack(Integer.parseInt(parts[0]));
        if (parts.length > 1) {
            i.setDurability(Short.parseShort(parts[1]));
        }
        return i;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(!Arrays.asList(args).contains("--no-krimboard"));
        s.enable(new File(args[args.length - 1]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        boolean[] eof = {false};
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l = r.readLine(); l != null; l = r.readLine()) {
                    lines.add(l);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            eof[0] = true;
        });
        reader.setDaemon(true);
        reader.start();
        // the main thread: a tick every 50 ms, and one console line that has come in between two ticks
        while (!(eof[0] && lines.isEmpty())) {
            long start = System.currentTimeMillis();
            s.tick();
            String l = lines.poll();
            if (l != null) {
                s.run(l);
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        s.disable();
        System.exit(0);
    }
}
