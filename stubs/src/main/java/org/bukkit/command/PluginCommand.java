// Stand-in for the Bukkit API (no Minecraft server can be had here): a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, execute makes no permission test. Bukkit returns true without calling the
 * executor when testPermission fails for the sender.
 */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
        this.executor = owner;
    }

    @Override public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled())
            throw new CommandException("Cannot execute command '" + label + "' in plugin " + owner.getDescription().getFullName() + " - plugin is disabled.");
        boolean ok;
        try {
            ok = executor.onCommand(sender, this, label, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + label + "' in plugin " + owner.getDescription().getFullName(), ex);
        }
        if (!ok && !getUsage().isEmpty())
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        return ok;
    }

    @Override public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> out = null;
        try {
            if (completer != null) out = completer.onTabComplete(sender, this, alias, args);
            else if (executor instanceof TabCompleter) out = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception during tab completion for command '/" + alias + "' in plugin " + owner.getDescription().getFullName(), ex);
        }
        return out == null ? super.tabComplete(sender, alias, args) : out;
    }

    public Plugin getPlugin() { return owner; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor == null ? owner : executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
