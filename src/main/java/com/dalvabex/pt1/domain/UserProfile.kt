/*
 * Mutable user profile keyed by id. Its fields start at placeholder defaults and are filled in
 * later. Equality and hashing use only id, so a profile keeps its place in sets and maps while
 * other fields change.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.extension.emptyString

class UserProfile(
    val id: String
) {

    var nickName: String = String.emptyString()
    var gender: Gender = Gender.UNKNOWN
    var age: Int = 0
    /**
     * The default comes from the shared constant, not from the current clock.
     */
    var registerTime: Time = Constants.FilePaths.eighteenYearsAgo
    var avatar = Avatar.empty()
    var location = Location.empty()
    /**
     * The getter returns the default text whenever the stored value is blank, so assigning "" or
     * spaces still reads back as that text.
     */
    var declaration: String = "他/她什么也不想说"
        get() = if (field.isBlank()) "他/她什么也不想说" else field

    var career = Career.empty
    var motto: String = String.emptyString()
    var primarySkillTag: String = ""
    var promotionAudio: AudioResource = AudioResource.getEmpty()
    /**
     * A fixed list instance: photos are added or cleared in place rather than by replacing the
     * list.
     */
    val profilePhotos = ArrayList<PhotoResource>()
    var primarySkillCategory: SkillCategory = SkillCategory.OTHER


    /**
     * Reads the current gender, so set gender before calling for it to take effect.
     */
    fun buildAvatar() = Avatar(avatar.url, this.gender)

    /**
     * registerTime and motto are not printed.
     */
    override fun toString(): String {
        return "UserProfile(" +
                "id='$id', " +
                "nickName='$nickName', " +
                "gender=$gender, " +
                "age=$age, " +
                "avatar=$avatar, " +
                "location=$location, " +
                "declaration='$declaration', " +
                "career='$career', " +
                "primarySkillTag='$primarySkillTag', " +
                "promotionAudio=$promotionAudio, " +
                "profilePhotos=$profilePhotos, " +
                "primarySkillCategory=$primarySkillCategory)"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is UserProfile && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
