// Stand-in for the Minecraft server (stubs/, not the real API): the look of a firework's burst.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        /**
         * Only STAR here; the Bukkit enum also has BALL, BALL_LARGE, BURST and CREEPER.
         */
        STAR
    }

    private final Builder look;

    private FireworkEffect(Builder look) {
        // Keeps the builder itself, so later builder calls change a built effect, unlike Bukkit,
        // whose effects are immutable.
        this.look = look;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return look.type + " " + look.colors + " fading " + look.fades + (look.flicker ? " flicker" : "") + (look.trail ? " trail" : "");
    }

    public static final class Builder {
        private Type type;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        private Builder() {
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fades.add(color);
            return this;
        }

        public Builder withFlicker() {
            flicker = true;
            return this;
        }

        public Builder withTrail() {
            trail = true;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
