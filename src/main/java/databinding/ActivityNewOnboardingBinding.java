/*
 * Binding for the new onboarding screen, which wires the pager and buttons partly at construction
 * and partly when a view model arrives. The constructor hooks next to step the pager and a page
 * callback to showPage. bindViewModel routes start and notifications to the view model, installs
 * the page adapter and shows the current page. showPage is the one place that decides the buttons'
 * visibility.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dorritor.ja.catalogue.view.mobile.onboarding.NewOnboardingActivity;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingPageAdapter;
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingViewModel;
import com.dorritor.ph.catalogue.R;

/**
 * Binding of activity_new_onboarding.xml: the pager shows the view model's pages, "next" steps it on, the last
 * page shows "start" (open home) and "turn on notifications"; each page change updates the page indicator.
 */
public class ActivityNewOnboardingBinding extends OnboardingViewModelBinding {
    /**
     * Ids map to slots 1 to 5, and views sizes the array at 6 so that slot 0 stays for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.allow_notifications, 3);
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.start, 5);
    }

    public final Toolbar toolbar;
    public final ViewPager2 viewPager;
    public final Button allowNotifications;
    public final Button next;
    public final Button start;

    public ActivityNewOnboardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ActivityNewOnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbar = (Toolbar) bindings[1];
        this.viewPager = (ViewPager2) bindings[2];
        this.allowNotifications = (Button) bindings[3];
        this.next = (Button) bindings[4];
        this.start = (Button) bindings[5];
        // Steps one page forward with smooth scrolling. showPage hides next on the last page, so
        // it cannot be tapped there once a page has been shown.
        this.next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true));
        // Registered once per binding, this callback reruns showPage on every page selection, so
        // visibility follows swipes as well as next taps.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        ready(root);
    }

    @Override
    protected void bindViewModel(@NonNull OnboardingViewModel viewModel) {
        allowNotifications.setOnClickListener(v -> viewModel.onAllowNotificationsClicked());
        start.setOnClickListener(v -> viewModel.onStartClicked());
        // The adapter is set only on the first call, so a later view model rebinds the click
        // listeners but keeps the first view model's pages.
        if (viewPager.getAdapter() == null) viewPager.setAdapter(new OnboardingPageAdapter(viewModel.getPages()));
        // Visibility is applied here directly as well as from the page callback, so it matches the
        // current page right after binding.
        showPage(viewPager.getCurrentItem());
    }

    private void showPage(int position) {
        // With 3 pages, position 2 gives last true: next goes and start and allow notifications
        // show, while positions 0 and 1 show only next. With 0 pages, position 0 is not last.
        boolean last = position == viewPager.getAdapter().getItemCount() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        start.setVisibility(last ? View.VISIBLE : View.GONE);
        allowNotifications.setVisibility(last ? View.VISIBLE : View.GONE);
        // The root's context is cast to NewOnboardingActivity, so this layout has to be inflated
        // with that activity as its context.
        NewOnboardingActivity.updatePageIndicator((NewOnboardingActivity) getRoot().getContext());
    }

    public static ActivityNewOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_onboarding, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewOnboardingBinding bind(@NonNull View view) {
        return (ActivityNewOnboardingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_new_onboarding);
    }
}
