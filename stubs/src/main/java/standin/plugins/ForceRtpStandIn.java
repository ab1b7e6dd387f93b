// Stand-in for a random-teleport plug-in's API: `forcertp <player> [options]` teleports the player to a random spot on the ground.
package standin.plugins;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ForceRtpStandIn extends JavaPlugin {
    private final Random random = new Random();

    @Override
    public void onEnable() {
        getCommand("forcertp").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 1) return false;
        Player player = Bukkit.getPlayerExact(args[0]);
        if (player == null) {
            sender.sendMessage("Player " + args[0] + " is not online.");
            return true;
        }
        World world = player.getWorld();
        int x = random.nextInt(2001) - 1000, z = random.nextInt(2001) - 1000;
        // the first air block above the highest non-air block, within the world's build height (-64 to 319)
        int y = 320;
        while (y > -64 && world.getBlockAt(x, y - 1, z).getType().isAir()) y--;
        player.teleport(new Location(world, x + 0.5, y, z + 0.5));
        player.sendMessage("Teleported to " + x + ", " + y + ", " + z);
        return true;
    }
}
