// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.scheduler;

import java.util.PriorityQueue;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on later ticks; time passes only when the server is told to tick
 */
public class BukkitScheduler {
    private final Server server;
    private final PriorityQueue<Task> tasks = new PriorityQueue<>();
    private long currentTick;
    private long scheduled;// counts tasks, so tasks due on one tick run in the order they came

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /**
     * Runs the task on the next tick
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    /**
     * Runs the task after this many ticks (at least one)
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), scheduled++, task));
    }

    /**
     * Lets ticks pass, running each task when its tick comes
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            while (!tasks.isEmpty() && tasks.peek().tick <= currentTick) {
                try {
                    tasks.poll().runnable.run();
                } catch (Throwable e) {
                    server.printError("a task", e);
                }
            }
        }
    }

    private static class Task implements Comparable<Task> {
        final long tick;
        final long order;
        final Runnable runnable;

        Task(long tick, long order, Runnable runnable) {
            this.tick = tick;
            this.order = order;
            this.runnable = runnable;
        }

        @Override
        public int compareTo(Task other) {
            return tick != other.tick ? Long.compare(tick, other.tick) : Long.compare(order, other.order);
        }
    }
}
