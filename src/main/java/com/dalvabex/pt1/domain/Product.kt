/*
 * Models sellable and owned items as one sealed hierarchy, in which every subclass passes its
 * values up to the single Product constructor, so id, title, icon, price, period, priority, badge,
 * forSale, grade and minNoble are stored once and are read-only. Subclasses differ mainly in
 * whether they take grade and minNoble from the caller or fix them, and in extra fields such as
 * animation, returns or guardType. Companion factories build placeholder instances from emptyInt,
 * emptyString, Price.zero and Period.zero. Each toString joins a per-class prefix to
 * describeFields, and clone gives a shallow copy through Cloneable.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyInt
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.isValidUrl
import kotlin.math.roundToLong

/**
 * Sealed, so only the nested classes here can extend it and a when over Product can be exhaustive.
 */
sealed class Product protected constructor(
    val id: Int,
    val title: String,
    val icon: String,
    val price: Price,
    val period: Period,
    val priority: Int,
    val badge: String,
    val forSale: Boolean,
    val grade: ProductGrade,
    val minNoble: Int
) : Cloneable {
    /**
     * productId is only another name for id and reads the same stored value.
     */
    val productId: Int get() = id

    /**
     * Naming the companion ProductCompanion means Java callers reach it as
     * Product.ProductCompanion, not Product.Companion.
     */
    companion object ProductCompanion {
        // default product
        val default: Product = Product.createGeneral()

        /**
         * Forwards only the id, so title and imageUrl fall back to emptyString and the result
         * equals the default placeholder apart from its id.
         */
        fun createGeneral(id: Int = Int.emptyInt()): Product = Product.createGeneralProduct(id)

        /**
         * Placeholder product with an empty price, Period.zero, priority 0, an empty badge, not
         * for sale and grade IRON.
         */
        fun createGeneralProduct(
            id: Int,
            title: String = String.emptyString(),
            imageUrl: String = String.emptyString()
        ): Product = GeneralProduct(
            id,
            title,
            imageUrl,
            Price.zero(),
            Period.zero,
            0,
            "",
            false,
            grade = ProductGrade.IRON
        )
    }


    /**
     * No class here stores a Category; a product's kind is carried by its subclass.
     */
    enum class Category {
        GENERAL,
        AVATAR_GUARD,
        SEAT_GUARD,
        BOX,
        KEY,
        GIFT,
        NOBLE,
        AVATAR_BOX,
        PROP,
        BLIND_BOX,
        FREE,
        NOBLE_GIFT
    }

    /**
     * The badge string counts only when isValidUrl accepts it, so a badge that is present but
     * fails that check gives false.
     */
    fun hasBadge(): Boolean {
        return this.badge.isValidUrl()
    }

    /**
     * Made public and returning Any, so callers must cast; super.clone copies fields shallowly, so
     * the copy shares Price, Period and any other referenced objects with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Grade comes from the caller, while minNoble is always 0.
     */
    class GeneralProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        grade = grade,
        minNoble = 0
    ) {
        override fun toString(): String = "GeneralProduct${this.describeFields()}"
    }

    /**
     * Held only by GuardProduct.guardType, where it chooses between an avatar guard and a seat
     * guard.
     */
    enum class GuardType {
        AVATAR,
        SEAT
    }

    class PropProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        grade = grade,
        minNoble = 0
    ) {
        override fun toString(): String = "PropProduct${this.describeFields()}"
    }


    /**
     * This class and PropProductAlt2 print the same PropProduct prefix as PropProduct, so only the
     * runtime class tells the three apart.
     */
    class PropProductAlt(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        grade = grade,
        minNoble = 0
    ) {
        override fun toString(): String = "PropProduct${this.describeFields()}"
    }


    class PropProductAlt2(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        grade = grade,
        minNoble = 0
    ) {
        override fun toString(): String = "PropProduct${this.describeFields()}"
    }

    /**
     * Grade is always IRON and minNoble always 0; animation defaults to Animation.empty, while
     * returns has no default and must be given.
     */
    class NobleProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        val animation: Animation = Animation.empty(),
        val returns: Diamonds
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        grade = ProductGrade.IRON,
        minNoble = 0
    ) {
        override fun toString(): String = "Noble${this.describeFields()}"

        /**
         * Recomputed from id on every read through NobleLevel.fromId, never stored.
         */
        val nobleLevel: NobleLevel get() = NobleLevel.fromId(id)

        /**
         * Multiplies the level's discount by price.value and rounds to the nearest Long, for
         * example 0.85 × 999 = 849.15 gives 849, and 0.85 × 1001 = 850.85 gives 851.
         */
        val discountedPrice: Price
            get() = Price((nobleLevel.discount * price.value).roundToLong())

        /**
         * Applies the same discount factor to returns.value, rounding the same way as
         * discountedPrice.
         */
        val discountedDiamonds: Diamonds
            get() = Diamonds((nobleLevel.discount * returns.value).roundToLong())
    }

    /**
     * Takes both minNoble and grade from the caller and passes all ten values positionally, in the
     * order of the Product constructor.
     */
    class BlindBoxProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        minNoble: Int,
        grade: ProductGrade
    ) : Product(id, title, icon, price, period, priority, badge, forSale, grade, minNoble) {
        override fun toString(): String = "BlindBox${this.describeFields()}"
    }

    /**
     * Grade is always IRON; minNoble defaults to 0 unless given.
     */
    class GiftProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        val animation: Animation = Animation.empty(),
        isFree: Boolean = false,
        minNoble: Int = 0
    ) : Product(
        id,
        title,
        icon,
        price,
        period,
        priority,
        badge,
        forSale,
        ProductGrade.IRON,
        minNoble
    ) {

        companion object GiftCompanion {
            /**
             * Unlike Product.default, this default gift is for sale and uses Period.zero, as
             * Product.default does.
             */
            val default = createGift()

            /**
             * Sets forSale to true and leaves animation at Animation.empty; every other value is a
             * placeholder.
             */
            fun createGift(id: Int = Int.emptyInt()): GiftProduct {
                return GiftProduct(
                    id,
                    String.emptyString(),
                    String.emptyString(),
                    Price.zero(),
                    Period.zero,
                    0,
                    "",
                    forSale = true
                )
            }
        }

        override fun toString(): String = "Gift${this.describeFields()}"
    }

    /**
     * Like KeyProduct and ExpCardProduct, this takes grade from the caller and fixes minNoble at
     * 0.
     */
    class BoxProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(id, title, icon, price, period, priority, badge, forSale, grade, 0) {
        override fun toString(): String = "Box${this.describeFields()}"
    }

    class KeyProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(id, title, icon, price, period, priority, badge, forSale, grade, 0) {
        override fun toString(): String = "Key${this.describeFields()}"
    }

    /**
     * An experience card from the bag; its grade is the card's grade.
     */
    class ExpCardProduct(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(id, title, icon, price, period, priority, badge, forSale, grade, 0) {
        override fun toString(): String = "ExpCard${this.describeFields()}"
    }

    /**
     * Grade is always IRON and minNoble 0; its toString uses the Decorator prefix.
     */
    class AvatarBox(
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        state: State,
        forSale: Boolean
    ) : Product(id, title, icon, price, period, priority, badge, forSale, ProductGrade.IRON, 0) {
        override fun toString(): String = "Decorator${this.describeFields()}"

        enum class State(des: String) {
            UNUSED("永久(未使用，可赠送)"),
            TRANSFERED("永久(未使用，可赠送)"),
            USED("已使用，不可赠送")
        }
    }

    /**
     * guardType comes before the shared values in the parameter list, unlike the other subclasses.
     */
    class GuardProduct(
        val guardType: GuardType,
        id: Int,
        title: String,
        icon: String,
        price: Price,
        period: Period,
        priority: Int,
        badge: String,
        forSale: Boolean,
        grade: ProductGrade
    ) : Product(id, title, icon, price, period, priority, badge, forSale, grade, 0) {

        override fun toString(): String = "Guard${this.describeFields()}"

        companion object GuardCompanion {
            /**
             * Built once, when GuardCompanion is first initialised, as an avatar guard.
             */
            val default: GuardProduct = GuardProduct.createAvatarGuard()

            /**
             * Sets forSale to true and grade to IRON, with placeholder values everywhere else.
             */
            fun createAvatarGuard(): GuardProduct = GuardProduct(
                GuardType.AVATAR,
                Int.emptyInt(),
                String.emptyString(),
                String.emptyString(),
                Price.zero(),
                Period.zero,
                0,
                "",
                true,
                ProductGrade.IRON
            )
        }
    }

    override fun toString(): String =
        "Product${this.describeFields()}"

    /**
     * The lambda is invoked at once by the trailing (), so the string is rebuilt on each call; it
     * leaves out badge, forSale, minNoble and subclass fields such as animation, returns and
     * guardType.
     */
    fun describeFields(): String = {
        "(id=$id, title=$title, icon=$icon, price=$price, " +
                "period=$period, priority=$priority, grade=$grade)"
    }()
}
