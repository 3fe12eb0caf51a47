/*
 * Keeps the current picker for a screen. choose builds a fresh picker from the config and shows it
 * only while the activity is active. onActivityResult forwards results to the latest picker and
 * ignores them before any picker exists.
 */
package com.dalvabex.pt1.base.widgets.picture

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.base.extension.runIfActive

class MediaHelper {
    private var picker: ImagePickerLauncher? = null

    fun choose(activity: FragmentActivity?,mediaOption: MediaPickerConfig) {
        activity?.runIfActive {
            picker = mediaOption.createPicker()
            picker?.withActivity(activity)
            picker?.show()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        picker?.onActivityResult(requestCode, resultCode, data)
    }

}
