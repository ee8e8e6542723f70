// Stand-in for the Bukkit server: a class with event methods.
package org.bukkit.event;

public interface Listener {
}
