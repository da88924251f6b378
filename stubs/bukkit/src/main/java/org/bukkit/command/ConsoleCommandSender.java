// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.command;

public interface ConsoleCommandSender {
    void sendMessage(String message);
}
