/*
 * Defines the log tag that ServiceManager uses, in a file facade named ServiceManagerKt.
 */
@file:JvmName("ServiceManagerKt")

package com.dalvabex.pt1.features.messages.common

const val TAG = "ServiceManager"
