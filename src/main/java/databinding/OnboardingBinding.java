/*
 * Binds the onboarding screen: a ViewPager2 of pages and two included button layouts that share
 * the screen's view model. setViewModel hands the view model to both included bindings before the
 * superclass stores it and asks for a rebind; the superclass later calls bindViewModel, which
 * fills the pager from the view model's pages. The constructor reads the pager from slot 1 and
 * turns slots 2 and 3 into included bindings through their own bind methods, then calls ready.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingPageAdapter;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingViewModel;
import com.dorritor.ph.catalogue.R;

/** Binding of activity_onboarding.xml: the pager shows the view model's pages; both button sets get the view model. */
public class OnboardingBinding extends OnboardingViewModelBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.on_board_old_button_parts, 2);
        sViewsWithIds.put(R.id.on_board_new_button_parts, 3);
    }

    public final ViewPager2 viewPager;
    public final LayoutOnboardingOldButtonsBinding onBoardOldButtonParts;
    public final LayoutOnboardingNewButtonsBinding onBoardNewButtonParts;

    public OnboardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private OnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.viewPager = (ViewPager2) bindings[1];
        // Slots 2 and 3 hold the roots of the included layouts; binding them here gives each its
        // own binding object to pass the view model to.
        this.onBoardOldButtonParts = LayoutOnboardingOldButtonsBinding.bind((View) bindings[2]);
        this.onBoardNewButtonParts = LayoutOnboardingNewButtonsBinding.bind((View) bindings[3]);
        ready(root);
    }

    @Override
    public void setViewModel(@Nullable OnboardingViewModel viewModel) {
        onBoardOldButtonParts.setViewModel(viewModel);
        onBoardNewButtonParts.setViewModel(viewModel);
        super.setViewModel(viewModel);
    }

    @Override
    protected void bindViewModel(@NonNull OnboardingViewModel viewModel) {
        // The adapter is set only while the pager has none, so a second view model bound later
        // does not replace the pages the first one supplied.
        if (viewPager.getAdapter() == null) viewPager.setAdapter(new OnboardingPageAdapter(viewModel.getPages()));
    }

    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_onboarding, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static OnboardingBinding bind(@NonNull View view) {
        return (OnboardingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_onboarding);
    }
}
