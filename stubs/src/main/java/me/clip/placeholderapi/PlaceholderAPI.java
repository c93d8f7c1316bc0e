// Stand-in for PlaceholderAPI, plug-in and static calls in one: it keeps the registered expansions and fills %identifier_params% through them.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    private static PlaceholderAPI loaded() { return (PlaceholderAPI) Bukkit.getPluginManager().getPlugin("PlaceholderAPI"); }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        return loaded().expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }

    // An unknown identifier, or a param that its expansion answers with null, stays as written.
    public static String setPlaceholders(Player player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = loaded().expansions.get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }
}
