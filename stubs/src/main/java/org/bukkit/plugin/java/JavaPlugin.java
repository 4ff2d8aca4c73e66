// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plug-in's server, data folder and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    // called by the server that loads the plug-in, before onEnable
    public final void init(Server server, File dataFolder, Iterable<String> commandNames) {
        this.server = server;
        this.dataFolder = dataFolder;
        // Commands come from the names given here, not from plugin.yml as in Bukkit, and are keyed
        // in lower case.
        for (String name : commandNames) {
            PluginCommand command = new PluginCommand(name);
            commands.put(name.toLowerCase(), command);
            server.registerCommand(command);
        }
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    protected final ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
