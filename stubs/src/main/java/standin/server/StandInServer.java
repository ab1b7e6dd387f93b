// Stand-in Minecraft server (no real server can be had here): the server, its console lines and commands.
package standin.server;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Farmland;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;

public class StandInServer implements Server {
    static final String HELP = String.join("\n",
        "Console lines (anything else runs as a console command, e.g. stop):",
        "  join <name> | quit <name>",
        "  cmd <name> <command line>            the player runs a command (no slash)",
        "  tab <name> <command line>            tab-completes the last word as the player",
        "  chat <name> <message>",
        "  hotbar <name> <0-8>                  selects the held hotbar slot",
        "  rightclick <name>                    right-click air with the held item",
        "  rightclick <name> block <x> <y> <z> [face]",
        "  rightclick <name> entity <entity name>",
        "  leftclick <name> | leftclick <name> block <x> <y> <z> [face]",
        "  hit <name> <other player>",
        "  click <name> menu <slot> | click <name> inv <slot>",
        "  close <name>",
        "  drop <name>                          drops the held item",
        "  give <name> <material> [amount]      gives plain items",
        "  setblock <x> <y> <z> <material> | getblock <x> <y> <z>",
        "  pet <owner> <wolf|cat> <custom name>",
        "  gamemode <name> <survival|creative|adventure|spectator>",
        "  pluginmsg <name> <channel> <text>",
        "  look <name>",
        "  help");
    private static final Set<String> ACTIONS = Set.of("join", "quit", "cmd", "tab", "chat", "hotbar", "rightclick", "leftclick",
        "hit", "click", "close", "drop", "give", "setblock", "getblock", "pet", "gamemode", "pluginmsg", "look", "help");

    private final File root;
    private final List<File> sources;
    private final List<StringBuilder> captures = new ArrayList<>();
    private final Logger logger = newLogger("");
    private final StandInWorld world = new StandInWorld(this, "world");
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final ServicesManager services = new ServicesManager();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console = new ConsoleSender();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, Integer> playtime = new ConcurrentHashMap<>();
    private final Map<UUID, String> knownNames = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<NamespacedKey, StandInBossBar> bossBars = new LinkedHashMap<>();
    private volatile boolean started, stopped;

    // root: server folder; pluginSources: jars or class directories with plugin.yml at their top (null: root/plugins/*.jar).
    public StandInServer(File root, List<File> pluginSources) {
        this.root = root.getAbsoluteFile();
        this.sources = pluginSources;
    }

    // ---- life cycle ----

    public void start() {
        if (started) throw new IllegalStateException("Server already started");
        started = true;
        Bukkit.setServer(this);
        HandlerList.unregisterAll();
        getPluginsFolder().mkdirs();
        print("Starting StandIn server in " + root);
        List<File> src = sources;
        if (src == null) {
            File[] jars = getPluginsFolder().listFiles((d, n) -> n.endsWith(".jar"));
            src = jars == null ? List.of() : new ArrayList<>(List.of(jars));
            src.sort(null);
        }
        pluginManager.loadPlugins(src);
        pluginManager.enablePlugins();
        print("Done! For help, type \"help\"");
    }

    // Runs n ticks now, then waits for the async tasks started so far.
    public void tick(int n) {
        for (int i = 0; i < n; i++) tickOnce();
        scheduler.waitForAsync();
    }

    // One tick: due scheduler tasks, then every online player's play time grows by a tick.
    public void tickOnce() {
        if (stopped) return;
        scheduler.heartbeat();
        for (StandInPlayer p : getOnlinePlayers()) p.ticksOnline++;
    }

    public void shutdown() {
        if (stopped) return;
        stopped = true;
        print("Stopping the server");
        pluginManager.disablePlugins();
        scheduler.shutdown();
        pluginManager.closeLoaders();
        HandlerList.unregisterAll();
        synchronized (online) { online.clear(); }
        print("Server stopped");
    }

    public boolean isStopped() { return stopped; }
    public File getRoot() { return root; }
    public File getPluginsFolder() { return new File(root, "plugins"); }
    public StandInWorld getWorld() { return world; }

    // ---- output ----

