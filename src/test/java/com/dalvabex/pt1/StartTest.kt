package com.dalvabex.pt1

import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J1: the app starts from its manifest (Application, then the launcher) and routes by login state. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun loggedOutStartOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(FlowerLanguageApplication::class.java, app.javaClass)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        waitUntil("the splash screen to route") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** J4, J7: a new number gets its SMS code, registers with a gender and is signed in, then home opens. */
    @Test
    fun newNumberRegistersAndSignsIn() {
        val login = signUp("13800000001")
        assertTrue(app.login.getCurrentAccount().userId.isNotEmpty())
        started(login, MainActivity::class.java)
    }
}
