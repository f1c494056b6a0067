// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE }

    private final List<Color> colors;
    private final List<Color> fades;
    private final Type type;

    private FireworkEffect(List<Color> colors, List<Color> fades, Type type) {
        this.colors = colors;
        this.fades = fades;
        this.type = type;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() { return type + " " + colors + " fade " + fades; }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        private Type type = Type.BALL;

        public Builder withColor(Color... c) { colors.addAll(List.of(c)); return this; }

        public Builder withFade(Color... c) { fades.addAll(List.of(c)); return this; }

        public Builder with(Type t) { type = t; return this; }

        /**
         * Bukkit throws here when no color was given and copies the lists; this stub does neither.
         */
        public FireworkEffect build() { return new FireworkEffect(colors, fades, type); }
    }
}
