package fragnav;

import androidx.fragment.app.Fragment;

/** A root screen of the navigator: the fragment it shows. */
public final class Screens {
    final Fragment fragment;

    private Screens(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Screens screen(Fragment fragment) {
        return new Screens(fragment);
    }
}
