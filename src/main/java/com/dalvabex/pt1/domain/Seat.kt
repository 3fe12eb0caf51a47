/*
 * Models one chat-room seat (its index, guard grade, open, occupied or disabled state, the user
 * sitting there and whether its mic is on) and carries it across Android parcels. createSeat
 * builds a seat from server-style fields by running the same transitions the UI uses: open,
 * disable or takenBy. updateBy and clone copy the mutable state from one seat to another.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode and copy cover only idx and guardGrade, so two seats with
 * different users or states still compare equal.
 */
data class Seat(
    val idx: SeatIdx,
    val guardGrade: ProductGrade = ProductGrade.IRON
) : Parcelable {

    companion object {
        const val WAIT_QUEUE_KEY = "WAIT_Q"
        const val FUND_QUEUE_KEY = "FUND_Q"
        /**
         * getSeatsUpTo(8) keeps indices 0 to 8, so the keys are SEAT0 to SEAT8 and NO_SEAT (-1) is
         * left out.
         */
        private val SEAT_KEYS = SeatIdx.getSeatsUpTo(8).map { it.name }.toSet()
        val seatKeys: Set<String>
            get() = SEAT_KEYS

        @JvmField
        val CREATOR: Parcelable.Creator<Seat> = SeatCreator()

        fun createSeat(
            seatIdx: SeatIdx,
            state: SeatState,
            desc: String,
            userInfo: ChatRoomUserInfo
        ) = Seat(seatIdx).let { seat ->
            when (state) {
                // UNKNOWN is treated like OPEN, so the seat is released and its mic turned off.
                SeatState.UNKNOWN, SeatState.OPEN -> seat.open()
                SeatState.OCCUPIED -> seat.takenBy(userInfo)
                SeatState.DISABLED -> seat.disable()
            }

            // The description is applied last and is untouched by open, disable or takenBy.
            seat.description = desc

            seat
        }
    }

    var state = SeatState.OPEN
        private set

    var description = ""
        private set

    var userInfo = ChatRoomUserInfo.empty()
        private set

    /**
     * Starts true, but open and disable both clear it, so a freshly opened seat reports
     * MicState.DISABLED until setMicEnable(true) or takenBy.
     */
    var micEnabled = true
        private set

    val micState
        get() = if (!micEnabled) MicState.DISABLED else MicState.OPEN

    val seatName: String
        get() = when {
            isHostSeat() -> "主播麦"
            isBossSeat() -> "老板位"
            else -> "${idx.idx}号麦"
        }

    private fun release() {
        userInfo = ChatRoomUserInfo.empty()
        // The state is not touched here; callers set it first.
        micEnabled = false
    }

    fun setMicEnable(enable: Boolean) {
        micEnabled = enable
    }

    fun open() {
        state = SeatState.OPEN
        release()
    }

    fun disable() {
        state = SeatState.DISABLED
        release()
    }

    fun isOpen() = state == SeatState.OPEN

    val isOccupied get() = state == SeatState.OCCUPIED

    fun takenBy(userInfo: ChatRoomUserInfo) {
        state = SeatState.OCCUPIED
        // A decorated avatar already on this seat is kept for the new user
        this.userInfo = ChatRoomUserInfo(
            userInfo,
            if (this.userInfo.avatar is DecoratedAvatar) this.userInfo.avatar else userInfo.avatar
        )
        // Taking a seat always turns its mic back on, whatever it was before.
        micEnabled = true
    }

    val seatTag: String
        get() = idx.tag

    val type: SeatType
        get() = idx.type

    val userAvatar: Avatar
        get() = userInfo.avatar

    val userId: String
        get() = userInfo.userId

    val userName: String
        get() = userInfo.nickName

    fun isBossSeat() = idx.isBossSeat()

    fun isHostSeat() = idx.isHostSeat()

    /**
     * Copies state, user, description and mic flag but not idx or guardGrade; the userInfo object
     * is shared, not copied.
     */
    fun updateBy(seatInfo: Seat): Seat {
        this.userInfo = seatInfo.userInfo
        this.state = seatInfo.state
        this.description = seatInfo.description
        this.micEnabled = seatInfo.micEnabled

        return this
    }

    /**
     * The new seat keeps the index but gets the default guardGrade IRON, not this seat's grade.
     */
    fun clone() = Seat(idx).updateBy(this)

    override fun describeContents() = 0

    /**
     * Only idx and guardGrade are written, so an unparcelled seat comes back OPEN with an empty
     * user, empty description and mic on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idx.name)
        parcel.writeString(guardGrade.name)
    }

    class SeatCreator : Parcelable.Creator<Seat> {
        /**
         * Reads the two names in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = Seat(
                SeatIdx.valueOf(parcel.readString()),
                ProductGrade.valueOf(parcel.readString())
        )
        override fun newArray(size: Int) = arrayOfNulls<Seat>(size)
    }
}
