/*
 * Reports a failed box opening to TalkingData, tagged with the grade fixed at construction and the
 * failure's simple class name rather than its message.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

internal class OpenBoxFailureHandler(private val grade: ProductGrade) :
    (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        TalkingDataHelper.reportOpenBoxFailure(grade, failure.javaClass.simpleName)
    }
}
