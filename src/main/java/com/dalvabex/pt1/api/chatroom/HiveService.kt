/*
 * Retrofit interface for the chat room HTTP endpoints under "hive/". Most methods POST a protobuf
 * request message as the body and get back a Call typed to the matching response message. How the
 * bodies are serialized depends on the converter registered with the Retrofit instance. Each
 * method returns a Call that has not run yet, so the caller decides whether to execute or enqueue
 * it. getIncomeSummary is the exception: it sends client, uid, token and room details as URL query
 * parameters and receives a JSON wrapper around a list.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.domain.json.IncomePOJO
import com.dalvabex.pt1.domain.json.JSONBasePOJO
import peldalin.RoomMessage
import peldalin.SysMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API interface for chat rooms
 */
interface HiveService {

    @POST("hive/chatroom_list")
    fun getChatroomList(@Body body: RoomMessage.RoomListReq): Call<RoomMessage.RoomListResp>

    @GET("hive/room_title_tips")
    fun getRoomTitleTips(): Call<RoomMessage.RoomTitleTipResp>

    @POST("hive/room_category_list")
    fun getRoomCategoryList(@Body body: SysMessage.RoomCategoryListReq): Call<SysMessage.RoomCategoryListResp>

    @POST("hive/user_rooms")
    fun getUserRooms(@Body body: RoomMessage.UserRoomsReq): Call<RoomMessage.UserRoomsResp>

    @POST("hive/seat_fund")
    fun controlSeatFund(@Body body: RoomMessage.SeatFundControlReq): Call<RoomMessage.SeatFundControlResp>

    @POST("hive/seat_modify")
    fun modifySeat(@Body body: RoomMessage.SeatControlReq): Call<RoomMessage.SeatControlResp>

    @POST("hive/room_follow")
    fun followRoom(@Body body: RoomMessage.RoomSubscribeReq): Call<RoomMessage.RoomSubscribeResp>

    @POST("hive/member_modify")
    fun modifyMember(@Body body: RoomMessage.RoomMemberControlReq): Call<RoomMessage.RoomMemberControlResp>

    /**
     * Takes the same request and response types as getChatroomList and differs only in the
     * endpoint path.
     */
    @POST("hive/search")
    fun searchRooms(@Body body: RoomMessage.RoomListReq): Call<RoomMessage.RoomListResp>

    @POST("hive/chatroom_detail")
    fun getRoomDetail(@Body body: RoomMessage.RoomDetailReq): Call<RoomMessage.RoomDetailResp>

    @POST("hive/room_create")
    fun createRoom(@Body body: RoomMessage.RoomCreateReq): Call<RoomMessage.RoomCreateResp>

    @POST("hive/room_modify")
    fun modifyRoom(@Body body: RoomMessage.RoomControlReq): Call<RoomMessage.RoomControlResp>

    @POST("hive/order_dispatch")
    fun dispatchOrder(@Body body: RoomMessage.OrderDispatchReq): Call<RoomMessage.OrderDispatchResp>

    @GET("hive/room_themes")
    fun getRoomThemes(): Call<RoomMessage.RoomThemeResp>

    /**
     * Every argument becomes a query parameter appended to the URL. The year and month values are
     * sent as given, without any range check here.
     */
    @GET("hive/income_summary")
    fun getIncomeSummary(
        @Query("client") client:String,
        @Query("uid") uid:String,
        @Query("token") token:String,
        @Query("room_id") roomId:String ,
        @Query("year") year:Int ,
        @Query("month") month:Int
    ): Call<JSONBasePOJO<List<IncomePOJO>>>

    /**
     * This empty companion lets other code declare extension members callable as HiveService.name.
     */
    companion object
}
