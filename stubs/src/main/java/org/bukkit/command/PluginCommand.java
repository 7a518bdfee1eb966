// Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public class PluginCommand extends Command {
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;

    @SuppressWarnings("unchecked")
    public PluginCommand(String name, Map<String, Object> entry, CommandExecutor owner) {
        super(name);
        this.usage = (String) entry.getOrDefault("usage", "/" + name);
        // Aliases must be a YAML list here; Bukkit also accepts a single string.
        this.aliases = (List<String>) entry.getOrDefault("aliases", List.of());
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getUsage() {
        return usage;
    }
}
