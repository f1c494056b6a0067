// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String usage = "";
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return new ArrayList<>(); }

    /** Kept by the server for its help pages, which this stand-in has none of. */
    public Command setDescription(String description) {
        return this;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }

    public String getUsage() { return usage; }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public List<String> getAliases() { return aliases; }
}
