// Stand-in for the Spigot 1.21 chat colours: the section-sign codes that the plug-in uses.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_RED('4'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
    public static String translateAlternateColorCodes(char altColorChar, String text) { return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7"); }
    public static String stripColor(String text) { return text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", ""); }
}
