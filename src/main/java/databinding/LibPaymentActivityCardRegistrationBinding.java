/*
 * Gives typed access to the single FrameLayout of the card registration screen's layout. The
 * public constructor has views map the root through sViewsWithIds, and the private one casts the
 * mapped slot to the container field before calling ready, so ready runs only once the field is
 * set. inflate and bind pass the layout id and the default data binding component to androidx
 * ViewDataBinding, which returns this binding type.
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

/** Binding of lib_payment_activity_card_registration.xml. */
public class LibPaymentActivityCardRegistrationBinding extends LayoutBinding {
    /**
     * The id card_registration_container is given slot 1, the same index the private constructor
     * reads back for the container.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static { sViewsWithIds.put(R.id.card_registration_container, 1); }

    public final FrameLayout cardRegistrationContainer;

    public LibPaymentActivityCardRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LibPaymentActivityCardRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.cardRegistrationContainer = (FrameLayout) bindings[1];
        ready(root);
    }

    public static LibPaymentActivityCardRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lib_payment_activity_card_registration, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LibPaymentActivityCardRegistrationBinding bind(View view) {
        return (LibPaymentActivityCardRegistrationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.lib_payment_activity_card_registration);
    }
}
