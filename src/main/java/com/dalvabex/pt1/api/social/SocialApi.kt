/*
 * Declares the social HTTP endpoints as a Retrofit interface, covering OAuth query and update, tag
 * lists, and tweet publishing, liking and listing. Each method returns an unexecuted Call.
 */
package com.dalvabex.pt1.api.social

import peldalin.SocialMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SocialApi {
    @POST("social/oauth_query") fun queryOAuth(@Body req: SocialMessage.UserOAuthReq): Call<SocialMessage.UserOAuthResp>
    @POST("social/oauth_update") fun updateOAuth(@Body req: SocialMessage.OAuthUpdateReq): Call<SocialMessage.OAuthUpdateResp>
    @GET("social/tags_v2") fun getTagsV2(): Call<SocialMessage.TagListV2Resp>
    /**
     * Publish, unpublish and like all answer with the shared GeneralResp, so callers get only a
     * general result from them.
     */
    @POST("social/tweet/pub") fun publishTweet(@Body req: SocialMessage.PubTweetReq): Call<SocialMessage.GeneralResp>
    @POST("social/tweet/unpub") fun unpublishTweet(@Body req: SocialMessage.UnPubTweetReq): Call<SocialMessage.GeneralResp>
    @POST("social/tweet/like") fun likeTweet(@Body req: SocialMessage.LikeTweetReq): Call<SocialMessage.GeneralResp>
    @POST("social/tweet") fun listTweets(@Body req: SocialMessage.TweetListReq): Call<SocialMessage.TweetListResp>

    /**
     * The empty companion object lets extension members be declared on SocialApi.Companion.
     */
    companion object
}
