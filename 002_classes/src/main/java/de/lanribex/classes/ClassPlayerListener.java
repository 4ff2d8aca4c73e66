/*
 * Enforces per-player item, block and animal restrictions and turns player activity into named
 * gains on each player's Spieler record. Handlers at LOWEST or HIGHEST priority cancel disallowed
 * actions, moving blocked held or worn items into main storage or onto the ground. MONITOR
 * handlers run last and call gain only for events left uncancelled. The restriction checks fall
 * back from the plugin's global allow lists to the player's own canUseItem or canInteractwithItem,
 * and are skipped wherever isDisabledOnLocation holds. Several trackers share Spieler.lastclick as
 * a one-second throttle, and place and break gains are deduplicated by block coordinates until the
 * next teleport.
 */
package de.lanribex.classes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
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

public class ClassPlayerListener implements Listener {
	/**
	 * Plugin that supplies the per-player Spieler records, the global allow lists, the location
	 * switch and the owner for scheduled tasks.
	 */
	Main plugin;

	public ClassPlayerListener(Main main) {
		plugin = main;

	}

	/**
	 * Passes rem=true so the held stack is taken out of the inventory before unuseItem re-adds it,
	 * which moves it out of the hand instead of copying it.
	 */
	public void unuseItemInHand(Player p) {
		unuseItem(p, p.getInventory().getItemInHand(), true);
	}

