// Stand-in for the ShopGUIPlus plug-in's API: registering item providers.
package net.brcdev.shopgui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.brcdev.shopgui.provider.item.ItemProvider;

public class ShopGuiPlusApi {
    private static final List<ItemProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    public static void registerItemProvider(ItemProvider provider) { PROVIDERS.add(provider); }

    /** The registered providers, in registration order (read by the shop's `shopitem` command). */
    public static List<ItemProvider> getItemProviders() { return PROVIDERS; }
}
