/*
 * Each interceptor may change an Item around the chain's remaining steps.
 */
package com.dalvabex.pt1.base.widgets.recyclerview

interface Interceptor {
    fun intercept(chain: Chain): Item

    interface Chain {
        fun proceed(): Item
    }
}
