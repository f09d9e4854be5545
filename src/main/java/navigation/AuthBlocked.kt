package navigation

/** Posted when SMS authentication is blocked. */
object AuthBlocked
