/*
 * Shows the system-message screen. start opens it, and onCreate sets the toolbar title and back
 * button and puts SystemConversationFragment in the container.
 */
package com.dalvabex.pt1.features.messages.system

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseActivity
import kotlinx.android.synthetic.main.activity_fragment_container.*

/**
 * The "系统消息" screen of the conversation list: hosts SystemConversationFragment.
 */
class SystemConversationActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set for anything that call
        // reaches.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        toolbarTitle.text = "系统消息"
        back.setOnClickListener { onBackPressed() }
        // Only on a first creation: after a recreation the fragment manager restores the fragment,
        // and replacing here would add a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SystemConversationFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SystemConversationActivity::class.java))
        }
    }
}
