/*
 * Reports a successful box opening to TalkingData with the grade fixed at construction and the
 * item packs from the result.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.domain.OpenBoxResult
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

internal class OpenBoxSuccessHandler(private val grade: ProductGrade) : (OpenBoxResult) -> Unit {
    override fun invoke(openBoxIncoming: OpenBoxResult) {
        TalkingDataHelper.reportOpenBox(grade, openBoxIncoming.productPacks)
    }
}
