/*
 * Shows a draggable floating overlay for a chat room, with a cover, a title, a mute toggle and a
 * close button. onCreate injects dependencies, inflates the view, builds window parameters from a
 * saved position and starts a permanent observer on the seat controller's mic state. Each
 * onStartCommand binds the current room's details and click handlers, and attaches the view to the
 * WindowManager if it is not already attached. positionX and positionY are updated when a drag is
 * released and written to preferences in onDestroy, which also detaches the observer and removes
 * the window.
 */
package com.dalvabex.pt1.features.chatroom.floatwindow

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.KeyboardUtils
import javax.inject.Inject
import kotlin.math.abs

/**
 * onBind returns null, so this only works as a started service; the window is attached in
 * onStartCommand, never in onCreate.
 */
class ChatRoomFloatService : Service() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var rtcVoiceEngine: RtcVoiceEngine

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    /**
     * These views and layoutParams are set in onCreate, before any start command or touch event
     * reads them.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var view: View
    private lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var cover: ImageView
    private lateinit var description: TextView
    private lateinit var closeButton: ImageView
    private lateinit var mute: ImageView

    private lateinit var userSharedPreferences: SharedPreferences
    /**
     * Offsets from the bottom-right corner because the window's gravity is BOTTOM or END; the
     * defaults match those in loadPosition.
     */
    private var positionX = 0
    private var positionY = 300

    /**
     * Holds the single observer that observe registered for each LiveData, so unobserve can find
     * and remove it.
     */
    private val observers = mutableMapOf<LiveData<*>, Observer<*>>()

    val appComponent: AppInjector
        get() = (application as FlowerLanguageApplication).appComponent

    private fun initView() {
        view = LayoutInflater.from(this).inflate(R.layout.chatroom_float_window, null)
        cover = view.findViewById(R.id.covers)
        description = view.findViewById(R.id.description)
        closeButton = view.findViewById(R.id.closeButton)
        mute = view.findViewById(R.id.mute)
        // The starting icon follows connecting: true shows ic_unmute and false shows ic_mute,
        // which matches what toggleMute leaves after it flips the flag.
        if (chatRoomStateModel.connecting) {
            mute.setImageDrawable(resources.getDrawable(R.drawable.ic_unmute))
        } else {
            mute.setImageDrawable(resources.getDrawable(R.drawable.ic_mute))
        }
        // Dragging moves the window; a release within 5px of the press is passed on as a click.
        view.setOnTouchListener(object : View.OnTouchListener {
            private var startX = 0f
            private var startY = 0f
            private var lastRawX = 0f
            private var lastRawY = 0f
            private var clickable = true

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                AppLog.logInfo(TAG_SERVICE, "VoiceService onTouch start = ($startX, $startY) raw = ($lastRawX, $lastRawY)")
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        AppLog.logInfo(TAG_SERVICE, "VoiceService onTouch ACTION_DOWN")
                        clickable = true
                        startX = event.rawX
                        startY = event.rawY
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        AppLog.logInfo(TAG_SERVICE, "VoiceService onTouch ACTION_MOVE")
                        // Deltas are taken from the previous event, not from the press, so each
                        // move shifts the window by only the new distance. They are subtracted
                        // because x and y are measured from the right and bottom edges. For
                        // example, rawX going from 200 to 210 gives raw 10, so an x of 50 becomes
                        // 40 and the window follows the finger right.
                        val raw: Float = event.rawX - lastRawX
                        val raw2: Float = event.rawY - lastRawY
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                        layoutParams.x += -raw.toInt()
                        layoutParams.y += -raw2.toInt()
                        windowManager.updateViewLayout(view, layoutParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        AppLog.logInfo(TAG_SERVICE, "VoiceService onTouch ACTION_UP")
                        // Total travel from the press. For example, a press at (100, 100) and a
                        // release at (103, 104) gives 3 and 4, both within 5, so the release
                        // counts as a click.
                        val rawX = event.rawX - startX
                        val rawY = event.rawY - startY
                        clickable = abs(rawX) <= 5f && abs(rawY) <= 5f
                        // Only the released position is kept here; it reaches preferences in
                        // savePosition during onDestroy.
                        positionX = layoutParams.x
                        positionY = layoutParams.y
                    }
                }
                // Down and move events return false while clickable is true, so the view keeps
                // receiving them. A release beyond 5px returns true and consumes the release.
                return !clickable
            }
        })
    }

    private fun loadPosition() {
        // Keeps the preferences object for savePosition, which depends on this having run during
        // onCreate.
        userSharedPreferences = login.getPreferences("_setting.xml")
        positionX = userSharedPreferences.getInt(PREFERENCE_KEY_FLOAT_POSITION_X, 0)
        positionY = userSharedPreferences.getInt(PREFERENCE_KEY_FLOAT_POSITION_Y, 300)
    }

    private fun toggleMute() {
        // The connecting flag, not the engine, decides the branch. True unmutes the engine and
        // shows ic_mute, false mutes it and shows ic_unmute, then the flag is inverted.
        if (chatRoomStateModel.connecting) {
            chatRoomStateModel.rtcVoiceEngine.unMuteService()
            mute.setImageDrawable(resources.getDrawable(R.drawable.ic_mute))
        } else {
            chatRoomStateModel.rtcVoiceEngine.muteService()
            mute.setImageDrawable(resources.getDrawable(R.drawable.ic_unmute))
        }
        chatRoomStateModel.connecting = !chatRoomStateModel.connecting
    }

    private fun savePosition() {
        userSharedPreferences.edit()
            .putInt(PREFERENCE_KEY_FLOAT_POSITION_X, positionX)
            .putInt(PREFERENCE_KEY_FLOAT_POSITION_Y, positionY)
            .apply()
    }

    /**
     * Binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        AppLog.logInfo(TAG_SERVICE, "VoiceService onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        AppLog.logInfo(TAG_SERVICE, "VoiceService onCreate")
        // Injection has to come first, because initView reads chatRoomStateModel and loadPosition
        // uses login.
        this.appComponent.inject(this)

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        initView()
        initLayoutParams()
        initObservers()
    }

    override fun onDestroy() {
        AppLog.logInfo(TAG_SERVICE, "VoiceService onDestroy")
        // removeView throws if the view was never attached, for example after a failed addView in
        // bindChatRoom, so the exception is caught to let super.onDestroy still run.
        savePosition()
        unobserve(chatRoomStateModel.seatController.micStateLive)

        try {
            windowManager.removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.logInfo(TAG_SERVICE, "VoiceService onStartCommand intent = $intent flags = $flags startId = $startId voiceEngineON = ${rtcVoiceEngine.isInChannel()}")

        // Falls back to a default room when no details are loaded yet. Repeated start commands
        // rebind the listeners, and the view is not added twice.
        val roomDetails = chatRoomStateModel.chatRoomDetailsLiveData.value ?: ChatRoom.createDefault()
        bindChatRoom(roomDetails)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun initNavigator() {
        // Close button handler; it only calls Navigator.leaveChatRoom with the application
        // context.
        Navigator.leaveChatRoom(applicationContext)
    }

    private fun initLayoutParams() {
        loadPosition()

        layoutParams = WindowManager.LayoutParams()

        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }


        layoutParams.format = PixelFormat.TRANSPARENT
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        // NOT_TOUCH_MODAL lets touches outside the bubble reach windows behind it, and
        // NOT_FOCUSABLE keeps key input away from it.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.x = positionX
        layoutParams.y = positionY
    }

    private fun initObservers() {
        val seatController = chatRoomStateModel.seatController

        // UNKNOWN, DISABLED or null disables this user's mic, and OPEN or MUTED restores it.
        // observe uses observeForever, since a service is no lifecycle owner, and onDestroy
        // removes the observer.
        observe(seatController.micStateLive) {
            when (it) {
                MicState.UNKNOWN, MicState.DISABLED, null -> {
                    seatController.disableMyMic()
                }

                MicState.OPEN, MicState.MUTED -> {
                    seatController.restoreMyMic()
                }
            }
        }
    }

    private fun bindChatRoom(chatRoom: ChatRoom) {
        Glide.with(view.context).load(chatRoom.cover).circleCrop().into(cover)
        description.setText(chatRoom.title)
        view.setOnClickListener {
            AppLog.logInfo(TAG_SERVICE, "VoiceService onClick")
            // When the app is in the foreground and a current activity is known, navigation starts
            // from that activity. Otherwise it starts from the service with newTask set, since a
            // non-activity context needs a new task.
            if (KeyboardUtils.isAppForeground()) {
                val activity = (applicationContext as FlowerLanguageApplication).currentActivity
                if (activity != null) {
                    navigator.joinChatRoom(activity, chatRoom.id)
                    return@setOnClickListener
                }
            }
            navigator.joinChatRoom(this, chatRoom.id, newTask = true)
        }
        closeButton.setOnClickListener { initNavigator() }
        mute.setOnClickListener { toggleMute() }
        try {
            // The parent check skips addView on repeated start commands. If adding fails, the
            // service stops itself.
            if (view.parent == null) {
                windowManager.addView(view, layoutParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopSelf()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T, L : LiveData<T>> observe(data: L, function: (T) -> Unit) {
        // Throws if this LiveData already has an observer in the map, so each LiveData gets one at
        // most.
        if (observers[data] != null) {
            throw Exception("do not support multiple observers to one livedata. call unobserve before observe again")
        }
        val observer = Observer<T>(function)
        data.observeForever(observer)
        observers[data] = observer
    }

    @Suppress("UNCHECKED_CAST")
    private fun <L : LiveData<*>> unobserve(data: L) {
        val observer = observers[data]
        if (observer != null) {
            // The map stores Observer<*>, so a cast is needed for removeObserver. Nothing happens
            // when no observer was registered.
            data.removeObserver(observer as Observer<Any>)
        }
    }

    companion object {
        private const val TAG_SERVICE = "Log.TAG_SERVICE"
        private const val PREFERENCE_KEY_FLOAT_POSITION_X = "ChatRoomFloatService.PREFERENCE_KEY_FLOAT_POSITION_X"
        private const val PREFERENCE_KEY_FLOAT_POSITION_Y = "ChatRoomFloatService.PREFERENCE_KEY_FLOAT_POSITION_Y"
    }
}
