// Stand-in for the Spigot 1.21 plug-in manager: loads plug-ins by their plugin.yml, enables them and passes events on.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method) {}

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    // A jar or a classes folder holding plugin.yml; its data folder is named after it, beside the file.
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) { description = new PluginDescriptionFile(in); }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, loader, new File(file.getAbsoluteFile().getParentFile(), description.getName()));
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public Collection<JavaPlugin> getPlugins() { return plugins.values(); }
    public void enablePlugin(JavaPlugin plugin) { plugin.setEnabled(true); }
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    // Each handler whose parameter type the event is gets it, in the order they were registered.
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method, e);
            }
        }
    }
}
