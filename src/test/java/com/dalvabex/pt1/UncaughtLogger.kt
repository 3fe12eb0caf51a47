package com.dalvabex.pt1

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Listener of the test run (surefire's `listener`): an exception that no thread catches is printed with its trace
 * ("[UNCAUGHT]" in the test class's output). Without a default handler, Bugly's crash handler, which every app start
 * installs, ends the test JVM with System.exit and no trace. The tests start many apps in one JVM, and background work
 * left running by an earlier test's app can reach the next app's MetaData while it is being built (its constructor sets
 * MetaData.instance first).
 */
class UncaughtLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("[UNCAUGHT] in ${thread.name}")
            e.printStackTrace()
        }
    }
}
