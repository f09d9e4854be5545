package bank

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer

/** The start of a bank account registration; opens the input form in the activity's container. */
class BankRegistrationFragment : Fragment(R.layout.lib_payment_fragment_bank_registration) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.open_bank_input_form).setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace((requireActivity() as DoubleClickPreventer).getContainerId(), BankInputFormFragment(), "BankInputForm")
                .addToBackStack(null)
                .commit()
        }
    }
}
