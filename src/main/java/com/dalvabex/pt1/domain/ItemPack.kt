package com.dalvabex.pt1.domain

/**
 * Represents a pack of item.
 *
 * @param item certain item
 * @param count item amount
 * @param expire expire time
 */
data class ItemPack<out Item>(
  val item: Item,
  val count: Int,
  val expire: Time = Time.forever()
) {

    init {
        expire == Time.forever()
    }

    /**
     * Checked against the current time, so the result can change between calls.
     */
    val isExpired: Boolean
        get() = expire.isBeforeNow()

    companion object {

        /**
         * Drops expired packs, groups the rest by product title and sums their counts. Each group
         * keeps its first item and gets the forever expiry. Packs of 2 and 3 under one title
         * become one pack of 5.
         */
        fun mergeByProduct(itemPacks: List<ItemPack<Product>>): List<ItemPack<Product>>{
            return itemPacks
                .filter { !it.isExpired }
                .groupBy { it.item.title }
                .values
                .map {
                    val item = it[0].item
                    val count = it.sumBy { it.count }
                    ItemPack(item, count)
                }
        }

        /**
         * Splits every pack into packs of one with the same item and expiry. A pack of 3 becomes
         * three packs of 1.
         */
        fun <Item> expand(itemPacks: List<ItemPack<Item>>): List<ItemPack<Item>> =
            itemPacks.flatMap { pack -> List(pack.count) { ItemPack(pack.item, 1, pack.expire) } }
    }
}
