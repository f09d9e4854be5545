/*
 * Binding for the deep link screen, whose only field is its root FrameLayout, used as the fragment
 * container. The public constructor collects the views and hands them to the private one, which
 * casts and stores them and then calls ready.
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

/** Binding of activity_deep_link.xml. */
public class ActivityDeepLinkBinding extends LayoutBinding {
    /**
     * Empty, because no child view is mapped, so views returns a one-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout fragmentContainer;

    public ActivityDeepLinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ActivityDeepLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 holds the root view, so the root itself must be a FrameLayout or this cast
        // throws.
        this.fragmentContainer = (FrameLayout) bindings[0];
        ready(root);
    }

    public static ActivityDeepLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_deep_link, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDeepLinkBinding bind(View view) {
        return (ActivityDeepLinkBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_deep_link);
    }
}
