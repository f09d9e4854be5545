/*
 * Base for the bank and card registration failures; it can pull comma-separated items out of the
 * message's bracketed part.
 */
package com.quamenix.uqpay.exceptions

abstract class CspRegisterException(
    message: String?
) : Exception(message) {

    /**
     * It uses the first "[" and the first "]": "err [A,B]" gives ["A","B"], and "[A, B]" gives
     * ["A"," B"] because items are not trimmed. A null message, a missing bracket, or "]" before
     * "[" gives [""].
     */
    fun getBracketedItems(): List<String> {
        val message = message ?: ""
        val start = message.indexOf("[")
        val end = message.indexOf("]")
        return if (start in 0..end) {
            message.substring(start + 1, end).split(",")
        } else {
            listOf("")
        }
    }
}
