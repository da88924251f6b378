// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.event;

public abstract class Event {
}
