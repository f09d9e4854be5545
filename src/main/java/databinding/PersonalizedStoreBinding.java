/*
 * Gives typed access to the fragment container of the personalized store layout. No id is put in
 * sViewsWithIds, so the private constructor reads slot 0 of the array views returns and casts it
 * to a FrameLayout before calling ready. inflate builds the views from
 * R.layout.activity_personalized_store and bind wraps an existing root, both through
 * ViewDataBinding with the default component.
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

/** Binding of activity_personalized_store.xml. */
public class PersonalizedStoreBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout fragmentContainer;

    public PersonalizedStoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private PersonalizedStoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 is the only one read; a view there that is not a FrameLayout makes the cast throw
        // ClassCastException.
        this.fragmentContainer = (FrameLayout) bindings[0];
        ready(root);
    }

    public static PersonalizedStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_personalized_store, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static PersonalizedStoreBinding bind(View view) {
        return (PersonalizedStoreBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_personalized_store);
    }
}
