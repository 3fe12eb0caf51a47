/*
 * Checks the money types. Currency is held in tenths, and RMB is held in fen. Charm converts to
 * currency, diamonds and RMB at its own rate, compares with plain numbers, and limits how much may
 * be cashed out.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MoneyTest {

    @Test
    fun currencyShowsATenthAndComparesByValue() {
        // The shown value drops the last digit, truncating toward zero: 125 shows 12 and -125
        // shows -12.
        assertEquals(12L, Currency(125).showValue)
        assertEquals("-12", Currency(-125).toString())
        assertEquals(Currency(12), Currency(5) + Currency(7))
        assertEquals(Currency(-2), Currency(5) - Currency(7))
        // 10 × 1.5 = 15 and 10 / 3 = 3, so products and quotients stay whole.
        assertEquals(Currency(15), Currency(10) * 1.5f)
        assertEquals(Currency(3), Currency(10) / 3)
        assertTrue(Currency(1) > Currency.getZero())
        assertTrue(Currency.getZero().isZero)
    }

    @Test
    fun rmbIsHeldInFen() {
        val rmb = RMB(1234)
        // 1234 fen shows two decimals in friendShow, but toString keeps whole yuan only.
        assertEquals("12.34元", rmb.friendShow())
        assertEquals("12元", rmb.toString())
        assertEquals(123L, rmb.jiao)
        assertEquals(12L, rmb.yuan)
    }

    /**
     * Only the RMB amount in fen varies; the charm is fixed at 0 with rate 1.
     */
    private fun cashOut(fen: Long) = Charm(0, 1f).checkIfCanToRmb(RMB(fen))

    @Test
    fun cashOutIsAllowedOnlyBetweenTenAndTwentyThousandYuan() {
        // Both limits are inclusive. 1000 fen (10 yuan) and 2,000,000 fen (20000 yuan) pass and
        // come back as the fen amount, while one fen outside either end fails.
        assertEquals(Either.Right(1000L), cashOut(1000))
        assertEquals(Either.Right(2_000_000L), cashOut(2_000_000))
        assertEquals("提现不能小于10", ((cashOut(999) as Either.Left<Failure>).value).message)
        assertEquals("提现不能大于20000", ((cashOut(2_000_001) as Either.Left<Failure>).value).message)
    }

    @Test
    fun charmConvertsAtItsRate() {
        val charm = Charm(1000, 0.5f)
        // At rate 0.5, consumeCharm(10) gives 10 / 0.5 = 20.
        assertEquals(20, charm.consumeCharm(10))
        // 1000 charm × 0.5 gives 500 currency, which is 50 diamonds at tenths and 1000 fen.
        assertEquals(Currency(500), charm.getTransformCurrency())
        assertEquals(50, charm.getTransformDiamondsNumber())
        assertEquals(RMB(1000).fen, charm.transformRmb().fen)
        // Charm compares directly with Long amounts.
        assertTrue(charm > 999L)
        assertEquals(0, charm.compareTo(1000L))
    }
}
