/*
 * Declares the fan club endpoints. Each method sends its FansMessage request object as the POST
 * body and returns an unexecuted Call typed to the matching response message. Nothing goes over
 * the network until the caller runs execute() or enqueue() on that Call.
 */
package com.dalvabex.pt1.api.report

import peldalin.FansMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations at runtime. Each relative path
 * resolves against the base URL of the Retrofit instance that creates this interface.
 */
interface FansClubApi {

    /**
     * 查询粉丝团信息
     * @return FansClubInfoResp
     */
    @POST("tyrant/fans_club/info ")
    fun getFansClubInfo(@Body req: FansMessage.FansClubInfoReq): Call<FansMessage.FansClubInfoResp>

    /**
     * 获取粉丝团用户等级
     * @return FansClubUserLevelResp
     */
    @POST("tyrant/fans_club/user_level ")
    fun getFansClubUserLevel(@Body req: FansMessage.FansClubUserLevelReq): Call<FansMessage.FansClubUserLevelResp>

    /**
     * 查询粉丝团列表
     * @return FansClubListResp
     */
    @POST("tyrant/fans_club/list ")
    fun getFansClubList(@Body req: FansMessage.FansClubListReq): Call<FansMessage.FansClubListResp>

    /**
     * 查询粉丝团任务成就进度
     * @return FansClubTaskAchieveResp
     */
    @POST("tyrant/fans_club/user_grows ")
    fun getFansClubTaskAchieve(@Body req: FansMessage.FansClubTaskAchieveReq): Call<FansMessage.FansClubTaskAchieveResp>

    /**
     * 修改粉丝团信息
     * @return FansClubInfoEditResp
     */
    @POST("tyrant/fans_club/info_edit ")
    fun editFansClubInfo(@Body req: FansMessage.FansClubInfoEditReq): Call<FansMessage.FansClubInfoEditResp>


    companion object
}
