package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A grade of a skill, by its title; the ids are set after construction.
 */
data class SkillGrade(
    val title: String
) : Parcelable {

    var skillId: Int = 0
    var gradeId: Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkillGrade> = SkillGradeCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in SkillGradeCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeInt(skillId)
        writeInt(gradeId)
    }

    class SkillGradeCreator : Parcelable.Creator<SkillGrade> {
        override fun newArray(size: Int): Array<SkillGrade?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): SkillGrade = with(source) {
            SkillGrade(readString()!!).also {
                it.skillId = readInt()
                it.gradeId = readInt()
            }
        }
    }
}
