/*
 * The fragment passes the three card fields to a view model, which calls CspService.registerCard
 * on the io scheduler and answers on the main thread through two LiveData. Success finishes the
 * activity with RESULT_OK. A refusal shows the bracketed items the exception carries.
 * backKeyDisabled is true from the request until it ends in any way, and clearing the view model
 * disposes a pending request.
 */
package cardregistration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorritor.ph.catalogue.R
import com.quamenix.uqpay.exceptions.CspRegisterCardException
import csp.CspService
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

/** The card form; a refused registration shows the items the service named. */
class CardRegistrationFragment : Fragment(R.layout.lib_payment_fragment_card_registration) {

    /**
     * Set in onAttach, before the viewModels factory below first reads it at the first access in
     * onViewCreated.
     */
    @Inject
    lateinit var cspService: CspService

    val viewModel: CardRegistrationViewModel by viewModels {
        viewModelFactory { initializer { CardRegistrationViewModel(cspService) } }
    }

    override fun onAttach(context: Context) {
        // Must run before super.onAttach so the field is set before anything else in the fragment
        // can read it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fields are read at click time, not when the listener is set.
        fun text(id: Int) = view.findViewById<EditText>(id).text.toString()
        view.findViewById<View>(R.id.register_card).setOnClickListener {
            viewModel.register(text(R.id.card_number), text(R.id.expiry_date), text(R.id.security_code))
        }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and the
        // latest value is delivered again to a new view.
        viewModel.refusal.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.refused_items).text =
                getString(R.string.payment_card_refused, it.getBracketedItems().joinToString(", "))
        }
        viewModel.registered.observe(viewLifecycleOwner) {
            // The result is set before finish so the caller receives RESULT_OK.
            requireActivity().apply { setResult(Activity.RESULT_OK); finish() }
        }
    }
}

class CardRegistrationViewModel(private val cspService: CspService) : ViewModel() {
    /** True while a registration is pending. */
    val backKeyDisabled = MutableStateFlow(false)
    /**
     * Each refusal replaces the one shown.
     */
    val refusal = MutableLiveData<CspRegisterCardException>()
    val registered = MutableLiveData<Unit>()
    private val disposables = CompositeDisposable()

    fun register(cardNumber: String, expiryDate: String, securityCode: String) {
        // Raised before subscribing; doFinally lowers it on success, on error and on disposal.
        backKeyDisabled.value = true
        cspService.registerCard(cardNumber, expiryDate, securityCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { backKeyDisabled.value = false }
            .subscribe({ registered.value = Unit }, { refusal.value = it as CspRegisterCardException })
            .addTo(disposables)
    }

    /**
     * Disposing the pending request stops its callbacks from reaching LiveData that no one
     * observes any longer.
     */
    override fun onCleared() = disposables.clear()
}
