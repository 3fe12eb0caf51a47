package com.dalvabex.pt1.domain

/**
 * Noble membership value compared by all three fields. Because noble is mutable and part of
 * equality, reassigning it changes hashCode.
 */
class UserNoble(
    var noble: NobleLevel,
    val nobleName: String,
    val expires: Time
) {
    override fun equals(other: Any?): Boolean = this === other || other is UserNoble &&
            noble == other.noble && nobleName == other.nobleName && expires == other.expires

    override fun hashCode(): Int = (noble.hashCode() * 31 + nobleName.hashCode()) * 31 + expires.hashCode()

    override fun toString(): String {
        return "UserNoble(noble=$noble, nobleName=$nobleName, expires=$expires)"
    }

}
