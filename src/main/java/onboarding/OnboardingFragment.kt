package onboarding

import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R

/** The payment onboarding page. */
class OnboardingFragment : Fragment(R.layout.lib_payment_fragment_onboarding)
