// Stand-in for the ShopGUIPlus plug-in's API: the shop plug-in, whose `shopitem` command loads a shop item through the registered providers.
package standin.plugins;

import java.util.Arrays;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.provider.item.ItemProvider;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ShopGuiPlusStandIn extends JavaPlugin {
    @Override
    public void onEnable() {
        getCommand("shopitem").setExecutor(this);
    }

    // Providers go with the shop plug-in (several servers may run one after another in one JVM).
    @Override
    public void onDisable() {
        ShopGuiPlusApi.getItemProviders().clear();
    }

    /** shopitem <player> <yaml of an item section>: gives the player the item the first provider loads. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2) return false;
        Player player = Bukkit.getPlayerExact(args[0]);
        if (player == null) {
            sender.sendMessage("Player " + args[0] + " is not online.");
            return true;
        }
        YamlConfiguration section = new YamlConfiguration();
        try {
            section.loadFromString(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        } catch (InvalidConfigurationException e) {
            sender.sendMessage("Not a YAML item section: " + e.getMessage());
            return true;
        }
        ItemStack held = player.getInventory().getItemInMainHand();
        for (ItemProvider provider : ShopGuiPlusApi.getItemProviders()) {
            ItemStack item = provider.loadItem(section);
            if (item == null) continue;
            player.getInventory().addItem(item.clone());
            sender.sendMessage("Provider " + provider.getName() + " loaded " + item.getAmount() + " x " + item.getType()
                    + " for " + player.getName() + "; valid item: " + provider.isValidItem(item)
                    + "; same as held item: " + provider.compare(item, held) + ".");
            return true;
        }
        sender.sendMessage("No item provider can load that item.");
        return true;
    }
}
