// Stand-in for the Citizens plug-in's API: the NPC plug-in, with an `npc <name>` command spawning one at spawn.
package standin.plugins;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class CitizensStandIn extends JavaPlugin {
    @Override
    public void onEnable() {
        getCommand("npc").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) return false;
        Location spawn = Bukkit.getWorld("world").getSpawnLocation();
        CitizensAPI.getNPCRegistry().createNPC(args[0], spawn);
        sender.sendMessage("Spawned NPC " + args[0] + " at " + spawn.getBlockX() + ", " + spawn.getBlockY() + ", " + spawn.getBlockZ() + ".");
        return true;
    }
}
