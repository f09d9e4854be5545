/*
 * Binding for the bank registration screen of the payment screens, exposing the FrameLayout that
 * holds its content as bankRegistrationContainer. The public constructor collects the mapped
 * views, the private one casts slot 1, and ready stores this binding on the root and requests a
 * rebind.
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

/** Binding of lib_payment_activity_bank_registration.xml. */
public class LibPaymentActivityBankRegistrationBinding extends LayoutBinding {
    /**
     * R.id.bank_registration_container sits at slot 1, and views adds one slot for the root,
     * giving a two-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static { sViewsWithIds.put(R.id.bank_registration_container, 1); }

    public final FrameLayout bankRegistrationContainer;

    public LibPaymentActivityBankRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LibPaymentActivityBankRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // That view has to be a FrameLayout, or the cast throws ClassCastException during
        // construction.
        this.bankRegistrationContainer = (FrameLayout) bindings[1];
        ready(root);
    }

    public static LibPaymentActivityBankRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lib_payment_activity_bank_registration, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LibPaymentActivityBankRegistrationBinding bind(View view) {
        return (LibPaymentActivityBankRegistrationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.lib_payment_activity_bank_registration);
    }
}
