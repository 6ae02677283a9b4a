/*
 * Each instance is one custom block type read from a config section: its item form, optional
 * block-state tags, drop and placement flags, and a regeneration setup. The constructor reads all
 * settings once. The placement methods give a location the item's material, the optional block
 * data, and a "ZARJ_BLOCK_ID" metadata value that holds myid, and most of them also record the
 * location in locs_placed. Regeneration only begins when startRegen is called; stopRegen cancels
 * the scheduled tasks, and reloadRegen runs both in that order. The regen tasks count that
 * metadata marker to find how many blocks are missing.
 */
package main.blocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

import main.Futh.ZItem;
import main.Futh.leveler.LevelMechanic;
import main.Settings;
import main.hezar;

import net.Indyuce.mmoitems.MMOItems;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class BlockZarj {

	public String name,mmoid;
	public Integer myid;
	/**
	 * Read from config only when NeedPower is present as a boolean.
	 */
	public int power_to_break = 0;
	
    public boolean will_self_drop = true;
	public boolean only_regen_drop = false;
    public boolean need_power = false;
    public boolean can_be_placed = true;
    public boolean need_pickaxe = false;
    public String place_error = "Этот блок ставить нельзя";
    /**
     * Locations are not checked for duplicates, so a regen fill adds a spot again each time it
     * places a block there.
     */
    public List<Location> locs_placed = new ArrayList();
    List<LevelMechanic> drops = new ArrayList<>();
    public List<ZItem> droplist = new ArrayList<>();
    public List<BlockSubTag> taglist = new ArrayList<>();
    public List<BlockRegen> regens = new ArrayList<>();
    public List<BukkitTask> regen_task = new ArrayList<>();
    public ItemStack item_block;
    public boolean vanilla_drop = true;
    /**
     * Stays null unless SubTags yields at least one tag.
     */
    public BlockData bd;
    public ConfigurationSection regen_sec = null;
    /**
     * A single metadata value holding myid, shared by every block this type marks.
     */
    public FixedMetadataValue meta_value;
    
    public BlockZarj(ConfigurationSection c){
        this.name = c.getName();
        this.droplist = new ArrayList<>();
        this.taglist = new ArrayList<>();
        this.regens = new ArrayList<>();
        this.drops = new ArrayList<>();
        this.mmoid = c.getString("Block");
        this.myid = c.getInt("MyId");
        this.meta_value = new FixedMetadataValue(hezar.inst, myid);
        // The material of this item is the one every placement method sets.
        this.item_block = MMOItems.plugin.getItem("BLOCK", this.mmoid);
        if(c.contains("SubTags")){
        	ConfigurationSection sub_tags = c.getConfigurationSection("SubTags");
        	Set<String> setofkeys = sub_tags.getKeys(false);
        	for(String s : setofkeys) {
        		taglist.add(new BlockSubTag(sub_tags.getConfigurationSection(s)));
        	}
        	if(!taglist.isEmpty()) {
        		// build a block data string like minecraft:type[key=value,...]
        		String new_data  = "minecraft:"+item_block.getType().toString().toLowerCase()+"[";
        		for(BlockSubTag bst : taglist) {
        			new_data = new_data + bst.name+"="+bst.value+",";
        		}
        		// Strips the trailing comma; e.g. material OAK_LOG with one tag axis=y gives
        		// minecraft:oak_log[axis=y].
        		new_data = new_data.substring(0,new_data.length()-1);
        		new_data = new_data + "]";
        		setBlockTag(new_data);
        	}
        }
         		
        // Only a real boolean overrides the default, so a quoted "false" is ignored.
        if(c.contains("VanillaDrop") && c.isBoolean("VanillaDrop"))
            vanilla_drop = c.getBoolean("VanillaDrop");
        
        if(c.contains("CanPlace") && c.isBoolean("CanPlace"))
            can_be_placed = c.getBoolean("CanPlace"); 
                
        if(c.contains("Drop") && c.isList("Drop")){
            List<String> items = c.getStringList("Drop");
            for(String s : items)
                droplist.add(new ZItem(s));
        }
        if(c.contains("level_drop") && c.isConfigurationSection("level_drop")){
        	ConfigurationSection drop = c.getConfigurationSection("level_drop");
        	Set<String> keys = drop.getKeys(false);
        	for(String s :keys) {
        		drops.add(new LevelMechanic(drop.getConfigurationSection(s)));
        	}

        }
        if(c.contains("SelfDrop") && c.isBoolean("SelfDrop"))
            will_self_drop = c.getBoolean("SelfDrop");
        if(c.contains("OnlyRegenDrop") && c.isBoolean("OnlyRegenDrop"))
        	only_regen_drop = c.getBoolean("OnlyRegenDrop");
        
         // PowertoBreak is read whenever NeedPower is a boolean, even when it is false.
         if(c.contains("NeedPower") && c.isBoolean("NeedPower")){
            need_power = c.getBoolean("NeedPower");
            if(c.contains("PowertoBreak") && c.isInt("PowertoBreak"))
                power_to_break = c.getInt("PowertoBreak");
        }
        if(c.contains("Pickaxe") && c.isBoolean("Pickaxe"))
            need_pickaxe = c.getBoolean("Pickaxe");
        // Only stored here; the regen tasks are built later by startRegen.
        if(c.contains("Regen"))
            regen_sec = c.getConfigurationSection("Regen");

    }
    
    public void startRegen() {
    	// Also returns when regen_sec is null, since instanceof is false for null.
    	if(!(this.regen_sec instanceof ConfigurationSection))
    		return;
    	Set<String> setofkeys = regen_sec.getKeys(false);
    	this.regens = new ArrayList<>();
    	for(String s : setofkeys)
    		regens.add(new BlockRegen(regen_sec.getConfigurationSection(s)));

    	BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
    	Server serv = Bukkit.getServer();
    	// Replacing the list leaves tasks from an earlier call running but out of stopRegen's
    	// reach, which is why reloadRegen stops before it starts.
    	this.regen_task = new ArrayList<>(); 
    	for(BlockRegen br : regens)
    		regen_task.add(runRegen(br,scheduler,serv,this));
    }
    
    /**
     * Runs at once (delay 0) and then every br.timer ticks; each run tops the configured spots
     * back up to br.amount blocks of this type.
     */
    public BukkitTask runRegen(BlockRegen br,BukkitScheduler scheduler,Server server,BlockZarj bz) {
    	// periodically count this block's placed copies and refill missing ones at random free spots
    	return scheduler.runTaskTimer(hezar.inst,  new Runnable() {   			
    		public void run() {
    			World world = server.getWorld(br.world); 
				// getWorld gives null for an unknown world name, and the list never contains null,
				// so that tick is skipped.
				if(!server.getWorlds().contains(world)) {
					Settings.debug("Отстутствует мир "+br.world);
					return;
				}
    			List<BlockLocation> list_bl = br.blocks_locs;
    			int size = list_bl.size();
    			List<Location> locs = new ArrayList<>(); 
    			for(BlockLocation bl : list_bl)
    				locs.add(new Location(world,bl.x,bl.y,bl.z));
    			int amount_have = 0;
    			// A spot counts only when the first value of its marker, as a string, equals myid.
    			for(Location l : locs) {   				
    				if(!l.getBlock().hasMetadata("ZARJ_BLOCK_ID"))
    	    			continue;
    	    		if(!(l.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0).asString().equals(myid.toString())))
    	    			continue;
    	    		amount_have++;
    			}
    			Settings.debug("{BLOCK REGEN}Уже есть блоков["+bz.mmoid+"]: §a"+amount_have+"/"+locs.size());
    			if(amount_have >= br.amount)
    				return;
    			// E.g. amount 5 with 3 present gives 2 to place.
    			int need_new = br.amount - amount_have;
    			Settings.debug("{BLOCK REGEN}Должно быть: "+br.amount+" | Не хватает "+need_new);
    			List<Location> loc_list = new ArrayList<>();
    			// Candidates are spots with no marker or with another type's marker, so blocks of
    			// other types can be overwritten.
    			for(Location l : locs) {
    				if(!l.getBlock().hasMetadata("ZARJ_BLOCK_ID")) {
        				loc_list.add(l);
    					continue;
    				}
    	    		if(!(l.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0).asString().equals(myid.toString()))) 
        				loc_list.add(l);    	    			
    			}
    			Random rand = new Random();
    			// Stops early when the candidates run out; with 2 needed and 1 free spot, only 1
    			// is placed.
    			for(int i = 0;i < need_new && !loc_list.isEmpty();i++) {
    				// The upper bound is exclusive, so any index of loc_list can be picked.
    				int ind = rand.nextInt(0, loc_list.size());
    				Location temp_loc = loc_list.get(ind);
    				temp_loc.getBlock().setType(item_block.getType());
    				temp_loc.getBlock().setMetadata("ZARJ_BLOCK_ID", bz.meta_value);
    				if(!bz.taglist.isEmpty()) {
    					// bd is set exactly when taglist is non-empty, so this branch never
    					// applies null.
    					BlockData bd = bz.bd;
       					temp_loc.getBlock().setBlockData(bd);
    				}
    				bz.addLocation(temp_loc);
    				// Removing the spot keeps it from being picked twice in the same run.
    				loc_list.remove(temp_loc);
    				Settings.debug("{BLOCK REGEN}Установлен блок "+myid+" в позиции "+temp_loc);
    			}
    		}
    	}, 0 ,br.timer);
    }
    public void stopRegen() {
    	// The list is kept after cancelling, so calling this twice cancels the same tasks again.
    	for(BukkitTask bt : this.regen_task)
    		bt.cancel();
    }
    
    public void reloadRegen() {
    	this.stopRegen();
    	this.startRegen();
    }
    
    /**
     * Marks a block only when it has no marker or already carries this id, so a block marked by
     * another type keeps its mark.
     */
    public void placeId(Location loc) {
    	if(!loc.getBlock().hasMetadata("ZARJ_BLOCK_ID")) {
    		loc.getBlock().setMetadata("ZARJ_BLOCK_ID",meta_value);
    	}
    	else {
    		if(loc.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0).asString().equals(myid.toString())) 
    			loc.getBlock().setMetadata("ZARJ_BLOCK_ID",meta_value);
    	}
    }
    
    /**
     * Records every location; the material and block data change only when the current material
     * differs, but the marker is always set.
     */
    public void placeBlocks(Collection<Location> locs){
    	for(Location loc : locs) { 
    		locs_placed.add(loc);
    		Settings.debug("{BLOCK LOAD} load "+this.name,"a");
    		if(loc.getBlock().getType() != item_block.getType()) {
    			loc.getBlock().setType(item_block.getType());
    			if(bd != null)
    				loc.getBlock().setBlockData(bd);
    		}
    		loc.getBlock().setMetadata("ZARJ_BLOCK_ID",meta_value);
    	}
    }
    /**
     * Same steps as placeBlocks for one spot, but the location is not added to locs_placed.
     */
    public void placeBlock(Location loc){
    		Settings.debug("{BLOCK LOAD} load "+this.name,"a");
    		if(loc.getBlock().getType() != item_block.getType()) {
    			loc.getBlock().setType(item_block.getType());
    			if(bd != null)
    				loc.getBlock().setBlockData(bd);
    		}
    		loc.getBlock().setMetadata("ZARJ_BLOCK_ID",meta_value);
    }
    
    /**
     * Reapplies block data to every recorded spot; it does nothing when bd is null.
     */
    public void placeAllData() {
    	for(Location loc : locs_placed)
    		this.placeData(loc);
    }
    public void placeData(Location loc) {
    	if(bd != null)
			loc.getBlock().setBlockData(bd);
    }
    
    public void placeAllId() {
    	for(Location loc : locs_placed)
    		placeId(loc);
    }
    
    public boolean hasRegenConfig() {
    	if(regen_sec != null)
    		return true;
    	return false;
    }
    
    /**
     * Each call fetches a fresh item from MMOItems, so returned stacks are not shared.
     */
    public ItemStack createItem(){
        ItemStack justitem = MMOItems.plugin.getItem("BLOCK", this.mmoid);
        if(!taglist.isEmpty()) {
        	// write the sub tags into the item's BlockStateTag
        	net.minecraft.world.item.ItemStack nmsitem = CraftItemStack.asNMSCopy(justitem);
        	nmsitem.u();
        	// A new compound collects the sub tags and is attached under the "BlockStateTag" key.
        	NBTTagCompound newComp = new NBTTagCompound();
        	for(BlockSubTag bst : taglist) {
        		newComp.a(bst.name, bst.value); 
        	}
        	nmsitem.u().a("BlockStateTag",newComp);            
        	// Turns the changed server-side copy back into a Bukkit stack.
        	justitem = CraftItemStack.asCraftMirror(nmsitem);
        }
        // Forced to 1 whatever amount the item source returned.
        justitem.setAmount(1);
        return justitem;
    }

    public List<LevelMechanic> getDrops(){
        // Returns the live list, so callers' changes affect this block.
        return this.drops;
    }

	/**
	 * Like placeBlocks, but it records all locations first and logs once per batch.
	 */
	public void loadBlocks(Collection<Location> locs) {
    	Settings.debug("Загрузка блока из файла "+this.name,"c");
		locs_placed.addAll(locs);
    	for(Location loc : locs) {
    		if(loc.getBlock().getType() != item_block.getType()) {
    			loc.getBlock().setType(item_block.getType());
    			if(bd != null)
    				loc.getBlock().setBlockData(bd);
    		}
    		loc.getBlock().setMetadata("ZARJ_BLOCK_ID",meta_value);
    	}
	}
	
    
    public void setBlockTag(String s){
    	// Bukkit throws IllegalArgumentException if the string cannot be parsed, which would abort
    	// the constructor.
    	this.bd = Bukkit.createBlockData(s);
	}
    
	
	public void addAllLocations(Collection<Location> locs) {
		this.locs_placed.addAll(locs);		
	}

	public void addLocation(Location loc) {
		this.locs_placed.add(loc);		
	}
	
	public int getMyId() {
		return this.myid;
	}
	
	public boolean equalMyId(int id) {
		// Unboxes myid, which was set from getInt and is never null.
		if(this.myid == id)
			return true;
		return false;
	}
	
	public boolean equalByName(String id) {
		// Compares against the config section name, ignoring case.
		if(this.name.equalsIgnoreCase(id))
			return true;
		return false;
	}

	
	
}
