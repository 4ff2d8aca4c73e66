// Stand-in for the Bukkit API's org.bukkit.entity.Cow (an animal kind; the plug-in reads the kind from the class name).
package org.bukkit.entity;

public class Cow extends Animals {
}
