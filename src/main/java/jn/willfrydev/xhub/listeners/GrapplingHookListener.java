package jn.willfrydev.xhub.listeners;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Gives the grappling hook rod and pulls its holder toward the hook when a landed hook is reeled
 * in. The rod is tagged with the same key HotbarManager gives GRAPPLING_HOOK items.
 */
public class GrapplingHookListener implements Listener {

    private final NamespacedKey hookKey;

    public GrapplingHookListener(xHub plugin) {
        this.hookKey = new NamespacedKey(plugin, "xplugins_grappling_hook");
    }

    public ItemStack getGrapplingHookItem() {
        ItemStack item = new ItemStack(Material.FISHING_ROD);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtils.colorize("&bDispositivo de gancho de agarre"));
        meta.getPersistentDataContainer().set(hookKey, PersistentDataType.BYTE, (byte) 1);
        meta.setUnbreakable(true);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onFish(PlayerFishEvent e) {
        // Solo cuando el anzuelo ya tocó un bloque
        if (e.getState() != PlayerFishEvent.State.IN_GROUND) return;

        Player p = e.getPlayer();
        ItemStack rod = p.getInventory().getItemInMainHand();
        if (rod == null || rod.getType() != Material.FISHING_ROD || !rod.hasItemMeta()) return;
        if (!rod.getItemMeta().getPersistentDataContainer().has(hookKey, PersistentDataType.BYTE)) return;

        // The pull grows with the distance to the hook: 0.3 of the gap per axis.
        p.setVelocity(e.getHook().getLocation().toVector().subtract(p.getLocation().toVector()).multiply(0.3));
    }
}
