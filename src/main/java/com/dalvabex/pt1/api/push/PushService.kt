/*
 * Retrofit declaration of the push-registration POST, whose reply body is read as Unit.
 */
package com.dalvabex.pt1.api.push

import kotlin.Unit
import peldalin.PushMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PushService {

    @POST("push/message/")
    fun pushMessage(@Body req: PushMessage.PushMessageReq): Call<Unit>

    companion object Holder;

}
