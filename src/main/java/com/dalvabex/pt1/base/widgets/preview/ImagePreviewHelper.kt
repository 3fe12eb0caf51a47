/*
 * Packs the start page, delete flag and photo list into an intent for ImagePreviewActivity, under
 * the keys that activity reads back.
 */
package com.dalvabex.pt1.base.widgets.preview

import android.app.Activity
import android.content.Intent

import com.dalvabex.pt1.domain.PhotoResource

object ImagePreviewHelper {

    const val INTENT_KEY_PHOTO_POSITION = "ImagePreviewHelper.INTENT_KEY_PHOTO_POSITION"

    const val CAN_DELETE = "ImagePreviewHelper.CAN_DELETE"

    const val INTENT_KEY_PHOTO_LIST = "ImagePreviewHelper.INTENT_KEY_PHOTO_LIST"

    fun start(context: Activity,
              position: Int = 0,
              photoList: ArrayList<PhotoResource>,
              canDelete: Boolean = false,
              requestCode: Int = 100) {
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putExtra(INTENT_KEY_PHOTO_POSITION, position)
        intent.putExtra(CAN_DELETE, canDelete)
        intent.putParcelableArrayListExtra(INTENT_KEY_PHOTO_LIST, photoList)
        // Only delete mode can send back an edited list, so only then is a result requested. The
        // activity answers with result code 98, and requestCode defaults to 100.
        if (canDelete) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }
}
