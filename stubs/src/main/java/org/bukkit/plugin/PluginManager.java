// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plugins, keeps their commands and calls their event handlers
 */
public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();// enabled plugins
    private final Map<String, Command> commands = new HashMap<>();// name -> command
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Loads a plugin as a server does: reads its plugin.yml through the class loader, creates its
     * main class with the data folder pluginsFolder/name, calls onLoad and onEnable, then runs the
     * server's first tick
     */
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        ConfigurationSection commandSection = description.getConfigurationSection("commands");
        if (commandSection != null) {
            for (String command : commandSection.getKeys(false)) {
                commands.put(command.toLowerCase(),
                        new Command(command, commandSection.getString(command + ".usage"), plugin));
            }
        }
        plugin.onLoad();
        plugin.onEnable();
        plugins.add(plugin);
        server.getScheduler().tick(1);
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
    }

    /**
     * @return true for an enabled plugin, and for Vault, whose economy the stand-in server holds
     */
    public boolean isPluginEnabled(String name) {
        if (name.equals("Vault")) {
            return true;
        }
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Registers every @EventHandler method of the listener that takes one event
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
    }

    /**
     * Calls each handler that takes this kind of event; what a handler throws is printed
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    server.printError("handler " + handler.getValue().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
