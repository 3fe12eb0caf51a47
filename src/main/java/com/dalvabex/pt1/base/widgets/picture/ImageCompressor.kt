/*
 * Compresses a batch of images with Luban into the app cache directory and reports progress
 * through a CompressCallBack. Both entry points call onCompressStart once and walk the input in
 * order. For each item that yields output they call onCompressSuccess with its input index. They
 * end by passing every produced file to onCompressFinish. When skipGif is set, GIFs pass through
 * unchanged, and all other images are compressed synchronously by Luban's get().
 */
package com.dalvabex.pt1.base.widgets.picture

import android.content.Context
import android.net.Uri
import com.dalvabex.pt1.base.extension.appCacheDir
import com.dalvabex.pt1.util.AppLog
import top.zibin.luban.Luban
import java.io.File

class ImageCompressor constructor(
    private val context: Context,
    private val compressOption: CompressOption,
    private val callBack: CompressCallBack
) {


    private val tag: String = javaClass.simpleName

    /**
     * Each uri is first resolved to a file path. A uri with no path is dropped with neither a
     * success nor a failure callback.
     */
    suspend fun compressUris(list: ArrayList<Uri>) {
        val modifiedFiles = ArrayList<File>()
        callBack.onCompressStart()
        for (i in 0 until list.size) {
            val path = PathResolver.getPath(context, list[i])
            if (null != path) {
                // The suffix match is case-sensitive, so "a.GIF" is still compressed. A skipped
                // GIF keeps its original path in the output list.
                if (path.endsWith("gif") && compressOption.skipGif) {
                    //gif格式不压缩
                    modifiedFiles.add(File(path))
                    callBack.onCompressSuccess(i)
                } else {
                    val builder = Luban.with(context)
                    builder.load(list[i])
                    builder.setFocusAlpha(compressOption.focusAlpha)
                    // ignoreBy sets the size threshold, in KB, below which Luban does not
                    // compress. The default is 200.
                    builder.ignoreBy(compressOption.maxSize)
                    builder.setTargetDir(appCacheDir(context))
                    val outFile = builder.get()
                    // An empty result adds nothing and fires no callback for this index, so the
                    // indices reported to onCompressSuccess can skip numbers.
                    if (outFile.isNotEmpty()) {
                        AppLog.logInfo(tag, "outFile.length=========================" + outFile[0].length())
                        modifiedFiles.addAll(outFile)
                        callBack.onCompressSuccess(i)
                    }
                }
            }
        }
        // modifiedFiles can be shorter than the input, so its positions need not match the input
        // indices.
        callBack.onCompressFinish(modifiedFiles)
    }

    /**
     * 压缩文件
     */
    fun compressFiles(compressFiles: ArrayList<File>) {
        val modifiedFiles = ArrayList<File>()
        callBack.onCompressStart()
        for (i in 0 until compressFiles.size) {
            val file = compressFiles[i]
            val path = file.absolutePath
            // Unlike compressUris, each File gives its absolute path directly, so no item is
            // dropped before the GIF check.
            if (path.endsWith("gif") && compressOption.skipGif) {
                //gif格式不压缩
                modifiedFiles.add(file)
                callBack.onCompressSuccess(i)
            } else {
                val builder = Luban.with(context)
                builder.load(compressFiles[i])
                builder.setFocusAlpha(compressOption.focusAlpha)
                builder.ignoreBy(compressOption.maxSize)
                builder.setTargetDir(appCacheDir(context))
                val outFile = builder.get()
                if (outFile.isNotEmpty()) {
                    AppLog.logInfo(tag, "outFile.length=========================" + outFile[0].length())
                    modifiedFiles.addAll(outFile)
                    callBack.onCompressSuccess(i)
                }
            }

        }
        callBack.onCompressFinish(modifiedFiles)
    }

}
