/*
 * Adapts a no-argument Kotlin lambda to Runnable by invoking it in run().
 */
package com.dalvabex.pt1.base.extension

internal class Function0Runnable(private val action: () -> Unit) : Runnable {

    override fun run(): Unit {
        action.invoke()
    }
}
