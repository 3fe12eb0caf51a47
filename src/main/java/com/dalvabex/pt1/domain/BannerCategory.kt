/*
 * Enumerates banner categories for room, tweet and user positions, plus UNK.
 */
package com.dalvabex.pt1.domain

enum class BannerCategory
{
    ROOMS_TOP,
    ROOM_INSIDE,
    TWEETS_TOP,
    USER_TOP,
    UNK,
    ;
}
