/*
 * Lets a caller select a product with a count; the product defaults to none.
 */
package com.dalvabex.pt1.features.dialog.gift

import com.dalvabex.pt1.domain.Product

interface ProductSelector {
    fun selectProduct(product: Product? = null, count: Int)
}
