// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), AQUA('b'), WHITE('f'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
