/*
 * Embeds a WebView whose page URL comes from the "url" argument, with DOM storage and JavaScript
 * enabled and mixed content blocked from Lollipop on. JS interfaces are attached only when the
 * host activity is a BaseActivity. onDestroyView destroys the WebView and then the delegate.
 */
package com.dalvabex.pt1.features.web

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.login.Login
import kotlinx.android.synthetic.main.fragment_festival_lottery.*

class WebFragment : BaseFragment() {
    lateinit var login: Login
    lateinit var webInterfaceDelegate: WebInterfaceDelegate

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, ahead of onViewCreated, which reads
        // webInterfaceDelegate.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
        webInterfaceDelegate.destroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.setBackgroundColor(0)
        webView.settings.setCacheMode(-1)
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        when (val activity = requireActivity()) {
            is BaseActivity -> webInterfaceDelegate.attach(activity, webView)
        }
        // setMixedContentMode is available only from Lollipop, so older versions keep their
        // default mixed-content behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        // Without a "url" argument, no page is loaded.
        arguments?.getString("url")?.let {
            webView.loadUrl(it)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_festival_lottery
}
