// Stand-in for the NametagEdit plug-in's API: setting a player's nametag prefix.
package com.nametagedit.plugin.api;

import org.bukkit.entity.Player;

public interface INametagApi {
    void setPrefix(Player player, String prefix);
}
