// Stand-in Minecraft server (no real server can be had here): the scheduler. Sync tasks run on the ticking thread; async ones on worker threads.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger(), threads = new AtomicInteger();
    private final Map<Integer, Task> sync = new TreeMap<>();
    private final List<Future<?>> async = new ArrayList<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread - " + threads.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private long currentTick;

    StandInScheduler(StandInServer server) { this.server = server; }

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin plugin;
        final Runnable runnable;
        final long period; // -1: once
        final boolean isSync;
        long nextRun;
        volatile boolean cancelled;
        Future<?> future;

        Task(Plugin plugin, Runnable runnable, long period, boolean isSync) {
            this.plugin = plugin; this.runnable = runnable; this.period = period; this.isSync = isSync;
        }
        public int getTaskId() { return id; }
        public Plugin getOwner() { return plugin; }
        public boolean isSync() { return isSync; }
        public boolean isCancelled() { return cancelled; }
        public void cancel() {
            if (isSync) { cancelTask(id); return; }
            cancelled = true;
            if (future != null) future.cancel(false);
        }
        void runLogged() {
            if (cancelled) return;
            try {
                runnable.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Task #" + id + " for " + plugin.getDescription().getFullName() + " generated an exception", t);
            }
        }
    }

    private static void check(Plugin plugin) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
    }

    // delay < 1 runs at the next tick; period < 1 repeats every tick.
    private synchronized Task schedule(Plugin plugin, Runnable r, long delay, long period) {
        check(plugin);
        Task t = new Task(plugin, r, period, true);
        t.nextRun = currentTick + Math.max(1, delay);
        sync.put(t.id, t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin p, Runnable r) { return schedule(p, r, 0, -1); }
    @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return schedule(p, r, delay, -1); }
    @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return schedule(p, r, delay, Math.max(1, period)); }

    @Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) {
        check(plugin);
        Task t = new Task(plugin, r, -1, false);
        synchronized (this) { t.future = submit(t::runLogged); }
        return t;
    }

    // Runs server work on a worker thread (tracked like async tasks).
    synchronized Future<?> submit(Runnable r) {
        Future<?> f = workers.submit(r);
        async.add(f);
        return f;
    }

    /**
     * Only sync tasks are looked up here, so the id of an async task does nothing, and cancelTasks
     * below also skips a plug-in's async tasks; the Bukkit server cancels a task of either kind by
     * its id.
     */
    @Override public synchronized void cancelTask(int id) {
        Task t = sync.remove(id);
        if (t != null) t.cancelled = true;
    }

    @Override public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(sync.values())) if (t.plugin == plugin) cancelTask(t.id);
    }

    // One server tick: runs the sync tasks that are due, in order.
    void heartbeat() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : sync.values()) if (t.nextRun <= currentTick) due.add(t);
            due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            t.runLogged();
            synchronized (this) {
                if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
                else sync.remove(t.id);
            }
        }
    }

    // Waits (up to a minute) until the async work started so far, and what it starts meanwhile, has finished.
    void waitForAsync() {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            List<Future<?>> pending;
            synchronized (this) { async.removeIf(Future::isDone); pending = new ArrayList<>(async); }
            if (pending.isEmpty()) return;
            for (Future<?> f : pending) {
                try {
                    f.get(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                } catch (java.util.concurrent.TimeoutException e) {
                    server.getLogger().warning("Async tasks are still running; not waiting any longer");
                    return;
                } catch (Exception ignored) { }
            }
        }
    }

    void shutdown() {
        synchronized (this) { for (Task t : sync.values()) t.cancelled = true; sync.clear(); }
        workers.shutdown();
        try { workers.awaitTermination(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
