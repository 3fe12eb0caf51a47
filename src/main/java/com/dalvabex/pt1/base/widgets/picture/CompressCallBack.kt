/*
 * Defines the hooks for one compression run: start, a success or failure per input index, then
 * finish with the result files. Each hook only logs by default, so implementers override just the
 * events they need.
 */
package com.dalvabex.pt1.base.widgets.picture

import com.dalvabex.pt1.util.AppLog
import java.io.File

interface CompressCallBack {
    fun onCompressStart() {
        AppLog.logInfo("ICompressCallBack", "start compress image")
    }

    fun onCompressSuccess(index: Int) {
        AppLog.logInfo("ICompressCallBack", "the $index image compress  success")
    }

    fun onCompressFailed(index: Int) {
        AppLog.logInfo("ICompressCallBack", "the $index image compress  failed")
    }

    fun onCompressFinish(finishedFiles: ArrayList<File>) {
        AppLog.logInfo("ICompressCallBack", " compress finish")
    }
}
