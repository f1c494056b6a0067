// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.command.defaults;

import org.bukkit.command.Command;

public abstract class BukkitCommand extends Command {
    protected BukkitCommand(String name) { super(name); }
}
