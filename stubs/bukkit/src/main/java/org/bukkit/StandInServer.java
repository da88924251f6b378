/*
 * Stand-in for a Minecraft server running Bukkit plug-ins, not the real one. Run in a server folder,
 * it loads each jar in ./plugins, enables it, fires for each player action read from standard input,
 * one a line, the event a real server would, and disables the plug-ins at the end of input.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.ShulkerBox;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements ConsoleCommandSender, PluginManager, BukkitScheduler {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Thread> tasks = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Bukkit.server.sendMessage("[" + record.getLoggerName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        List<ClassLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), loaders.toArray(new ClassLoader[0]));
    }

    /**
     * Enables the plug-in whose plugin.yml each loader holds, fires the actions, waits for the
     * asynchronous tasks, then disables the plug-ins and forgets their listeners and players.
     */
    public static void run(BufferedReader actions, ClassLoader... loaders) throws Exception {
        StandInServer server = Bukkit.server;
        List<JavaPlugin> plugins = new ArrayList<>();
        for (ClassLoader loader : loaders) {
            try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
                String main = new PluginDescriptionFile(stream).getMain();
                plugins.add((JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance());
            }
            plugins.get(plugins.size() - 1).onEnable();
        }
        for (String line; (line = actions.readLine()) != null; ) {
            Event event;
            try {
                event = server.event(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Action not understood, skipped: " + line);
                continue;
            }
            for (Map.Entry<Listener, Method> handler : server.handlers) {
                // Matching handlers are called in registration order; Bukkit orders them by
                // EventPriority, which this stub's EventHandler does not carry.
                if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.getValue().invoke(handler.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        for (Thread task : server.tasks) {
            task.join();
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        server.tasks.clear();
        server.handlers.clear();
        server.players.clear();
    }

    private Event event(String line) {
        String[] word = line.split(" +");
        StandInPlayer player = players.computeIfAbsent(word[1], name -> new StandInPlayer(name, new Location(world("world"), 0, 64, 0)));
        switch (word[0]) {
            case "join":
                if (word.length > 2) {
                    player.location = at(word, 2, world(word.length > 5 ? word[5] : "world"));
                }
                return new PlayerJoinEvent(player);
            case "quit":
                return new PlayerQuitEvent(player);
            case "chat":
                return new AsyncPlayerChatEvent(player, line.split(" +", 3)[2]);
            case "command":
                return new PlayerCommandPreprocessEvent(player, line.split(" +", 3)[2]);
            case "break":
                return new BlockBreakEvent(block(word, player), player);
            case "place":
                return new BlockPlaceEvent(block(word, player), player);
            case "drop":
                return new PlayerDropItemEvent(player, new StandInItem(stack(word, 2), player.location));
            case "pickup":
                return new PlayerPickupItemEvent(player, new StandInItem(stack(word, 2), player.location));
            case "interact":
                return new PlayerInteractEvent(player, block(word, player));
            case "click":
                InventoryHolder holder = new InventoryHolder[] {new Chest() { }, new DoubleChest(), new ShulkerBox() { }}[choice(word[2], "chest", "doublechest", "shulker")];
                Inventory container = new StandInInventory(holder, at(word, 3, player.getWorld()));
                Inventory clicked = choice(word[6], "container", "own") == 0 ? container : new StandInInventory(player, player.location);
                InventoryAction action = choice(word[7], "shift", "plain") == 0 ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
                return new InventoryClickEvent(container, clicked, stack(word, 8), player, action);
            default:
                throw new IllegalArgumentException(word[0]);
        }
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, key -> () -> key);
    }

    private static Location at(String[] word, int index, World world) {
        return new Location(world, Integer.parseInt(word[index]), Integer.parseInt(word[index + 1]), Integer.parseInt(word[index + 2]));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The block named by word[2] at word[3..5] in the player's world. */
    private static Block block(String[] word, StandInPlayer player) {
        return new StandInBlock(material(word[2]), at(word, 3, player.getWorld()));
    }

    private static ItemStack stack(String[] word, int index) {
        return new ItemStack(material(word[index]), Integer.parseInt(word[index + 1]));
    }

    private static int choice(String word, String... words) {
        int index = Arrays.asList(words).indexOf(word);
        if (index < 0) {
            throw new IllegalArgumentException(word);
        }
        return index;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message.replaceAll("\u00a7.", ""));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods from getMethods are scanned, and a method with a wrong signature
            // is skipped silently. Bukkit also registers non-public @EventHandler methods declared
            // on the listener's class, and it logs an error for an invalid handler signature.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each task gets a fresh thread, started at once and kept so that run can join it before
        // disabling the plug-ins; Bukkit hands asynchronous tasks to its own pool of worker
        // threads.
        Thread thread = new Thread(task);
        tasks.add(thread);
        thread.start();
        return new BukkitTask() { };
    }

    /** A player, item, block or inventory somewhere in a world. */
    private abstract static class AtLocation {
        Location location;

        AtLocation(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }

        public World getWorld() {
            return location.getWorld();
        }
    }

    private static final class StandInPlayer extends AtLocation implements Player {
        private final String name;

        StandInPlayer(String name, Location location) {
            super(location);
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static final class StandInItem extends AtLocation implements Item {
        private final ItemStack stack;

        StandInItem(ItemStack stack, Location location) {
            super(location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack;
        }
    }

    private static final class StandInBlock extends AtLocation implements Block {
        private final Material type;

        StandInBlock(Material type, Location location) {
            super(location);
            this.type = type;
        }

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public BlockState getState() {
            return type == Material.CHEST ? new Chest() { } : type == Material.SHULKER_BOX ? new ShulkerBox() { } : new BlockState() { };
        }
    }

    private static final class StandInInventory extends AtLocation implements Inventory {
        private final InventoryHolder holder;

        StandInInventory(InventoryHolder holder, Location location) {
            super(location);
            this.holder = holder;
        }

        @Override
        public InventoryHolder getHolder() {
            return holder;
        }
    }
}
