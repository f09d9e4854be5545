/*
 * Binding for the card list screen of the payment screens, exposing the FrameLayout that holds the
 * list content as cardListContainer. The public constructor collects the mapped views, the private
 * one casts slot 1, and ready stores this binding on the root and requests a rebind.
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

/** Binding of lib_payment_activity_card_list.xml. */
public class LibPaymentActivityCardListBinding extends LayoutBinding {
    /**
     * R.id.card_list_container sits at slot 1, so views builds a two-slot array with the root at
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static { sViewsWithIds.put(R.id.card_list_container, 1); }

    public final FrameLayout cardListContainer;

    public LibPaymentActivityCardListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LibPaymentActivityCardListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The view with id card_list_container must be a FrameLayout for this cast.
        this.cardListContainer = (FrameLayout) bindings[1];
        ready(root);
    }

    public static LibPaymentActivityCardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lib_payment_activity_card_list, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * The mapper builds this binding only when the view's root tag names
     * lib_payment_activity_card_list.
     */
    public static LibPaymentActivityCardListBinding bind(View view) {
        return (LibPaymentActivityCardListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.lib_payment_activity_card_list);
    }
}
