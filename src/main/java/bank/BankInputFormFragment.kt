/*
 * Three bank fields report every text change to a view model that keeps only whether any field is
 * non-empty.
 */
package bank

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import com.dorritor.ph.catalogue.R

/** The bank account form; its view model knows whether any field holds input. */
class BankInputFormFragment : Fragment(R.layout.lib_payment_fragment_bank_input_form) {

    /**
     * Scoped to this fragment, so the state survives view re-creation.
     */
    val viewModel: BankInputFormViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fields = listOf(R.id.bank_name, R.id.branch_name, R.id.account_number).map { view.findViewById<EditText>(it) }
        // Every listener passes all three current texts, so clearing one field while another still
        // holds text keeps hasInput true.
        fields.forEach { field -> field.doAfterTextChanged { viewModel.onInput(fields.map { it.text }) } }
    }
}

class BankInputFormViewModel : ViewModel() {
    var inputState = InputState(false)
        private set

    fun onInput(fields: List<CharSequence>) {
        // True when at least one text is non-empty; an empty list gives false.
        inputState = InputState(fields.any { it.isNotEmpty() })
    }
}

data class InputState(val hasInput: Boolean)
