package model

/** The data keys of a push message (FcmService hands them to FcmWorker as JSON); the notification API serves the same keys. */
data class NotificationMessage(
    val type: String? = null,
    val title: String? = null,
    val body: String? = null,
    val url: String? = null,
    val messageId: String? = null,
    val deliveryId: String? = null,
    val deliveryIdType: String? = null
)
