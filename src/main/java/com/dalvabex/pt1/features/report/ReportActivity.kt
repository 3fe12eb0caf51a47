/*
 * Hosts the report screen, which a caller opens through IntentFactory.createIntent with a target
 * id and violation type. The host shows a new ReportFragment, and any reader of the extras must
 * use the same two string keys.
 */
package com.dalvabex.pt1.features.report

import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.domain.ViolationType

/*
 * 举报界面
 */
class ReportActivity : BaseFragmentActivity(){

    companion object IntentFactory{

        fun createIntent(context: Context, targetId: String, violationType: ViolationType): Intent{
            val intent = Intent(context, ReportActivity::class.java)
            // ViolationType goes into the intent through putExtra, so it must be a type that an
            // Intent extra accepts.
            intent.putExtra("INTENT_KEY_REPORT_TYPE",violationType)
            intent.putExtra("INTENT_KEY_REPORT_ID",targetId)
            return intent
        }
    }

    override fun fragment(): ReportFragment {
        return ReportFragment()
    }

}
