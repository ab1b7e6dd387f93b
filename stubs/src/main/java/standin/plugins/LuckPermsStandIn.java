// Stand-in for the LuckPerms plug-in's API: keeps users and their permission/prefix nodes in memory.
package standin.plugins;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.ChatMetaType;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.PrefixNode;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsStandIn extends JavaPlugin {
    /** Answer of a proxy member that is not implemented: default methods run, the rest throw. */
    private static final Object NONE = new Object();
    private interface Impl { Object call(String name, Object[] args) throws Throwable; }

    private final Map<UUID, User> users = new HashMap<>();

    @Override
    public void onEnable() {
        UserManager userManager = proxy(UserManager.class, (m, a) -> switch (m) {
            // Any UUID gets a user, created on the first call, whereas LuckPerms' getUser gives
            // null for a user that is not loaded.
            case "getUser" -> a[0] instanceof UUID ? user((UUID) a[0]) : NONE;
            case "loadUser" -> CompletableFuture.completedFuture(user((UUID) a[0]));
            case "modifyUser" -> {
                @SuppressWarnings("unchecked") Consumer<User> action = (Consumer<User>) a[1];
                action.accept(user((UUID) a[0]));
                yield CompletableFuture.completedFuture(null);
            }
            // Does nothing: users live only in this plug-in's map, whereas LuckPerms writes them
            // to its storage.
            case "saveUser" -> CompletableFuture.completedFuture(null);
            case "isLoaded" -> users.containsKey(a[0]);
            default -> NONE;
        });
        NodeBuilderRegistry registry = proxy(NodeBuilderRegistry.class, (m, a) ->
                m.equals("forKey") ? proxy(NodeBuilder.class, (bm, ba) -> bm.equals("build") ? node((String) a[0]) : NONE) : NONE);
        LuckPerms api = proxy(LuckPerms.class, (m, a) -> switch (m) {
            case "getUserManager" -> userManager;
            case "getNodeBuilderRegistry" -> registry;
            case "getServerName" -> "standin";
            default -> NONE;
        });
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bukkit.getServicesManager().register(LuckPerms.class, api, this, ServicePriority.Normal);
    }

    /** The user of a UUID, created on first use. */
    private User user(UUID uuid) {
        return users.computeIfAbsent(uuid, id -> {
            Set<Node> nodes = new LinkedHashSet<>();
            NodeMap data = proxy(NodeMap.class, (m, a) -> switch (m) {
                case "add" -> a.length == 1 ? (nodes.add((Node) a[0]) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS) : NONE;
                case "remove" -> nodes.remove(a[0]) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS;
                case "clear" -> {
                    if (a.length == 0) nodes.clear();
                    else if (a.length == 1 && a[0] instanceof Predicate) {
                        @SuppressWarnings("unchecked") Predicate<Node> p = (Predicate<Node>) a[0];
                        nodes.removeIf(p);
                    } else yield NONE;
                    yield null;
                }
                case "toCollection" -> Collections.unmodifiableCollection(new ArrayList<>(nodes));
                default -> NONE;
            });
            CachedMetaData meta = proxy(CachedMetaData.class, (m, a) -> {
                // Only getPrefixes is answered; any other member throws unless the interface gives
                // it a default body.
                if (!m.equals("getPrefixes")) return NONE;
                TreeMap<Integer, String> prefixes = new TreeMap<>(Collections.reverseOrder());
                for (Node n : nodes)
                    if (n instanceof PrefixNode p) prefixes.putIfAbsent(p.getPriority(), p.getMetaValue());
                return prefixes;
            });
            CachedDataManager cached = proxy(CachedDataManager.class, (m, a) -> m.equals("getMetaData") && a.length == 0 ? meta : NONE);
            return proxy(User.class, (m, a) -> switch (m) {
                case "getUniqueId" -> id;
                case "data" -> data;
                case "getCachedData" -> cached;
                default -> NONE;
            });
        });
    }

    /** A node for a key: `prefix.<priority>.<value>` is a prefix node, any other key a permission node. */
    private static Node node(String key) {
        String[] parts = key.split("\\.", 3);
        Integer priority = null;
        if (parts.length == 3 && parts[0].equalsIgnoreCase("prefix")) {
            try { priority = Integer.parseInt(parts[1]); } catch (NumberFormatException e) { /* a plain node */ }
        }
        Class<? extends Node> type = priority == null ? PermissionNode.class : PrefixNode.class;
        Integer prio = priority;
        return proxy(type, (m, a) -> switch (m) {
            case "getKey", "getPermission", "toString" -> key;
            case "getValue" -> true;
            case "getPriority" -> prio;
            case "getMetaValue" -> parts[parts.length - 1];
            case "getMetaType" -> ChatMetaType.PREFIX;
            case "isWildcard" -> key.endsWith("*");
            case "equals" -> a[0] instanceof Node n && n.getKey().equals(key);
            case "hashCode" -> key.hashCode();
            default -> NONE;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Impl impl) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object r = impl.call(m.getName(), a == null ? new Object[0] : a);
            if (r != NONE) return r;
            if (m.isDefault()) return InvocationHandler.invokeDefault(p, m, a);
            switch (m.getName()) {
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(p));
                default: throw new UnsupportedOperationException(type.getSimpleName() + "." + m.getName());
            }
        });
    }
}
