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
import com.dorritor.ph.catalogue.BR;
import com.dorritor.ph.catalogue.R;

/** Binding of layout_onboarding_old_buttons.xml, the old (before Android 13) button set: login, next page, start. */
public class LayoutOnboardingOldButtonsBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.old_login, 1);
        sViewsWithIds.put(R.id.old_next, 2);
        sViewsWithIds.put(R.id.old_start, 3);
    }

    public final Button oldLogin;
    public final Button oldNext;
    public final Button oldStart;
    @Nullable
    private OnboardingViewModel mViewModel;
    private boolean mDirty;

    public LayoutOnboardingOldButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private LayoutOnboardingOldButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.oldLogin = (Button) bindings[1];
        this.oldNext = (Button) bindings[2];
        this.oldStart = (Button) bindings[3];
        ready(root);
    }

    public void setViewModel(@Nullable OnboardingViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Nullable
    public OnboardingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((OnboardingViewModel) variable);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        OnboardingViewModel viewModel = mViewModel;
        if (viewModel == null) return;
        oldLogin.setOnClickListener(v -> viewModel.onLoginClicked());
        oldNext.setOnClickListener(v -> viewModel.onNextClicked());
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
