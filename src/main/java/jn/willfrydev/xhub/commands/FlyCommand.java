/*
 * Handles the fly command. Console senders get a fixed error, players without xhub.fly get the
 * configured no-permission text, and everyone else has flight toggled through the fly manager.
 * Every branch returns true, so Bukkit never prints the command's usage line.
 */
package jn.willfrydev.xhub.commands;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class FlyCommand implements CommandExecutor {

    private final xHub plugin;

    public FlyCommand(xHub plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ColorUtils.colorize("&cEste comando es solo para jugadores."));
            return true;
        }

        if (!player.hasPermission("xhub.fly")) {
            // The text is read from the main config on each call, falls back to a built-in message
            // when messages.no-permission is absent, and is processed for this player.
            String noPerm = plugin.getConfig().getString("messages.no-permission", "&cNo tienes permiso.");
            player.sendMessage(ColorUtils.process(player, noPerm));
            return true;
        }

        if (plugin.getFlyManager() != null) {
            plugin.getFlyManager().toggleFly(player);
        } else {
            player.sendMessage(ColorUtils.colorize("&cEl sistema de vuelo no está cargado."));
        }

        return true;
    }
}
