package com.dalvabex.pt1.domain

/**
 * Maps a domain [User] into [UserBasicInfo].
 */
fun User.toUserBasicInfo(): UserBasicInfo =
    UserBasicInfo(
        id = profile.id,
        nickName = profile.nickName,
        avatar = profile.avatar,
        gender = profile.gender,
        age = profile.age,
        nobleId = info.noble.id,
        lvLevel = info.level.level,
        isSupervisor = isSupervisor(),
        isCelebrity = isCelebrity(),
        declaration = info.signature
    )
