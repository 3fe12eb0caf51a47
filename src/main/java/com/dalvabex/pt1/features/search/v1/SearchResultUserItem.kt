/*
 * Holds one user search result for a paged list. It is built from a domain user, compared by id
 * for list diffing, and written to and read back from a parcel field by field.
 */
package com.dalvabex.pt1.features.search.v1

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.User

data class SearchResultUserItem(
    val id: String,
    val nickName: String,
    val gender: Gender,
    val age: Int,
    val avatar: Avatar,
    val greatNumber: String = String.emptyString()
) : Parcelable {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchResultUserItem>() {
            // Same id means the same row, so an edited profile counts as a change to that row
            // rather than a new row.
            override fun areItemsTheSame(oldItem: SearchResultUserItem, newItem: SearchResultUserItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchResultUserItem, newItem: SearchResultUserItem): Boolean {
                // Data class equality compares all six properties, so any changed field triggers a
                // rebind.
                return oldItem == newItem
            }
        }

        fun getDiffCallback(): DiffUtil.ItemCallback<SearchResultUserItem> = DIFF_CALLBACK

        fun fromUser(user: User) = SearchResultUserItem(
            user.id,
            user.profile.nickName,
            user.profile.gender,
            user.profile.age,
            user.profile.avatar,
            user.profile.motto
        )

        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultUserItem> = object : Parcelable.Creator<SearchResultUserItem> {
            override fun createFromParcel(parcel: Parcel): SearchResultUserItem {
                // Reads must follow the exact order writeToParcel uses: id, nickname, gender name,
                // age, avatar, greatNumber.
                return SearchResultUserItem(
                    parcel.readString(),
                    parcel.readString(),
                    Gender.valueOf(parcel.readString()),
                    parcel.readInt(),
                    parcel.readParcelable(SearchResultUserItem::class.java.classLoader),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SearchResultUserItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nickName)
        // Gender is stored by enum name and restored with valueOf, so a name the enum lacks makes
        // createFromParcel throw.
        parcel.writeString(gender.name)
        parcel.writeInt(age)
        parcel.writeParcelable(avatar, flags)
        parcel.writeString(greatNumber)
    }
}
