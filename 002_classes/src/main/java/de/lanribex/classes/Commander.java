/*
 * Handles the /class command of a Bukkit plugin by choosing a branch on the first argument, then
 * reading or changing the sender's or a named player's Spieler record, which comes from the shared
 * Main instance. Player actions cover choosing up to three classes in order, buying skills,
 * resetting, and viewing details, skill lists and rankings. Admin branches assign or clear class
 * slots, add XP, grant or take skills, and reload. Each branch that changes a record calls
 * saveToDB itself. Message text comes mostly from configManager.lang and is sent in yellow through
 * sendMessage.
 */
package de.lanribex.classes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commander implements CommandExecutor {

	/**
	 * Main instance passed in by the constructor; used to look up Spieler records and Klasse
	 * definitions and to reload.
	 */
	Main plugin;
	
	public Commander(Main main) {
		this.plugin = main;
	}
	
	
	/**
	 * Every reply from this executor goes through here, so all of them share one yellow prefix.
	 * Text that begins with its own ChatColor code, as the unlocked skill lines do, replaces that
	 * color from its start.
	 */
	public static void sendMessage(CommandSender sender, String text)
	{
		sender.sendMessage(ChatColor.YELLOW + text);
	}
	
	
	/**
	 * Builds the global ranking from the database, not from the Spieler records held in memory.
	 * Each row's score is xp1+xp2+xp3, and rows are sorted by that sum in descending order. LIMIT
	 * 0,10 caps the list at ten rows. Each row is sent as a level computed by Spieler.getLevel
	 * from the summed XP, not as raw XP. A SQLException is only logged to the console, so the
	 * sender gets the header line and no rows.
	 */
	public void sendTopPlayers(CommandSender p)
	{
		try 
		{	
		    Connection conn = Main.Database.getConnection();
		    PreparedStatement ps = null;
		    // The table name is configManager.SQLTable with "_krimclasses" appended, so several
		    // servers can share one database by using different prefixes.
		    ps = conn.prepareStatement("SELECT name, xp1+xp2+xp3 as xp  FROM " + configManager.SQLTable + "_krimclasses ORDER BY xp DESC LIMIT 0,10"); 
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()) {
				Commander.sendMessage(p, rs.getString("name") + " - Score: " + Spieler.getLevel(rs.getInt("xp")));
			} 
			if(rs != null) rs.close();
			if(ps != null) ps.close();
		}
		catch(SQLException e)
		{
			System.out.println("[KC] Could not load TOP Player from DB: " + e);
		}
	}
	
	
	/**
	 * Sends a class's header, its optional link and its description. The permission node is shown
	 * only to holders of classes.admin. An empty link is skipped. The description is split on ';',
	 * so "Tank;High armor" arrives as two chat lines.
	 */
	public static void sendKlassenInfos(CommandSender sender, Klasse kl)
	{
		sendMessage(sender, configManager.lang.get("classinfo").replace("$1", kl.name));
		if(sender.hasPermission("classes.admin"))
			sendMessage(sender, "- Perm: " + kl.permReq);
		if(kl.link.length()>0)
			sendMessage(sender, "- Link: " + kl.link);
		
		for(String s : kl.desc.split(";"))
		{
			sendMessage(sender, s);
		}
	}

	
	/**
	 * Fills the first empty class slot in the order k1, k2, k3. A third slot opens only when the
	 * level derived from xp1 is 75 or more and k3 is still empty. Otherwise selecterr is sent and
	 * nothing changes. At each step the class must exist, and its permReq, if not empty, must be
	 * held. A class already in an earlier slot is refused, compared by name without regard to
	 * case. The success message repeats the name as the player typed it, not kl.name.
	 */
	public void selectKlasse(Spieler s, String kls)
	{
		if(s.k1 == null)
		{
			Klasse kl = plugin.getKlasse(kls);
			if(kl == null)
				sendMessage(s.p, configManager.lang.get("klassnotfound"));
			else if(kl.permReq.length() > 0 && !s.p.hasPermission(kl.permReq))
				sendMessage(s.p, configManager.lang.get("klassnotallowed"));
			else
			{
				// The true flag is passed on every player-driven registration here; what it
				// controls lies in Spieler.
				s.registerPrimaryKlasse(kls, true);
				sendMessage(s.p, configManager.lang.get("sucklass").replace("$1", kls));
			}	
		}
		else if(s.k2 == null)
		{
			Klasse kl = plugin.getKlasse(kls);
			if(kl == null)
				sendMessage(s.p, configManager.lang.get("klassnotfound"));
			else if(kl.permReq.length() > 0 && !s.p.hasPermission(kl.permReq))
				sendMessage(s.p, configManager.lang.get("klassnotallowed"));
			else if(kl.name.equalsIgnoreCase(s.k1.name))
				sendMessage(s.p, configManager.lang.get("klassnotallowed"));
			else
			{
				s.registerSecondaryKlasse(kls, true);
				sendMessage(s.p, configManager.lang.get("sucklass").replace("$1", kls));
			}	
		}
		else if(Spieler.getLevel(s.xp1) < 75 || s.k3 != null)
		{
			sendMessage(s.p, configManager.lang.get("selecterr"));
		}
		else
		{
			Klasse kl = plugin.getKlasse(kls);
			if(kl == null)
				sendMessage(s.p, configManager.lang.get("klassnotfound"));
			else if(kl.permReq.length() > 0 && !s.p.hasPermission(kl.permReq))
				sendMessage(s.p, configManager.lang.get("klassnotallowed"));
			else if(kl.name.equalsIgnoreCase(s.k1.name) || kl.name.equalsIgnoreCase(s.k2.name))
				sendMessage(s.p, configManager.lang.get("klassnotallowed"));
			else
			{
				s.registerThirdKlasse(kls, true);
				sendMessage(s.p, configManager.lang.get("sucklass").replace("$1", kls));
			}
		}	
	}
	
	
	/**
	 * Returns true on every path, including unknown subcommands, so Bukkit never prints the
	 * plugin.yml usage text. Admin-only branches test classes.admin inside their else-if
	 * condition. Without it the word matches no later branch, so the sender gets no reply.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		
		if(!sender.hasPermission("classes.active"))
		{
			sendMessage(sender, "No Permissions to do that");
		}
		else
		{
			// A bare /class lists the subcommands, and the admin line is added only for
			// classes.admin holders.
			if(args.length == 0)
			{
				sendMessage(sender, "USAGE: /class SELECT/RESET/DETAIL/LIST/BUY/BOUGHT/CLASS/SKILL/SKILLS/TOP");
				if(sender.hasPermission("classes.admin"))
					sendMessage(sender, "ADMIN: /class FORCESELECT/ASSIGN/SMALLRESET/GIVEXP/TAKESKILL/GIVESKILL/RELOAD/GAIN");
			}
			else
			{
				// Opens the board-based selector for an online player by storing it in
				// activeSelect. It does not check the target's slots or permissions.
				if(args[0].equalsIgnoreCase("forceselect") && sender.hasPermission("classes.admin"))
				{
					if(args.length == 1)
						sendMessage(sender, "USAGE: /class forceselect PLAYER");
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							s.activeSelect = new BoarderSelector(plugin, s);
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}	
					}
				}
				else if(args[0].equalsIgnoreCase("select") && sender instanceof Player)
				{
					// Requires a Player sender. A console sender falls through every branch
					// without a reply.
					if(!sender.hasPermission("classes.select"))
					{
						sendMessage(sender, configManager.lang.get("noclasssel"));
					}
					else
					{
						Spieler s = plugin.getPlayer((Player)sender);
						// With no class name the reply depends on state. If Main.BoardHelper
						// exists, the board selector opens. Otherwise a prompt for the next free
						// slot is sent, with the same level-75 rule as selectKlasse.
						if(args.length == 1)
						{
							if(Main.BoardHelper != null)
							{						
								s.activeSelect = new BoarderSelector(plugin, s);
							}
							else if(s.k1 == null)
							{
								sendMessage(sender, configManager.lang.get("selectmsg"));
							}
							else if(s.k2 == null)
							{
								sendMessage(sender, configManager.lang.get("selectmsg2"));
							}
							else if(Spieler.getLevel(s.xp1) < 75 || s.k3 != null)
							{
								sendMessage(sender, configManager.lang.get("selecterr"));
							}
							else
							{
								sendMessage(sender, configManager.lang.get("selectmsg3"));
							}
						}
						else
						{
							selectKlasse(s, args[1]);
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("top"))
				{
					// A bare "top" ranks all players by summed XP. "top CLASS" passes the ranking
					// to that Klasse, and %k% in the header is filled with the class's stored
					// name.
					if(args.length == 1)
					{
						sendMessage(sender, configManager.lang.get("top"));
						this.sendTopPlayers(sender);
					}
					else
					{
						Klasse k = plugin.getKlasse(args[1]);
						if(k != null)
						{
							sendMessage(sender, configManager.lang.get("topbyklasse").replace("%k%", k.name));
							k.sendTopPlayers(sender);
						}
						else
							sendMessage(sender, configManager.lang.get("klassnotfound"));
					}
					
				}
				
				
				else if(args[0].equalsIgnoreCase("reset"))
				{
					if(args.length == 1)
					{
						if(sender.hasPermission("classes.admin"))
						{
							sendMessage(sender, "USAGE: /class reset PLAYER/ok");
						}
						else
						{
							sendMessage(sender, configManager.lang.get("resetsure"));						
						}
					}
					else
					{
						// An admin naming anyone other than "ok" resets that player. An online
						// player is reset in memory and told. Otherwise Spieler.resetPlayer works
						// from the name alone. Because of this test, an admin typing "ok" resets
						// themself rather than a player named ok.
						if(sender.hasPermission("classes.admin") && !args[1].equalsIgnoreCase("ok"))
						{
							Player plx = Bukkit.getPlayerExact(args[1]);
							if(plx != null && plx.isOnline())
							{
								Spieler s = plugin.getPlayer(plx);
								s.reset();
								plx.sendMessage(configManager.lang.get("sucreset"));
								sendMessage(sender, configManager.lang.get("suc"));
							}
							else
							{
								Spieler.resetPlayer(args[1]);
								sendMessage(sender, configManager.lang.get("suc"));
							}	
						}
						else if(args[1].equalsIgnoreCase("ok") && sender instanceof Player)
						{
							Spieler s = plugin.getPlayer((Player)sender);
							s.reset();
							sendMessage(sender, configManager.lang.get("sucreset"));			
						}
						else
						{
							sendMessage(sender, configManager.lang.get("resetsure"));
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("classes.admin"))
				{
					// The success reply follows reload directly, with no check of its outcome.
					plugin.reload();
					sendMessage(sender, configManager.lang.get("suc"));
				}
				
				else if(args[0].equalsIgnoreCase("smallreset") && sender.hasPermission("classes.admin"))
				{
					// /class smallreset PLAYER 1/2/3 RESETXP(1/0)
					if(args.length != 4)
					{
						sendMessage(sender, "USAGE: /class smallreset PLAYER 1/2/3 RESETXP(1/0)");
					}
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							// Slot choice: "3" and "1" are matched, and any other value, such as
							// "2" or "x", clears the secondary slot. XP is zeroed only for the
							// exact value "1". Registering an empty name clears the slot. The
							// player is told before saveToDB runs.
							if(args[2].equalsIgnoreCase("3"))
							{
								if(args[3].equalsIgnoreCase("1"))
								{
									s.xp3 = 0;
								}
								s.registerThirdKlasse("", true);
							}
							else if(args[2].equalsIgnoreCase("1"))
							{
								if(args[3].equalsIgnoreCase("1"))
								{
									s.xp1 = 0;
								}
								s.registerPrimaryKlasse("", true);
							}
							else
							{
								if(args[3].equalsIgnoreCase("1"))
								{
									s.xp2 = 0;
								}
								s.registerSecondaryKlasse("", true);
							}
							
							plx.sendMessage(configManager.lang.get("sucklassf"));
							sendMessage(sender, configManager.lang.get("suc"));
							s.saveToDB();
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("assign") && sender.hasPermission("classes.admin"))
				{
					// /class assign PLAYER 1/2/3 CLASS RESETXP(1/0)
					if(args.length != 5)
					{
						sendMessage(sender, "USAGE: /class assign PLAYER 1/2/3 CLASS RESETXP(1/0)");
					}
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							// The class must exist, but unlike selectKlasse there is no permission
							// check and no duplicate check against the other slots. An admin can
							// put one class into two slots. Slot values follow the smallreset
							// rule, so anything other than "1" or "3" targets slot 2.
							Klasse kl = plugin.getKlasse(args[3]);
							
							if(kl == null)
							{
								sendMessage(sender, configManager.lang.get("klassnotfound"));
							}
							else
							{
								Spieler s = plugin.getPlayer(plx);
								
								if(args[2].equalsIgnoreCase("3"))
								{
									if(args[4].equalsIgnoreCase("1"))
									{
										s.xp3 = 0;
									}
									s.registerThirdKlasse(args[3], true);
								}
								else if(args[2].equalsIgnoreCase("1"))
								{
									if(args[4].equalsIgnoreCase("1"))
									{
										s.xp1 = 0;
									}
									s.registerPrimaryKlasse(args[3], true);
								}
								else
								{
									if(args[4].equalsIgnoreCase("1"))
									{
										s.xp2 = 0;
									}
									s.registerSecondaryKlasse(args[3], true);
								}
								
								plx.sendMessage(configManager.lang.get("sucklass").replace("$1", args[3]));
								sendMessage(sender, configManager.lang.get("suc"));
								s.saveToDB();
							}	
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("gain") && sender.hasPermission("classes.admin"))
				{
					if(args.length != 4)
					{
						sendMessage(sender, "USAGE: /class gain PLAYER ELEMENT MULTIPLICATOR");
					}
					else
					{
						// A non-number in MULTIPLICATOR sends nan and leaves am at 0. A value of
						// zero or less does nothing silently. Only a positive count reaches gain,
						// with ELEMENT passed through unchecked.
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							int am = 0;
							try
							{
								am = Integer.parseInt(args[3]);
							}
							catch (Exception e)
							{
								sendMessage(sender, configManager.lang.get("nan"));
							}	
							if(am > 0)
							{
								s.gain(args[2], am);
							}
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("givexp") && sender.hasPermission("classes.admin"))
				{
					// /class givexp PLAYER 1/2/3/CLASS AMOUNT
					if(args.length != 4)
					{
						sendMessage(sender, "USAGE: /class givexp PLAYER 1/2/3/CLASS AMOUNT");
					}
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							// As in gain, a value that does not parse or is not positive leaves
							// the record untouched. A parse failure still sends nan.
							int am = 0;
							try
							{
								am = Integer.parseInt(args[3]);
							}
							catch (Exception e)
							{
								sendMessage(sender, configManager.lang.get("nan"));
							}	
							if(am > 0)
							{
								// The target can be given as a slot number or as the name of the
								// class held in that slot, and slots are tried in order 1, 2, 3.
								// Example: "givexp PLAYER 2 50" adds 50 to xp2. If nothing
								// matches, nsuc is sent and the method returns early, skipping
								// save. checkLevelUp runs before saveToDB, so any level change it
								// makes is stored too.
								if(args[2].equalsIgnoreCase("1") || (s.k1 != null && s.k1.name.equalsIgnoreCase(args[2])))
								{
									s.xp1 += am;
								}
								else if(args[2].equalsIgnoreCase("2") || (s.k2 != null && s.k2.name.equalsIgnoreCase(args[2])))
								{
									s.xp2 += am;
								}
								else if(args[2].equalsIgnoreCase("3") || (s.k3 != null && s.k3.name.equalsIgnoreCase(args[2])))
								{
									s.xp3 += am;
								}
								else
								{
									sendMessage(sender, configManager.lang.get("nsuc"));
									return true;
								}
								sendMessage(sender, configManager.lang.get("suc"));
								s.checkLevelUp();
								s.saveToDB();
							}
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
				
				else if(args[0].equalsIgnoreCase("detail"))
				{
					Spieler s = null;

					// Details are shown for the sender when no name is given, or for a named
					// online player. A console sender with no name, an offline name, or extra
					// arguments all leave s null and give pnf.
					if(args.length == 1 && sender instanceof Player)
						s = plugin.getPlayer((Player)sender);
					if(args.length == 2)
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							s = plugin.getPlayer(plx);
						}
					}
					if(s == null)
						sendMessage(sender, configManager.lang.get("pnf"));
					else
					{
						sendMessage(sender, "Player: " + s.p.getDisplayName() );
						if(s.k1 != null)
						{
							// XP is shown truncated to an int. The toup line appears only while
							// toLevelUp returns a positive remainder.
							sendMessage(sender, s.k1.name + ": Level " + Spieler.getLevel(s.xp1) + " : " + (int)s.xp1 +  " XP");
							if(s.toLevelUp(s.k1) > 0)
								sendMessage(sender, configManager.lang.get("toup") + s.toLevelUp(s.k1));
						}
						if(s.k2 != null)
						{
							sendMessage(sender, s.k2.name + ": Level " + Spieler.getLevel(s.xp2) + " : " + (int)s.xp2 +  " XP");
							if(s.toLevelUp(s.k2) > 0)
								sendMessage(sender, configManager.lang.get("toup") + s.toLevelUp(s.k2));
						}
						if(s.k3 != null)
						{
							sendMessage(sender, s.k3.name + ": Level " + Spieler.getLevel(s.xp3) + " : " + (int)s.xp3 +  " XP");
							if(s.toLevelUp(s.k3) > 0)
								sendMessage(sender, configManager.lang.get("toup") + s.toLevelUp(s.k3));
						}
					}
				}
				else if(args[0].equalsIgnoreCase("list"))
				{
					sendMessage(sender, "Classlist: ");
					// Lists every loaded class by stored name, in the iteration order of
					// plugin.klassen.
					for(Map.Entry<String, Klasse> entry : this.plugin.klassen.entrySet())
					{
						sendMessage(sender, entry.getValue().name);
					}	
				}
				else if(args[0].equalsIgnoreCase("skills"))
				{
					if(args.length==1)
					{
						sendMessage(sender, "USAGE: /class skills CLASS [FROMLEVEL TOLEVEL]");
					}
					else
					{
						// The defaults 0 to 100000 list every skill when no range is given. The
						// range is used only with exactly four arguments. If the second number
						// fails to parse, fromlvl keeps its parsed value: "skills Mage 5 x" lists
						// from level 5 up to 100000 after a nan message.
						int tolvl = 100000;
						int fromlvl = 0;
						if(args.length==4)
						{
							try
							{
								fromlvl = Integer.parseInt(args[2]);
								tolvl = Integer.parseInt(args[3]);
							}
							catch (Exception e)
							{
								sendMessage(sender, configManager.lang.get("nan"));
							}
						}
						
						Klasse kl = plugin.getKlasse(args[1]);
						// For the console ownlevel stays -1, so only skills whose level is -1 or
						// lower are drawn in green. A player's skills at or below their level in
						// that class are marked green as unlocked.
						int ownlevel = -1;
						if(kl == null)
						{
							sendMessage(sender, configManager.lang.get("klassnotfound"));
						}
						else
						{
							if(sender instanceof Player)
								ownlevel = plugin.getPlayer((Player)sender).getLevelofClass(kl);
							
							sendMessage(sender, "Skills " + kl.name);
						
							for(Skill s : kl.getSkillsToLevel(fromlvl, tolvl))
							{
								if(s.level <= ownlevel)
									sendMessage(sender, ChatColor.GREEN + "Level: " + s.level + " - " + s.name);
								else
									sendMessage(sender, "Level: " + s.level + " - " + s.name);
							}
						}
					}
				}
				else if(args[0].equalsIgnoreCase("buy") && sender instanceof Player)
				{
					if(args.length==1)
					{
						sendMessage(sender, "USAGE: /class buy SKILLNAME");
					}
					else
					{
						Spieler s = plugin.getPlayer((Player)sender);
						// Passing true marks a player purchase. giveskill below calls the same
						// method with false. The result decides between suc and errbuyskill.
						if(s.buySkill(args[1], true))
							sendMessage(sender, configManager.lang.get("suc"));
						else
							sendMessage(sender, configManager.lang.get("errbuyskill"));
					}
				}
				else if(args[0].equalsIgnoreCase("bought"))
				{
					Spieler s = null;

					if(args.length == 1 && sender instanceof Player)
						s = plugin.getPlayer((Player)sender);
					if(args.length == 2)
					{
						// Uses Bukkit.getPlayer rather than getPlayerExact, so the name match can
						// differ from the other player lookups in this executor.
						Player plx = Bukkit.getPlayer(args[1]);
						if(plx != null && plx.isOnline())
						{
							s = plugin.getPlayer(plx);
						}
					}
					if(s==null)
						sendMessage(sender, configManager.lang.get("pnf"));
					else
					{
						sendMessage(sender, "Bought by: " + s.p.getDisplayName());
						for(Skill sk : s.boughtElements)
						{
							sendMessage(sender, "- " + sk.name);
						}	
					}
				}
				else if(args[0].equalsIgnoreCase("skill"))
				{
					if(args.length==1)
					{
						sendMessage(sender, "USAGE: /class skill SKILLNAME [CLASS]");
					}
					else
					{
						Skill sk = null;
						// With a class given, the skill is searched in that class. Otherwise it is
						// taken from the sender's own Spieler. A console sender without a class
						// therefore always gets skillnotfound, and a class that is not found sends
						// klassnotfound followed by skillnotfound.
						if(args.length == 3)
						{
							Klasse kl = plugin.getKlasse(args[2]);
							if(kl == null)
							{
								sendMessage(sender, configManager.lang.get("klassnotfound"));
							}
							else
							{
								sk = kl.getSkillByName(args[1]);
							}
						}
						else if(sender instanceof Player)
						{
							Spieler s = plugin.getPlayer((Player)sender);
							sk = s.getSkill(args[1]);
						}	
						
						if(sk==null)
							sendMessage(sender, configManager.lang.get("skillnotfound"));
						else
						{
							sendMessage(sender, "Skill: " + sk.name);
							sendMessage(sender, "- Level: " + sk.level);
							// A price of 0 is left out of the output. The permission line is shown
							// only to admins, as in sendKlassenInfos.
							if(sk.price != 0)
								sendMessage(sender, "- Price: " + sk.price);
							if(sender.hasPermission("classes.admin"))
								sendMessage(sender, "- Perm: " + sk.perm);
							sendMessage(sender, sk.desc);
						}
					}
				}
				else if(args[0].equalsIgnoreCase("class"))
				{
					if(args.length==1)
					{
						sendMessage(sender, "USAGE: /class class CLASSNAME");
					}
					else
					{
						Klasse kl = plugin.getKlasse(args[1]);
						if(kl==null)
							sendMessage(sender, configManager.lang.get("klassnotfound"));
						else
						{
							sendKlassenInfos(sender, kl);
						}
					}
				}
				else if(args[0].equalsIgnoreCase("takeskill") && sender.hasPermission("classes.admin"))
				{
					if(args.length!=3)
					{
						sendMessage(sender, "USAGE: /class takeskill PLAYER SKILLNAME");
					}
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							
							// Works only on online players. Whether the skill existed or was owned
							// is decided by takeBoughtSkill, and its boolean picks suc or nsuc.
							if(s.takeBoughtSkill(args[2]))
								sendMessage(sender, configManager.lang.get("suc"));
							else
								sendMessage(sender, configManager.lang.get("nsuc"));
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
				else if(args[0].equalsIgnoreCase("giveskill") && sender.hasPermission("classes.admin"))
				{
					if(args.length!=3)
					{
						sendMessage(sender, "USAGE: /class giveskill PLAYER SKILLNAME");
					}
					else
					{
						Player plx = Bukkit.getPlayerExact(args[1]);
						if(plx != null && plx.isOnline())
						{
							Spieler s = plugin.getPlayer(plx);
							// Grants the skill through the same path as a purchase, with the flag
							// set to false.
							if(s.buySkill(args[2], false))
								sendMessage(sender, configManager.lang.get("suc"));
							else
								sendMessage(sender, configManager.lang.get("nsuc"));
						}
						else
						{
							sendMessage(sender, configManager.lang.get("pnf"));
						}
					}
				}
			}
		}
		
		
		return true;
	}

}
