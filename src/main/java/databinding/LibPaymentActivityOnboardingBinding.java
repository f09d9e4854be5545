/*
 * Exposes the onboarding container FrameLayout of the payment library's onboarding layout. The
 * public constructor turns the root into an array through views and sViewsWithIds; the private
 * constructor takes slot 1 as onboardingContainer and only then calls ready. inflate creates the
 * views from R.layout.lib_payment_activity_onboarding and bind wraps an existing root, both
 * through ViewDataBinding with DataBindingUtil's default component.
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

/** Binding of lib_payment_activity_onboarding.xml. */
public class LibPaymentActivityOnboardingBinding extends LayoutBinding {
    /**
     * onboarding_container is the only id mapped, and its slot 1 is the index the private
     * constructor casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static { sViewsWithIds.put(R.id.onboarding_container, 1); }

    public final FrameLayout onboardingContainer;

    public LibPaymentActivityOnboardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LibPaymentActivityOnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.onboardingContainer = (FrameLayout) bindings[1];
        ready(root);
    }

    public static LibPaymentActivityOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lib_payment_activity_onboarding, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LibPaymentActivityOnboardingBinding bind(View view) {
        return (LibPaymentActivityOnboardingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.lib_payment_activity_onboarding);
    }
}
