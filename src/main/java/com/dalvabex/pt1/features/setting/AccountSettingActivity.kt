/*
 * Hosts the account-settings navigation graph behind a shared toolbar that has a back arrow and a
 * title. The title starts as the settings label. It is then rewritten each time the nav controller
 * moves to a new destination, with several screens sharing one label. Dependencies are injected
 * before the base class's onCreate runs. The activity is opened through Launcher.start.
 */
package com.dalvabex.pt1.features.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject

class AccountSettingActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_setting

    @Inject
    internal lateinit var navigator: Navigator

    @Inject
    internal lateinit var login: Login

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so navigator and login are already assigned by
        // the time the base class creates the activity.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // This is the starting title, shown before any destination event. After that, the listener
        // below sets the title.
        findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.setting)
        // The toolbar title follows the current navigation destination
        Navigation.findNavController(this, R.id.nav_host_fragment_account_setting)
                .addOnDestinationChangedListener { _, nd, _ ->
                    when (nd.id) {
                        // Destination IDs map to title strings. When a destination has no branch
                        // of its own, it falls back to the settings label.
                        R.id.changeMobileFragment -> {
                            findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.bind_mobile)
                        }
                        // Changing and resetting a password share the same title, so both IDs map
                        // to one branch.
                        R.id.changePasswordFragment, R.id.resetPasswordFragment -> {
                            findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.reset_password)
                        }
                        R.id.deleteAccountFragment -> {
                            findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.delete_account)
                        }
                        // Cancelling a payment and the final delete step both show the shorter
                        // delete label.
                        R.id.cancelPaymentFragment, R.id.reallyDeleteAccountFragment -> {
                            findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.delete)
                        }
                        else -> {
                            // Returning to the settings start screen, or going to any unlisted
                            // destination, restores the default title.
                            findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.setting)
                        }
                    }
                }
    }

    companion object Launcher {
        /**
         * The intent carries no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context
         * rather than an application context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountSettingActivity::class.java))
        }
    }

}
