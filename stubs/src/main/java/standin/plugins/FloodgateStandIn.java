// Stand-in for the Floodgate plug-in's API: the plug-in itself, so servers see it enabled.
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

public class FloodgateStandIn extends JavaPlugin {
}
