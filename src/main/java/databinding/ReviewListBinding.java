/*
 * Wraps the review list layout, whose only field is its FrameLayout fragment container. The public
 * constructor maps the root with an empty sViewsWithIds; the private one casts slot 0 to
 * fragmentContainer and calls ready after the field is assigned. inflate and bind pass
 * R.layout.activity_review_list and the default data binding component to ViewDataBinding.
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

/** Binding of activity_review_list.xml. */
public class ReviewListBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout fragmentContainer;

    public ReviewListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ReviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 is read because sViewsWithIds has no entries that could give the container
        // another slot.
        this.fragmentContainer = (FrameLayout) bindings[0];
        ready(root);
    }

    public static ReviewListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_review_list, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ReviewListBinding bind(View view) {
        return (ReviewListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_review_list);
    }
}
