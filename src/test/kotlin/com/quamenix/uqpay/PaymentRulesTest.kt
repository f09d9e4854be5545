/*
 * Checks small payment rules under Robolectric: how the card and bank registration exceptions pull
 * item names out of their messages, that the card list layout manager stops vertical scrolling
 * when its flag is off, and that coupon orders print as their API strings. Each test builds its
 * subject directly and shares no state with the others.
 */
package com.quamenix.uqpay

import com.quamenix.data.coupon.entity.CouponOrder
import com.quamenix.uqpay.exceptions.CspRegisterBankException
import com.quamenix.uqpay.exceptions.CspRegisterCardException
import com.quamenix.uqpay.screens.cardlist.CustomLinearLayoutManager
import csp.CspErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {

    @Test
    fun bracketedItemsAreTheCommaSeparatedNamesBetweenTheFirstBrackets() {
        // Only the first bracket pair counts, so the later [x] is ignored, and its inside splits
        // on commas into two names.
        val card = CspRegisterCardException("Check [cardNumber,cvv] and [x]", CspErrorCode.UNKNOWN, null)
        assertEquals(listOf("cardNumber", "cvv"), card.getBracketedItems())
        val bank = CspRegisterBankException("Check [account]", CspErrorCode.UNKNOWN, "detail")
        assertEquals(listOf("account"), bank.getBracketedItems())
    }

    @Test
    fun withoutAPairOfBracketsTheItemIsBlank() {
        assertEquals(listOf(""), CspRegisterCardException("no items", CspErrorCode.UNKNOWN, null).getBracketedItems())
        // A closing bracket before the opening one makes no pair, so this gives the same single
        // blank item as a message with no brackets or a null message.
        assertEquals(listOf(""), CspRegisterCardException("]reversed[", CspErrorCode.UNKNOWN, null).getBracketedItems())
        assertEquals(listOf(""), CspRegisterCardException(null, CspErrorCode.UNKNOWN, null).getBracketedItems())
    }

    @Test
    fun cardListScrollsOnlyWhileScrollIsEnabled() {
        // A new manager scrolls by default, and only setting scrollEnabled to false makes
        // canScrollVertically return false.
        val manager = CustomLinearLayoutManager(RuntimeEnvironment.getApplication())
        assertTrue(manager.canScrollVertically())
        manager.scrollEnabled = false
        assertFalse(manager.canScrollVertically())
    }

    @Test
    fun couponOrderFormatsAsItsApiValue() {
        // The string template and an explicit toString give the same API value.
        assertEquals("asc", "${CouponOrder.ASCENDING}")
        assertEquals("desc", CouponOrder.DESCENDING.toString())
    }
}
