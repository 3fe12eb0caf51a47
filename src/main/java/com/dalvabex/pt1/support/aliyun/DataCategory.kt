/*
 * Lists upload categories, each with a path segment, a file type and a scope, and builds a
 * category's storage directory for one id.
 */
package com.dalvabex.pt1.support.aliyun

/**
 * File type defaults to IMAGE and scope to "user".
 */
enum class DataCategory(val categoryPath: String,val fileType: OSSHelper.FileType = OSSHelper.FileType.IMAGE,val scope:String = "user"){

    /**
     * 用户
     */
    AVATAR("avatar"),
    PROFILE_PHOTO("profile-photo"),
    PROFILE_VOICE("profile-voice",OSSHelper.FileType.AUDIO),

    /**
     * 微博
     */
    TWEET_VOICE("tweet-voice",OSSHelper.FileType.AUDIO),

    TWEET_PICTURE("tweet_picture"),

    /**
     * 举报图片
     */
    REPORT_PICTURE("report_picture"),

    WEB_PICTURE("web-picture"),
    WEB_VIDEO("web-video",OSSHelper.FileType.VIDEO),
    WEB_VOICE("web-voice",OSSHelper.FileType.AUDIO),

    /**
     * 认证
     */
    AUTHENTICATION("authentication"),

    ROOM_COVER("room-cover",OSSHelper.FileType.IMAGE,"chatroom");

    /**
     * For example, AVATAR with dataId "42" gives "user/42/avatar", and ROOM_COVER gives
     * "chatroom/42/room-cover".
     */
    fun getDataDir(dataId:String):String{
        return this.scope + "/" + dataId+"/"+ this.categoryPath;
    }

}
