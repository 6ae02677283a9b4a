/*
 * Handles the "zblocks" command and its tab completion, and the constructor registers this object
 * as both through hezar.inst, so it can only be built once that instance and the command exist.
 * Player senders need "hezar.admin", while any other sender is treated as console and skips that
 * check. onCommand dispatches on the argument count: "give <id>" gives the sender an item, "give
 * <player> <id>" gives it to an online player, and "regen add <id> [x,y,z]" records a regen
 * location through BlockConfig. Only successful actions return true, and every other path falls
 * through to false.
 */
package main.blocks;

import Configs.BlockConfig;

import com.google.common.collect.Sets;

import java.util.List;

import main.Settings;
import main.Utils.CompleteHelper;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockCMD implements CommandExecutor, TabCompleter {

    public BlockCMD(){

        hezar.inst.getCommand("zblocks").setExecutor(this);
        hezar.inst.getCommand("zblocks").setTabCompleter(this);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Starts as true so that any sender that is not a Player, such as the console or a command
        // block, counts as console.
        boolean is_console = true;

        if(sender instanceof Player){
            is_console = false;

            Player p = (Player) sender;

            // Every player sender gets their own name echoed back before the permission check
            // runs.
            sender.sendMessage("Отправитель: " + p.getName());

            if(!sender.hasPermission("hezar.admin")){
                sender.sendMessage("Ты чо, фемка? Права чекни!");
                // Refusals return false, so Bukkit also shows the command's usage message.
                return false;
            }

        }


        if (args.length == 1) {

        } else if (args.length == 2){

            if(args[0].equalsIgnoreCase("give")){

                // The two-argument give has no target other than the sender, so a console sender
                // only gets a log line.
                if(is_console){
                    Settings.console_send("{BLOCK} Всё в порядке с башкой?",4);
                    return false;
                }

                String id = args[1];
                Player p = (Player)sender;

                // An unknown id messages the player and then falls through to the final return
                // false.
                if(BlockConfig.haveBlock(id)){
                    ItemStack item = BlockConfig.getBlockZarj(id).createItem();
                    p.getInventory().addItem(item);
                    return true;
                } else {
                    p.sendMessage("§4Нет такого блока!");
                }

            }


        } else if (args.length == 3){

            if(args[0].equalsIgnoreCase("regen")){

                if(args[1].equalsIgnoreCase("add")){

                    if(is_console){
                        return false;
                    }

                    String id = args[2];

                    if(BlockConfig.haveBlock(id)){

                        Player p = (Player)sender;

                        // Air and water are treated as see-through, so the chosen block is the
                        // first other block along the player's line of sight.
                        Block block = p.getTargetBlock(Sets.newHashSet(Material.AIR, Material.WATER), 0);

                        Location loc = block.getLocation();

                        // Joins the block coordinates as "x,y,z", for example "10,64,-3", which is
                        // the comma form that BlockRegen.addRegion splits.
                        String l = loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();

                        Settings.debug("{BLOCK} test_2 " + l);

                        // Reached only for an id that BlockConfig knows; an unknown id skips this
                        // and ends in return false.
                        BlockConfig.putRegen(id,l);
                        return true;
                    }

                }

            } else if (args[0].equalsIgnoreCase("give")){

                String name = args[1];
                // Looks up an online player by name and gets null when no such player is found,
                // which leads to the not-found message below.
                Player p = Bukkit.getPlayer(name);

                if(p != null){

                    String id = args[2];

                    if(BlockConfig.haveBlock(id)){
                        ItemStack item = BlockConfig.getBlockZarj(id).createItem();
                        p.getInventory().addItem(item);
                        return true;
                    } else {
                        if(is_console){
                            Settings.console_send("Блока " + id + " не существует!", 4);
                        } else {
                            sender.sendMessage("§4Нет такого блока!");
                        }
                    }

                } else {
                    if(is_console){
                        Settings.console_send("Игрока " + name + " нет на сервере!",4);
                    } else {
                        sender.sendMessage("§4Нет такого игрока на сервере!");
                    }
                }

            }

        } else if (args.length == 4){

            // This form has no console check, because the location comes from the fourth argument
            // rather than from a player's view.
            if(args[0].equalsIgnoreCase("regen")){

                if(args[1].equalsIgnoreCase("add")){
                    String id = args[2];
                    String loc = args[3];

                    Settings.debug("{BLOCK} test_1");

                    if(BlockConfig.haveBlock(id)){
                        Settings.debug("{BLOCK} test_2 " + id);
                        // The location text is stored as typed, with no format check in this
                        // method.
                        BlockConfig.putRegen(id, loc);
                        return true;
                    }
                }

            }

        }

        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

        // Suggests only "regen" as the first word; "name" and "0,0,0" at the third and fourth
        // positions are sample text shown to the user.
        if (args.length == 1) return CompleteHelper.filter(args, "regen");
        else if (args.length == 2) {

            if (args[0].equalsIgnoreCase("regen")) return CompleteHelper.filter(args, "add");

        } else if (args.length == 3) {
            if(args[0].equalsIgnoreCase("regen") && args[1].equalsIgnoreCase("add")){
                return CompleteHelper.filter(args, "name");
            }
        } else if (args.length == 4){

            if(args[0].equalsIgnoreCase("regen") && args[1].equalsIgnoreCase("add")){
                return CompleteHelper.filter(args, "0,0,0");
            }

        }

        // Returning null makes Bukkit fall back to its default suggestions, which are online
        // player names.
        return null;

    }

}
