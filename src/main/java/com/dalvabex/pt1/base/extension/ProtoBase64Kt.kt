/*
 * Serializes a protobuf message through a Base64 stream with no line wrapping. On any failure it
 * prints, reports and logs the error and returns an empty string.
 */
package com.dalvabex.pt1.base.extension

import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import com.google.protobuf.Message
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import java.io.ByteArrayOutputStream

fun Message.encodeToBase64String(): String {
    try {
        val output = ByteArrayOutputStream()
        val base64 = Base64OutputStream(output, Base64.NO_WRAP)
        writeTo(base64)
        // Closing flushes the final partial Base64 group and its padding, so reading the output
        // before this would cut off the tail.
        base64.close()
        return output.toString()
    } catch (e: Throwable) {
        e.printStackTrace()
        TalkingDataHelper.reportIssue(
            "Message.encodeToBase64String",
            "Protobuf message $this encode to base64 string exception: $e",
            exception = e
        )
        Log.e("Log.TAG_", "encodeToBase64String message failed: $e")
    }
    return ""
}
