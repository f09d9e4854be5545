/*
 * Exposes the fragment container of the product search layout as a FrameLayout. sViewsWithIds
 * stays empty, and the private constructor casts slot 0 of the mapped array to the container, then
 * calls ready. The static inflate and bind go through ViewDataBinding with
 * R.layout.activity_product_search and DataBindingUtil's default component.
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

/** Binding of activity_product_search.xml. */
public class ProductSearchBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout fragmentContainer;

    public ProductSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ProductSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Nothing is mapped to an id, so the container is taken from slot 0, the one index this
        // constructor reads.
        this.fragmentContainer = (FrameLayout) bindings[0];
        ready(root);
    }

    public static ProductSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_product_search, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ProductSearchBinding bind(View view) {
        return (ProductSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_product_search);
    }
}
