// Stand-in for the Essentials plug-in's API: the plug-in holding the warps, with a `setwarp` command.
package com.earth2me.essentials;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    private final Warps warps = new Warps();

    public Warps getWarps() { return warps; }

    @Override
    public void onEnable() {
        getCommand("setwarp").setExecutor(this);
    }

    /** setwarp <name> <x> <y> <z>: sets a warp in the world "world". */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 4) return false;
        World world = Bukkit.getWorld("world");
        double x, y, z;
        try {
            x = Double.parseDouble(args[1]); y = Double.parseDouble(args[2]); z = Double.parseDouble(args[3]);
        } catch (NumberFormatException e) {
            return false;
        }
        warps.setWarp(args[0], new Location(world, x, y, z));
        sender.sendMessage("Warp " + args[0] + " set at " + x + ", " + y + ", " + z + ".");
        return true;
    }
}
