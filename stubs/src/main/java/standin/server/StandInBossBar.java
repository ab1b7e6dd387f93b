// Stand-in Minecraft server (no real server can be had here): a boss bar (keyed when created through Server.createBossBar).
package standin.server;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;

public class StandInBossBar implements KeyedBossBar {
    private final NamespacedKey key;
    private final List<Player> players = new ArrayList<>();
    private volatile String title;
    private volatile BarColor color;
    private volatile BarStyle style;
    private volatile double progress = 1.0;
    private volatile boolean visible = true;

    public StandInBossBar(NamespacedKey key, String title, BarColor color, BarStyle style) {
        this.key = key; this.title = title == null ? "" : title; this.color = color; this.style = style;
    }

    @Override public NamespacedKey getKey() { return key; }
    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title == null ? "" : title; }
    @Override public BarColor getColor() { return color; }
    @Override public void setColor(BarColor color) { this.color = color; }
    @Override public BarStyle getStyle() { return style; }
    @Override public void setStyle(BarStyle style) { this.style = style; }
    @Override public double getProgress() { return progress; }
    @Override public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }
    /**
     * Only records the player; no bar is shown to anyone, whereas Bukkit sends it to the player's
     * client.
     */
    @Override public synchronized void addPlayer(Player player) { if (!players.contains(player)) players.add(player); }
    @Override public synchronized void removePlayer(Player player) { players.remove(player); }
    @Override public synchronized void removeAll() { players.clear(); }
    @Override public synchronized List<Player> getPlayers() { return new ArrayList<>(players); }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public boolean isVisible() { return visible; }
}