    // Prints a console line (also into the text console() returns).
    public void print(String text) {
        synchronized (captures) {
            System.out.println(text);
            for (StringBuilder b : captures) b.append(text).append('\n');
        }
    }

    // A logger printing "<prefix><LEVEL >message" (no level word for INFO) and the stack trace if any.
    Logger newLogger(String prefix) {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        Formatter formatter = new SimpleFormatter();
        l.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                String msg = formatter.formatMessage(r);
                StringBuilder b = new StringBuilder(prefix).append(r.getLevel() == Level.INFO ? "" : r.getLevel().getName() + " ")
                    .append(msg == null ? "" : msg);
                if (r.getThrown() != null) {
                    StringWriter sw = new StringWriter();
                    r.getThrown().printStackTrace(new PrintWriter(sw));
                    b.append('\n').append(sw.toString().stripTrailing());
                }
                print(b.toString());
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return l;
    }

    private final class ConsoleSender implements ConsoleCommandSender {
        public void sendMessage(String message) { print(message); }
        public String getName() { return "CONSOLE"; }
        public Server getServer() { return StandInServer.this; }
    }

    // ---- Server API ----

    @Override public String getName() { return "StandIn"; }
    @Override public String getVersion() { return "StandIn (MC: 1.19.4)"; }
    @Override public Logger getLogger() { return logger; }
    @Override public List<StandInPlayer> getOnlinePlayers() { synchronized (online) { return List.copyOf(online.values()); } }
    @Override public StandInPlayer getPlayer(UUID id) {
        for (StandInPlayer p : getOnlinePlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }
    // Exact name, else the shortest online name starting with it (ignoring case).
    @Override public StandInPlayer getPlayer(String name) {
        StandInPlayer p = getPlayerExact(name);
        if (p != null) return p;
        for (StandInPlayer q : getOnlinePlayers())
            if (q.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT)) && (p == null || q.getName().length() < p.getName().length())) p = q;
        return p;
    }
    @Override public StandInPlayer getPlayerExact(String name) { synchronized (online) { return online.get(name.toLowerCase(Locale.ROOT)); } }

    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {
        public boolean isOnline() { return false; }
        public Player getPlayer() { return null; }
    }
    @Override public OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer p = getPlayer(id);
        return p != null ? p : new Offline(id, knownNames.get(id));
    }

    @Override public World getWorld(String name) { return world.getName().equalsIgnoreCase(name) ? world : null; }
    @Override public List<World> getWorlds() { return List.of(world); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public Messenger getMessenger() { return messenger; }
    @Override public ServicesManager getServicesManager() { return services; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new StandInInventory(size, owner, title == null ? "Chest" : title);
    }

    @Override public synchronized KeyedBossBar getBossBar(NamespacedKey key) { return bossBars.get(key); }
    @Override public synchronized KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
        if (bossBars.containsKey(key)) throw new IllegalArgumentException("A boss bar with the key " + key + " already exists");
        // The flags argument is dropped, so every bar starts with no flags; the Bukkit server sets
        // the given flags on the new bar.
        StandInBossBar bar = new StandInBossBar(key, title, color, style);
        bossBars.put(key, bar);
        return bar;
    }
    private synchronized List<StandInBossBar> bossBars() { return new ArrayList<>(bossBars.values()); }

    // ---- a player-looking NPC (for the Citizens stand-in) ----

    public StandInPlayer spawnNpc(String name, Location where) {
        StandInPlayer npc = new StandInPlayer(this, name, UUID.randomUUID(), false, where);
        world.addEntity(npc);
        return npc;
    }

    // ---- commands ----

    // The commands of the plug-in's descriptor, under their names, aliases and "<plugin>:" forms.
    synchronized void registerCommands(Plugin plugin) {
        PluginDescriptionFile d = plugin.getDescription();
        String prefix = d.getName().toLowerCase(Locale.ROOT) + ":";
        d.getCommands().forEach((name, props) -> {
            String n = name.toLowerCase(Locale.ROOT);
            if (commands.containsKey(prefix + n)) return;
            PluginCommand c = new PluginCommand(name, plugin);
            if (props.get("description") != null) c.setDescription(props.get("description").toString());
            if (props.get("usage") != null) c.setUsage(props.get("usage").toString());
            List<String> aliases = PluginDescriptionFile.list(props.get("aliases"));
            c.setAliases(aliases);
            List<String> labels = new ArrayList<>(List.of(n));
            for (String a : aliases) labels.add(a.toLowerCase(Locale.ROOT));
            for (String l : labels) { commands.putIfAbsent(l, c); commands.put(prefix + l, c); }
        });
    }

    @Override public synchronized PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    // Plug-in commands, then the built-ins stop and help; otherwise "Unknown command".
    @Override public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.strip().split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        Command c = getPluginCommand(label);
        try {
            if (c != null) { c.execute(sender, label, args); return true; }
        } catch (CommandException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            if (e.getCause() != null) logger.log(Level.SEVERE, e.getMessage(), e.getCause());
            else logger.severe(e.getMessage());
            return false;
        }
        // Besides plug-in commands, only stop and help are known here, so the Bukkit server's own
        // and vanilla commands give "Unknown command" in this stub.
        if (label.equals("stop")) {
            sender.sendMessage("Stopping the server...");
            shutdown();
            return true;
        }
        if (label.equals("help")) {
            sender.sendMessage("Commands: /help, /stop");
            Set<PluginCommand> seen = new LinkedHashSet<>();
            synchronized (this) { seen.addAll(commands.values()); }
            for (PluginCommand pc : seen) sender.sendMessage("/" + pc.getName() + ": " + pc.getDescription() + " (" + pc.getPlugin().getName() + ")");
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    // Suggestions for the last word of a command line (command names when there is no space yet).
    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        int space = cmdLine.indexOf(' ');
        if (space < 0) {
            Set<String> names = new TreeSet<>(List.of("help", "stop"));
            synchronized (this) { names.addAll(commands.keySet()); }
            List<String> out = new ArrayList<>();
            for (String n : names) if (n.startsWith(cmdLine.toLowerCase(Locale.ROOT))) out.add((sender instanceof Player ? "/" : "") + n);
            return out;
        }
        String label = cmdLine.substring(0, space).toLowerCase(Locale.ROOT);
        Command c = getPluginCommand(label);
        if (c == null) return List.of();
        try {
            List<String> out = c.tabComplete(sender, label, cmdLine.substring(space + 1).split(" ", -1));
            return out == null ? List.of() : out;
        } catch (CommandException e) {
            logger.log(Level.SEVERE, e.getMessage(), e.getCause());
            return List.of();
        }
    }

    // ---- console lines ----

    // Runs one console line now on this thread (then waits for async work it started); returns what was printed.
    public String console(String line) {
        StringBuilder out = new StringBuilder();
        synchronized (captures) { captures.add(out); }
        try {
            if (stopped) print("The server has stopped.");
            else {
                runLine(line.replaceAll("[\\r\\n]+$", ""));
                scheduler.waitForAsync();
            }
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error while running console line: " + line, t);
        } finally {
            synchronized (captures) { captures.remove(out); }
        }
        return out.toString();
    }

    // The text after the first n words (trailing spaces kept).
    private static String rest(String line, int n) {
        String s = line.stripLeading();
        for (int i = 0; i < n; i++) {
            int sp = s.indexOf(' ');
            if (sp < 0) return "";
            s = s.substring(sp + 1).stripLeading();
        }
        return s;
    }

    private void usage(String op) {
        for (String l : HELP.split("\n")) for (String form : l.strip().split(" \\| "))
            if (form.startsWith(op + " ")) { print("Usage: " + form.replaceAll("\\s{2,}.*", "")); return; }
        print("Usage: see help");
    }

    private void runLine(String line) {
        String t = line.strip();
        if (t.isEmpty()) return;
        String[] w = t.split("\\s+");
        String op = w[0].toLowerCase(Locale.ROOT);
        if (!ACTIONS.contains(op)) { dispatchCommand(console, t.startsWith("/") ? t.substring(1) : t); return; }
        try {
            if (op.equals("help")) { print(HELP); dispatchCommand(console, "help"); return; }
            if (op.equals("setblock") || op.equals("getblock")) { blockLine(op, w); return; }
            if (w.length < 2) { usage(op); return; }
            if (op.equals("join")) { join(w[1]); return; }
            StandInPlayer p = getPlayerExact(w[1]);
            if (p == null) { print("No player named " + w[1] + " is online."); return; }
            playerLine(op, w, line, p);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            usage(op);
        }
    }

    private void blockLine(String op, String[] w) {
        Block b = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
        if (op.equals("getblock")) { print(describe(b)); return; }
        Material m = Material.matchMaterial(w[4]);
        if (m == null || !m.isBlock()) { print("Unknown block type: " + w[4]); return; }
        b.setType(m);
        print("Set block at " + b.getX() + ", " + b.getY() + ", " + b.getZ() + " to " + m);
    }

    private void join(String name) {
        if (getPlayerExact(name) != null) { print(name + " is already online."); return; }
        if (!name.matches("\\w{1,16}")) { print("Invalid player name: " + name); return; }
        UUID id = StandInPlayer.offlineUuid(name);
        StandInPlayer p = new StandInPlayer(this, name, id, true, world.getSpawnLocation());
        p.ticksOnline = playtime.getOrDefault(id, 0);
        knownNames.put(id, name);
        synchronized (online) { online.put(name.toLowerCase(Locale.ROOT), p); }
        world.addEntity(p);
        pluginManager.callEvent(new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game"));
        print(name + " joined the game");
    }

    private void quit(StandInPlayer p) {
        p.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game"));
        synchronized (online) { online.remove(p.getName().toLowerCase(Locale.ROOT)); }
        world.removeEntity(p);
        playtime.put(p.getUniqueId(), p.ticksOnline);
        for (StandInBossBar bar : bossBars()) bar.removePlayer(p);
        print(p.getName() + " left the game");
    }

    private String result(Event e) {
        return e.getEventName() + (((Cancellable) e).isCancelled() ? " (cancelled)" : " (not cancelled)");
    }

    private void playerLine(String op, String[] w, String line, StandInPlayer p) {
        switch (op) {
            case "quit" -> quit(p);
            case "cmd" -> {
                String c = rest(line, 2).strip();
                if (c.startsWith("/")) c = c.substring(1);
                print(p.getName() + " issued server command: /" + c);
                dispatchCommand(p, c);
            }
            case "tab" -> print(tabComplete(p, rest(line, 2)).toString());
            case "chat" -> chat(p, rest(line, 2).strip());
            case "hotbar" -> {
                int slot = Integer.parseInt(w[2]);
                if (slot < 0 || slot > 8) { usage(op); return; }
                p.getInventory().setHeldItemSlot(slot);
                print(p.getName() + " holds slot " + slot + ": " + describe(p.getInventory().getItem(slot)));
            }
            case "rightclick", "leftclick" -> click(op.equals("rightclick"), w, line, p);
            case "hit" -> {
                Entity target = findEntity(rest(line, 2).strip());
                if (target == null) { print("No entity named " + rest(line, 2).strip()); return; }
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, target, 1.0);
                pluginManager.callEvent(e);
                print(result(e));
            }
            case "click" -> inventoryClick(w, p);
            case "close" -> {
                String title = p.hasMenuOpen() ? p.getOpenInventory().getTitle() : null;
                p.closeInventory();
                print(title == null ? p.getName() + " has no menu open" : p.getName() + " closed \"" + title + "\"");
            }
            case "drop" -> drop(p);
            case "give" -> {
                Material m = Material.matchMaterial(w[2]);
                if (m == null || m.isAir()) { print("Unknown item type: " + w[2]); return; }
                int amount = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                if (amount < 1) { usage(op); return; }
                p.giveOrDrop(new ItemStack(m, amount));
                print("Gave " + p.getName() + " " + amount + " x " + m);
            }
            case "pet" -> {
                EntityType type = switch (w[2].toLowerCase(Locale.ROOT)) {
                    case "wolf" -> EntityType.WOLF;
                    case "cat" -> EntityType.CAT;
                    default -> null;
                };
                String name = rest(line, 3).strip();
                if (type == null || name.isEmpty()) { usage(op); return; }
                StandInPet pet = StandInPet.create(this, type, p.getLocation());
                pet.setOwner(p);
                pet.setCustomName(name);
                world.addEntity(pet);
                print("Spawned " + type + " \"" + name + "\" owned by " + p.getName());
            }
            case "gamemode" -> {
                GameMode g;
                try { g = GameMode.valueOf(w[2].toUpperCase(Locale.ROOT)); } catch (IllegalArgumentException e) { usage(op); return; }
                p.setGameMode(g);
                print("Set " + p.getName() + "'s game mode to " + g);
            }
            case "pluginmsg" -> {
                int n = messenger.dispatchIncomingMessage(p, w[2], rest(line, 3).getBytes(StandardCharsets.UTF_8));
                print("Plugin message on " + w[2] + " delivered to " + n + " listener(s)");
            }
            case "look" -> look(p);
            default -> usage(op);
        }
    }

    // The chat event is fired on a worker thread (as the real server does); unless cancelled, each recipient
    // gets String.format(format, display name, message).
    private void chat(StandInPlayer p, String message) throws RuntimeException {
        Set<Player> recipients = new LinkedHashSet<>(getOnlinePlayers());
        Future<?> f = scheduler.submit(() -> {
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, message, recipients);
            pluginManager.callEvent(e);
            if (e.isCancelled()) return;
            String text = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
            print(text);
            for (Player r : e.getRecipients()) r.sendMessage(text);
        });
        try {
            f.get();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in chat", e);
        }
    }

    private void click(boolean right, String[] w, String line, StandInPlayer p) {
        ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        Event e;
        if (w.length == 2) {
            e = new PlayerInteractEvent(p, right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR, held, null, BlockFace.SELF, EquipmentSlot.HAND);
        } else if (w[2].equalsIgnoreCase("block")) {
            Block b = world.getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
            BlockFace face;
            try { face = w.length > 6 ? BlockFace.valueOf(w[6].toUpperCase(Locale.ROOT)) : BlockFace.UP; }
            catch (IllegalArgumentException ex) { print("Unknown face: " + w[6]); return; }
            e = new PlayerInteractEvent(p, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, held, b, face, EquipmentSlot.HAND);
        } else if (right && w[2].equalsIgnoreCase("entity")) {
            String name = rest(line, 3).strip();
            Entity target = findEntity(name);
            if (target == null) { print("No entity named " + name); return; }
            e = new PlayerInteractEntityEvent(p, target, EquipmentSlot.HAND);
        } else {
            usage(right ? "rightclick" : "leftclick");
            return;
        }
        pluginManager.callEvent(e);
        print(result(e));
    }

    // An online player by exact name, else an entity in the world by (custom) name, colours ignored.
    private Entity findEntity(String name) {
        StandInPlayer p = getPlayerExact(name);
        if (p != null) return p;
        for (Entity e : world.getEntities()) {
            if (e instanceof Item) continue;
            String n = e.getCustomName() != null ? ChatColor.stripColor(e.getCustomName()) : e.getName();
            if (n.equalsIgnoreCase(name) || e.getName().equalsIgnoreCase(name)) return e;
        }
        return null;
    }

    // An InventoryClickEvent; unless cancelled, the game's left click: pick up, put down, merge or swap with the cursor.
    private void inventoryClick(String[] w, StandInPlayer p) {
        boolean menu = w[2].equalsIgnoreCase("menu");
        if (!menu && !w[2].equalsIgnoreCase("inv")) { usage("click"); return; }
        if (menu && !p.hasMenuOpen()) { print(p.getName() + " has no menu open"); return; }
        Inventory inv = menu ? p.getOpenInventory().getTopInventory() : p.getInventory();
        int slot = Integer.parseInt(w[3]);
        if (slot < 0 || slot >= inv.getSize()) { print("Slot " + slot + " is not between 0 and " + (inv.getSize() - 1)); return; }
        InventoryClickEvent e = new InventoryClickEvent(p.getOpenInventory(), inv, slot);
        pluginManager.callEvent(e);
        if (!e.isCancelled()) {
            ItemStack inSlot = inv.getItem(slot), cursor = p.getItemOnCursor();
            if (StandInInventory.empty(cursor)) {
                if (inSlot != null) { p.setItemOnCursor(inSlot); inv.setItem(slot, null); }
            } else if (inSlot == null) {
                inv.setItem(slot, cursor);
                p.setItemOnCursor(null);
            } else if (inSlot.isSimilar(cursor)) {
                int move = Math.max(0, Math.min(cursor.getAmount(), inSlot.getMaxStackSize() - inSlot.getAmount()));
                ItemStack merged = inSlot.clone();
                merged.setAmount(inSlot.getAmount() + move);
                inv.setItem(slot, merged);
                cursor.setAmount(cursor.getAmount() - move);
                p.setItemOnCursor(cursor);
            } else {
                inv.setItem(slot, cursor);
                p.setItemOnCursor(inSlot);
            }
        }
        print(result(e) + " on " + (menu ? "menu" : "inventory") + " slot " + slot);
    }

    // Spawns an Item with the held stack and fires PlayerDropItemEvent: cancelled, the stack stays; else it leaves.
    private void drop(StandInPlayer p) {
        int slot = p.getInventory().getHeldItemSlot();
        ItemStack held = p.getInventory().getItem(slot);
        if (held == null) { print(p.getName() + " holds nothing"); return; }
        Item item = world.dropItem(p.getLocation(), held);
        PlayerDropItemEvent e = new PlayerDropItemEvent(p, item);
        pluginManager.callEvent(e);
        if (e.isCancelled()) item.remove();
        else p.getInventory().setItem(slot, null);
        print(result(e));
    }

    // ---- what the screen shows ----

    static String describe(ItemStack s) {
        if (StandInInventory.empty(s)) return "empty";
        StringBuilder b = new StringBuilder(s.getType() + " x" + s.getAmount());
        ItemMeta m = s.hasItemMeta() ? s.getItemMeta() : null;
        if (m != null) {
            if (m.hasDisplayName()) b.append(" name=\"").append(m.getDisplayName()).append('"');
            if (m.hasLore()) b.append(" lore=").append(m.getLore());
            if (m.hasEnchants()) {
                List<String> en = new ArrayList<>();
                m.getEnchants().forEach((k, v) -> en.add(k.getName() + "=" + v));
                b.append(" enchants=").append(en);
            }
            if (m.isUnbreakable()) b.append(" unbreakable");
        }
        return b.toString();
    }

    static String describe(Block b) {
        BlockData d = b.getBlockData();
        String extra = "";
        if (d instanceof Farmland f) extra = " moisture=" + f.getMoisture();
        if (d instanceof NoteBlock n) extra = " instrument=" + n.getInstrument() + " note=" + n.getNote().getId() + " powered=" + n.isPowered();
        return "Block at " + b.getX() + ", " + b.getY() + ", " + b.getZ() + ": " + b.getType() + extra;
    }

    private void look(StandInPlayer p) {
        Location l = p.getLocation();
        List<String> out = new ArrayList<>();
        out.add(String.format(Locale.ROOT, "%s in %s at %.2f, %.2f, %.2f, game mode %s", p.getName(), l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), p.getGameMode()));
        out.add("display name: " + p.getDisplayName() + ", nametag prefix: \"" + p.getNametagPrefix() + "\"");
        out.add("held slot: " + p.getInventory().getHeldItemSlot());
        ItemStack[] inv = p.getInventory().getContents();
        for (int i = 0; i < inv.length; i++) if (inv[i] != null) out.add("slot " + i + ": " + describe(inv[i]));
        if (!StandInInventory.empty(p.getItemOnCursor())) out.add("cursor: " + describe(p.getItemOnCursor()));
        if (p.hasMenuOpen()) {
            Inventory top = p.getOpenInventory().getTopInventory();
            out.add("open menu: \"" + p.getOpenInventory().getTitle() + "\" (" + top.getSize() + " slots)");
            ItemStack[] c = top.getContents();
            for (int i = 0; i < c.length; i++) if (c[i] != null) out.add("  menu slot " + i + ": " + describe(c[i]));
        }
        for (StandInBossBar bar : bossBars())
            if (bar.isVisible() && bar.getPlayers().contains(p)) out.add("boss bar: \"" + bar.getTitle() + "\"");
        print(String.join("\n", out));
    }
}
