/*
 * Displays the about screen: it sets the toolbar title, wires the back icon, shows the app version
 * with a shortened commit id, and opens the privacy policy page through the injected Navigator.
 * Injection must run in onCreate before any click can reach navigator.
 */
package com.dalvabex.pt1.features.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.versionName
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import javax.inject.Inject

class AboutUsActivity : BaseActivity() {
  override fun layoutId() = R.layout.activity_about_us
  @Inject
  lateinit var navigator: Navigator
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.getAppComponent().inject(this)
    findViewById<TextView>(R.id.toolbarTitle).apply {
      text = "关于我们"
    }
    findViewById<ImageView>(R.id.back).apply {
      setOnClickListener {
        onBackPressed()
      }
    }
    findViewById<TextView>(R.id.appVersion).apply {
      // Requires application_commit to hold at least six characters, since substring(0, 6) throws
      // otherwise; for example "abc1234def" shows as "build(abc123..)".
      text = "Version ${versionName(this@AboutUsActivity)} build(${resources.getString(R.string.application_commit)
          .substring(0, 6)}..)"
    }
    findViewById<TextView>(R.id.agreement).apply {
      setOnClickListener {
        navigator.toWeb2(this@AboutUsActivity, Constants.HelpUrls.instance
            .privacyPolicyUrl, getString(R.string.term_of_service))
      }

    }
  }
  companion object {
    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    fun launch(context: Context) {
      context.startActivity(Intent(context, AboutUsActivity::class.java))
    }
  }
}
