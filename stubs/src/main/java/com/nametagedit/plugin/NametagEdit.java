// Stand-in for the NametagEdit plug-in's API: the plug-in handing out the nametag API.
package com.nametagedit.plugin;

import com.nametagedit.plugin.api.INametagApi;

import org.bukkit.plugin.java.JavaPlugin;

import standin.server.StandInPlayer;

public class NametagEdit extends JavaPlugin {
    private static final INametagApi API = (player, prefix) -> ((StandInPlayer) player).setNametagPrefix(prefix);

    public static INametagApi getApi() { return API; }
}
