/*
 * Music track whose identity is its soneId alone.
 */
package com.dalvabex.pt1.domain

class Music(
    val title: String,
    val author: String,
    var resource: AudioResource,
    val soneId: String, // 音乐唯一id
    val albumId: String,
    private val coverUrl: String
) {
    /**
     * Read from the current resource on each access, so reassigning resource changes the answer.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val isPlayable: Boolean
        get() = resource.isValid

    /**
     * Title, resource and the other fields are ignored, so the mutable resource can change without
     * moving a track in hash-based collections.
     */
    override fun equals(other: Any?) =
        other != null && other is Music && other.soneId == this.soneId

    override fun hashCode(): Int {
        return soneId.hashCode()
    }

    override fun toString() =
        "Music(title=$title, author=$author, resource=$resource, soneId=$soneId, albumId=$albumId, coverUrl=$coverUrl)"
}
