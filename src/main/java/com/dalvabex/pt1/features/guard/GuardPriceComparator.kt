/*
 * Orders guard products by descending price value, comparing o2 against o1; other element types
 * fail the cast.
 */
package com.dalvabex.pt1.features.guard

import com.dalvabex.pt1.domain.Product
import kotlin.comparisons.compareValues

class GuardPriceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o2 as Product.GuardProduct).price.value,
        (o1 as Product.GuardProduct).price.value
    )
}
