// Stand-in for the Bukkit API (no Minecraft server can be had here): book item meta.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean hasTitle();
    String getTitle();
    boolean setTitle(String title);
    boolean hasAuthor();
    String getAuthor();
    void setAuthor(String author);
    boolean hasPages();
    List<String> getPages();
    void setPages(List<String> pages);
    void setPages(String... pages);
    int getPageCount();
    @Override BookMeta clone();
}
