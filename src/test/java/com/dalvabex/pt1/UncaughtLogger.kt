package com.dalvabex.pt1

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import java.security.Permission

/**
 * Listener of the test run (surefire's `listener`): an exception that no thread catches is printed with its trace
 * ("[UNCAUGHT]" in the test class's output), and Bugly's crash handler, which every app start installs, may not end
 * the test JVM (its System.exit, as a phone's process would die, is refused; surefire's own exit is let through).
 * The tests start many apps in one JVM, and background work left running by an earlier test's app can reach the next
 * app's MetaData while it is being built (its constructor sets MetaData.instance first). The permission checks take
 * nullable parameters: Kotlin's checks of non-null parameters would load classes, which asks for a permission again.
 */
class UncaughtLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("[UNCAUGHT] in ${thread.name}")
            e.printStackTrace()
        }
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkPermission(perm: Permission?, context: Any?) {}
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.any { it.className.startsWith("com.tencent.bugly.") }) {
                    throw SecurityException("Bugly's crash handler may not end the test JVM")
                }
            }
        })
    }
}
