/*
 * Implements an admin command whose only subcommand, item, gives the calling player the grappling
 * hook item supplied by the hook listener. Non-players and players without xhub.admin are refused
 * with MiniMessage-formatted messages. Any other argument list, including no arguments or extra
 * ones, gets the usage line.
 */
package jn.willfrydev.xhub.commands;

import jn.willfrydev.xhub.listeners.GrapplingHookListener;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class XHubCommand implements CommandExecutor {

    private final GrapplingHookListener hookListener;

    public XHubCommand(GrapplingHookListener hookListener) {
        this.hookListener = hookListener;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize("<red>¡Solo los jugadores pueden ejecutar este comando!"));
            return true;
        }

        if (!player.hasPermission("xhub.admin")) {
            player.sendMessage(MiniMessage.miniMessage().deserialize("<red>No tienes permisos para usar este comando."));
            return true;
        }

        // Exactly one argument is required, so "/xhub item extra" falls through to the usage
        // message. The match ignores case, so "ITEM" also works.
        if (args.length == 1 && args[0].equalsIgnoreCase("item")) {
            // The item comes from the listener passed in at construction, so the command hands out
            // the hook that this listener defines.
            ItemStack grapplingHook = hookListener.getGrapplingHookItem();
            player.getInventory().addItem(grapplingHook);
            player.sendMessage(MiniMessage.miniMessage().deserialize("<green>¡Te has dado el <aqua>Dispositivo de gancho de agarre<green>!"));
            return true;
        }

        player.sendMessage(MiniMessage.miniMessage().deserialize("<yellow>Uso correcto: /xhub item"));
        return true;
    }
}
