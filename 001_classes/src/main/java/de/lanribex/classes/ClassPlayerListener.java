/*
 * Enforces per-player item and block restrictions and reports player activity to each player's
 * record as named keys. The HIGHEST-priority "Abort" handlers cancel block breaks, block places,
 * melee hits and interactions. They cancel only when both the plugin-wide allowance and the
 * player's own permission refuse the item or block. The MONITOR handlers run after those and
 * mostly skip cancelled events, so refused actions are not counted. Every handler reaches the
 * player's record through plugin.getPlayer and reports through its gain method, sometimes with an
 * amount, item or text.
 */
package de.lanribex.classes;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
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

public class ClassPlayerListener implements Listener { 
	Main plugin;
	
	public ClassPlayerListener(Main p) {
		plugin = p;
	}
	/**
	 * Moves the held stack out of the hand into the first empty slot from 9 to 35, the main
	 * inventory above the hotbar. If every one of those slots is occupied, it drops the stack at
	 * the player's feet instead. The player is told in both cases.
	 */
	public void unuseItemInHand(Player p) {
		ItemStack it = p.getInventory().getItemInHand();
		p.getInventory().removeItem(it);
		boolean set = false;
		// The set flag stops the loop from placing the stack again once a slot has been filled.
		for(int i = 9; i < 36; i++) {
			if (!set)
				if (p.getInventory().getItem(i) == null) {
					p.getInventory().setItem(i, it);
					set = true;
				}
		}
		if (!set) {
			p.getWorld().dropItem(p.getLocation(), it);
		}
		p.sendMessage(ChatColor.RED + configManager.lang.get("nouse"));
	}
	public void unInteract(Player p) {
		p.sendMessage(ChatColor.RED + configManager.lang.get("nointeract"));
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onBlockBreakAbort(BlockBreakEvent event) {
		// The held item is refused only when the plugin-wide check and the player's own check both
		// fail. The block check below runs independently, so one break can send both messages.
		if (event.getPlayer().getItemInHand() != null)
			if (!plugin.isUsageAllowed(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability()))
				if (!plugin.getPlayer(event.getPlayer()).canUseItem(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability())) {
					event.setCancelled(true);
					unuseItemInHand(event.getPlayer());
				}
		if (!plugin.isInteractAllowed(event.getBlock().getTypeId(), event.getBlock().getData()))
			if (!plugin.getPlayer(event.getPlayer()).canInteractwithItem(event.getBlock().getTypeId(), event.getBlock().getData())) {
					event.setCancelled(true);
					unInteract(event.getPlayer());
			}
	}
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onBlockPlaceAbort(BlockPlaceEvent event) {
		// Uses the same two-level item and block tests as the break handler.
		if (event.getPlayer().getItemInHand() != null)
			if (!plugin.isUsageAllowed(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability()))
				if (!plugin.getPlayer(event.getPlayer()).canUseItem(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability())) {
					event.setCancelled(true);
					unuseItemInHand(event.getPlayer());
				}
		if (!plugin.isInteractAllowed(event.getBlock().getTypeId(), event.getBlock().getData()))
			if (!plugin.getPlayer(event.getPlayer()).canInteractwithItem(event.getBlock().getTypeId(), event.getBlock().getData())) {
				event.setCancelled(true);
				unInteract(event.getPlayer());
			}

	}

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDamageAbort(EntityDamageByEntityEvent event) {
		// Only a player hitting directly is checked; projectiles fired by a player are not covered
		// here.
		if (event.getDamager() instanceof Player) {
			Player p = (Player)event.getDamager();
			if (p.getItemInHand() != null)
				if (!plugin.isUsageAllowed(p.getItemInHand().getTypeId(), p.getItemInHand().getDurability()))
					if (!plugin.getPlayer(p).canUseItem(p.getItemInHand().getTypeId(), p.getItemInHand().getDurability())) {
						event.setCancelled(true);
						unuseItemInHand(p);
					}
		}
	}

	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerInteractAbort(PlayerInteractEvent event) {
		// The clicked block is null for clicks into the air, so only the held item can be checked
		// then.
		if (event.getClickedBlock() != null)
			if (!plugin.isInteractAllowed(event.getClickedBlock().getTypeId(), event.getClickedBlock().getData()))
				if (!plugin.getPlayer(event.getPlayer()).canInteractwithItem(event.getClickedBlock().getTypeId(), event.getClickedBlock().getData())) {
						event.setCancelled(true);
						unInteract(event.getPlayer());
				}
		if (event.getPlayer().getItemInHand() != null)
				if (!plugin.isUsageAllowed(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability()))
					if (!plugin.getPlayer(event.getPlayer()).canUseItem(event.getPlayer().getItemInHand().getTypeId(), event.getPlayer().getItemInHand().getDurability())) {
						event.setCancelled(true);
						unuseItemInHand(event.getPlayer());
					}
	}

	
	@EventHandler
	  public void onJoin(PlayerJoinEvent event) {
		plugin.getPlayer(event.getPlayer());
		plugin.getPlayer(event.getPlayer()).gain("join");
	  }
	@EventHandler
	  public void onQuit(PlayerQuitEvent event) {
		// The quit key is reported while the record is still loaded, because unloadPlayer follows.
		plugin.getPlayer(event.getPlayer()).gain("quit");
		plugin.unloadPlayer(event.getPlayer());
	  }

	@EventHandler(priority=EventPriority.MONITOR)
	  public void onArson(BlockIgniteEvent event) {
		// A player is present only when the ignition was caused by one.
		if (!event.isCancelled())
			if (event.getPlayer() != null) 
				if (event.getPlayer().isOnline()) 
					  plugin.getPlayer(event.getPlayer()).gain("ignite");

	  }
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onDamage(EntityDamageEvent event) {
		if (!event.isCancelled())
			if (event.getEntity() instanceof Player)
				  plugin.getPlayer((Player)event.getEntity()).gain("damage", event.getDamage());
	  }
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onAssault(EntityDamageByEntityEvent event) {
		// A hit between two players reports pvp.damager to the attacker and pvp.damage to the
		// victim. A player hitting anything else reports damager. An arrow counts only when it was
		// shot by a player at a player.
		if (!event.isCancelled())
			if (event.getDamager() instanceof Player) {
				if (event.getEntity() instanceof Player) {
					plugin.getPlayer((Player)event.getDamager()).gain("pvp.damager", event.getDamage());
					plugin.getPlayer((Player)event.getEntity()).gain("pvp.damage", event.getDamage());
				} else 
				  plugin.getPlayer((Player)event.getDamager()).gain("damager", event.getDamage());
			} else
				if (event.getDamager() instanceof Arrow) {
					Arrow a = (Arrow)event.getDamager();
					if (a.getShooter() instanceof Player)
						if (event.getEntity() instanceof Player) {
							plugin.getPlayer((Player)a.getShooter()).gain("pvp.damager", event.getDamage());
							plugin.getPlayer((Player)event.getEntity()).gain("pvp.damage", event.getDamage());
						}
				}
	  }
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onRespawn(PlayerRespawnEvent event) {
		  plugin.getPlayer(event.getPlayer()).gain("respawn");
	  }

	@EventHandler(priority=EventPriority.MONITOR)
	public void onPlayerDeath(EntityDeathEvent event) {
		if (event.getEntity() instanceof Player) {
			// Deaths with a player killer report pvp.death; all others report death.
			if (event.getEntity().getKiller() instanceof Player) plugin.getPlayer((Player)event.getEntity()).gain("pvp.death");
			else plugin.getPlayer((Player)event.getEntity()).gain("death");
		}
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
		// Resets both placement counters so the place and destroy thresholds start over after
		// every teleport.
		plugin.getPlayer(event.getPlayer()).placer = 0;
		plugin.getPlayer(event.getPlayer()).last = 0;
		plugin.getPlayer(event.getPlayer()).gain("teleport");
    }
	  
	
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onBlockDrop(PlayerDropItemEvent event) {
		if (!event.isCancelled()) {
			  plugin.getPlayer(event.getPlayer()).gain("drop", event.getItemDrop().getItemStack());
		}
	  }

	@EventHandler(priority=EventPriority.MONITOR)
	  public void onPlayerInteractEvent(PlayerInteractEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			// Ignores clicks less than 1000 ms after the last counted one. Math.abs keeps this
			// working if the clock moves backwards.
			if (Math.abs(System.currentTimeMillis()-s.lastclick) < 1000) return;
			s.lastclick = System.currentTimeMillis();
			
			// The timestamp is already updated at this point, so repeated clicks on the same block
			// keep extending the wait. A click into the air stores null, and then the next block
			// click is always new.
			if (s.lastclickedblock != null)
				if (s.lastclickedblock.equals(event.getClickedBlock())) return;
			s.lastclickedblock = event.getClickedBlock();
			if (event.getClickedBlock() != null) {
				// Wraps the block's type and data in an ItemStack so it can be reported in the
				// same form as a held item.
				ItemStack i = new ItemStack(event.getClickedBlock().getTypeId());
				i.setDurability(event.getClickedBlock().getData());
				s.gain("click.block",i);
			}
			if (event.getPlayer().getItemInHand() != null)
				s.gain("click.with", event.getPlayer().getItemInHand());
			s.gain("click");
		}
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onClickPlayer(PlayerInteractEntityEvent event) {
		if (!event.isCancelled())
			if (event.getRightClicked() instanceof Player) {
				Player p = (Player)event.getRightClicked();
				plugin.getPlayer(event.getPlayer()).gain("click.player",p.getName());
			}			
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onPlayerCommandProcess(PlayerCommandPreprocessEvent event) {
		// Only messages starting with "/" count as commands; the chat handler counts the rest.
		if (!event.isCancelled())
			if (event.getMessage().startsWith("/"))
				plugin.getPlayer(event.getPlayer()).gain("chat.command", event.getMessage());
	 }
	 
	@EventHandler(priority=EventPriority.MONITOR)
	  public void onInvClick(InventoryClickEvent event) {
		if (!event.isCancelled())
			if (event.getWhoClicked() instanceof Player)
				plugin.getPlayer((Player)event.getWhoClicked()).gain("inventory.click", event.getCurrentItem());
	 }
	
	
	 @EventHandler(priority=EventPriority.MONITOR)
	 public void onConsume(PlayerItemConsumeEvent event) {
		 if (!event.isCancelled())
			 plugin.getPlayer(event.getPlayer()).gain("consume", event.getItem());
	 }
	 
	 @EventHandler(priority=EventPriority.MONITOR)
	 public void onHit(ProjectileHitEvent event) {
		 if (event.getEntity() instanceof Arrow) {
		  Arrow b = (Arrow)event.getEntity();
		  if (b.getShooter() instanceof Player) 
			  plugin.getPlayer((Player)b.getShooter()).gain("arrow");
		}
	 }
	 
	 @EventHandler(priority=EventPriority.MONITOR)
	 public void onFishing(PlayerFishEvent event) {
		 if (!event.isCancelled())
			 plugin.getPlayer(event.getPlayer()).gain("fishing");
	 }
		 @EventHandler(priority=EventPriority.MONITOR)
		 public void onExp(PlayerExpChangeEvent event) {
			 // Only gains are reported; zero and negative changes are ignored.
			 if (event.getAmount() > 0)
				 plugin.getPlayer(event.getPlayer()).gain("xp", event.getAmount());
		 }
	 
	 @EventHandler(priority=EventPriority.MONITOR)
	 public void onBlockPlace(BlockPlaceEvent event) {
		 if (!event.isCancelled()) {
			 Spieler s = plugin.getPlayer(event.getPlayer());
			 // placer rises with each place and falls with each break, so it tracks net placements
			 // since the last teleport.
			 s.placer ++;
		  
			 // Reports only once net placements exceed last by more than 5. Example: with last 0,
			 // the sixth net place makes placer 6, and 0 - 6 = -6 < -5 reports place. Placing and
			 // breaking the same block repeatedly keeps placer near last and reports nothing.
			 if (s.last-s.placer < -5) {
				 s.gain("place", event.getItemInHand());
		     }
		 }
	 }
	 
	 @EventHandler(priority=EventPriority.MONITOR)
	 public void onBlockBreak(BlockBreakEvent event) {
		 if (!event.isCancelled()) {
		  Spieler s = plugin.getPlayer(event.getPlayer());
		  s.placer --;
		  
		  // The mirror test: with last 0, the sixth net break makes placer -6, and 0 - (-6) = 6 >
		  // 5.
		  if (s.last-s.placer > 5) {
			  ItemStack i = event.getPlayer().getItemInHand();
		
			  // Reports from most to least specific; for block type 1 with data 0 the keys are
			  // destroy.1.0, destroy.1 and destroy.
			  plugin.getPlayer(event.getPlayer()).gain("destroy."+event.getBlock().getTypeId()+"."+event.getBlock().getData(), i);
			  plugin.getPlayer(event.getPlayer()).gain("destroy."+event.getBlock().getTypeId(), i);
			  plugin.getPlayer(event.getPlayer()).gain("destroy", i);
		  }
		 }
	  }
	  
	 @EventHandler(priority=EventPriority.MONITOR)
	  public void onPlayerChat(AsyncPlayerChatEvent event) {
		// Text starting with "/" is left to the command handler.
		if (!event.isCancelled())
			if (!event.getMessage().startsWith("/"))
			  plugin.getPlayer(event.getPlayer()).gain("chat", event.getMessage());
	  }
	 
}
