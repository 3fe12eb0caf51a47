/*
 * Sorts Product values by kind first, then by price or priority within a kind. The when tests the
 * kinds in a fixed order, so any pair that holds a BoxProduct is settled by the box rules before
 * the blind-box or noble rules are looked at.
 */
package com.dalvabex.pt1.features.chatroom.donate

import com.dalvabex.pt1.domain.Product

// Box products first (highest price first), then blind boxes, then other products by priority, noble products last
class ProductComparator : Comparator<Product> {

    override fun compare(product: Product, product2: Product): Int {
        return when {
            product is Product.BoxProduct && product2 !is Product.BoxProduct -> return -1
            product !is Product.BoxProduct && product2 is Product.BoxProduct -> return 1
            // Two boxes priced 30 and 10 give -1, so 30 sorts first, and equal prices give 0.
            product is Product.BoxProduct && product2 is Product.BoxProduct -> {
                if (product.price > product2.price) return -1
                if (product.price < product2.price) return 1
                return 0
            }
            product is Product.BlindBoxProduct && product2 !is Product.BlindBoxProduct -> return -1
            product !is Product.BlindBoxProduct && product2 is Product.BlindBoxProduct -> return 1
            // Unlike boxes, blind boxes sort by rising price: 30 against 10 gives 1, which puts 10
            // first.
            product is Product.BlindBoxProduct && product2 is Product.BlindBoxProduct -> {
                if (product.price > product2.price) return 1
                if (product.price < product2.price) return -1
                return 0
            }
            product is Product.NobleProduct && product2 !is Product.NobleProduct -> return 1
            product !is Product.NobleProduct && product2 is Product.NobleProduct -> return -1
            product is Product.NobleProduct && product2 is Product.NobleProduct -> {
                if (product.price > product2.price) return 1
                if (product.price < product2.price) return -1
                return 0
            }
            else -> {
                // Reached only when neither side is a box, blind box or noble product, and the
                // smaller priority value sorts first.
                if (product.priority > product2.priority) return 1
                if (product.priority < product2.priority) return -1
                return 0
            }
        }
    }
}
