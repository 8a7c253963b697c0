// Stand-in for the Paper server, written for this project (not Paper's code): it loads the plug-ins of
// plugins/*.jar, keeps the players, the world "world", the commands, the listeners and the scheduled
// tasks, and reads console lines (see README.md); what players would see is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** The server is also its own console sender, plug-in manager and scheduler. */
public class Server implements CommandSender, PluginManager, BukkitScheduler {

    private final File folder;
    private final PrintStream out;
    final World world;
    final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private long tick;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.world = new World("world", new File(folder, "world"));
        Bukkit.server = this;
    }

    /** Run in a folder holding plugins/*.jar; reads console lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    public static PrintStream out() { return Bukkit.server.out; }

    /** Plain text of a component, colours left out. */
    public static String plain(Component component) {
        return component == null ? "" : LegacyComponentSerializer.legacySection().serialize(component).replaceAll("§.", "");
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description.getString("name"), loader);
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command, new Command(command));
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** One console line, as listed in README.md. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                Player player = players.computeIfAbsent(id, key -> new Player(words[1], key));
                player.online = true;
                player.location = words.length > 4 ? new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Location(world, 0, 64, 0);
                out.println(words[1] + " joined at " + player.location);
            }
            case "quit" -> {
                Player player = online(words[1]);
                callEvent(new PlayerQuitEvent(player));
                player.online = false;
                player.openMenu = null;
                out.println(words[1] + " left");
            }
            case "perm" -> online(words[1]).permissions.add(words[2]);
            case "give" -> {
                Material material = Material.matchMaterial(words[2]);
                if (material == null) throw new IllegalArgumentException("unknown material " + words[2]);
                Inventory inventory = online(words[1]).getInventory();
                int slot = 0;
                while (inventory.getItem(slot) != null) slot++;
                inventory.setItem(slot, new ItemStack(material, words.length > 3 ? Integer.parseInt(words[3]) : 1));
            }
            case "click" -> {
                Player player = online(words[1]);
                if (player.openMenu == null) throw new IllegalArgumentException(words[1] + " has no menu open");
                // Slots count through the menu first, then through the player's own inventory below it.
                int slot = Integer.parseInt(words[2]), size = player.openMenu.getSize();
                boolean own = slot >= size;
                // A slot past the menu maps straight to the player's slot (raw minus menu size)
                // here, whereas Bukkit numbers the lower part from main inventory slot 9 and puts
                // the hotbar last.
                callEvent(new InventoryClickEvent(player.openMenu, own ? player.getInventory() : player.openMenu, player, own ? slot - size : slot));
            }
            case "wait" -> runTimers(Long.parseLong(words[1]));
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                CommandSender sender = words[0].equals("console") ? this : online(words[0]);
                dispatchCommand(sender, line.trim().substring(words[0].length()).trim().substring(1));
            }
        }
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** A plug-in's command runs its executor; any other command is printed as handed to the server. */
    boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Commands no plug-in declares are only printed and give false; a Paper server would
            // run its own or the vanilla command, such as ban.
            out.println("server runs \"" + commandLine + "\" as " + sender.getName());
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public File getPluginsFolder() { return new File(folder, "plugins"); }
    public Command getPluginCommand(String name) { return commands.get(name); }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the event and reaches the caller, unlike Bukkit,
                // which logs it and goes on with the other handlers.
                throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Time moves on only through wait lines, and the task then runs on the caller's thread; no
        // BukkitTask comes back to cancel it.
        timers.add(new Timer(task, tick + delay, period));
    }

    @Override
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // A fresh thread per task, and no BukkitTask handle is returned as in Bukkit.
        new Thread(task).start();
    }

    /** Moves time on by the given ticks, running each timer whenever it falls due, in order. */
    private void runTimers(long ticks) {
        long end = tick + ticks;
        while (true) {
            Timer next = timers.stream().filter(t -> t.due <= end).min(Comparator.comparingLong(t -> t.due)).orElse(null);
            if (next == null) break;
            tick = next.due;
            next.due += next.period;
            next.task.run();
        }
        tick = end;
    }

    /** A listener's @EventHandler method. */
    private record Handler(Listener listener, Method method) { }

    private static final class Timer {

        private final Runnable task;
        private final long period;
        private long due;

        private Timer(Runnable task, long due, long period) {
            this.task = task;
            this.due = due;
            this.period = period;
        }
    }

    // The console as a command sender: it may run every command.
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public void sendMessage(String message) { out.println("CONSOLE <- " + message); }
    @Override public void sendMessage(Component message) { sendMessage(plain(message)); }
}
