// Stand-in for the Bukkit API's org.bukkit.entity.Wolf (an animal kind; the plug-in reads the kind from the class name).
package org.bukkit.entity;

public class Wolf extends Animals {
}
