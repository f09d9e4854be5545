/*
 * Binding for the older onboarding button set, whose ids carry the old_ prefix, apart from the
 * newer set's login, next and start. Construction only finds the three buttons, and bindViewModel
 * later connects each of them to a view model call.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingViewModel;
import com.dorritor.ph.catalogue.R;

/** Binding of layout_onboarding_old_buttons.xml, the old (before Android 13) button set: login, next page, start. */
public class LayoutOnboardingOldButtonsBinding extends OnboardingViewModelBinding {
    /**
     * Slots 1 to 3 go to old_login, old_next and old_start, with slot 0 left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.old_login, 1);
        sViewsWithIds.put(R.id.old_next, 2);
        sViewsWithIds.put(R.id.old_start, 3);
    }

    public final Button oldLogin;
    public final Button oldNext;
    public final Button oldStart;

    public LayoutOnboardingOldButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LayoutOnboardingOldButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.oldLogin = (Button) bindings[1];
        this.oldNext = (Button) bindings[2];
        this.oldStart = (Button) bindings[3];
        // Listeners are not set here, so the buttons do nothing before bindViewModel runs.
        ready(root);
    }

    @Override
    protected void bindViewModel(@NonNull OnboardingViewModel viewModel) {
        // Setting a listener replaces any earlier one, so only the last bound view model receives
        // the taps.
        oldLogin.setOnClickListener(v -> viewModel.onLoginClicked());
        oldNext.setOnClickListener(v -> viewModel.onNextClicked());
        // Start goes to onStartClicked, whereas the new set calls onStartWithNotificationsClicked.
        oldStart.setOnClickListener(v -> viewModel.onStartClicked());
    }

    public static LayoutOnboardingOldButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_onboarding_old_buttons, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOnboardingOldButtonsBinding bind(@NonNull View view) {
        return (LayoutOnboardingOldButtonsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.layout_onboarding_old_buttons);
    }
}
