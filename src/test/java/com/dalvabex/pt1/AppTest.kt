package com.dalvabex.pt1

import android.Manifest
import android.os.Looper
import backend.BackendServer
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.EditText
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.login.RegisterActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run the app: the backend stand-in on a free loopback port, with the app's server
 * setting pointed at it before the Application starts, and a wait that runs the main looper while the
 * app's background work gets its answers.
 */
abstract class AppTest {
    val server: BackendServer get() = BackendServer.get()

    val app: FlowerLanguageApplication get() = RuntimeEnvironment.getApplication() as FlowerLanguageApplication

    /**
     * A new account, made the way a user makes one: the login screen sends the SMS code (the stand-in logs it),
     * the code in register mode opens registration, a gender and "next" register and sign in. The user allows the
     * phone-state permission the register screen asks for, and that screen closes as on a device; one who leaves that
     * question open (askedOpen) is signed in while the screen stays.
     */
    fun signUp(phone: String, askedOpen: Boolean = false): LoginActivity {
        if (askedOpen) shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        else shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phoneInput).setText(phone)
        tap(login.findViewById(R.id.sendCodeButton))
        waitUntil("the SMS code") { server.lastSmsCode(phone) != null && login.findViewById<TextView>(R.id.phoneLoginButton).text != login.getString(2131886296) }
        login.findViewById<EditText>(R.id.smsCodeInput).setText(server.lastSmsCode(phone))
        tap(login.findViewById(R.id.phoneLoginButton))
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, started(login, RegisterActivity::class.java)).setup()
        val register = screen.get()
        waitUntil("the gender page") { register.findViewById<View>(R.id.maleContainer) != null }
        tap(register.findViewById(R.id.maleContainer))
        tap(register.findViewById(R.id.nextButton))
        waitUntil("sign-in and the register screen to finish") { app.login.isLoggedIn && (askedOpen || register.isFinishing) }
        if (!askedOpen) screen.pause().stop().destroy()
        return login
    }

    /** A new user creates a room with that title on the creating screen and enters it. */
    open fun createRoom(phone: String, title: String): ChatRoomActivity {
        signUp(phone)
        val creating = Robolectric.buildActivity(ChatRoomCreatingActivity::class.java).setup().get()
        creating.findViewById<EditText>(R.id.roomTitleEdit).setText(title)
        waitUntil("the creating screen laid out") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); creating.findViewById<View>(R.id.createRoomButton).height > 0 }
        tap(creating.findViewById(R.id.createRoomButton))
        return Robolectric.buildActivity(ChatRoomActivity::class.java, started(creating, ChatRoomActivity::class.java)).setup().get()
    }

    /**
     * The signed-in user reaches that level as levels follow recharges: one recharge of the shown diamonds the level's
     * threshold names, in fen as the app asks for a shortfall's recharge, paid by the test's own markPaid.
     */
    fun spendToLevel(property: PersonalProperty, level: Int) {
        val needed = runBlocking { app.metaData.getLevelRoad().reload() }.stages.first { it.lv.level == level }.threshold
        val order = runBlocking { property.recharge(Diamonds(needed * 10L).needRmb().fen, FinanceChannel.Alipay) } as Either.Right
        assertTrue(server.markPaid(order.value.orderNo))
    }

    /** The intent of the next activity of that class that the activity starts (others it starts are passed over). */
    fun started(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil("${cls.simpleName} to open") {
            while (found == null) {
                val next = shadowOf(from).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** A user's tap: fails unless the view is shown with a size and its top is inside the window, then clicks it. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        assertTrue("$name is not shown with a size inside the window: ${view.width}x${view.height} at y=${at[1]}",
            view.isShown && view.width > 0 && view.height > 0 && at[1] >= 0 && at[1] < view.rootView.height &&
                view.getGlobalVisibleRect(android.graphics.Rect()))
        view.performClick()
    }

    /** After a display frame (time passes, the window is drawn, running its scroll animations), the view is on the screen with a size. */
    fun shown(v: View?): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        v?.rootView?.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)))
        return v != null && v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(android.graphics.Rect())
    }

    /** The view is wholly on the screen: neither the window nor a parent cuts any of it off. */
    fun whole(v: View): Boolean =
        android.graphics.Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height }

    /** A user's tap once display frames have shown the view; tap says why if they never do. */
    fun tapShown(view: () -> View?) {
        runCatching { waitUntil("the control shown", 3_000) { shown(view()) } }
        tap(view()!!)
    }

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
            // uploads go to the backend stand-in's object store
            Constants.ApiUrls.oss = BackendServer.get().objectStoreUrl()
        }
    }
}
