/*
 * Detects long main-thread messages by starting per-mode timers when the main looper begins
 * dispatching a message and cancelling them when it finishes. Each Watchdog owns a background
 * HandlerThread. If a Watchdog's delay elapses first, it captures the main thread's stack while
 * the message is still running, then logs or reports it according to its mode.
 */
package com.dalvabex.pt1.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.util.Printer
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

/**
 * Watches messages dispatched on the main looper and reports the main thread's stack trace
 * when a message takes longer than a mode's threshold.
 */
object MainLoopMonitor {
  enum class MainLoopMonitorMode(val arg: Watchdog) {
    STRICT(Watchdog(strictPair)),
    NORMAL(Watchdog(normalPair)),
    LOOSE(Watchdog(loosePair))
  }

  private val strictPair = "STRICT" to 100L
  private val normalPair = "NORMAL" to 200L
  private val loosePair = "LOOSE" to 300L

  class Watchdog(val pair: Pair<String, Long>) {
    private val threadName = "MainLooperMonitor.ID.${pair.first}"

    private val handler: Handler

    init {
      val thread = HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND)

      thread.start()
      handler = Handler(thread.looper)
    }

    /**
     * For example, in NORMAL mode a message that runs 250 ms lets checkTask fire at 200 ms, while
     * one that ends at 150 ms is cancelled first.
     */
    fun schedule() {
      handler.postDelayed(checkTask, pair.second)
    }

    fun cancel() {
      handler.removeCallbacks(checkTask)
    }

    private val checkTask = Runnable {
      val builder = StringBuilder()
      val theStackTrace = Looper.getMainLooper().thread.stackTrace
      for (element in theStackTrace) {
        builder.append(element).append("\n")
      }
      val stackTrace = builder.toString()

      // Modes are told apart by name. STRICT only logs at info, NORMAL reports an event and logs
      // at error, and any other name, here LOOSE, reports and logs at debug.
      when(pair.first){
        MainLoopMonitorMode.STRICT.arg.pair.first ->{
          AppLog.logInfo(threadName, stackTrace)
        }
        MainLoopMonitorMode.NORMAL.arg.pair.first ->{
          TalkingDataHelper.reportMainThreadIsOccupiedEvent(threadName)
          AppLog.logError(threadName, stackTrace)
        }else ->{
          TalkingDataHelper.reportMainThreadIsOccupiedEvent(threadName)
          AppLog.logDebug(threadName, stackTrace)
        }
      }
    }
  }

  fun install() {
    var strictArg:MainLoopMonitorMode? = null
    var normalArg:MainLoopMonitorMode? = null
    var looseArg:MainLoopMonitorMode? = null
    // Outside debug builds all three stay null, so the printer installed below ignores every line.
    if (Constants.BuildInfo.instance.isDebug) {
      strictArg = MainLoopMonitorMode.STRICT
      normalArg = MainLoopMonitorMode.NORMAL
      looseArg = MainLoopMonitorMode.LOOSE
    }
    // The main looper logs these prefixes before and after each dispatched message
    Looper.getMainLooper().setMessageLogging(object : Printer {
      override fun println(x: String) {
        if (x.startsWith(">>>>> Dispatching to ")) {
          strictArg?.arg?.schedule()
          normalArg?.arg?.schedule()
          looseArg?.arg?.schedule()
        } else if (x.startsWith("<<<<< Finished to ")) {
          strictArg?.arg?.cancel()
          normalArg?.arg?.cancel()
          looseArg?.arg?.cancel()
        }
      }
    })
  }
}
