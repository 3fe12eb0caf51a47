package com.dalvabex.pt1

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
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
import org.robolectric.util.ReflectionHelpers

/**
 * J1, the start: the app starts from its manifest (Application, then the launcher) and routes by login state;
 * each screen reached is printed as it shows. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun loggedOutStartOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(FlowerLanguageApplication::class.java, app.javaClass)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        val splash = show(Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get())
        show(Robolectric.buildActivity(LoginActivity::class.java, started(splash, LoginActivity::class.java)).setup().get())
        println("[start] log in: type a phone number, tap the send-code button, type the code that the [backend] line prints")
    }

    /** J4, J7: a new number gets its SMS code, registers with a gender and is signed in; home opens, and so does the next start. */
    @Test
    fun newNumberRegistersAndSignsIn() {
        val login = signUp("13800000001")
        assertTrue(app.login.getCurrentAccount().userId.isNotEmpty())
        show(Robolectric.buildActivity(MainActivity::class.java, started(login, MainActivity::class.java)).setup().get())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        started(splash, MainActivity::class.java)
    }

    /** J1, J105: teen mode turned on stays on after a restart: the restarted app signs in with the saved account and loads it. */
    @Test
    fun restartKeepsTeenMode() {
        signUp("13710200101")
        app.settingManager.enableTeenMode("1234")
        val restarted = restart()
        waitUntil("the saved account signed in") { restarted.login.isLoggedIn }
        assertEquals(app.login.getCurrentAccount().userId, restarted.login.getCurrentAccount().userId)
        assertTrue(restarted.settingManager.isTeenMode)
    }

    /** J3: the Flutter shell asks for the agreement first; agreeing opens the shell, and the next start runs the agreed set-up. */
    @Test
    fun flutterShellAgreement() {
        val shell = Robolectric.buildActivity(com.dalvabex.pt1.MainActivity::class.java).setup().get()
        val agreement = Robolectric.buildActivity(DDActivity::class.java, started(shell, DDActivity::class.java)).setup().get()
        fun button(view: View): Button? = view as? Button ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(agreement.window.decorView)!!.performClick()
        Robolectric.buildActivity(com.dalvabex.pt1.MainActivity::class.java, started(agreement, com.dalvabex.pt1.MainActivity::class.java)).setup()
        assertTrue(AgreementStore.getBoolean(app, "show_agree_ment"))
        restart()
    }

    /** A second start of the app in this process: a new Application on the same files and preferences. */
    private fun restart(): FlowerLanguageApplication {
        val again = FlowerLanguageApplication()
        ReflectionHelpers.callInstanceMethod<Any>(again, "attach", ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext))
        again.onCreate()
        return again
    }

    /** Prints a screen as it shows: its class and the texts of its shown views. */
    private fun show(activity: Activity): Activity {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("[screen] ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
        return activity
    }
}
