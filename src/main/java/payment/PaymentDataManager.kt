package payment

import com.dorritor.ph.catalogue.R
import base.ScreenFragment

/** The payment page shown inside the product screen. */
class PaymentDataManager : ScreenFragment(R.string.title_payment)
