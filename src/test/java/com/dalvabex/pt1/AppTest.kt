package com.dalvabex.pt1

import android.os.Looper
import backend.BackendServer
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run the app: the backend stand-in on a free loopback port, with the app's server
 * setting pointed at it before the Application starts, and a wait that runs the main looper while the
 * app's background work gets its answers.
 */
abstract class AppTest {
    val server: BackendServer get() = BackendServer.get()

    fun waitUntil(what: String, timeoutMs: Long = 10_000, check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            val url = BackendServer.start(0).baseUrl()
            System.setProperty("pt1.server", url)
            Constants.ApiUrls.server = url
            Constants.ApiUrls.hive = url
            Constants.ApiUrls.defaultUrl = url
        }
    }
}
