// Stand-in for the Bukkit API (no Minecraft server can be had here): a command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
    private final String name;
    private String label, description, usage;
    private List<String> aliases;

    protected Command(String name) { this(name, "", "/" + name, new ArrayList<>()); }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name; this.label = name; this.description = description; this.usage = usageMessage; this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    // By default: names of online players starting with the last argument.
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> out = new ArrayList<>();
        // No arguments match every online player, unlike Bukkit, which then returns an empty list
        // and otherwise also hides players the sender cannot see and sorts names ignoring case.
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) out.add(p.getName());
        return out;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public String getDescription() { return description; }
    public String getUsage() { return usage; }
    public List<String> getAliases() { return aliases; }
    public Command setDescription(String description) { this.description = description == null ? "" : description; return this; }
    public Command setUsage(String usage) { this.usage = usage == null ? "" : usage; return this; }
    public Command setAliases(List<String> aliases) { this.aliases = aliases; return this; }
    public boolean setLabel(String label) { this.label = label; return true; }
    @Override public String toString() { return getClass().getName() + "(" + name + ")"; }
}
