package payment

import javax.inject.Inject

/** What the app's services and screens reach of the payment part. */
class PaymentHelper @Inject constructor(val appPreferences: AppPreferences)
