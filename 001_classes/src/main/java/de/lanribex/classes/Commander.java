/*
 * Parses and runs every /class subcommand for players and the console. The sender must first hold
 * classes.active; the first argument then picks a branch, matched case-insensitively. Branches
 * look up player state through plugin.getPlayer and class definitions through plugin.getKlasse,
 * then reply with texts from configManager.lang, with "$1" replaced where a class name is shown.
 * Admin-only branches check classes.admin themselves and send nothing at all when it is missing.
 * The method always reports the command as handled.
 */
package de.lanribex.classes;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commander implements CommandExecutor {
    /**
     * Plugin instance given to the constructor. Every player and class lookup below goes through
     * it, so it must not be null.
     */
    Main plugin;

    public Commander(Main main) {
        this.plugin = main;
    }


    /**
     * All replies pass through here, and the text is sent exactly as given.
     */
    public void sendMessage(CommandSender p, String msg) {
        p.sendMessage(msg);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Outer gate: without classes.active no branch runs, admin ones included, and only the
        // fixed refusal text is sent.
        if (sender.hasPermission("classes.active")) {
            // With no arguments the sender gets a usage line, and admins get a second line listing
            // the admin subcommands.
            if (args.length == 0) {
                sendMessage(sender, "USAGE: /class SELECT/RESET/DETAIL/LIST/BUY/BOUGHT/CLASS/SKILL/SKILLS");
                if (sender.hasPermission("classes.admin")) {
                    sendMessage(sender, "ADMIN: /class ASSIGN/GIVEXP/TAKESKILL/GIVESKILL/RELOAD");
                }
            } else if (args[0].equalsIgnoreCase("select") && sender instanceof Player) {
                Spieler s = plugin.getPlayer((Player) sender);
                // With no class name the prompt depends on which of k1 and k2 is still null. When
                // both are set, no message is sent.
                if (args.length == 1) {
                    if (s.k1 == null) {
                        sendMessage(sender, configManager.lang.get("selectmsg"));
                    } else {
                        if (s.k2 == null) {
                            sendMessage(sender, configManager.lang.get("selectmsg2"));
                        }
                    }
                } else {
                    // The first select fills k1. Later selects go to the k2 branch below.
                    if (s.k1 == null) {
                        Klasse kl = plugin.getKlasse(args[1]);
                        if (kl == null) {
                            sendMessage(sender, configManager.lang.get("klassnotfound"));
                        } else {
                            // An empty permReq means the class needs no permission. Otherwise the
                            // sender must hold exactly that node.
                            if (kl.permReq.length() > 0 && !sender.hasPermission(kl.permReq)) {
                                sendMessage(sender, configManager.lang.get("klassnotallowed"));
                            } else {

                                // The name passes on as typed, not as kl.name. For example, "MAGE"
                                // is reported as "MAGE" even if the class is stored as "mage".
                                s.registerPrimaryKlasse(args[1], true);
                                sendMessage(sender, configManager.lang.get("sucklass").replace("$1", args[1]));
                            }
                        }
                    } else {
                        if (s.k2 == null) {
                            Klasse kl = plugin.getKlasse(args[1]);
                            if (kl == null) {
                                sendMessage(sender, configManager.lang.get("klassnotfound"));
                            } else {
                                if (kl.permReq.length() > 0 && !sender.hasPermission(kl.permReq)) {
                                    sendMessage(sender, configManager.lang.get("klassnotallowed"));
                                } else {
                                    // The second class may not be the same as the first, compared
                                    // by name ignoring case. The reply reuses the klassnotallowed
                                    // text.
                                    if (kl.name.equalsIgnoreCase(s.k1.name)) {
                                        sendMessage(sender, configManager.lang.get("klassnotallowed"));

                                    } else {
                                        s.registerSecondaryKlasse(args[1], true);
                                        sendMessage(sender, configManager.lang.get("sucklass").replace("$1", args[1]));

                                    }
                                }
                            }

                        } else {
                            // Both k1 and k2 are already set, so a further select is refused.
                            sendMessage(sender, configManager.lang.get("selecterr"));
                        }
                    }

                }
            } else if (args[0].equalsIgnoreCase("reset")) {
                // A bare "reset" only prompts: admins get the usage line, and everyone else gets
                // the confirmation text.
                if (args.length == 1) {
                    if (sender.hasPermission("classes.admin")) {
                        sendMessage(sender, "USAGE: /class reset PLAYER/ok");
                    } else {
                        sendMessage(sender, configManager.lang.get("resetsure"));
                    }

                } else {
                    // For an admin, any second argument except "ok" is a player name. An admin
                    // typing "/class reset ok" resets their own data through the next branch.
                    if (sender.hasPermission("classes.admin") && !args[1].equalsIgnoreCase("ok")) {
                        Player plx = Bukkit.getPlayerExact(args[1]);
                        // An online target is reset in memory and told so. Any other name goes to
                        // the static Spieler.resetPlayer by name, and success is reported either
                        // way.
                        if (plx != null && plx.isOnline()) {
                            plugin.getPlayer(plx).reset();
                            plx.sendMessage(configManager.lang.get("sucreset"));
                            sendMessage(sender, configManager.lang.get("suc"));
                        } else {
                            Spieler.resetPlayer(args[1]);
                            sendMessage(sender, configManager.lang.get("suc"));
                        }
                    } else if (args[1].equalsIgnoreCase("ok") && sender instanceof Player) {
                        Spieler s = plugin.getPlayer((Player) sender);
                        s.reset();
                        sendMessage(sender, configManager.lang.get("sucreset"));
                    } else {
                        sendMessage(sender, configManager.lang.get("resetsure"));
                    }
                }
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Reload is silent for senders without classes.admin.
                if (sender.hasPermission("classes.admin")) {
                    configManager.reload();
                    sendMessage(sender, configManager.lang.get("suc"));
                }
            } else if (args[0].equalsIgnoreCase("assign")) {
                if (sender.hasPermission("classes.admin")) {
                    // Exactly four arguments are needed: subcommand, player, slot and class.
                    if (args.length != 4) {
                        sendMessage(sender, "USAGE: /class assign PLAYER 1/2 CLASS");
                    } else {
                        Player plx = Bukkit.getPlayerExact(args[1]);
                        if (plx != null && plx.isOnline()) {
                            Klasse kl = plugin.getKlasse(args[3]);
                            if (kl == null) {
                                sendMessage(sender, configManager.lang.get("klassnotfound"));
                            } else {
                                // Only the slot "1" picks the primary register. Any other value,
                                // such as "2" or "x", assigns the secondary class. Unlike select,
                                // this skips the permReq check and the same-class check.
                                if (args[2].equalsIgnoreCase("1")) {
                                    plugin.getPlayer(plx).registerPrimaryKlasse(args[3], true);
                                } else {
                                    plugin.getPlayer(plx).registerSecondaryKlasse(args[3], true);
                                }
                                plx.sendMessage(configManager.lang.get("sucklass").replace("$1", args[3]));

                                sendMessage(sender, configManager.lang.get("suc"));
                            }
                        } else {
                            sendMessage(sender, configManager.lang.get("pnf"));
                        }
                    }
                }
            } else if (args[0].equalsIgnoreCase("givexp")) {
                if (sender.hasPermission("classes.admin")) {
                    if (args.length != 4) {
                        sendMessage(sender, "USAGE: /class givexp PLAYER 1/2 AMOUNT");
                    } else {
                        Player plx = Bukkit.getPlayerExact(args[1]);

                        if (plx != null && plx.isOnline()) {
                            Spieler s = plugin.getPlayer(plx);
                            // am stays 0 when parsing fails, so the am > 0 test below also rejects
                            // non-numbers, 0 and negatives. A parse failure additionally sends the
                            // nan text.
                            int am = 0;
                            try {
                                am = Integer.parseInt(args[3]);
                            } catch (Exception e) {
                                sendMessage(sender, configManager.lang.get("nan"));
                            }
                            if (am > 0) {
                                // As in assign, slot "1" adds to xp1 and every other slot adds to
                                // xp2. For example, xp2 = 40 with amount 15 becomes 55.
                                if (args[2].equalsIgnoreCase("1")) {
                                    s.xp1 = s.xp1 + am;

                                } else {
                                    s.xp2 = s.xp2 + am;
                                }
                                sendMessage(sender, configManager.lang.get("suc"));
                                // checkLevelUp runs after the XP is added so it sees the new
                                // total. saveToDB follows so the result is stored.
                                s.checkLevelUp();
                                s.saveToDB();
                            }
                        } else {
                            sendMessage(sender, configManager.lang.get("pnf"));
                        }
                    }
                }
            } else if (args[0].equalsIgnoreCase("detail")) {
                // With no further argument a Player sender views their own data. With one argument
                // the named player must be online and matched exactly. Every other case leaves s
                // null and sends pnf.
                Spieler s = null;
                if (args.length == 1 && sender instanceof Player) {
                    s = plugin.getPlayer((Player) sender);
                }

                if (args.length == 2) {
                    Player plx = Bukkit.getPlayerExact(args[1]);
                    if (plx != null && plx.isOnline()) {
                        s = plugin.getPlayer(plx);
                    }
                }

                if (s == null) {
                    sendMessage(sender, configManager.lang.get("pnf"));
                } else {
                    sendMessage(sender, "Player: " + s.p.getDisplayName());

                    // Each of k1 and k2 is printed only when set, with the level worked out by
                    // getLevel from that slot's XP.
                    if (s.k1 != null) {
                        sendMessage(sender, s.k1.name + ": Level " + s.getLevel(s.xp1) + " : " + s.xp1 + " XP");

                    }

                    if (s.k2 != null) {
                        sendMessage(sender, s.k2.name + ": Level " + s.getLevel(s.xp2) + " : " + s.xp2 + " XP");

                    }
                }

            } else if (args[0].equalsIgnoreCase("list")) {
                sendMessage(sender, "Classlist: ");
                // This iterates a HashMap, so the order is unspecified. It prints each class's own
                // name rather than its lowercased key.
                for (Map.Entry<String, Klasse> entry : plugin.klassen.entrySet()) {
                    sendMessage(sender, entry.getValue().name);
                }
            } else if (args[0].equalsIgnoreCase("skills")) {
                if (args.length == 1) {
                    sendMessage(sender, "USAGE: /class skills CLASS [FROMLEVEL TOLEVEL]");
                } else {
                    // The defaults 0 and 100000 give an inclusive range wide enough for any normal
                    // skill list. The range only applies with exactly two extra numbers, so
                    // "/class skills CLASS 5" lists every skill.
                    int tolvl = 100000;
                    int fromlvl = 0;
                    if (args.length == 4) {

                        // If args[2] parses but args[3] does not, fromlvl keeps the parsed value
                        // and tolvl stays at 100000.
                        try {
                            fromlvl = Integer.parseInt(args[2]);
                            tolvl = Integer.parseInt(args[3]);
                        } catch (Exception e) {
                            sendMessage(sender, configManager.lang.get("nan"));
                        }


                    }

                    Klasse kl = plugin.getKlasse(args[1]);
                    if (kl != null) {
                        sendMessage(sender, "Skills " + kl.name);
                        for (Skill s : kl.getSkillsToLevel(fromlvl, tolvl)) {
                            sendMessage(sender, "Level: " + s.level + " - " + s.name);
                        }
                    } else {
                        sendMessage(sender, configManager.lang.get("klassnotfound"));
                    }
                }
            } else if (args[0].equalsIgnoreCase("buy") && sender instanceof Player) {
                if (args.length == 1) {
                    sendMessage(sender, "USAGE: /class buy SKILLNAME");
                } else {
                    Spieler s = plugin.getPlayer((Player) sender);
                    if (s.buySkill(args[1], true)) {
                        sendMessage(sender, configManager.lang.get("suc"));
                    } else {
                        sendMessage(sender, configManager.lang.get("errbuyskill"));
                    }
                }
            } else if (args[0].equalsIgnoreCase("bought")) {
                Spieler s = null;
                if (args.length == 1 && sender instanceof Player) {
                    s = plugin.getPlayer((Player) sender);
                }
                if (args.length == 2) {
                    // This branch uses Bukkit.getPlayer, which in Bukkit also matches partial
                    // names, whereas the other branches use the exact lookup.
                    Player plx = Bukkit.getPlayer(args[1]);
                    if (plx != null && plx.isOnline()) {
                        s = plugin.getPlayer(plx);
                    }
                }

                if (s != null) {
                    sendMessage(sender, "Bought by: " + s.p.getDisplayName());
                    // Lists the name of every skill in the player's boughtElements.
                    for (Skill sk : s.boughtElements) {
                        sendMessage(sender, "- " + sk.name);
                    }

                } else {
                    sendMessage(sender, configManager.lang.get("pnf"));
                }

            } else if (args[0].equalsIgnoreCase("skill")) {
                if (args.length == 1) {
                    sendMessage(sender, "USAGE: /class skill SKILLNAME [CLASS]");

                } else {
                    Skill sk = null;
                    // With a class argument the skill is looked up in that class. Otherwise a
                    // Player sender's own getSkill is used. A console without a class gets
                    // skillnotfound.
                    if (args.length == 3) {

                        Klasse kl = plugin.getKlasse(args[2]);
                        // When the class is unknown, sk stays null, so skillnotfound is also sent
                        // below.
                        if (kl == null) {
                            sendMessage(sender, configManager.lang.get("klassnotfound"));

                        } else {
                            sk = kl.getSkillByName(args[1]);
                        }
                    } else if (sender instanceof Player) {
                        Spieler s = plugin.getPlayer((Player) sender);
                        sk = s.getSkill(args[1]);
                    }

                    if (sk == null) {
                        sendMessage(sender, configManager.lang.get("skillnotfound"));

                    } else {
                        sendMessage(sender, "Skill: " + sk.name);
                        sendMessage(sender, "- Level: " + sk.level);
                        // A price of 0 is left out of the output, and only admins see the
                        // permission node.
                        if (sk.price != 0) {
                            sendMessage(sender, "- Price: " + sk.price);
                        }
                        if (sender.hasPermission("classes.admin")) {
                            sendMessage(sender, "- Perm: " + sk.perm);
                        }
                        sendMessage(sender, sk.desc);
                    }
                }


            } else if (args[0].equalsIgnoreCase("class")) {
                if (args.length == 1) {
                    sendMessage(sender, "USAGE: /class class CLASSNAME");

                } else {

                    Klasse kl = plugin.getKlasse(args[1]);
                    if (kl == null) {
                        sendMessage(sender, configManager.lang.get("klassnotfound"));
                    } else {
                        sendMessage(sender, "Class: " + kl.name);
                        // Only admins see the class's required permission. An empty permReq prints
                        // as "- Perm: ".
                        if (sender.hasPermission("classes.admin")) {
                            sendMessage(sender, "- Perm: " + kl.permReq);
                        }
                        sendMessage(sender, kl.desc);
                    }
                }
            } else if (args[0].equalsIgnoreCase("takeskill")) {
                if (sender.hasPermission("classes.admin")) {
                    if (args.length != 3) {
                        sendMessage(sender, "USAGE: /class takeskill PLAYER SKILLNAME");
                    } else {
                        Player plx = Bukkit.getPlayerExact(args[1]);
                        if (plx != null && plx.isOnline()) {
                            Spieler s = plugin.getPlayer(plx);
                            // takeBoughtSkill's boolean result picks between the suc and nsuc
                            // texts.
                            if (s.takeBoughtSkill(args[2])) {
                                sendMessage(sender, configManager.lang.get("suc"));
                            } else {
                                sendMessage(sender, configManager.lang.get("nsuc"));
                            }
                        } else {
                            sendMessage(sender, configManager.lang.get("pnf"));

                        }


                    }
                }
            } else if (args[0].equalsIgnoreCase("giveskill")) {
                if (sender.hasPermission("classes.admin")) {
                    if (args.length != 3) {
                        sendMessage(sender, "USAGE: /class giveskill PLAYER SKILLNAME");
                    } else {
                        Player plx = Bukkit.getPlayerExact(args[1]);
                        if (plx != null && plx.isOnline()) {
                            Spieler s = plugin.getPlayer(plx);
                            // Giveskill reuses buySkill with false, and its result chooses the
                            // reply just as in takeskill.
                            if (s.buySkill(args[2], false)) {
                                sendMessage(sender, configManager.lang.get("suc"));
                            } else {
                                sendMessage(sender, configManager.lang.get("nsuc"));
                            }
                        } else {
                            sendMessage(sender, configManager.lang.get("pnf"));

                        }


                    }
                }
            }


        } else {
            sendMessage(sender, "No Permissions to do that");
        }
        // Returning true in every case stops Bukkit from printing the command's usage text from
        // plugin.yml.
        return true;
    }
}
