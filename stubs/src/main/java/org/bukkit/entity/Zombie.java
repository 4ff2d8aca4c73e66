// Stand-in for the Bukkit API's org.bukkit.entity.Zombie (a monster kind; the plug-in reads the kind from the class name).
package org.bukkit.entity;

public class Zombie extends Monster {
}
