/*
 * Retrofit declaration of a paged notice-list GET: uid, token, page and nums become query
 * parameters, and the reply is parsed as a TopicResult.
 */
package com.dalvabex.pt1.api.report

import com.dalvabex.pt1.features.topic.TopicResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NoticeService {

    @GET("hive/notice/list")
    fun listNotices(@Query("uid") uid: Int,
                      @Query("token")token: String,
                      @Query("page") page: Int,
                      @Query("nums") nums: Int): Call<TopicResult>

    companion object Holder

}
