/*
 * Binds the product screen: a keyboard-aware root, a fragment container, a banner and a bottom bar
 * whose tabs and buttons report clicks to a BottomNavigationViewModel. The constructor casts the
 * twelve mapped views from slots 0 through 11. executeBindings attaches one shared listener to
 * eight of them when bit 0x2 of mDirtyFlags is set. That listener reads the current view model at
 * click time and picks its call from the clicked view's id, so setting a view model needs no new
 * listeners and takes effect on the next click.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorritor.ja.catalogue.view.widget.KeyboardLayout;
import com.dorritor.ph.catalogue.BR;
import com.dorritor.ph.catalogue.R;
import common.NavTab;
import viewmodel.BottomNavigationViewModel;

/** Binding of activity_product.xml: the bottom bar's buttons call its variable bottomNavigationViewModel. */
public class ProductBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.live_station_banner, 2);
        sViewsWithIds.put(R.id.layout_bottom, 3);
        sViewsWithIds.put(R.id.tab_home, 4);
        sViewsWithIds.put(R.id.tab_wishlist, 5);
        sViewsWithIds.put(R.id.tab_notification, 6);
        sViewsWithIds.put(R.id.tab_membership, 7);
        sViewsWithIds.put(R.id.account_button, 8);
        sViewsWithIds.put(R.id.wishlist_button, 9);
        sViewsWithIds.put(R.id.scan_button, 10);
        sViewsWithIds.put(R.id.tooltip_anchor_button, 11);
    }

    public final KeyboardLayout keyboardLayout;
    public final FrameLayout fragmentContainer;
    public final TextView liveStationBanner;
    public final LinearLayout layoutBottom;
    public final TextView tabHome;
    public final TextView tabWishlist;
    public final TextView tabNotification;
    public final TextView tabMembership;
    public final TextView accountButton;
    public final TextView wishlistButton;
    public final TextView scanButton;
    public final TextView tooltipAnchorButton;

    @Nullable
    protected BottomNavigationViewModel mBottomNavigationViewModel;
    /**
     * One listener instance serves every button; it is a method reference on this binding, so each
     * click reaches this binding's current view model.
     */
    private final View.OnClickListener mCallback = this::_internalCallbackOnClick;
    /**
     * Starts with every bit set, so the first executeBindings sees bit 0x2 (-1 & 0x2 = 2) and
     * attaches the click listeners; bit 0x1 marks a new view model.
     */
    private long mDirtyFlags = -1;

    public ProductBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private ProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.keyboardLayout = (KeyboardLayout) bindings[0];
        this.fragmentContainer = (FrameLayout) bindings[1];
        this.liveStationBanner = (TextView) bindings[2];
        this.layoutBottom = (LinearLayout) bindings[3];
        this.tabHome = (TextView) bindings[4];
        this.tabWishlist = (TextView) bindings[5];
        this.tabNotification = (TextView) bindings[6];
        this.tabMembership = (TextView) bindings[7];
        this.accountButton = (TextView) bindings[8];
        this.wishlistButton = (TextView) bindings[9];
        this.scanButton = (TextView) bindings[10];
        this.tooltipAnchorButton = (TextView) bindings[11];
        ready(root);
    }

    public void setBottomNavigationViewModel(@Nullable BottomNavigationViewModel bottomNavigationViewModel) {
        this.mBottomNavigationViewModel = bottomNavigationViewModel;
        synchronized (this) {
            // Only bit 0x1 is set here; executeBindings takes no action for it, since the callback
            // reads mBottomNavigationViewModel on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomNavigationViewModel);
        super.requestRebind();
    }

    @Nullable
    public BottomNavigationViewModel getBottomNavigationViewModel() {
        return mBottomNavigationViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.bottomNavigationViewModel == variableId) {
            setBottomNavigationViewModel((BottomNavigationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only bit 0x2, the bit that makes the next
            // executeBindings attach the listeners again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared in one locked step, so a setter call made while bindings run
        // sets new bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after only setBottomNavigationViewModel the flags are 0x1, and 0x1 & 0x2 is 0,
        // so no listeners are set again.
        if ((dirtyFlags & 0x2L) != 0) {
            // keyboardLayout, fragmentContainer, liveStationBanner and layoutBottom are left out
            // and get no listener from here.
            for (View view : new View[] {tabHome, tabWishlist, tabNotification, tabMembership, accountButton,
                    wishlistButton, scanButton, tooltipAnchorButton}) {
                view.setOnClickListener(mCallback);
            }
        }
    }

    /** The buttons' onClick expressions. */
    public final void _internalCallbackOnClick(View callbackArg_0) {
        // The field is read once into a local, so one click dispatches to a single object; with no
        // view model set, the click is dropped.
        BottomNavigationViewModel viewModel = mBottomNavigationViewModel;
        if (viewModel == null) return;
        // Each view in the listener loop has its own id; an id matching none of the branches below
        // makes the click do nothing.
        int id = callbackArg_0.getId();
        if (id == R.id.tab_home) viewModel.onTabClick(NavTab.HOME);
        else if (id == R.id.tab_wishlist) viewModel.onTabClick(NavTab.WISHLIST);
        else if (id == R.id.tab_notification) viewModel.onTabClick(NavTab.NOTIFICATION);
        else if (id == R.id.tab_membership) viewModel.onTabClick(NavTab.MEMBERSHIP);
        else if (id == R.id.account_button) viewModel.onAccountClick();
        else if (id == R.id.wishlist_button) viewModel.onWishlistClick();
        else if (id == R.id.scan_button) viewModel.onScanClick();
        else if (id == R.id.tooltip_anchor_button) viewModel.onTooltipClick();
    }

    public static ProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_product, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static ProductBinding bind(View view) {
        return (ProductBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_product);
    }
}
