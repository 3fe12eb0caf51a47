/*
 * Turns text into a square QR code bitmap with ZXing and can put a logo at its centre.
 * createQRCodeBitmap encodes the content into a bit matrix and copies it into an ARGB pixel array.
 * When a logo is given, it first goes through makeRoundborde, which adds a padded white frame
 * around a rounded copy of the logo. The framed logo then goes through makeRoundCorner, which
 * clips it to a rounded shape. Last, addLogo scales the result onto the code's centre. The object
 * keeps no state, and every call allocates new bitmaps.
 */
package com.dalvabex.pt1.support.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils

import androidx.annotation.ColorInt

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dalvabex.pt1.util.AppLog

import java.util.Hashtable

object QRCodeUtil {
    private fun addLogo(
        srcBitmap: Bitmap?,
        logoBitmap: Bitmap?,
        logoPercent: Float
    ): Bitmap? {
        var logoPercent = logoPercent
        if (srcBitmap == null) {
            return null
        }
        // A null logo returns the source itself, so a QR code whose logo failed in makeRoundCorner
        // comes back without a logo.
        if (logoBitmap == null) {
            return srcBitmap
        }
        // A percentage outside 0 to 1 falls back to 0.2 instead of failing.
        if (logoPercent < 0 || logoPercent > 1) {
            logoPercent = 0.2f
        }

        // 获取图片的宽高
        val srcWidth = srcBitmap.width
        val srcHeight = srcBitmap.height
        val logoWidth = logoBitmap.width
        val logoHeight = logoBitmap.height
        // The logo is drawn on a new bitmap, so the source bitmap is never changed.
        val bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        val paint_qrcode = Paint()
        paint_qrcode.isFilterBitmap = true
        paint_qrcode.isAntiAlias = true
        paint_qrcode.isDither = true
        canvas.drawBitmap(srcBitmap, 0f, 0f, paint_qrcode)
        AppLog.logDebug("hardwareAccelerated", "" + canvas.isHardwareAccelerated)
        val centerX = srcWidth / 2
        val centerY = srcHeight / 2
        // The scale maps the logo's own width to logoPercent of the code. For example, a 400 px
        // code with a 200 px logo at 0.25 gives 0.25 * 400 / 200 = 0.5, so the logo is drawn 100
        // px wide.
        val scaleX = logoPercent * srcWidth / logoWidth
        val scaleY = logoPercent * srcHeight / logoHeight
        // Scaling about the centre keeps the rectangle below centred. With the example above, left
        // = 200 - 100 = 100 maps to 200 + (100 - 200) * 0.5 = 150, which spans 150 to 250.
        canvas.scale(scaleX, scaleY, centerX.toFloat(), centerY.toFloat())
        val left = (centerX - logoWidth / 2).toFloat()
        val top = (centerY - logoHeight / 2).toFloat()
        val paint_logo = Paint()
        paint_logo.isFilterBitmap = true
        paint_logo.isAntiAlias = true
        paint_logo.isDither = true
        canvas.drawBitmap(logoBitmap, left, top, paint_logo)
        return bitmap
    }


    fun createQRCodeBitmap(
        content: String?,
        size: Int,
        error_correction: ErrorCorrectionLevel = ErrorCorrectionLevel.H,
        @ColorInt color_black: Int = Color.BLACK,
        @ColorInt color_white: Int = Color.WHITE,
        logoBitmap: Bitmap? = null,
        logoPercent: Float = 0.25f
    ): Bitmap? {
        // Null or empty content, or a size of zero or less, returns null without encoding.
        if (TextUtils.isEmpty(
                content
            )
        ) {
            return null
        }
        if (size <= 0) {
            return null
        }
        try {
            val hst = Hashtable<EncodeHintType, Any?>()
            // The default level H tolerates the most damaged modules, which matters because the
            // logo hides the middle of the code.
            hst[EncodeHintType.ERROR_CORRECTION] = error_correction
            hst[EncodeHintType.CHARACTER_SET] = "utf-8"

            val qrCodeWriter = QRCodeWriter()
            // ZXing returns a matrix at least size by size, so reading get(x, y) for x and y below
            // size stays in range.
            val bitMatrix = qrCodeWriter.encode(
                content!!,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hst
            )

            // 二值化
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row. With size 100, the module at x = 3, y = 2
                        // goes to index 203.
                        pixels[y * size + x] = color_black
                    } else {
                        pixels[y * size + x] = color_white
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)

            // A logo passes through makeRoundborde first and makeRoundCorner second, then goes to
            // addLogo.
            return if (logoBitmap != null) addLogo(
                bitmap,
                makeRoundCorner(makeRoundborde(logoBitmap)),
                logoPercent
            ) else bitmap
        } catch (e: WriterException) {
            // An encoding failure is printed, and the method returns null.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns a copy of the bitmap clipped to a rounded rectangle, or null if the input is null or
     * memory runs out.
     */
    fun makeRoundCorner(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        var bitmapRe: Bitmap? = null
        try {
            val roundBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(roundBitmap!!)

            val paint = Paint()
            val rectF = RectF(Rect(0, 0, bitmap.width, bitmap.height))
            val roundPx = 1000f

            paint.isFilterBitmap = true
            paint.isAntiAlias = true
            paint.isDither = true
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
            // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, so
            // the corners stay transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            val src = Rect(0, 0, bitmap.width, bitmap.height)
            val dst = src
            canvas.drawBitmap(bitmap, src, dst, paint)
            // Only hand the bitmap out once it is fully drawn
            bitmapRe = roundBitmap
        } catch (e: OutOfMemoryError) {
            // On out of memory, bitmapRe is still null, so callers get null.
            System.gc()
        }

        return bitmapRe
    }

    /**
     * Makes a bitmap 150 px larger in each dimension, fills it white, and centres a rounded copy
     * of the logo in it. For example, a 100 by 80 logo gives a 250 by 230 bitmap with the logo at
     * (75, 75).
     */
    fun makeRoundborde(bitmap: Bitmap): Bitmap {
        val size: Int
        size = bitmap.width + 150

        val bitmapRe: Bitmap
        val canvas: Canvas
        val paint: Paint
        val rect: Rect
        val height: Int
        height = bitmap.height + 150
        bitmapRe = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmapRe)
        paint = Paint()
        rect = Rect(0, 0, size, height)

        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        paint.isDither = true

        canvas.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        paint.color = Color.WHITE
        canvas.drawRect(rect, paint)
        val roundBitmap: Bitmap? = makeRoundCorner(bitmap)
        canvas.drawBitmap(
            roundBitmap!!,
            size / 2f - bitmap.width / 2f,
            height / 2f - bitmap.height / 2f,
            paint
        )
        return bitmapRe
    }
}
