package tabhistory

import fragnav.PersonalizedStoreFragNavController
import productdetail.TabChangeListener

/** Hands the navigator's tab changes to a TabChangeListener; fragment pushes and pops within a tab are not its concern. */
class TabChangeWrapper(private val listener: TabChangeListener) : PersonalizedStoreFragNavController.TransactionListener {
    override fun onTabTransaction() = listener.onTabChanged()

    override fun onFragmentTransaction(transactionType: PersonalizedStoreFragNavController.TransactionType) {}
}
