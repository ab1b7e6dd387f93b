// Stand-in for the Bukkit API (no Minecraft server can be had here): a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's BukkitRunnable, this stub lacks runTaskLaterAsynchronously and
 * runTaskTimerAsynchronously, so runTaskAsynchronously is its only asynchronous way to schedule.
 */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized boolean isCancelled() { checkScheduled(); return task.isCancelled(); }
    public synchronized void cancel() { checkScheduled(); task.cancel(); }
    public synchronized int getTaskId() { checkScheduled(); return task.getTaskId(); }

    public synchronized BukkitTask runTask(Plugin plugin) { checkNotYetScheduled(); return task = Bukkit.getScheduler().runTask(plugin, this); }
    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) { checkNotYetScheduled(); return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { checkNotYetScheduled(); return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period); }
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) { checkNotYetScheduled(); return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this); }

    private void checkScheduled() { if (task == null) throw new IllegalStateException("Not scheduled yet"); }
    private void checkNotYetScheduled() { if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId()); }
}
