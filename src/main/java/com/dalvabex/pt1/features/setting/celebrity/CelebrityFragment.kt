package com.dalvabex.pt1.features.setting.celebrity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment

/**
 * Celebrity page of the account settings: shows the account's celebrity verification state.
 */
class CelebrityFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_celebrity

    lateinit var viewModel: CelebrityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CelebrityViewModel::class.java].also {
            // The observer is registered before loading starts, so the loaded state reaches it.
            observe(it.celebrityInfo, ::celebrityHandler)
            it.loadCelebrity()
        }
    }

    private fun celebrityHandler(celebrityInfo: CelebrityInfo?) {
        requireView().findViewById<TextView>(R.id.celebrityState).text = celebrityInfo?.state?.des ?: ""
    }
}