	/**
	 * With rem false the caller empties the source slot itself, as checkArmor does after this
	 * returns; every call sends one nouse message, so stripping several armor pieces sends
	 * several.
	 */
	public void unuseItem(Player p, ItemStack it, boolean rem) {
		if (rem)
			p.getInventory().removeItem(it);

		boolean set = false;

		// put the item into the first free main inventory slot, otherwise drop it
		for (int i = 9; i < 36; i++) {
			// Slots 9 to 35 are main storage, so the hotbar 0 to 8 is skipped; the set flag stops
			// filling after the first empty slot even though the loop runs on to 35.
			if (!set && p.getInventory().getItem(i) == null) {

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

	/**
	 * LOWEST runs this before other chat handlers; when the active selector accepts the text, the
	 * event is cancelled and emptied so it is neither broadcast nor counted by onPlayerChat.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerChatSelector(AsyncPlayerChatEvent event) {
		Spieler s = plugin.getPlayer(event.getPlayer());
		if (s.activeSelect != null)
			if (s.activeSelect.select(event.getMessage())) {
				event.setCancelled(true);
				event.setMessage("");
			}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInvClickAbort(InventoryClickEvent event) {
		// The cursor is the stack being put into the armor slot; a null cursor passes, because
		// usageAllowed returns true for null.
		if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
			if (event.getWhoClicked() instanceof Player) {
				ItemStack i = event.getCursor();
				if (!usageAllowed((Player) event.getWhoClicked(), i)) {
					event.setCancelled(true);
					((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + configManager.lang.get("nouse"));
				}
			}
		}

	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEnchAbort(EnchantItemEvent event) {
		// Enchanting is gated only by the can.enchant permission, whatever the item.
		if (!event.getEnchanter().hasPermission("can.enchant")) {
			event.setCancelled(true);
			event.getEnchanter().sendMessage(ChatColor.RED + configManager.lang.get("nointeract"));
		}
	}

	/**
	 * Lowercases the entity's full class name, keeps the part after the last dot and strips
	 * "craft"; a class a.b.CraftCow gives "cow", used as the animal.<name> permission suffix.
	 */
	public String getAnimalName(Entity e) {
		String[] m = e.getClass().getName().toLowerCase().split("\\.");
		return m[m.length - 1].replace("craft", "");
	}

	/**
	 * Only a held feeding item (the seeds, carrot, wheat, bone and apple ids listed) requires
	 * animal.<name>; any other held item returns true.
	 */
	public boolean animalAllowed(Entity e, Player p) {
		int id = p.getInventory().getItemInHand().getTypeId();
		if (id == Material.PUMPKIN_SEEDS.getId() || id == Material.MELON_SEEDS.getId()
				|| id == Material.SEEDS.getId() || id == Material.CARROT.getId() || id == Material.CARROT_ITEM.getId()
				|| id == Material.WHEAT.getId() || id == Material.BONE.getId() || id == Material.GOLDEN_APPLE.getId()
				|| id == Material.APPLE.getId()) {
			if (p.hasPermission("animal." + getAnimalName(e))) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * A right-click on an Animals entity is cancelled with the nofeed message only when
	 * animalAllowed refuses it.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onClickAnimalAbort(PlayerInteractEntityEvent event) {
		if (event.getRightClicked() instanceof Animals) {
			if (!animalAllowed(event.getRightClicked(), event.getPlayer())) {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + configManager.lang.get("nofeed"));
			}
		}
	}

	/**
	 * Allowed when restrictions are off at the player's location, when the stack is null, or when
	 * its type id and durability pass the global list; only a globally blocked item is decided by
	 * the player's canUseItem.
	 */
	public boolean usageAllowed(Player p, ItemStack i) {
		if (plugin.isDisabledOnLocation(p.getLocation()))
			return true;
		if (i == null)
			return true;

		if (!plugin.isUsageAllowed(i.getTypeId(), i.getDurability())) {
			if (plugin.getPlayer(p).canUseItem(i.getTypeId(), i.getDurability())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same fallback as usageAllowed, keyed by the block's type id and data value instead of item
	 * durability.
	 */
	public boolean interactAllowed(Player p, Block b) {
		if (plugin.isDisabledOnLocation(p.getLocation()))
			return true;
		if (b == null)
			return true;
		if (!plugin.isInteractAllowed(b.getTypeId(), b.getData())) {
			if (plugin.getPlayer(p).canInteractwithItem(b.getTypeId(), b.getData())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each worn piece that fails usageAllowed is first handed to unuseItem, which places it in
	 * main storage or drops it, and only then is its slot set to AIR, so the stack survives the
	 * clearing.
	 */
	public void checkArmor(Player p) {
		if (plugin.isDisabledOnLocation(p.getLocation()))
			return;
		if (!usageAllowed(p, p.getInventory().getBoots())) {
			unuseItem(p, p.getInventory().getBoots(), false);
			p.getInventory().setBoots(new ItemStack(Material.AIR));
		}
		if (!usageAllowed(p, p.getInventory().getChestplate())) {
			unuseItem(p, p.getInventory().getChestplate(), false);
			p.getInventory().setChestplate(new ItemStack(Material.AIR));

		}
		if (!usageAllowed(p, p.getInventory().getHelmet())) {
			unuseItem(p, p.getInventory().getHelmet(), false);
			p.getInventory().setHelmet(new ItemStack(Material.AIR));
		}
		if (!usageAllowed(p, p.getInventory().getLeggings())) {
			unuseItem(p, p.getInventory().getLeggings(), false);
			p.getInventory().setLeggings(new ItemStack(Material.AIR));
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreakAbort(BlockBreakEvent event) {
		// The held tool is checked first, then the block itself; both can cancel, and each failure
		// sends its own message.
		if (event.getPlayer().getItemInHand() != null) {
			if (!usageAllowed(event.getPlayer(), event.getPlayer().getItemInHand())) {
				event.setCancelled(true);
				unuseItemInHand(event.getPlayer());
			}
		}

		if (!interactAllowed(event.getPlayer(), event.getBlock())) {
			event.setCancelled(true);
			unInteract(event.getPlayer());
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlaceAbort(BlockPlaceEvent event) {
		if (event.getPlayer().getItemInHand() != null) {
			if (!usageAllowed(event.getPlayer(), event.getPlayer().getItemInHand())) {
				event.setCancelled(true);
				unuseItemInHand(event.getPlayer());
			}
		}

		if ((!interactAllowed(event.getPlayer(), event.getBlock()))) {
			event.setCancelled(true);
			unInteract(event.getPlayer());
		}
	}

	/**
	 * A hit with a blocked held item is cancelled and the item moved out of hand; any player who
	 * is hit also has worn armor rechecked, whether or not the hit was cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDamageAbort(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Player) {
			Player p = (Player) event.getDamager();
			if (p.getItemInHand() != null) {
				if (!usageAllowed(p, p.getItemInHand())) {
					event.setCancelled(true);

					unuseItemInHand(p);
				}
			}
		}

		if (event.getEntity() instanceof Player) {
			checkArmor((Player) event.getEntity());
		}

	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteractAbort(PlayerInteractEvent event) {
		if (event.getClickedBlock() != null) {
			// Air clicks have no block and skip this check.
			if (!interactAllowed(event.getPlayer(), event.getClickedBlock())) {
				event.setCancelled(true);
				unInteract(event.getPlayer());
			}
		}

		if (event.getPlayer().getItemInHand() != null) {
			if (!usageAllowed(event.getPlayer(), event.getPlayer().getItemInHand())) {
				event.setCancelled(true);
				unuseItemInHand(event.getPlayer());
			}
		}
		// The brewing stand step runs only if neither check above cancelled the event.
		if (!event.isCancelled()) {
			if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.BREWING_STAND) {
				// Opening a stand needs classes.brew; the stand is still stored as the player's
				// brewer after this cancel, and onPlayerBrew checks the permission again.
				if (!event.getPlayer().hasPermission("classes.brew"))
					event.setCancelled(true);
				plugin.getPlayer(event.getPlayer()).brewer = event.getClickedBlock();
			}

		}

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		plugin.getPlayer(event.getPlayer());
		plugin.getPlayer(event.getPlayer()).gain("join");

	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// The quit is credited before unloadPlayer runs.
		plugin.getPlayer(event.getPlayer()).gain("quit");
		plugin.unloadPlayer(event.getPlayer());

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onArson(BlockIgniteEvent event) {
		if (!event.isCancelled()) {
			// Ignitions with no player, such as spreading fire, are not credited to anyone.
			if (event.getPlayer() != null && event.getPlayer().isOnline()) {
				Spieler s = plugin.getPlayer(event.getPlayer());
				// at most one counted action per second
				if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
					return;
				// lastclick is shared with the drop, interact, entity-click, fishing and xp
				// trackers, so a counted action in any of them suppresses the others for one
				// second.
				s.lastclick = System.currentTimeMillis();
				plugin.getPlayer(event.getPlayer()).gain("ignite");

			}

		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onDamage(EntityDamageEvent event) {
		if (!event.isCancelled()) {
			if (event.getEntity() instanceof Player) {
				// The damage amount taken is the gain value.
				plugin.getPlayer((Player) event.getEntity()).gain("damage", event.getDamage());
			}
		}
	}

	/**
	 * Sorts hits by damager: fireball, snowball and arrow credit their Player shooter, and melee
	 * credits the attacking player. A player target gives pvp. keys to the attacker and pvp.damage
	 * to the target; any other target gives the attacker damager plus pvm.damager for a Monster or
	 * pva.damager otherwise, with the target's lowercased full class name as value.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onAssault(EntityDamageByEntityEvent event) {
		if (!event.isCancelled() && !event.getEntity().isDead()) {
			double dmg = event.getDamage();

			if (event.getEntity() == null) {
				return;
			}
			if (event.getEntity().isDead()) {
				return;
			}

			if (event.getDamager() instanceof Fireball) {
				Fireball b = (Fireball) event.getDamager();
				if (event.getEntity() instanceof Player && b.getShooter() instanceof Player) {
					plugin.getPlayer((Player) b.getShooter()).gain("pvp.fireball", dmg);
					plugin.getPlayer((Player) b.getShooter()).gain("pvp.damager", dmg);
					plugin.getPlayer((Player) event.getEntity()).gain("pvp.damage", dmg);

				} else if (b.getShooter() instanceof Player) {
					plugin.getPlayer((Player) b.getShooter()).gain("fireball", dmg);
					plugin.getPlayer((Player) b.getShooter()).gain("damager", dmg);
					if (event.getEntity() instanceof Monster) {
						plugin.getPlayer((Player) b.getShooter()).gain("pvm.damager",
								event.getEntity().getClass().getName().toLowerCase());
					} else {
						plugin.getPlayer((Player) b.getShooter()).gain("pva.damager",
								event.getEntity().getClass().getName().toLowerCase());
					}

				}
			}

			// This starts a new if chain, so the Player and Arrow branches below are else-ifs of
			// the Snowball test; a Fireball damager reaches none of them.
			if (event.getDamager() instanceof Snowball) {
				Snowball b = (Snowball) event.getDamager();
				if (event.getEntity() instanceof Player && b.getShooter() instanceof Player) {
					plugin.getPlayer((Player) b.getShooter()).gain("pvp.snowball", dmg);
					plugin.getPlayer((Player) b.getShooter()).gain("pvp.damager", dmg);
					plugin.getPlayer((Player) event.getEntity()).gain("pvp.damage", dmg);

				} else if (b.getShooter() instanceof Player) {
					plugin.getPlayer((Player) b.getShooter()).gain("snowball", dmg);
					plugin.getPlayer((Player) b.getShooter()).gain("damager", dmg);
					if (event.getEntity() instanceof Monster) {
						plugin.getPlayer((Player) b.getShooter()).gain("pvm.damager",
								event.getEntity().getClass().getName().toLowerCase());
					} else {
						plugin.getPlayer((Player) b.getShooter()).gain("pva.damager",
								event.getEntity().getClass().getName().toLowerCase());
					}

				}
			} else if (event.getDamager() instanceof Player) {

				if (event.getEntity() instanceof Player) {
					plugin.getPlayer((Player) event.getDamager()).gain("pvp.damager", dmg);
					plugin.getPlayer((Player) event.getEntity()).gain("pvp.damage", dmg);

				} else {
					plugin.getPlayer((Player) event.getDamager()).gain("damager", dmg);
					if (event.getEntity() instanceof Monster) {
						plugin.getPlayer((Player) event.getDamager()).gain("pvm.damager",
								event.getEntity().getClass().getName().toLowerCase());
					} else {
						plugin.getPlayer((Player) event.getDamager()).gain("pva.damager",
								event.getEntity().getClass().getName().toLowerCase());
					}

				}

			} else if (event.getDamager() instanceof Arrow) {
				Arrow a = (Arrow) event.getDamager();
				// Arrows whose shooter is not a player are not counted.
				if (a.getShooter() instanceof Player) {
					if (event.getEntity() instanceof Player) {
						plugin.getPlayer((Player) a.getShooter()).gain("pvp.damager", dmg);
						plugin.getPlayer((Player) a.getShooter()).gain("pvp.arrow", dmg);
						plugin.getPlayer((Player) event.getEntity()).gain("pvp.damage", dmg);

					} else {
						plugin.getPlayer((Player) a.getShooter()).gain("damager", dmg);
						plugin.getPlayer((Player) a.getShooter()).gain("arrow", dmg);
						if (event.getEntity() instanceof Monster) {
							plugin.getPlayer((Player) a.getShooter()).gain("pvm.damager",
									event.getEntity().getClass().getName().toLowerCase());
						} else {
							plugin.getPlayer((Player) a.getShooter()).gain("pva.damager",
									event.getEntity().getClass().getName().toLowerCase());
						}

					}

				}
			}

		}
	}

	/**
	 * Runnable that reapplies a player's effects through addEffects(true) when the scheduler runs
	 * it.
	 */
	public class delayEffectCommand implements Runnable {
		Spieler s;

		public delayEffectCommand(Spieler s) {
			this.s = s;
		}

		public void run() {
			s.addEffects(true);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onRespawn(PlayerRespawnEvent event) {
		plugin.getPlayer(event.getPlayer()).gain("respawn");
		// Runs 50 ticks later, about 2.5 seconds at the normal 20 ticks per second, so effects are
		// applied after the respawn rather than inside the event.
		Bukkit.getServer().getScheduler().runTaskLater(plugin,
				new delayEffectCommand(plugin.getPlayer(event.getPlayer())), 50l);

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerDeath(EntityDeathEvent event) {
		if (event.getEntity() instanceof Player) {
			// Death by a player gives the victim pvp.death and the killer pvp.killer; any other
			// player death gives death.
			if (event.getEntity().getKiller() instanceof Player) {
				plugin.getPlayer((Player) event.getEntity()).gain("pvp.death");
				plugin.getPlayer(event.getEntity().getKiller()).gain("pvp.killer");
			} else {
				plugin.getPlayer((Player) event.getEntity()).gain("death");
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEncant(EnchantItemEvent event) {
		if (!event.isCancelled()) {
			// The enchantment's level cost is the gain value.
			plugin.getPlayer(event.getEnchanter()).gain("enchant", event.getExpLevelCost());
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		// Clearing the accessed blocks on every teleport means place and break dedupe only holds
		// between teleports.
		plugin.getPlayer(event.getPlayer()).clearAccessedBlocks();
		plugin.getPlayer(event.getPlayer()).gain("teleport");
		plugin.getPlayer(event.getPlayer()).onTeleport();

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockDrop(PlayerDropItemEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
				return;
			s.lastclick = System.currentTimeMillis();
			plugin.getPlayer(event.getPlayer()).gain("drop", event.getItemDrop().getItemStack());
		}
	}

	/**
	 * BrewEvent names no player, so every online player whose remembered brewer equals this stand
	 * is checked; each permitted one gains brewing, and any one without classes.brew cancels the
	 * brew, which LOWEST makes happen before later handlers.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerBrew(BrewEvent event) {
		if (!event.isCancelled()) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				Spieler s = plugin.getPlayer(p);
				if (s.brewer != null && plugin.getPlayer(p).brewer.equals(event.getBlock())) {

					if (s.p.hasPermission("classes.brew")) {
						s.gain("brewing");
					} else {
						event.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
				return;
			s.lastclick = System.currentTimeMillis();
			// lastclick is already reset, so repeated clicks on the same block keep restarting the
			// one-second window while being skipped.
			if (s.lastclickedblock != null && s.lastclickedblock.equals(event.getClickedBlock()))
				return;
			s.lastclickedblock = event.getClickedBlock();
			if (event.getClickedBlock() != null) {
				// Turns the clicked block into an ItemStack of its type id with its data value as
				// durability, so block clicks reach gain in the same item form as held items.
				ItemStack i = new ItemStack(event.getClickedBlock().getTypeId());
				i.setDurability(event.getClickedBlock().getData());

				s.gain("click.block", i);
			}
			if (event.getPlayer().getItemInHand() != null)
				s.gain("click.with", event.getPlayer().getItemInHand());
			// click is counted once per event that passes both filters, after the block and
			// held-item gains.
			s.gain("click");
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onClickPlayer(PlayerInteractEntityEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
				return;
			s.lastclick = System.currentTimeMillis();

			// Both sides of a player click are credited with the other's name; an animal click
			// passes the full implementation class name, not the stripped name from getAnimalName.
			if (event.getRightClicked() instanceof Player) {
				Player p = (Player) event.getRightClicked();
				plugin.getPlayer(event.getPlayer()).gain("click.player", p.getName());
				plugin.getPlayer(p).gain("clicked.player", event.getPlayer().getName());
			} else if (event.getRightClicked() instanceof Animals) {
				String st = event.getRightClicked().getClass().getName();
				plugin.getPlayer(event.getPlayer()).gain("click.animal", st);
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerCommandProcess(PlayerCommandPreprocessEvent event) {
		if (!event.isCancelled()) {
			// Only messages starting with "/" count here; onPlayerChat counts the rest.
			if (event.getMessage().startsWith("/")) {
				plugin.getPlayer(event.getPlayer()).gain("chat.command", event.getMessage());
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onInvClick(InventoryClickEvent event) {
		if (!event.isCancelled()) {
			if (event.getWhoClicked() instanceof Player) {
				// Records the stack in the clicked slot, not the one on the cursor.
				plugin.getPlayer((Player) event.getWhoClicked()).gain("inventory.click", event.getCurrentItem());
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onConsume(PlayerItemConsumeEvent event) {
		if (!event.isCancelled()) {
			plugin.getPlayer(event.getPlayer()).gain("consume", event.getItem());
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onHit(ProjectileHitEvent event) {
		// Counts every landed arrow shot by a player, on a block or an entity, with no throttle
		// and no cancel check.
		if (event.getEntity() instanceof Arrow) {
			Arrow b = (Arrow) event.getEntity();
			if (b.getShooter() instanceof Player) {
				plugin.getPlayer(((Player) b.getShooter())).gain("arrow.hit");
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onFishing(PlayerFishEvent event) {
		if (!event.isCancelled()) {
			// Only a caught fish counts, not casting or other fishing states.
			if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
				Spieler s = plugin.getPlayer(event.getPlayer());
				if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
					return;
				s.lastclick = System.currentTimeMillis();
				plugin.getPlayer(event.getPlayer()).gain("fishing");
			}

		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onExp(PlayerExpChangeEvent event) {
		// Only positive experience changes count, with the amount as value.
		if (event.getAmount() > 0) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			if (Math.abs(System.currentTimeMillis() - s.lastclick) < 1000)
				return;
			s.lastclick = System.currentTimeMillis();
			plugin.getPlayer(event.getPlayer()).gain("xp", event.getAmount());
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockPlace(BlockPlaceEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			// The dedupe key is x, y and z only, so placing at a position still registered from an
			// earlier place or break gives no gain.
			if (!s.hasAccessedBlock(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ())) {
				s.gain("place", event.getItemInHand());
				s.registerLastAccessedBlock(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			}

		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent event) {
		if (!event.isCancelled()) {
			Spieler s = plugin.getPlayer(event.getPlayer());
			if (!s.hasAccessedBlock(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ())) {
				ItemStack i = event.getPlayer().getItemInHand();

				// Three gains run from specific to general: breaking type id 1 with data 2 gains
				// destroy.1.2, destroy.1 and destroy, each with the held item.
				plugin.getPlayer(event.getPlayer())
						.gain("destroy." + event.getBlock().getTypeId() + "." + event.getBlock().getData(), i);
				plugin.getPlayer(event.getPlayer()).gain("destroy." + event.getBlock().getTypeId(), i);
				plugin.getPlayer(event.getPlayer()).gain("destroy", i);
				s.registerLastAccessedBlock(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			}

		}

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		if (!event.isCancelled()) {
			// Non-command chat only; cancelled messages, including those a selector consumed, are
			// skipped.
			if (!event.getMessage().startsWith("/")) {
				plugin.getPlayer(event.getPlayer()).gain("chat", event.getMessage());
			}
		}
	}
}
