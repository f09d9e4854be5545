package csp

import com.quamenix.uqpay.exceptions.CspRegisterCardException
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Plain client-side stand-in for the card service provider (the billing service), which cannot be
 * reached here. It holds no cards and refuses every registration, naming the refused items in
 * brackets, unless a test's own call adds a card or sets [acceptsRegistrations].
 */
@Singleton
class CspService @Inject constructor() {
    val cards: MutableList<String> = CopyOnWriteArrayList()
    var acceptsRegistrations = false

    /** Registers a card; the registered card is listed by its last four digits. */
    fun registerCard(cardNumber: String, expiryDate: String, securityCode: String): Completable =
        Completable.fromAction {
            if (!acceptsRegistrations) {
                throw CspRegisterCardException(
                    "Registration refused [cardNumber,expiryDate,securityCode]",
                    CspErrorCode.REGISTRATION_REFUSED, null
                )
            }
            cards += cardNumber.takeLast(4)
        }
}
