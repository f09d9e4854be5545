package fragnav;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain stack navigator over a FragmentManager: one stack of fragments per root (tab), of which only
 * the current tab's top fragment is attached to the container. The stacks are saved to and restored from
 * the activity's state Bundle. Its callers reach the same controller as {@code navigator},
 * {@code popController}, {@code stackStrategy} and {@code historyController}, and hand its config to
 * transactions as {@code transactionOptions}, {@code defaultTransactionOptions} or {@code rootTab}.
 */
public class PersonalizedStoreFragNavController {
    public interface TransactionListener {
        void onTabTransaction();

        void onFragmentTransaction(TransactionType transactionType);
    }

    public enum TransactionType { PUSH, POP }

    /** Builds the root fragment of each tab when no root fragments were set. */
    public interface RootProvider {
        int getTabCount();

        Fragment createRootFragment(int index);
    }

    private static final String KEY_TAB = "fragnav:currentTab";

    private final FragmentManager fragmentManager;
    private final int containerId;
    /** The stacks, one per tab; a tab's stack stays empty until the tab is first shown. */
    public final List<List<Fragment>> mFragmentStack = new ArrayList<>();
    private List<Fragment> rootFragments = Collections.emptyList();
    private RootProvider host;
    private TransactionListener listener;
    private TransactionListener navigationStrategy;
    private FragNavConfig config = new FragNavConfig.Builder().build();
    private int defaultIndex;
    private int currentTab = -1;

    public PersonalizedStoreFragNavController(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setRootFragments(List<? extends Fragment> fragments) {
        rootFragments = new ArrayList<>(fragments);
    }

    public void setRootFragment(List<? extends Fragment> fragments) {
        setRootFragments(fragments);
    }

    public void setRootScreen(Screens screen) {
        setRootFragments(Collections.singletonList(screen.fragment));
    }

    /**
     * After recreation, takes the stacks back from the FragmentManager, which restored their fragments under
     * the controller's tags; else shows the root of the default tab.
     */
    public void initialize(@Nullable Bundle savedInstanceState) {
        int tabs = host != null && rootFragments.isEmpty() ? host.getTabCount() : rootFragments.size();
        mFragmentStack.clear();
        currentTab = -1;
        for (int i = 0; i < tabs; i++) {
            List<Fragment> stack = new ArrayList<>();
            mFragmentStack.add(stack);
            for (Fragment f; savedInstanceState != null && (f = fragmentManager.findFragmentByTag(tag(i, stack.size()))) != null; ) {
                stack.add(f);
            }
            if (!stack.isEmpty() && !stack.get(stack.size() - 1).isDetached()) currentTab = i;
        }
        if (savedInstanceState != null) currentTab = savedInstanceState.getInt(KEY_TAB, currentTab);
        if (currentTab < 0) switchTab(defaultIndex);
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
        initialize(savedInstanceState);
    }

    public static void restore(PersonalizedStoreFragNavController controller, @Nullable Bundle savedInstanceState) {
        controller.initialize(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_TAB, currentTab);
    }

    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    /** Shows tab {@code index}: its top fragment, or its root when the tab is shown for the first time. */
    public void switchTab(int index) {
        List<Fragment> stack = mFragmentStack.get(index);
        Fragment current = currentFragment();
        if (index == currentTab && current != null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) transaction.detach(current);
        if (stack.isEmpty()) {
            Fragment root = rootFragments.isEmpty() ? host.createRootFragment(index) : rootFragments.get(index);
            stack.add(root);
            transaction.add(containerId, root, tag(index, 0));
        } else {
            transaction.attach(stack.get(stack.size() - 1));
        }
        transaction.commitNow();
        currentTab = index;
        if (listener != null) listener.onTabTransaction();
        if (navigationStrategy != null) navigationStrategy.onTabTransaction();
    }

    /** Shows the current tab again (its top fragment). */
    public void switchTab(FragNavConfig options) {
        switchTab(currentTab);
    }

    public void pushFragment(Fragment fragment, FragNavConfig options) {
        List<Fragment> stack = getCurrentStack();
        fragmentManager.beginTransaction()
                .detach(currentFragment())
                .add(containerId, fragment, tag(currentTab, stack.size()))
                .commitNow();
        stack.add(fragment);
        notifyFragmentTransaction(TransactionType.PUSH);
    }

    /** Pops the top fragment of the current tab unless it is the root; true when one was popped. */
    public boolean popFragment(FragNavConfig options) {
        List<Fragment> stack = getCurrentStack();
        if (stack == null || stack.size() <= 1) return false;
        Fragment top = stack.remove(stack.size() - 1);
        fragmentManager.beginTransaction().remove(top).attach(currentFragment()).commitNow();
        notifyFragmentTransaction(TransactionType.POP);
        return true;
    }

    public boolean tryPopFragment(FragNavConfig options) {
        return popFragment(options);
    }

    public boolean pop(FragNavConfig options) {
        return popFragment(options);
    }

    public void popToRoot(FragNavConfig options) {
        List<Fragment> stack = getCurrentStack();
        if (stack == null || stack.size() <= 1) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) transaction.remove(stack.remove(stack.size() - 1));
        transaction.attach(stack.get(0)).commitNow();
        notifyFragmentTransaction(TransactionType.POP);
    }

    @Nullable
    public Fragment currentFragment() {
        List<Fragment> stack = getCurrentStack();
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Nullable
    public Fragment getCurrentFrag() {
        return currentFragment();
    }

    /** The current tab's stack, root first; null before a tab is shown. */
    @Nullable
    public List<Fragment> getCurrentStack() {
        return currentTab < 0 || currentTab >= mFragmentStack.size() ? null : mFragmentStack.get(currentTab);
    }

    public List<Fragment> getStack() {
        List<Fragment> stack = getCurrentStack();
        return stack == null ? Collections.emptyList() : stack;
    }

    public boolean isRootFragment() {
        return getStack().size() <= 1;
    }

    public boolean isAtRoot() {
        return isRootFragment();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public PersonalizedStoreFragNavController getNavigator() {
        return this;
    }

    public PersonalizedStoreFragNavController getPopController() {
        return this;
    }

    public PersonalizedStoreFragNavController getStackStrategy() {
        return this;
    }

    public PersonalizedStoreFragNavController getHistoryController() {
        return this;
    }

    public FragNavConfig getConfig() {
        return config;
    }

    public void setConfig(FragNavConfig config) {
        this.config = config;
    }

    public FragNavConfig getTransactionOptions() {
        return config;
    }

    public FragNavConfig getDefaultTransactionOptions() {
        return config;
    }

    public FragNavConfig getRootTab() {
        return config;
    }

    @Nullable
    public RootProvider getHost() {
        return host;
    }

    public void setHost(RootProvider host) {
        this.host = host;
    }

    @Nullable
    public TransactionListener getListener() {
        return listener;
    }

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    public void setNavigationStrategy(TransactionListener navigationStrategy) {
        this.navigationStrategy = navigationStrategy;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    private void notifyFragmentTransaction(TransactionType type) {
        if (listener != null) listener.onFragmentTransaction(type);
        if (navigationStrategy != null) navigationStrategy.onFragmentTransaction(type);
    }

    private static String tag(int tab, int depth) {
        return "fragnav:" + tab + ":" + depth;
    }
}
