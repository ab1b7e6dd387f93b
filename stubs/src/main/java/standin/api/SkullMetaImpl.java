// Stand-in for the Bukkit API (no Minecraft server can be had here): player head meta.
package standin.api;

import java.util.Objects;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Stores the given OfflinePlayer as owner and counts it in equality, hashing and text form.
 */
public class SkullMetaImpl extends Meta implements SkullMeta {
    private OfflinePlayer owner;

    @Override public boolean hasOwner() { return owner != null; }
    @Override public OfflinePlayer getOwningPlayer() { return owner; }
    @Override public boolean setOwningPlayer(OfflinePlayer owner) { this.owner = owner; return true; }
    @Override public SkullMetaImpl clone() { return (SkullMetaImpl) super.clone(); }

    @Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((SkullMetaImpl) o).owner); }
    @Override public int hashCode() { return Objects.hash(super.hashCode(), owner); }

    @Override protected void extraString(StringBuilder s) {
        if (owner != null) s.append("skull-owner=").append(owner.getName()).append(", ");
    }
}
