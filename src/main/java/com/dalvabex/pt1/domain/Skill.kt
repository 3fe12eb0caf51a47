package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A skill the app knows by id; the profile fills title, icon and the user's own description,
 * priority and picture, and marks the skills a user is interested in.
 */
data class Skill(
    val id: Int,
    val category: SkillCategory = SkillCategory.OTHER,
    var title: String = "",
    var icon: String = "",
    var description: String = "",
    var priority: Int = 0,
    var skillInfoImg: String = "",
    var interested: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Skill> = SkillCreator()

        fun empty() = Skill(0)

        /**
         * The skill of an id given as text; text that is no number gives id 0.
         */
        fun fromString(id: String) = Skill(id.toIntOrNull() ?: 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in SkillCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(category.name)
        writeString(title)
        writeString(icon)
        writeString(description)
        writeInt(priority)
        writeString(skillInfoImg)
        writeInt(if (interested) 1 else 0)
    }

    class SkillCreator : Parcelable.Creator<Skill> {
        override fun newArray(size: Int): Array<Skill?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): Skill = with(source) {
            Skill(readInt(), SkillCategory.valueOf(readString()!!), readString()!!, readString()!!,
                    readString()!!, readInt(), readString()!!, readInt() == 1)
        }
    }
}
