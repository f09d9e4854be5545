/*
 * Maps layout ids and root tags to the binding classes in the databinding package, so the data
 * binding library can build a binding for an inflated layout. The static block fills two tables
 * through add: layout id to constructor factory, and root tag to layout id. getDataBinder consults
 * both and builds a binding only when the view's tag names the same layout as the requested id,
 * while getLayoutId answers the reverse lookup from a tag.
 */
package com.dorritor.ph.catalogue;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.HashMap;
import java.util.Map;
import databinding.ActivityDeepLinkBinding;
import databinding.ActivityFragmentContainerBinding;
import databinding.ActivityWebviewBinding;
import databinding.PersonalizedStoreBinding;
import databinding.ProductSearchBinding;
import databinding.ReviewListBinding;

/** Maps the app's layouts (root tag "layout/<name>_0") to their hand-written binding classes. */
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * The constructor shape every binding class here shares, so each can be registered as a
     * constructor reference taking the component and the inflated root view.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Keyed by layout id; an id added twice keeps only the last factory.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        add("activity_webview", R.layout.activity_webview, ActivityWebviewBinding::new);
        add("activity_product_search", R.layout.activity_product_search, ProductSearchBinding::new);
        add("activity_review_list", R.layout.activity_review_list, ReviewListBinding::new);
        add("activity_personalized_store", R.layout.activity_personalized_store, PersonalizedStoreBinding::new);
        add("activity_fragment_container", R.layout.activity_fragment_container, ActivityFragmentContainerBinding::new);
        add("activity_deep_link", R.layout.activity_deep_link, ActivityDeepLinkBinding::new);
        add("activity_startup", R.layout.activity_startup, databinding.StartupBinding::new);
        add("layout_splash", R.layout.layout_splash, databinding.LayoutSplashBinding::new);
        add("lib_payment_activity_card_list", R.layout.lib_payment_activity_card_list, databinding.LibPaymentActivityCardListBinding::new);
        add("lib_payment_activity_bank_registration", R.layout.lib_payment_activity_bank_registration, databinding.LibPaymentActivityBankRegistrationBinding::new);
        add("lib_payment_activity_dpay_registration", R.layout.lib_payment_activity_dpay_registration, databinding.LibPaymentActivityDpayRegistrationBinding::new);
        add("lib_payment_activity_card_registration", R.layout.lib_payment_activity_card_registration, databinding.LibPaymentActivityCardRegistrationBinding::new);
        add("activity_product", R.layout.activity_product, databinding.ProductBinding::new);
        add("lib_payment_activity_onboarding", R.layout.lib_payment_activity_onboarding, databinding.LibPaymentActivityOnboardingBinding::new);
        add("activity_new_onboarding", R.layout.activity_new_onboarding, databinding.ActivityNewOnboardingBinding::new);
        add("activity_onboarding", R.layout.activity_onboarding, databinding.OnboardingBinding::new);
        add("layout_onboarding_old_buttons", R.layout.layout_onboarding_old_buttons, databinding.LayoutOnboardingOldButtonsBinding::new);
        add("layout_onboarding_new_buttons", R.layout.layout_onboarding_new_buttons, databinding.LayoutOnboardingNewButtonsBinding::new);
    }

    private static void add(String name, int layoutId, Factory factory) {
        FACTORIES.put(layoutId, factory);
        // For name "activity_webview" this stores the key "layout/activity_webview_0", the tag
        // carried by that layout's root, pointing at its layout id.
        LAYOUTS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        // A view with no tag turns into the string "null", which matches no key, so such a view
        // yields null rather than a binding.
        Integer tagged = LAYOUTS.get(String.valueOf(view.getTag()));
        // Both lookups must succeed and agree, so a root tagged for activity_product that is asked
        // to bind as activity_webview gets null instead of a binding of the wrong class.
        if (factory == null || tagged == null || tagged != layoutId) return null;
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several roots are never bound here, and every such request gets null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = LAYOUTS.get(tag);
        // An unknown tag returns 0, which is never a valid resource id, so callers can read it as
        // no layout.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only the _all id has a name, and every other id returns null.
        return id == BR._all ? "_all" : null;
    }
}
