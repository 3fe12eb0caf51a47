/*
 * Describes chat room categories as parcelable values. A fixed set of predefined categories lives
 * in the companion, and the is* properties test a category against them. writeToParcel and
 * ChatRoomCategoryCreator form a pair that must write and read fields in the same order. Nested
 * plugins are handled by ChatRoomPlugin's own parcel methods.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.R
import android.os.Parcel
import android.os.Parcelable

data class ChatRoomCategory(
    val id: Int,
    val title: String,
    val plugins: List<ChatRoomPlugin> = listOf(),
    val tag: Int? = null
) : Parcelable {
    /**
     * Compares only id, so a category read from a parcel, or one with different plugins or tag,
     * still counts as Mine; every is* check below works the same way.
     */
    val isMine: Boolean
        get() = this.id == Companion.Mine.id

    val isHot: Boolean
        get() = this.id == Companion.Hot.id

    val isRadio: Boolean
        get() = this.id == Companion.Radio.id

    val isEntertainment: Boolean
        get() = this.id == Companion.Entertainment.id

    val isDispatchOrder: Boolean
        get() = this.id == Companion.DispatchOrder.id

    val isCp: Boolean
        get() = this.id == Companion.Cp.id

    val isChat: Boolean
        get() = this.id == Companion.Chat.id

    val isTopic: Boolean
        get() = this.id == Companion.Topic.id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        // Plugins are written back to back with no markers, so the count must come first for the
        // reader to know how many to read.
        dest.writeInt(plugins.size)
        for (plugin in plugins) {
            plugin.writeToParcel(dest, 0)
        }
        // The nullable tag is written as a flag, then the value only when present: null writes
        // just 0, and a tag writes 1 followed by the resource id.
        dest.writeInt(tag?.let { 1 } ?: 0)
        tag?.also { dest.writeInt(it) }
    }

    companion object {
        /**
         * Builds a fresh list of eight categories on each access, so callers may change it without
         * affecting others; the order added here is the order returned.
         */
        val all: ArrayList<ChatRoomCategory>
            get() {
                val categories = ArrayList<ChatRoomCategory>()
                categories.add(Mine)
                categories.add(Hot)
                categories.add(Radio)
                categories.add(Entertainment)
                categories.add(DispatchOrder)
                categories.add(Cp)
                categories.add(Chat)
                categories.add(Topic)
                return categories
            }

        val Mine = ChatRoomCategory(-1, "收藏")

        val Hot = ChatRoomCategory(0, "热门")

        // tag holds an Android resource id
        val Radio = ChatRoomCategory(1, "电台", tag = R.drawable.room_tag_radio)

        val Entertainment = ChatRoomCategory(2, "派对", tag = R.drawable.room_tag_party)

        val DispatchOrder = ChatRoomCategory(3, "点单", tag = R.drawable.room_tag_dispatch)

        val Cp = ChatRoomCategory(4, "相亲", tag = R.drawable.room_tag_cp)

        val Chat = ChatRoomCategory(5, "聊天", tag = R.drawable.room_tag_chat)

        val Topic = ChatRoomCategory(6, "话题局", tag = R.drawable.room_tag_topic)

        /**
         * Default is the same object as Hot, so it has id 0 and isHot is true for it.
         */
        val Default = Hot

        @JvmField
        val CREATOR = ChatRoomCategoryCreator()
    }

    class ChatRoomCategoryCreator : Parcelable.Creator<ChatRoomCategory> {
        override fun createFromParcel(parcel: Parcel): ChatRoomCategory? {
            with(parcel) {
                val id = readInt()
                // The !! throws if the parcel holds a null string at this position.
                val title = readString()!!
                val pluginsSize = readInt()
                val plugins = ArrayList<ChatRoomPlugin>(pluginsSize)
                for (i in 0 until pluginsSize) {
                    val plugin = ChatRoomPlugin.CREATOR.createFromParcel(parcel)
                    plugins.add(plugin)
                }
                // Reads the presence flag first; only a nonzero flag triggers the second read,
                // which mirrors writeToParcel.
                val tag = if (readInt() != 0) readInt() else null
                return ChatRoomCategory(id, title, plugins, tag)
            }
        }

        override fun newArray(size: Int): Array<ChatRoomCategory?> {
            return arrayOfNulls(size)
        }
    }
}
