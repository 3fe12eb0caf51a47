package com.dalvabex.pt1.domain

class Music(
    val title: String,
    val author: String,
    var resource: AudioResource,
    val soneId: String, // 音乐唯一id
    val albumId: String,
    private val coverUrl: String
) {
    @Suppress("MemberVisibilityCanBePrivate")
    val isPlayable: Boolean
        get() = resource.isValid

    /**
     * Items with the same soneId are equal, whatever their other fields.
     */
    override fun equals(other: Any?) =
        other != null && other is Music && other.soneId == this.soneId

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = (31 * result) + author.hashCode()
        // resource is mutable and hashed, so reassigning it changes the hash code.
        result = (31 * result) + resource.hashCode()
        result = (31 * result) + soneId.hashCode()
        result = (31 * result) + albumId.hashCode()
        result = (31 * result) + coverUrl.hashCode()
        return result
    }

    override fun toString() =
        "Music(title=$title, author=$author, resource=$resource, soneId=$soneId, albumId=$albumId, coverUrl=$coverUrl)"
}
