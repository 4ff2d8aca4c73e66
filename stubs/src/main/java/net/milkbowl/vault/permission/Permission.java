// Stand-in for Vault's net.milkbowl.vault.permission.Permission, with its provider: transient permissions
// that the player's hasPermission then reports, kept apart from those a server admin grants.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {

    public boolean playerAddTransient(Player player, String permission) {
        player.addTransientPermission(permission);
        return true;
    }

    public boolean playerRemoveTransient(Player player, String permission) {
        player.removeTransientPermission(permission);
        return true;
    }
}
