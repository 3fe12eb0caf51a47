package com.dalvabex.pt1.base.widgets.picture

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * A picker that MediaHelper starts: bound to an activity first, then shown; the activity hands
 * its results back through onActivityResult.
 */
interface ImagePickerLauncher {
    fun withActivity(activity: FragmentActivity): ImagePickerLauncher

    fun show()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
