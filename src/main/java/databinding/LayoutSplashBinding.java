/*
 * Binding for the splash layout, giving access to its animation view through the field lottie. The
 * public constructor gathers the views, the private one casts slot 1, and ready attaches the
 * binding to the root and requests a rebind. That rebind runs no bindings, because executeBindings
 * is empty.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorritor.ja.catalogue.view.mobile.startup.SplashAnimationView;
import com.dorritor.ph.catalogue.R;

/** Binding of layout_splash.xml. */
public class LayoutSplashBinding extends LayoutBinding {
    /**
     * Holds one entry, R.id.lottie at slot 1, which makes a two-slot array with the root at slot
     * 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static { sViewsWithIds.put(R.id.lottie, 1); }

    public final SplashAnimationView lottie;

    public LayoutSplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LayoutSplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The view with id lottie must be a SplashAnimationView, or this cast throws.
        this.lottie = (SplashAnimationView) bindings[1];
        ready(root);
    }

    public static LayoutSplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_splash, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSplashBinding bind(View view) {
        return (LayoutSplashBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.layout_splash);
    }
}
