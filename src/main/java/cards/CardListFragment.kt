/*
 * Lists the card strings held by CspService in a RecyclerView. The list is read again in every
 * onResume, so cards added on another screen appear on return, and the "no cards" view shows only
 * while the list is empty. The adapter is created with the fragment and is reused when the view is
 * re-created.
 */
package cards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorritor.ph.catalogue.R
import com.quamenix.uqpay.screens.cardlist.CustomLinearLayoutManager
import csp.CspService
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** The registered cards, read again each time the screen comes back. */
class CardListFragment : Fragment(R.layout.lib_payment_fragment_card_list) {

    /**
     * Injected in onAttach, before onResume reads its cards.
     */
    @Inject
    lateinit var cspService: CspService

    private val adapter = CardAdapter()

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.card_list).also {
            it.layoutManager = CustomLinearLayoutManager(view.context)
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // toList copies the cards, so later changes to cspService.cards show only after the next
        // resume; the setter redraws the rows.
        adapter.cards = cspService.cards.toList()
        // The view exists by onResume, so requireView returns it here.
        requireView().findViewById<View>(R.id.no_cards).isVisible = adapter.cards.isEmpty()
    }

    private class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var cards = emptyList<String>()
            set(value) {
                // Replaces the whole list; notifyDataSetChanged then rebinds every row.
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = cards.size

        /**
         * Each row is the platform's simple_list_item_1, which inflates to a TextView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = holder.itemView.context.getString(R.string.payment_card_item, cards[position])
        }
    }
}
