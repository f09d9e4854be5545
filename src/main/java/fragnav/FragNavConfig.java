/*
 * An immutable holder of one setting, whether swiping is enabled, created through its mutable
 * Builder.
 */
package fragnav;

/** The navigator's config, also handed to its transactions as their options. */
public final class FragNavConfig {
    private final boolean swipeEnabled;

    private FragNavConfig(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public static final class Builder {
        private boolean swipeEnabled;

        public boolean isSwipeEnabled() {
            return swipeEnabled;
        }

        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
        }

        /**
         * The flag is copied at this moment, so later setSwipeEnabled calls leave configs already
         * built unchanged.
         */
        public FragNavConfig build() {
            return new FragNavConfig(swipeEnabled);
        }
    }
}
