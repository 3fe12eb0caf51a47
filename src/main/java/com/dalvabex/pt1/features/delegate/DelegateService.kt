/*
 * Runs a delegated action that arrives in a start intent, then stops itself. createIntent packs a
 * Delegate under EXTRA_DELEGATE. For JOIN_ROOM, onStartCommand passes the value to the injected
 * navigator in a new task, so the injection in onCreate must come first.
 */
package com.dalvabex.pt1.features.delegate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.navigation.Navigator
import javax.inject.Inject

class DelegateService : Service() {

    @Inject
    lateinit var navigator: Navigator
    val appComponent get() = (application as FlowerLanguageApplication).appComponent
    private val handler = Handler()
    companion object DelegateServiceCompanion{
        fun createIntent(context: Context, type: Delegate) = Intent(context, DelegateService::class.java).putExtra(EXTRA_DELEGATE, type)
        val EXTRA_DELEGATE = "DELEGATE"
    }
    override fun onCreate() {
        super.onCreate()
        appComponent.inject(this)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        intent?.let {
            // A null intent or a missing extra skips the action, but the service still stops
            // below.
            it.getParcelableExtra<Delegate>(EXTRA_DELEGATE)?.run {
                when(type) {
                    DelegateType.JOIN_ROOM -> {
                        navigator.joinChatRoom(this@DelegateService, value, newTask = true)
                    }
                }
            }
        }
        // The service only forwards the request, so it stops right away
        handler.post { stopSelf() }
        // If the process is killed, the system does not restart the service for this request.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
