// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One map of every command, by name, alias and prefix:name. A name already taken stays with its first command. */
public class CommandMap {
    private final Map<String, Command> known = new LinkedHashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase() + ":";
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(0, command.getName());
        boolean free = !known.containsKey(command.getName().toLowerCase());
        for (String label : labels) {
            known.putIfAbsent(label.toLowerCase(), command);
            known.put(prefix + label.toLowerCase(), command);
        }
        return free;
    }

    public Command getCommand(String name) { return known.get(name.toLowerCase()); }

    public List<String> getKnownNames() { return new ArrayList<>(known.keySet()); }
}
