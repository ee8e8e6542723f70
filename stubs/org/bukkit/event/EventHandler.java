// Stand-in for the Bukkit server: marks a listener's event methods.
package org.bukkit.event;

/**
 * Lacks Bukkit's priority and ignoreCancelled elements.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
