/*
 * Shows a QR code, the user's nickname and an invite code, then turns its constraintLayout
 * container into a bitmap. That bitmap goes either to the share callback, for a WeChat chat or
 * Moments target, or to insertImage under the name "dd_share_invite_recode". onCreate sets the
 * window width and background and then calls initView, which fills the views and wires the
 * buttons. createBitMap is reached only from those click handlers.
 */
package com.dalvabex.pt1.support.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.extension.insertImage
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.User
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 邀请码分享对话框
 */
class InviteCodeShareDialog(
    val activity: Context,
    private val qrCodeBitmap: Bitmap,
    private val user: User,
    private val inviteCode: String,
    val share: (bitmap: Bitmap, platform: SHARE_MEDIA) -> Unit,
) : BaseDialog(activity, R.layout.dialog_invite_code_share) {
    /**
     * 获取截图后的bitmap
     */
    internal fun createBitMap(): Bitmap {
        //加载需要截屏的view
        var mScrollView = findViewById<ConstraintLayout>(R.id.constraintLayout)
        //获取需要截屏区域的宽
        val h = mScrollView.measuredWidth
        //获取需要截屏区域的高
        val w = findViewById<ConstraintLayout>(R.id.constraintLayout).measuredHeight
        //创建一个空的和指定尺寸一样的bitmap
        val bitmap =
            Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888)
        //用这个bitmap创建一个画布，他们间接的被创建和关联，这点很重要，目的就是要将截屏内容画到bitmap上
        val canvas = Canvas(bitmap)
        //设置默认画布的颜色
        canvas.drawColor(Color.WHITE)
        //按截图尺寸布局view
        findViewById<ConstraintLayout>(R.id.constraintLayout).layout(0, 0, h, w)

        //将view绘制到我们的画布上，正常控制位置就好了。不然会出很多问题的
        findViewById<ConstraintLayout>(R.id.constraintLayout).draw(canvas)
        // The container is drawn over white at its measured size. h carries the width and w the
        // height, matching createBitmap's parameter order. Zero sizes from an unmeasured container
        // make createBitmap throw.
        return bitmap
    }

    override fun initView() {
        super.initView()
        findViewById<RoundedImageView>(R.id.qrCode).setImageBitmap(qrCodeBitmap)
        findViewById<TextView>(R.id.userName).text = user.profile.nickName
        // The invite code is shown exactly as passed in, with no prefix.
        findViewById<TextView>(R.id.code).text = inviteCode
        findViewById<ImageView>(R.id.weChat).setOnClickListener {
            // The bitmap is captured first, while the views are still on screen, then the dialog
            // closes and the callback gets the image.
            val bitmap = createBitMap()
            dismiss()
            share.invoke(bitmap, SHARE_MEDIA.WEIXIN)
        }
        findViewById<ImageView>(R.id.weChatFriend).setOnClickListener {
            val bitmap = createBitMap()
            dismiss()
            share.invoke(bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        // Saving needs a FragmentActivity; with any other context the click is ignored.
        findViewById<ImageView>(R.id.save).setOnClickListener {
            (activity as? FragmentActivity)?.let {
                it.insertImage(
                    createBitMap(),
                    "dd_share_invite_recode",
                    { imagePath ->
                        activity.shortToast("图片保存到$imagePath")
                        // The dialog is dismissed only on a successful save; a failure keeps it
                        // open and toasts the failure message.
                        dismiss()
                    },
                    { failure ->
                        activity.shortToast(failure.message)
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val lp = WindowManager.LayoutParams()
        // Copies the current window attributes so that only the width changes, to the app's
        // display width.
        lp.copyFrom(window?.attributes)
        lp.width = context.appDisplayWidthPx()
        window?.attributes = lp
        window?.setBackgroundDrawableResource(R.color.window_clear)
        setCanceledOnTouchOutside(true)
        initView()
    }
}
