// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Tasks run as the console passes ticks. Async tasks run on the tick too, before the others, and a
 * task they hand to the main thread runs in that same tick; otherwise a delay under 1 means the
 * next tick.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private boolean inAsync;

    private static final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable body;
        final long period;
        final boolean async;
        long next;
        boolean cancelled;

        Task(Plugin plugin, Runnable body, long next, long period, boolean async) {
            this.plugin = plugin;
            this.async = async;
            this.body = body;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }

    private BukkitTask schedule(Plugin plugin, Runnable body, long delay, long period, boolean async) {
        Task t = new Task(plugin, body, currentTick + Math.max(inAsync ? 0 : 1, delay), period, async);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable body) { return schedule(plugin, body, 0, 0, false); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable body, long delay) { return schedule(plugin, body, delay, 0, false); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable body, long delay, long period) { return schedule(plugin, body, delay, period, false); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable body, long delay, long period) { return schedule(plugin, body, delay, period, true); }

    public void cancelTasks(Plugin plugin) { tasks.forEach(t -> { if (t.plugin == plugin) t.cancel(); }); }

    /** One tick: every task due runs once, async ones first, each group in the order it was scheduled. */
    public void tick() {
        currentTick++;
        inAsync = true;
        run(true);
        inAsync = false;
        run(false);
        tasks.removeIf(t -> t.cancelled);
    }

    private void run(boolean async) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.async != async || t.cancelled || t.next > currentTick) continue;
            if (t.period > 0) t.next += t.period;
            else t.cancelled = true;
            try {
                t.body.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("[ERROR] task of " + t.plugin.getName() + ": " + e);
                e.printStackTrace();
            }
        }
    }
}
