/*
 * Finds a lowercase file extension for a Uri, preferring the resolver's MIME type for content Uris
 * and otherwise reading it from the Uri string.
 */
package com.dalvabex.pt1.support.aliyun

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

fun ContentResolver.getContentFileExtension(uri:Uri):String{
    val mime = MimeTypeMap.getSingleton()
    if(uri.scheme == ContentResolver.SCHEME_CONTENT){
        val fileName = this.getType(uri)
        if (fileName != null) {
            val mimeType = mime.getExtensionFromMimeType(fileName)
            // Unknown MIME types have no extension; fall back to the URL below
            if (mimeType != null) {
                return mimeType.toLowerCase()
            }
        }
    }
    // Reached for non-content Uris, for a null MIME type, or for one with no mapped extension.
    return MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase()


}
