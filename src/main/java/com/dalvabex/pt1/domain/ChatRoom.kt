/*
 * A chat room model that the app passes between Android components as a Parcelable. It keeps the
 * constructor fields and derives the category, the plugins and the seats once, at construction.
 * The category and plugins are looked up by categoryId in MetaData.apiPolicy, so that policy must
 * be loaded before a room is built. The seat grades depend on whether the room counts as a seat
 * radio. writeToParcel and ChatRoomCreator must read and write the fields in the same order.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString

data class ChatRoom(
    val id: String,
    var title: String,
    val categoryId: Int,
    val layoutType: RoomLayoutType,
    val externalRoomId: String,
    var creator: User = User.getDefaultUser(),
    var cover: String = String.emptyString(),
    var background: String = String.emptyString(),
    var memberNum: Int = 0,
    var needPassword: Boolean = false,
    var enabled: Boolean = true,
    val index: Int = 0,
    var isFollowedByCurrentUser: Boolean = false,
    var greatNumber: String = String.emptyString()
) : Parcelable {
    companion object {
        /**
         * The empty id makes isEmpty() true for this room, and unless some category has id -1, it
         * gets ChatRoomCategory.Default and no plugins.
         */
        fun createDefault(): ChatRoom {
            return ChatRoom(
                String.emptyString(),
                String.emptyString(),
                -1,
                RoomLayoutType.default,
                String.emptyString()
            )
        }

        @JvmField // Keep Kotlin compiler from generating methods instead of this field.
        val CREATOR = ChatRoomCreator()
    }

    /**
     * Evaluated once per instance, so later policy changes don't reach existing rooms. It must
     * stay above seats, because initializers run in declaration order and seats reads isSeatRadio,
     * which reads this.
     */
    val category: ChatRoomCategory = MetaData.apiPolicy.getChatroomCategories().find { categoryId == it.id }
            ?: ChatRoomCategory.Default

    /**
     * True only for a radio category with the SEAT_0 layout; isSeatRadio below needs SEAT_4
     * instead.
     */
    val isFansRadio
        get() = category.isRadio && layoutType === RoomLayoutType.SEAT_0

    val isSeatRadio
        get() = category.isRadio && layoutType === RoomLayoutType.SEAT_4

    /**
     * Falls back to an empty list when no category matches, even though category falls back to
     * Default.
     */
    val plugins: List<ChatRoomPlugin> =
        MetaData.apiPolicy.getChatroomCategories().find { it.id == categoryId }?.plugins
            ?: emptyList()

    val owner: String
        get() = creator.profile.nickName

    val ownerAvatar: Avatar
        get() = creator.profile.avatar

    /**
     * Compares every field, including the derived ones, while hashCode uses only id; equal rooms
     * always share an id, so the hash contract holds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatRoom

        if (id != other.id) return false
        if (title != other.title) return false
        if (categoryId != other.categoryId) return false
        if (layoutType != other.layoutType) return false
        if (externalRoomId != other.externalRoomId) return false
        if (creator != other.creator) return false
        if (cover != other.cover) return false
        if (background != other.background) return false
        if (memberNum != other.memberNum) return false
        if (needPassword != other.needPassword) return false
        if (enabled != other.enabled) return false
        if (index != other.index) return false
        if (isFollowedByCurrentUser != other.isFollowedByCurrentUser) return false
        if (greatNumber != other.greatNumber) return false
        if (category != other.category) return false
        if (isFansRadio != other.isFansRadio) return false
        if (isSeatRadio != other.isSeatRadio) return false
        if (plugins != other.plugins) return false
        if (seats != other.seats) return false
        if (seatsMap != other.seatsMap) return false
        return guestSeatNum == other.guestSeatNum
    }

    override fun hashCode(): Int = id.hashCode()

    fun isEmpty() = id.isEmpty()

    /**
     * Only constructor fields are written, and derived values are rebuilt from categoryId and
     * layoutType on read. Booleans go out as 1 or 0, and the layout as its enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(categoryId)
        parcel.writeString(layoutType.name)
        parcel.writeString(externalRoomId)
        creator.writeToParcel(parcel, 0)
        parcel.writeString(cover)
        parcel.writeString(background)
        parcel.writeInt(memberNum)
        parcel.writeInt(if (needPassword) 1 else 0)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(index)
        parcel.writeInt(if (isFollowedByCurrentUser) 1 else 0)
        parcel.writeString(greatNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ChatRoomCreator : Parcelable.Creator<ChatRoom> {
        override fun createFromParcel(parcel: Parcel): ChatRoom {
            // Arguments are read in exactly the order writeToParcel wrote them, with the User read
            // back at the same position it was written.
            val room = ChatRoom(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                RoomLayoutType.valueOf(parcel.readString()),
                parcel.readString(),
                User.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()
            )
            return room
        }

        override fun newArray(size: Int): Array<ChatRoom?> {
            return arrayOfNulls(size)
        }
    }

    // Seat 0 up to and including layoutType.guestSeatNum
    val seats: List<Seat> =
        (0..layoutType.guestSeatNum).map {
            val idx = SeatIdx.fromIdx(it)
            // Outside seat radio rooms every seat is IRON. In a seat radio room, SEAT1 is GOLDEN,
            // SEAT2 is SILVER, SEAT3 and SEAT4 are BROZEN, and any other index is IRON.
            val grade = when (!isSeatRadio) {
                true -> ProductGrade.IRON
                else -> {
                    when (idx) {
                        SeatIdx.SEAT1 -> ProductGrade.GOLDEN
                        SeatIdx.SEAT2 -> ProductGrade.SILVER
                        SeatIdx.SEAT3 -> ProductGrade.BROZEN
                        SeatIdx.SEAT4 -> ProductGrade.BROZEN
                        else -> ProductGrade.IRON
                    }
                }
            }
            Seat(idx, grade)
        }

    /**
     * Keyed by each seat's idx. If two seats shared an idx, the later one would replace the
     * earlier.
     */
    val seatsMap: Map<SeatIdx, Seat> = mapOf(*seats.map { it.idx to it }.toTypedArray())

    val guestSeatNum
        get() = layoutType.guestSeatNum
}
