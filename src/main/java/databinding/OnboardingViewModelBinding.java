/*
 * Holds the one view model variable of the onboarding bindings and runs the rebind cycle around
 * it. setViewModel, or setVariable with BR.viewModel, stores the model, sets mDirty under the
 * lock, notifies observers and requests a rebind; executeBindings then clears mDirty and passes
 * the model to the subclass's bindViewModel.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingViewModel;
import com.dorritor.ph.catalogue.BR;

/** What the data binding compiler writes into each onboarding layout's binding for its one variable, the view model. */
public abstract class OnboardingViewModelBinding extends LayoutBinding {
    @Nullable
    private OnboardingViewModel mViewModel;
    /**
     * Starts false and is set only in setViewModel, so hasPendingBindings reports nothing until a
     * view model is given.
     */
    private boolean mDirty;

    protected OnboardingViewModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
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
        // With a null view model nothing is bound, and the views keep what they last showed.
        if (mViewModel != null) bindViewModel(mViewModel);
    }

    /** Binds the layout's views to the view model. */
    protected abstract void bindViewModel(@NonNull OnboardingViewModel viewModel);
}
