/*
 * Holds compression settings: the on/off flag, the size threshold given to Luban, alpha handling,
 * GIF skipping and the callback.
 */
package com.dalvabex.pt1.base.widgets.picture

open class CompressOption(
    val isEnabled: Boolean = true,
    val maxSize: Int = 200,
    val callBack: CompressCallBack = DefaultCompressCallBack(),
    val focusAlpha: Boolean = true,
    val skipGif: Boolean = true
) {
    class DefaultCompressCallBack : CompressCallBack
}
