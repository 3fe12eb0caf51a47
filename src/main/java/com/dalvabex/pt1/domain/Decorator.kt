/*
 * Describes one owned decoration item: which product it is, how many remain, when it expires and
 * whether it is worn. The product is looked up in metadata when the object is built, and the
 * fallback name and icon are used if that lookup misses. resolveProduct does a separate display
 * lookup each time it is called. Category lists the decoration slots, flags which of them are
 * online, and parcels itself by constant name.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.api.sys.MetaData

data class Decorator(
        val productId: Int,
        val count: Int,
        val expires: Time,

        // fallback info, used when the product is not found in the metadata
        var name: String,
        var icon: String,
        private val isWear:Boolean,

        val product: Product = MetaData.apiPolicy.getProductById(productId) ?: Product.createGeneralProduct(productId, name, icon),

        val category: Category = Category.AVATOR_BOX
) {
    /**
     * Counts as active while unexpired or while any count remains, so an expired item with count 2
     * is still active.
     */
    fun isActive(): Boolean = isUnexpired() || count > 0

    /**
     * Product id 0 marks the placeholder built by of().
     */
    fun isNone() = productId == 0

    fun isUnexpired() = expires.isAfterNow()

    fun isWear() = isWear

    /**
     * Worn only when flagged as worn and not yet expired; an expired worn item reports false.
     */
    fun isWornNow() = isWear() && isUnexpired()

    /**
     * On a lookup miss, builds a free, zero-period product from the fallback name and icon that
     * carries this decorator's category.
     */
    fun resolveProduct() =
            MetaData.apiPolicy.getShowProductById(productId)
                    ?: DecorationProduct(productId, name, icon, category, Price.zero(), Period.zero, 0, "")

    companion object {
        fun of(category: Category): Decorator = Decorator(0, 0, Time.emptyTime(), "", "", false, category =  category)
    }

    enum class Category(val description: String, val isOnline: Boolean) : Parcelable {
        ALL("全部", false),
        AVATOR_BOX("头像框", true),
        VEHICLE("坐骑", true),
        CHAT_BUBBLE("聊天气泡框", false),
        MIC_RIPPLE("麦克风", false),
        CARD_SHOW("订制名片", false);

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Category> = CategoryParcelCreator()

            // Every category, ALL first, in declaration order.
            fun all() = Category.values().toList()

            /**
             * Keeps declaration order, giving AVATOR_BOX then VEHICLE.
             */
            fun listOnline() = Category.values()
                    .filter { it.isOnline }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(name)
        }

        class CategoryParcelCreator : Parcelable.Creator<Category> {
            override fun newArray(size: Int): Array<out Category?> = arrayOfNulls(size)

            /**
             * Looks up by constant name, so renaming a constant breaks reading values parceled
             * under the old name; an unknown name makes valueOf throw IllegalArgumentException.
             */
            override fun createFromParcel(source: Parcel): Category = Category.valueOf(source.readString())
        }
    }
}
