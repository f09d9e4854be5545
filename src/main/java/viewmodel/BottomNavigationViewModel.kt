package viewmodel

import androidx.lifecycle.ViewModel
import common.NavTab
import ext.updateValue
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * The product screen's bottom bar: the tab it shows selected, the events of its buttons, and the screens'
 * scrolling and the keyboard, which move it. The tab flags name the tab the screen is on (none: Default).
 */
class BottomNavigationViewModel @Inject constructor() : ViewModel() {
    val selectedTab: BehaviorSubject<NavTab> = BehaviorSubject.createDefault(NavTab.Default)
    val tabSelected = PublishSubject.create<NavTab>()
    val tabReselected = PublishSubject.create<NavTab>()
    val accountRequested = PublishSubject.create<Unit>()
    val wishlistRequested = PublishSubject.create<Unit>()
    val scanRequested = PublishSubject.create<Unit>()
    val tooltipRequested = PublishSubject.create<Unit>()
    val tooltipClicked = PublishSubject.create<Unit>()
    val tooltipDismissRequested = PublishSubject.create<Unit>()
    /** How far the current screen scrolled: down (> 0) or up (< 0). */
    val scrollDelta = PublishSubject.create<Int>()
    val keyboardShown: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** When set, the next tab selected is not stored as the tab the app opens on. */
    var skipTabSave = false
    var isWishlistTab = false
    var isNotificationTab = false
    var isMembershipTab = false

    /**
     * A tab button: the tab selected already is reselected (home stands for Default here), another is selected.
     * Any tap on the bar closes its tooltip.
     */
    fun onTabClick(tab: NavTab) {
        requestTooltipDismiss()
        val current = selectedTab.value!!
        if (tab == current || tab == NavTab.HOME && current == NavTab.Default) tabReselected.onNext(current) else changeTab(tab)
    }

    /** Selects [tab]: the screen is on it from now on. */
    fun changeTab(tab: NavTab) {
        isWishlistTab = tab == NavTab.WISHLIST
        isNotificationTab = tab == NavTab.NOTIFICATION
        isMembershipTab = tab == NavTab.MEMBERSHIP
        updateValue(selectedTab, tab)
        tabSelected.onNext(tab)
    }

    /** The bar back at rest: the tab the screen is on is shown selected, and its tooltip is asked for. */
    fun restoreBottomNavigation() {
        val tab = when {
            isWishlistTab -> NavTab.WISHLIST
            isNotificationTab -> NavTab.NOTIFICATION
            isMembershipTab -> NavTab.MEMBERSHIP
            else -> NavTab.Default
        }
        updateValue(selectedTab, tab)
        tooltipRequested.onNext(Unit)
    }

    fun onAccountClick() = onBarClick(accountRequested)

    fun onWishlistClick() = onBarClick(wishlistRequested)

    fun onScanClick() = onBarClick(scanRequested)

    /** The button the tooltip points at. */
    fun onTooltipClick() = tooltipClicked.onNext(Unit)

    fun requestTooltipDismiss() = tooltipDismissRequested.onNext(Unit)

    private fun onBarClick(event: PublishSubject<Unit>) {
        requestTooltipDismiss()
        event.onNext(Unit)
    }
}
