// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;

public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public FireworkMeta(Material type) { super(type); }

    public void addEffect(FireworkEffect effect) { effects.add(effect); }

    public void setPower(int power) { this.power = power; }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public String toString() { return effects + " power " + power; }
}
