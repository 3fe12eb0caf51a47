/*
 * Turns the user-relations response into UserGuard rows. Each relation's couple type is mapped to
 * an avatar guard product from MetaData, and its user is filled into a User. Each expiry time
 * becomes remaining-time text.
 */
package com.dalvabex.pt1.features.guard

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.fillUser
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User

import peldalin.UserMessage

/**
 * Format used to parse the expire strings, such as 2020-01-31 18:05:00.
 */
private val datePattern = "yyyy-MM-dd HH:mm:ss"

fun UserMessage.UserCpRelationsResp.toUserGuard(): List<UserGuard> {


    return this.relationsList.map {

        val guard = MetaData.instance.getGuardByType(it.cpType)
        // A relation without a user becomes the null-user placeholder, so the list never holds a
        // null user.
        val userInfo = it.user?.let { _ ->
            User(it.user.uid).apply { fillUser(it.user, this) }
        } ?: User.getNullUser()

        // Remaining time is expiry minus now; a past expiry gives a negative period.
        val friendTimePeriod = Time.parse2(it.expire, datePattern).minus(Time.currentTime())

        UserGuard(
                guard ?: Product.GuardProduct.default,
                userInfo,
                friendTimePeriod.friendTime(),
                it.expire
        )
    }
}

fun MetaData.getGuardByType(type: UserMessage.UserCpRelationsResp.Couple_Type): Product.GuardProduct? {
    val guards = guardProducts.filter { it.guardType == Product.GuardType.AVATAR }
    // Only AVATAR guards are searched, and the first one of the matching grade wins. Any other
    // couple type gives null, which toUserGuard replaces with the default guard.
    return when (type) {
        UserMessage.UserCpRelationsResp.Couple_Type.BRONZE -> {
            guards.firstOrNull { it.grade == ProductGrade.BROZEN }
        }
        UserMessage.UserCpRelationsResp.Couple_Type.SILVER -> {
            guards.firstOrNull { it.grade == ProductGrade.SILVER }
        }
        UserMessage.UserCpRelationsResp.Couple_Type.GOLDEN -> {
            guards.firstOrNull { it.grade == ProductGrade.GOLDEN }

        }
        else -> null
    }
}
