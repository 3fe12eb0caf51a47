/*
 * Sends the user to the system app-details screen for the calling package. The three functions
 * below openAppSettings are aliases that only delegate to it.
 */
package com.dalvabex.pt1.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system page of this app's details, where its permissions are granted.
 */
object ActivityUtils {
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // NEW_TASK lets startActivity work when the context is not an Activity, such as the
        // Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun goToSettings(context: Context) = openAppSettings(context)

    fun goToPermissionSettings(context: Context) = openAppSettings(context)

    fun showPermissionSettings(context: Context) = openAppSettings(context)
}
