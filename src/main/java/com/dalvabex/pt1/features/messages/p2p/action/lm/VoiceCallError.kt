/*
 * Describes a voice call failure as a numeric code plus display text, with one ready-made instance
 * for each code 1 to 6. It writes itself to a Parcel by hand so it can travel in Intents or
 * Bundles.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.os.Parcel
import android.os.Parcelable

data class VoiceCallError(val errorCode:Int,val errorMsg:String) : Parcelable {

    companion object {

        const val REPEATCALL = 1

        const val BUSYCALL = 2

        const val LOCALCONNECTERROR= 3

        const val TARGETCONNECTERROR = 4

        const val NOANSWERERROR = 5

        const val CHANNELBUSY = 6

        val repeatCall = VoiceCallError(REPEATCALL,"正在连麦中")

        val busyCall = VoiceCallError(BUSYCALL,"对方繁忙")

        val localConnectError = VoiceCallError(LOCALCONNECTERROR,"网络异常")

        val targetConnectError = VoiceCallError(TARGETCONNECTERROR,"对方网络异常")

        val noAnswerError = VoiceCallError(NOANSWERERROR,"无人接听")

        val channelBusy = VoiceCallError(CHANNELBUSY,"语音信道占用")

        @JvmField
        val CREATOR: Parcelable.Creator<VoiceCallError> = object : Parcelable.Creator<VoiceCallError> {

            // Reads in the order writeToParcel writes, the int code and then the string; the !!
            // relies on errorMsg being non-null when written.
            override fun createFromParcel(parcel: Parcel) = VoiceCallError(
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<VoiceCallError?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int =0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorCode)
        dest.writeString(errorMsg)
    }
}
