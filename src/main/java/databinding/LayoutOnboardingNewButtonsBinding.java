/*
 * Binding for the newer onboarding button set, which holds three buttons and leaves them without
 * listeners until a view model is bound. bindViewModel then points each button at one view model
 * call, so every tap is handled by the view model rather than here.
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

/**
 * Binding of layout_onboarding_new_buttons.xml, the new (Android 13 and later) button set: login, next page,
 * and start (asks for the notification permission, then opens home).
 */
public class LayoutOnboardingNewButtonsBinding extends OnboardingViewModelBinding {
    /**
     * Three ids at slots 1 to 3, and views makes a four-slot array with the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.login, 1);
        sViewsWithIds.put(R.id.next, 2);
        sViewsWithIds.put(R.id.start, 3);
    }

    public final Button login;
    public final Button next;
    public final Button start;

    public LayoutOnboardingNewButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LayoutOnboardingNewButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.login = (Button) bindings[1];
        this.next = (Button) bindings[2];
        this.start = (Button) bindings[3];
        // No listeners are set at this point, so the buttons do nothing until bindViewModel runs.
        ready(root);
    }

    @Override
    protected void bindViewModel(@NonNull OnboardingViewModel viewModel) {
        // Each call replaces the earlier listener, so binding a second view model moves all three
        // buttons to it.
        login.setOnClickListener(v -> viewModel.onLoginClicked());
        next.setOnClickListener(v -> viewModel.onNextClicked());
        // This is the only way the new set differs from the old one: start calls
        // onStartWithNotificationsClicked instead of onStartClicked.
        start.setOnClickListener(v -> viewModel.onStartWithNotificationsClicked());
    }

    public static LayoutOnboardingNewButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_onboarding_new_buttons, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOnboardingNewButtonsBinding bind(@NonNull View view) {
        return (LayoutOnboardingNewButtonsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.layout_onboarding_new_buttons);
    }
}
