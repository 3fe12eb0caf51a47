/*
 * Runs a two-step publish flow in one container: first tag selection, then the publish fragment,
 * which gets the chosen tags as its "tags" argument. nowFragment tracks the current step and
 * decides whether back closes the screen. start() opens the screen with a slide-up animation.
 */
package com.dalvabex.pt1.features.square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseFragment
import kotlinx.android.synthetic.main.activity_pub_tweet.*

class PubTweetActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_pub_tweet

    private val tagSelectFragment by lazy { PubTweetTagSelectFragment() }

    private val pubTweetFragment by lazy { PubTweetFragment() }

    lateinit var nowFragment: BaseFragment


    // Back closes the activity only when the current fragment returns true. A false result keeps
    // the screen open.
    override fun onBackPressed() {
        if (nowFragment.onBackPressed()) {
            super.onBackPressed()
            overridePendingTransition(R.anim.close_down, R.anim.open_next)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        back.setOnClickListener {
            // nowFragment is lateinit, so the guard prevents an access exception before it is
            // assigned.
            if (this::nowFragment.isInitialized) {
                onBackPressed()
            }
        }
        // Publishing is delegated to pubTweetFragment. toPubTweet makes this button visible.
        pub.setOnClickListener {
            pubTweetFragment.publish()
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.content, tagSelectFragment)
            .commit()
        // The fragment copies this callback into its adapter in onViewCreated. commit() only
        // schedules the transaction, so the callback is set before that runs.
        tagSelectFragment.setOnTagsSelected(::toPubTweet)
        nowFragment = tagSelectFragment

        titleName.text = "选择主题"
    }

    private fun toPubTweet(it: List<String>) {
        // putStringArrayList needs an ArrayList, so the list is copied into one.
        pubTweetFragment.arguments = Bundle().also { bundle -> bundle.putStringArrayList("tags", ArrayList(it)) }

        // There is no back stack, so back always goes through onBackPressed and nowFragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, pubTweetFragment)
            .commit()
        nowFragment = pubTweetFragment

        pub.setVisible()
        titleName.text = ""
    }

    companion object {
        fun start(context: Activity) {
            val intent =
                Intent(context, PubTweetActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.open_up, R.anim.close_down)
        }
    }
}
