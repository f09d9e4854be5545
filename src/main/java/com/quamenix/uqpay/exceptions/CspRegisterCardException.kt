/*
 * Card registration failure carrying a CspErrorCode and an optional detail string.
 */
package com.quamenix.uqpay.exceptions

import csp.CspErrorCode

class CspRegisterCardException(
    message: String?,
    val errorCode: CspErrorCode,
    val errorDetail: String?
) : CspRegisterException(message)
