/*
 * Hosts a user's guard page: start packs the user id and name into intent extras, and onCreate
 * injects login, wires the back button and title, then places the fragments. UserGuardFragment
 * always fills guardInfo, while BuyGuardFragment fills buyGuard only when the id differs from
 * login.getToken(); otherwise that container is hidden. Both fragments receive the same two keys
 * as arguments.
 */
package com.dalvabex.pt1.features.guard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject

class GuardActivity : BaseActivity() {
    @Inject
    lateinit var login: Login

    companion object {
        fun start(context: Context, userId: String, name: String) {
            context.startActivity(Intent(context, GuardActivity::class.java).apply {
                putExtra("Navigator.INTENT_KEY_USERID", userId)
                putExtra("Navigator.INTENT_KEY_NAME", name)
            })
        }
    }

    override fun layoutId() = R.layout.activity_guard

    private fun showFragments() {
        val toId = intent.getStringExtra("Navigator.INTENT_KEY_USERID")
        val name = intent.getStringExtra("Navigator.INTENT_KEY_NAME")
        supportFragmentManager.beginTransaction().replace(
            R.id.guardInfo, UserGuardFragment().apply {
                arguments = Bundle().apply {
                    putString("Navigator.INTENT_KEY_USERID", toId)
                    putString("Navigator.INTENT_KEY_NAME", name)
                }
            }).commit()
        // Equality with the token decides whether buying is offered; matching values collapse the
        // buy container instead.
        if (login.getToken() != toId) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.buyGuard, BuyGuardFragment().apply {
                    arguments = Bundle().apply {
                        putString("Navigator.INTENT_KEY_USERID", toId)
                        putString("Navigator.INTENT_KEY_NAME", name)
                    }
                }).commit()
        } else {
            findViewById<FrameLayout>(R.id.buyGuard).setGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so login is set before showFragments reads it.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbarTitle).text = "真心守护"
        // Runs on every creation, so the fragments are replaced anew even after the activity is
        // recreated.
        showFragments()
    }
}
