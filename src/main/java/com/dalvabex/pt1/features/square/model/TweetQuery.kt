/*
 * Bundles the parameters for a tweet fetch: credentials, feed category, optional location,
 * keyword, like threshold and paging, plus gender and grade.
 */
package com.dalvabex.pt1.features.square.model

import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Gender

/**
 * gender is the only parameter after token with no default, so every caller must pass it.
 */
class TweetQuery(
    val uid: String,
    val token: String,
    val tweetCategory: TweetCategory = TweetCategory.RECENT,
    val lng: Float? = null,
    val lat: Float? = null,
    val keyword: String? = null,
    val minLikeNumber: Int? = null,
    val pageIndex: Int? = null,
    val pageSize: Int? = null,
    val gender: Gender,
    val userGradle: BanBanGrade = BanBanGrade.NOTBANBAN
) {
}
