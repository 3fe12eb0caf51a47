/*
 * Holds the NetworkHandler and log tag that the call extensions read.
 */
package com.dalvabex.pt1.base.platform

class ApiHandler(val networkHandler: NetworkHandler) {
    val tag:String = "Log.TAG_APIHandler"
}
