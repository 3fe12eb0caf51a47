/*
 * Hosts any fragment class named in the launching intent inside one shared toolbar-and-container
 * screen. createIntent packs the fragment class, toolbar flag, title and argument bundle under
 * string keys, and onCreate reads them back under the same keys. onCreate then shows or hides the
 * toolbar, creates the fragment by reflection, attaches the bundle as its arguments and puts it
 * into the container.
 */
package com.dalvabex.pt1.base.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.replaceFragment
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import kotlinx.android.synthetic.main.activity_fragment_container.*

class FragmentContainerActivity : BaseActivity() {

    lateinit var fragment: Fragment

    private var params: Bundle? = null

    private var showToolBar = true

    lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written by createIntent; a missing or different extra makes
        // this cast throw.
        val fragmentClazz = intent.getSerializableExtra("fragmentClazz") as Class<*>
        showToolBar = intent.getBooleanExtra("showToolBar", true)
        title = intent.getStringExtra("title")
        params = intent.getParcelableExtra("params")

        if (showToolBar.not()) {
            toolbar.setGone()
        } else {
            toolbar.setVisible()
            toolbarTitle.text = title
            val backView = back
            // Ignore repeated clicks within 500 ms
            backView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click passes if more than 500 ms have passed since the last accepted one, or
                // if the view is Checkable. Clicks at 1000 and 1300 ms differ by 300, so the
                // second is dropped and the stored time stays 1000.
                if (currentTimeMillis - backView.getLastClickTime() > 500L || backView is Checkable) {
                    backView.setLastClickTime(currentTimeMillis)
                    onBackPressed()
                }
            }
        }

        // newInstance needs a public no-argument constructor; any constructor parameters must come
        // through params instead.
        fragment = fragmentClazz.newInstance() as Fragment
        // params may be null, leaving the fragment with no arguments.
        fragment.arguments = params

        replaceFragment(R.id.container, fragment)
    }

    override fun layoutId(): Int = R.layout.activity_fragment_container

    companion object {
        /**
         * Defaults show the toolbar with an empty title and no arguments.
         */
        fun <T : BaseFragment> createIntent(context: Context, fragmentClazz: Class<T>, showToolBar: Boolean = true,
                                            title: String = "", args: Bundle? = null): Intent {
            val intent = Intent(context, FragmentContainerActivity::class.java)
            intent.putExtra("fragmentClazz", fragmentClazz)
            intent.putExtra("showToolBar", showToolBar)
            intent.putExtra("title", title)
            intent.putExtra("params", args)
            return intent
        }
    }
}
