package com.dalvabex.pt1

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.dalvabex.pt1.features.home.HomeFragment
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

        // a user who leaves the register screen's phone-state question open stays signed in, and no login failure
        // shows after the sign-in's retries (5 in 16 s) have run out
        app.login.logout { }
        signUp("13800000002", askedOpen = true)
        val signedIn = System.currentTimeMillis()
        waitUntil("the retries run out", 20_000) { System.currentTimeMillis() - signedIn > 17_000 }
        assertTrue(app.login.isLoggedIn)
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("登录失败"))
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
        tapShown { button(agreement.window.decorView) }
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

    /**
     * Issue 27, issue 37.9: on login, home and the "me" page every shown control has words (text, hint, or an icon's
     * description; a row shows its words) and a size.
     */
    @Test
    fun loginHomeAndMeShowEveryControl() {
        val faults = controls(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), "login")
        signUp("13770002701")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.bottomNavigation).getChildAt(0) as ViewGroup
        waitUntil("the tabs") { tabs.childCount == 4 }
        tapShown { tabs.getChildAt(3) }
        waitUntil("the me page") { main.findViewById<ViewGroup>(R.id.selfMenus)?.let { it.isShown && it.childCount > 0 } == true }
        faults += controls(main, "me")
        tapShown { tabs.getChildAt(0) }
        waitUntil("the home page") { main.supportFragmentManager.fragments.any { it is HomeFragment && it.view?.findViewById<View>(R.id.search)?.isShown == true } }
        faults += controls(main, "home")
        assertEquals(emptyList<String>(), faults)
    }

    /** Prints the words of each shown control (tappable view or input) and returns those without words or size. */
    private fun controls(activity: Activity, screen: String): MutableList<String> {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        fun words(view: View): String = when {
            view is EditText -> view.text.ifBlank { view.hint ?: "" }.toString()
            view is TextView && view.text.isNotBlank() -> view.text.toString()
            view is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.filter { it.isShown }.map(::words).filter { it.isNotBlank() }.joinToString(" ")
            !view.contentDescription.isNullOrBlank() -> view.contentDescription.toString()
            view.parent?.parent is com.youth.banner.Banner -> "[banner picture]"
            else -> ""
        }
        val shown = mutableListOf<String>()
        val faults = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view.hasOnClickListeners() || view is EditText) {
                val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
                shown += "$name: ${words(view)}"
                if (words(view).isBlank()) faults += "$screen $name has no words"
                if (view.hasOnClickListeners() && (view.width == 0 || view.height == 0)) faults += "$screen $name has no size"
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("[controls] $screen: ${shown.joinToString(" | ")}")
        return faults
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
