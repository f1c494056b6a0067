/*
 * Cycles configured text frames and substitutes the current frame for %animation:name%
 * placeholders. reload reads animations.yml, or visuals.yml when getFile returns null for the
 * first file. It collects each entry's frames and interval, then starts a task that advances every
 * animation's counter once per tick. process swaps in each animation's current frame and leaves
 * unknown names as written. stop cancels the task and empties the map.
 */
package jn.willfrydev.xhub.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitTask;

public class AnimationManager {

    private final xHub plugin;
    private final Map<String, AnimationHolder> animations = new HashMap<>();
    private BukkitTask task;
    
    /**
     * Names may use letters, digits, underscore and hyphen. The pattern ignores case, but the
     * quick contains check in process does not, so text with an upper-case prefix is returned
     * unchanged.
     */
    private final Pattern ANIM_PATTERN = Pattern.compile("%animation:([a-zA-Z0-9_-]+)%", Pattern.CASE_INSENSITIVE);

    public AnimationManager(xHub plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        animations.clear();
        // The old ticker is cancelled first so that repeated reloads do not stack tasks.
        if (task != null) task.cancel();

        FileConfiguration config = plugin.getConfigManager().getFile("animations.yml");
        
        if (config == null) {
            config = plugin.getConfigManager().getFile("visuals.yml");
        }
        
        if (config == null) {
            plugin.getLogger().severe("❌ CRÍTICO: No se encontró animations.yml ni visuals.yml");
            return;
        }
        
        ConfigurationSection section = config.getConfigurationSection("animations");
        // Without an animations section, the file's top-level keys are read as animations.
        if (section == null) section = config; 
        
        int count = 0;
        for (String key : section.getKeys(false)) {
            if (key.equalsIgnoreCase("animations")) continue;
            
            List<String> frames = section.getStringList(key + ".frames");
            // lines is read only when frames is absent or empty.
            if (frames.isEmpty()) frames = section.getStringList(key + ".lines");
            
            // The interval comes from interval, then change-interval, then a default of 20 ticks.
            long interval = section.getLong(key + ".interval", section.getLong(key + ".change-interval", 20)); 
            
            // Entries with no frames are skipped and not counted.
            if (!frames.isEmpty()) {
                // Keys are stored lowercased, and lookups in process are lowercased too, so
                // placeholder names ignore case.
                animations.put(key.toLowerCase(), new AnimationHolder(frames, interval));
                count++;
            }
        }
        
        plugin.getLogger().info("✔ [xHub] Se cargaron " + count + " animaciones desde el archivo.");
        startTicker();
    }

    private void startTicker() {
        // The task runs on the main thread every tick, starting immediately.
        task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (AnimationHolder holder : animations.values()) {
                holder.tick();
            }
        }, 0L, 1L);
    }

    public String process(String text) {
        if (text == null || !text.contains("%animation:")) return text;

        Matcher matcher = ANIM_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            String animName = matcher.group(1).toLowerCase();
            AnimationHolder holder = animations.get(animName);
            
            if (holder != null) {
                // quoteReplacement keeps any $ or \ in a frame literal.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(holder.getFrame()));
            } else {
                // An unknown name is replaced by its own placeholder text, so it stays visible.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(0)));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public void stop() {
        if (task != null) task.cancel();
        animations.clear();
    }

    private static class AnimationHolder {
        private final List<String> frames;
        private final long interval;
        private int index = 0;
        private int ticks = 0;

        public AnimationHolder(List<String> frames, long interval) {
            this.frames = frames;
            // Intervals of zero or below become 1, which advances the frame every tick.
            this.interval = Math.max(1, interval);
        }

        public void tick() {
            ticks++;
            // Example: with interval 20 and 3 frames, index 0 holds for 19 ticks, moves to 1 on
            // the 20th, and wraps back to 0 after frame 2.
            if (ticks >= interval) {
                ticks = 0;
                index = (index + 1) % frames.size();
            }
        }

        public String getFrame() {
            // reload stores only non-empty lists, so index is always a valid position.
            return frames.get(index);
        }
    }
}
