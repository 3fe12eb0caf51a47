/*
 * Holds a user's product and coupon packs and answers stock questions about them. getAllItems
 * builds a list in display order. The count and has-enough helpers each read only the first pack
 * that matches an id or grade, and give 0 when no pack matches. Equality and hashing cover both
 * lists.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData

class BackpackContent(
    val products: List<ItemPack<Product>>,
    private val coupons: List<ItemPack<Coupon>>
) {
    companion object {
        /**
         * Every getEmpty call returns this one shared instance.
         */
        private val EMPTY = BackpackContent(ArrayList(), ArrayList())
        fun getEmpty(): BackpackContent {
            return EMPTY
        }
    }

    /**
     * Order: box and key packs grouped by grade from GOLDEN down to IRON, then every other product
     * with a positive count, then coupons with a positive count. A box or key pack that is not for
     * sale is dropped entirely, because step 2 also excludes those types.
     */
    fun getAllItems(): List<ItemPack<*>> {
        val items = mutableListOf<ItemPack<*>>()
        // 1.手办盒子
        items.addAll(collectGradeBoxes(ProductGrade.GOLDEN))
        items.addAll(collectGradeBoxes(ProductGrade.SILVER))
        items.addAll(collectGradeBoxes(ProductGrade.BROZEN))
        items.addAll(collectGradeBoxes(ProductGrade.IRON))
        // 2. 礼物类
        items.addAll(products.filter {
            it.item !is Product.BoxProduct &&
                    it.item !is Product.KeyProduct &&
                    it.count > 0
        })
        // 3.券
        items.addAll(coupons.filter { it.count > 0 })
        return items
    }

    private fun collectGradeBoxes(grade: ProductGrade): List<ItemPack<Product>> =
        products.filter {
            // A product missing from MetaData.apiPolicy gives null, which fails the == true check,
            // so its pack is excluded.
            val validity = it.item.grade == grade &&
                    (it.item is Product.BoxProduct || it.item is Product.KeyProduct) &&
                    it.count > 0 && MetaData.apiPolicy.getProductById(it.item.id)?.forSale == true
            validity
        }

    /**
     * Both counts must reach count. With no matching pack each count is 0, so count 1 gives false
     * and count 0 gives true.
     */
    fun hasEnoughBoxesAndGifts(boxGrade: ProductGrade, count: Int): Boolean =
        hasEnoughGifts(boxGrade, count) && hasEnoughBoxes(boxGrade, count)

    fun hasEnoughGifts(boxGrade: ProductGrade, count: Int): Boolean =
        countGiftsByGrade(boxGrade) >= count

    fun hasEnoughBoxes(boxGrade: ProductGrade, count: Int): Boolean =
        countBoxesByGrade(boxGrade) >= count

    fun hasEnoughProduct(product: Product, count: Int) =
        hasEnoughProductById(product.id, count)

    fun hasEnoughProductById(id: Int, count: Int) = getCountById(id) >= count

    /**
     * Gives the same result as countProductById.
     */
    fun getCountById(id: Int): Int = findProduct(id)?.count ?: 0

    fun countProduct(product: Product?) =
        product?.let {
            getCountById(product.id)
        } ?: 0

    fun countProductById(id: Int) =
        products.find { it.item.id == id }?.count ?: 0

    /**
     * Reads the first KeyProduct pack of this grade, while countGiftsByGrade reads the first
     * BoxProduct pack.
     */
    fun countBoxesByGrade(grade: ProductGrade) =
        products.find { it.item is Product.KeyProduct && it.item.grade == grade }?.count ?: 0

    fun countGiftsByGrade(grade: ProductGrade) =
        products.find { it.item is Product.BoxProduct && it.item.grade == grade }?.count ?: 0

    /**
     * Matches on the coupon's productId, not its own id, and skips packs that are empty or
     * expired.
     */
    fun findUnusedCoupon(id: Int): ItemPack<Coupon>? =
        coupons.find { it.item.productId == id && it.count > 0 && !it.isExpired }

    fun findProduct(id: Int) = products.find { it.item.id == id }

    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is BackpackContent) {
        false
    } else {
        this.products == other.products && this.coupons == other.coupons
    }

    override fun hashCode(): Int {
        var result = products.hashCode()
        result = 31 * result + coupons.hashCode()
        return result
    }

    override fun toString() = "BackpackContent(products=$products, coupons=$coupons)"
}
