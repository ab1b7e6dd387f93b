// Stand-in for the Party and Friends GUI plug-in's API: the GUI plug-in itself (its calls are in PartyFriendsAPI).
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

public class FriendsGuiStandIn extends JavaPlugin {
}
