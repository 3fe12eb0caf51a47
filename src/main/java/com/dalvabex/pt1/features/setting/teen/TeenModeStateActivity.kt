/*
 * Shows the teen-mode state screen, whose button opens the password check on page 2 under request
 * code 10011, and reacts to that check's result. A verified password closes this screen and opens
 * home, while result 1000 only shows a message.
 */
package com.dalvabex.pt1.features.setting.teen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import javax.inject.Inject
import org.jetbrains.anko.intentFor

class TeenModeStateActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = context.intentFor<TeenModeStateActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    @Inject
    lateinit var navigator: Navigator

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10011: password check before leaving teen mode
        if (requestCode == 10011) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "青少年模式已关闭", Toast.LENGTH_SHORT).show()
                // This screen is finished before home is opened, so it does not remain below home.
                finish()
                navigator.openHome(this)
            } else if (resultCode == 1000) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_teen_mode_state

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        Navigator.leaveChatRoom(applicationContext)
        findViewById<Button>(R.id.button).setOnClickListener {
            // Page 2 selects verification against the stored password; the request code must match
            // the one checked in onActivityResult.
            startActivityForResult(TeenModePasswordActivity.createIntent(this, 2),
                10011)
        }
    }
}
