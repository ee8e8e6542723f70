// Stand-in for the Bukkit server: a task for its scheduler.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
