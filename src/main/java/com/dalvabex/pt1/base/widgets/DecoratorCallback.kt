/*
 * Gives decorator SVGA playback a callback inheriting SimpleSvgaCallback unchanged.
 */
package com.dalvabex.pt1.base.widgets

import com.dalvabex.pt1.base.extension.SimpleSvgaCallback

internal class DecoratorCallback : SimpleSvgaCallback()
