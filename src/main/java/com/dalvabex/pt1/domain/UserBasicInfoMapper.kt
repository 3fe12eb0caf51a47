package com.dalvabex.pt1.domain

/**
 * Maps a domain [User] into [UserBasicInfo].
 */
fun User.toUserBasicInfo(): UserBasicInfo =
    UserBasicInfo(
        id = profile.id,
        userName = profile.nickName,
        avatar = profile.avatar,
        gender = profile.gender,
        age = profile.age,
        noble = info.noble.id,
        level = info.level.level,
        levelScore = 0,
        superVisor = isSupervisor(),
        star = isCelebrity(),
        desc = info.signature
    )
