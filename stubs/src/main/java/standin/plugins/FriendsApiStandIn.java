// Stand-in for the Party and Friends plug-in's API: the friends plug-in itself (its data is in PAFPlayerManagerMySQL).
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

public class FriendsApiStandIn extends JavaPlugin {
}
