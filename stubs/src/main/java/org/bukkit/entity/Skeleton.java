// Stand-in for the Bukkit API's org.bukkit.entity.Skeleton (a monster kind; the plug-in reads the kind from the class name).
package org.bukkit.entity;

public class Skeleton extends Monster {
}
