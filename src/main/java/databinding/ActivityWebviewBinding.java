/*
 * Binding for the web view screen, exposing the FrameLayout with id container as its only field.
 * The public constructor maps the views through views, the private one casts slot 1 to the
 * container, and ready tags the root and requests a rebind.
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

/** Binding of activity_webview.xml. */
public class ActivityWebviewBinding extends LayoutBinding {
    /**
     * One entry, R.id.container at slot 1, so views builds a two-slot array with the root in slot
     * 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static { sViewsWithIds.put(R.id.container, 1); }

    public final FrameLayout container;

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The view with id container has to be a FrameLayout for this cast to succeed.
        this.container = (FrameLayout) bindings[1];
        ready(root);
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_webview, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebviewBinding bind(View view) {
        return (ActivityWebviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_webview);
    }
}
