/*
 * Stateless singleton selector returning a Donate's count, usable wherever a function is expected.
 */
package com.dalvabex.pt1.domain

internal object DonateCountSelector : (Donate) -> Int {
    override fun invoke(it: Donate): Int = it.getCount()
}
