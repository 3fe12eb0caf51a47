/*
 * NobleLevel describes one noble level and its perks. It is parcelled field by field in a fixed
 * order, with booleans sent as 0/1 ints. Lookups by id or product id, and the validity check, all
 * go through MetaData.apiPolicy. The companion keeps one cache of tag drawables keyed by level id,
 * shared by every instance. loadTagDrawables fills that cache, so tag stays null until it has run
 * for a level.
 */
package com.dalvabex.pt1.domain

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.Glide
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.util.AppLog

data class NobleLevel(
    val id: Int,
    val productId: Int,
    val priority: Int,
    val title: String = String.emptyString(),
    val icon: String = String.emptyString(),
    val avatar: Boolean = false,
    val vehicle: Boolean = false,
    val gift: Boolean = false,
    val effects: String = String.emptyString(),
    val hot: Boolean = false,
    val antiKicked: Boolean = false,
    val hiddenEnterRoom: Boolean = false,
    val discount: Float = 1f
) : Parcelable {
    /**
     * A level is valid only when its id is a key in the policy's noble data map; notEmpty returns
     * the same result.
     */
    fun isVaild() = MetaData.apiPolicy.getNobleDataMapList().containsKey(id)
    val notEmpty get() = this.isVaild()
    /**
     * Returns null for any id whose icon has not been loaded into the cache, including when
     * loading failed.
     */
    val tag: Drawable?
        get() = tagDrawable[id]

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly. Each boolean becomes
     * an int, for example hot = true writes 1 and false writes 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeInt(productId)
            writeInt(priority)
            writeString(title)
            writeString(icon)
            writeInt(if (avatar) 1 else 0)
            writeInt(if (vehicle) 1 else 0)
            writeInt(if (gift) 1 else 0)
            writeString(effects)
            writeInt(if (hot) 1 else 0)
            writeInt(if (antiKicked) 1 else 0)
            writeInt(if (hiddenEnterRoom) 1 else 0)
            writeFloat(discount)
        }
    }

    companion object {
        private val tagDrawable = HashMap<Int, Drawable>()
        /**
         * Has id, productId and priority of 0, empty strings, every flag false and a discount of
         * 1f.
         */
        private val EMPTY_LEVEL = NobleLevel(id = 0, productId = 0, priority = 0)

        /**
         * empty() and defaultLevel both return this single shared instance.
         */
        fun empty(): NobleLevel = defaultLevel

        val defaultLevel get() = EMPTY_LEVEL

        fun fromId(id: Int): NobleLevel {
            return MetaData.apiPolicy.getNobleLevelById(id)
        }

        fun getLevelByProductId(productId: Int): NobleLevel {
            return MetaData.apiPolicy.findNobleLevelByProductId(productId)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NobleLevel> = object : Parcelable.Creator<NobleLevel> {
            override fun createFromParcel(parcel: Parcel): NobleLevel {
                val levelId = parcel.readInt()
                val productId = parcel.readInt()
                val priority = parcel.readInt()
                val title = parcel.readString()
                val icon = parcel.readString()
                // Any non-zero int reads back as true, not only 1.
                val avatar = parcel.readInt() != 0
                val vehicle = parcel.readInt() != 0
                val gift = parcel.readInt() != 0
                val effects = parcel.readString()
                val hot = parcel.readInt() != 0
                val antiKicked = parcel.readInt() != 0
                val hiddenEnterRoom = parcel.readInt() != 0
                val discount = parcel.readFloat()

                // The arguments are positional, so they must stay in the constructor's parameter
                // order.
                return NobleLevel(
                    levelId,
                    productId,
                    priority,
                    title,
                    icon,
                    avatar,
                    vehicle,
                    gift,
                    effects,
                    hot,
                    antiKicked,
                    hiddenEnterRoom,
                    discount
                )
            }

            override fun newArray(size: Int): Array<NobleLevel?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * submit().get() blocks the calling thread until each icon has loaded, one level at a
         * time. A later call overwrites cached drawables that have the same id.
         */
        fun loadTagDrawables(application: Context, nobleLevels: List<NobleLevel>) {
            try {
                for (level in nobleLevels) {
                    val futureTarget = Glide.with(application).asDrawable().load(level.icon).submit()
                    val drawable = futureTarget.get() as Drawable
                    tagDrawable.put(level.id, drawable)
                }
            } catch (e: Exception) {
                AppLog.logDebug("initResourcesException", e.message ?: "")
            }
        }

    }
}
