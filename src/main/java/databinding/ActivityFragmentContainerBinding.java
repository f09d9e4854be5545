/*
 * Binding for a screen whose root FrameLayout is the body container that fragments are placed in,
 * and no child views are mapped. Construction goes from the public constructor through views into
 * the private one, and ready then tags the root with this binding and requests a rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorritor.ph.catalogue.R;

/** Binding of activity_fragment_container.xml. */
public class ActivityFragmentContainerBinding extends LayoutBinding {
    /**
     * No entries, so the bindings array has only slot 0, the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout fragmentBodyContainer;

    public ActivityFragmentContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ActivityFragmentContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Casting slot 0 requires the layout's root to be a FrameLayout.
        this.fragmentBodyContainer = (FrameLayout) bindings[0];
        ready(root);
    }

    public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_fragment_container, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFragmentContainerBinding bind(View view) {
        return (ActivityFragmentContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_fragment_container);
    }
}
