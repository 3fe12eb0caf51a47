/*
 * Retrofit declarations for the share-code and client-report POSTs. Each sends a protobuf request
 * body and reads its reply as Unit.
 */
package com.dalvabex.pt1.api.report

import kotlin.Unit
import peldalin.ReportMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportService {

	@POST("share/report_data/")
	fun promotionReport(@Body req: ReportMessage.PromotionReportReq): Call<Unit>

	@POST("advert/client_report/")
	fun advertReport(@Body req: ReportMessage.AdvertReportReq): Call<Unit>

	companion object Holder;

}
