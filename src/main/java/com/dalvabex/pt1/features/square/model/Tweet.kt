/*
 * Defines the parcelable tweet shown in the square feed, built from a SocialMessage.Tweet by
 * fromMessage. Equality and hashing are hand-written and cover only the fields from id through
 * pubUserId, leaving out the time, pin and show-id fields.
 */
package com.dalvabex.pt1.features.square.model

import android.os.Parcelable
import com.dalvabex.pt1.domain.Time
import kotlinx.android.parcel.Parcelize
import peldalin.SocialMessage

@Parcelize
data class Tweet(
    val id: String = "",
    val content: String? = null, // 文本内容
    val audioUrl: String? = null, // 语音内容
    val coordinate: Coordinate? = null, // 坐标 （lng, lat）
    val tags: List<String>? = null, // 标签
    val photos: List<String>? = null, // 图片
    var isLiked: Boolean = false,  // 是否点赞
    var likeNumber: Int = 0,
    val pubUserName: String? = null,
    val pubUserAvatar: String? = null,
    val pubUserId: String? = null,
    val systemTime: Time = Time.emptyTime(),
    val pubTime: Time = Time.emptyTime(),
    val isSetTop: Boolean = false,
    val pubUserShowId: Int = 0
) : Parcelable {

    /**
     * Compares the eleven fields id through pubUserId. Two tweets that differ only in systemTime,
     * pubTime, isSetTop or pubUserShowId count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Tweet

        if (id != other.id) return false
        if (content != other.content) return false
        if (audioUrl != other.audioUrl) return false
        if (coordinate != other.coordinate) return false
        if (tags != other.tags) return false
        if (photos != other.photos) return false
        // isLiked and likeNumber are vars, so changing them changes equality. Avoid changing them
        // while the tweet is a key in a hash-based collection.
        if (isLiked != other.isLiked) return false
        if (likeNumber != other.likeNumber) return false
        if (pubUserName != other.pubUserName) return false
        if (pubUserAvatar != other.pubUserAvatar) return false
        if (pubUserId != other.pubUserId) return false

        return true
    }

    /**
     * Folds the same eleven fields as equals, with 31 as the multiplier, so equal tweets hash
     * alike. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (audioUrl?.hashCode() ?: 0)
        result = 31 * result + (coordinate?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (photos?.hashCode() ?: 0)
        result = 31 * result + isLiked.hashCode()
        result = 31 * result + likeNumber
        result = 31 * result + (pubUserName?.hashCode() ?: 0)
        result = 31 * result + (pubUserAvatar?.hashCode() ?: 0)
        result = 31 * result + (pubUserId?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Wraps the message location in a Coordinate, so a tweet built here always has a non-null
         * coordinate. systemTime stays at its empty default.
         */
        fun fromMessage(message: SocialMessage.Tweet): Tweet {
            // The leading arguments are positional and must follow the constructor order up to
            // pubUserId. The later ones are named.
            return Tweet(
                message.tweetId,
                message.text,
                message.audio,
                Coordinate(message.location.lng, message.location.lat),
                message.tagsList,
                message.photosList,
                message.isLiked,
                message.likeNum,
                message.user.name,
                message.user.avatar,
                message.user.uid,
                pubTime = Time.fromSeconds(message.pubTime.toLong()),
                isSetTop = message.setTop,
                pubUserShowId = message.user.showId
            )
        }
    }
}
