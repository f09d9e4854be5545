package csp

/** Why the card service provider refused a registration. */
enum class CspErrorCode {
    UNKNOWN,
    REGISTRATION_REFUSED
}
