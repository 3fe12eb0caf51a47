/*
 * Pairs a skill with its grade and parcels both. Construction copies the skill's id into the
 * grade, so the grade always points back to the skill it was built with.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class SkillCareer(
    var skill: Skill,
    var grade: SkillGrade
) : Parcelable {
    /**
     * This runs only at construction, including after unparcelling; reassigning skill or grade
     * later does not sync the id again.
     */
    init {
        grade.skillId = skill.id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Skill is written before grade, and createFromParcel must read them back in this same
        // order.
        skill.writeToParcel(parcel, 0)
        grade.writeToParcel(parcel, 0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkillCareer> = SkillCareerCreator()
    }

    class SkillCareerCreator : Parcelable.Creator<SkillCareer> {
        override fun createFromParcel(parcel: Parcel): SkillCareer {
            return SkillCareer(
                    Skill.CREATOR.createFromParcel(parcel) as Skill,
                    SkillGrade.CREATOR.createFromParcel(parcel) as SkillGrade
            )
        }

        override fun newArray(size: Int): Array<SkillCareer?> {
            return arrayOfNulls(size)
        }
    }
}
