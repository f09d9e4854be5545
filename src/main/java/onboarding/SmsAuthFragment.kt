package onboarding

import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R

/** The form for the code sent by SMS. */
class SmsAuthFragment : Fragment(R.layout.lib_payment_fragment_sms_authentication)
