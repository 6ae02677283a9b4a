/*
 * Cancels commands and MMOItems consumable uses by players who are not operators when their world,
 * or any WorldGuard region at their position, bans them. Each handler asks the world-level list
 * first and stops on a hit, then walks the regions at the player's location and stops at the first
 * region that bans the action. Ban lists live in the static state of CmdConfig and UseConfig, so
 * until those are loaded every check finds nothing.
 */
package main.blocker;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import main.Settings;

import net.Indyuce.mmoitems.api.event.item.ConsumableConsumedEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BansEventer implements Listener {

    /**
     * Looked up once when the class is initialized and shared by both handlers to fetch each
     * world's region manager.
     */
    static RegionContainer container = WorldGuard.getInstance()
            .getPlatform()
            .getRegionContainer();

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
        // Operators bypass every ban, world and region alike.
        if(e.getPlayer().isOp()) return;
        World world = e.getPlayer().getWorld();
        String world_name = world.getName();
        // Only the first space-separated token is the command. The leading slash is stripped, and
        // the text after the first namespace colon is also tested, so "/plugin:home x" matches a
        // ban on "plugin:home" or "home".
        String cmd = e.getMessage().split(" ")[0];
        // replace strips every slash in the token, not only the leading one.
        cmd=cmd.replace("/","");
        // Without a colon indexOf gives -1, so substring(0) keeps the whole token: for "/home"
        // both cmd and label are "home" and the same ban is tested twice.
        String label = cmd.substring(cmd.indexOf(':') + 1);
        // World bans are checked before regions, so a world hit sends the world message even when
        // a region also bans the command.
        if(CmdConfig.hasBanWorld(world_name,cmd) || CmdConfig.hasBanWorld(world_name,label)) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("\u00A74Эта комманда запрещена в данном мире!");
            Settings.debug("Заблокированна комманда |"+cmd+"| игроком "+e.getPlayer().getName()+" в мире "+world_name);
            return;
        }
        RegionManager regionManager = container.get(BukkitAdapter.adapt(world));
        Location loc = e.getPlayer().getLocation();
        BlockVector3 vec = BlockVector3.at(loc.getX(),loc.getY(),loc.getZ());
        ApplicableRegionSet set = regionManager.getApplicableRegions(vec);
        // The first region whose entry matches either the full or the stripped name cancels the
        // event and returns.
        for(ProtectedRegion region : set.getRegions()) {
            if(CmdConfig.hasBanReg(world_name, region.getId(), cmd) || CmdConfig.hasBanReg(world_name, region.getId(), label)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage("\u00A74Эта комманда запрещена в данном регионе!");
                Settings.debug("Заблокированна комманда |"+cmd+"| игроком "+e.getPlayer().getName()+" в мире "+world_name+" в регионе "+region.getId());
                return;
            }
        }

    }

    @EventHandler
    public void onConsumableConsumed(ConsumableConsumedEvent e){
        if(e.getPlayer().isOp()) return;
        // Bans match on the MMOItems type id and item id, ignoring case through BlockerUse.
        String type = e.getMMOItem().getType().getId();
        String id = e.getMMOItem().getId();

        // The display name is read only for the debug log lines.
        String name = e.getUseItem().getItem().getItemMeta().getDisplayName();
        World world = e.getPlayer().getWorld();
        String world_name = world.getName();
        if(UseConfig.hasBanWorld(world_name,type,id)) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("\u00A74Использование этого предмета запрещено в данном мире!");
            Settings.debug("Заблокированно использование предмета |"+name+"| игроком "+e.getPlayer().getName()+" в мире "+world_name);
            return;
        }
        RegionManager regionManager = container.get(BukkitAdapter.adapt(world));
        Location loc = e.getPlayer().getLocation();
        BlockVector3 vec = BlockVector3.at(loc.getX(),loc.getY(),loc.getZ());
        ApplicableRegionSet set = regionManager.getApplicableRegions(vec);
        for(ProtectedRegion region : set.getRegions()) {
            if(UseConfig.hasBanReg(world_name, region.getId(), type, id)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage("\u00A74Использование этого предмета запрещено в данном регионе!");
                Settings.debug("Заблокированно использование прдмета |"+name+"| игроком "+e.getPlayer().getName()+" в мире "+world_name);
                return;
            }
        }

    }
}
