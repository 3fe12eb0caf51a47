/*
 * Builds and shows the review-pending dialog in the given activity, and both of its buttons just
 * dismiss it. As an (Activity) -> Unit object, it can be passed straight to runIfActive.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.app.Activity
import androidx.appcompat.app.AlertDialog

internal object VerifyReviewingDialog: (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        AlertDialog.Builder(activity)
                .setTitle("身份认证")
                .setMessage("身份认证审核中，请审核通过再尝试提现")
                .setPositiveButton("知道了", VerifyReviewingOkListener)
                .setNegativeButton("关闭", VerifyReviewingCloseListener)
                .create()
        .show()
    }
}
