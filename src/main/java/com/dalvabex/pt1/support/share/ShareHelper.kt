/*
 * Builds and sends share content through the Umeng share SDK, and keeps a share code taken from
 * the clipboard. initShareCode scans the clipboard and saves a matching text through ShareCodeSp,
 * and getShareCode reads that saved value back. The invite-code and QR-code flows load the user's
 * avatar with Glide and embed it as the logo of a QR code that points to popularizeLink plus the
 * user id. They pass that bitmap to a dialog and share the image to whichever platform the dialog
 * returns. sharePopularizeLink shares a web card for the same link instead, optionally with a room
 * id, and each share entry point reports to TalkingDataHelper.
 */
package com.dalvabex.pt1.support.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUse
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareHelper {

    /**
     * The string ends in the UID query key, so callers append the user id directly, and the room
     * flow adds "&roomId=" after it.
     */
    private val popularizeLink = "http://promo.example/share/promote_link/?UID="

    /**
     * Returns whatever initShareCode last saved through ShareCodeSp; nothing in this object clears
     * it.
     */
    fun getShareCode(application: Context): String? {
        return ShareCodeSp(application).getShareCodeSp()
    }

    fun initShareCode(context: Context) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no primary clip the method returns, and any share code saved earlier stays as it
        // was.
        val clip = manager.primaryClip ?: return
        // The first clipboard text starting with "dongdong" is stored as the share code
        var shareCode: String? = null
        for (i in 0 until clip.itemCount) {
            // Stops scanning once a match has been saved, so later clipboard items cannot
            // overwrite it within the same call.
            if (shareCode != null) break
            val itemAt: ClipData.Item? = clip.getItemAt(i)
            val text: String? = itemAt?.text?.toString()
            AppLog.logInfo("ShareHelper", "find ShareCode=====================$text")
            if (!text.isNullOrBlank() && text!!.startsWith("dongdong")) {
                shareCode = text
                // A clipboard with no matching item never reaches this write, so the saved value
                // is left untouched.
                ShareCodeSp(context).setShareCodeSp(shareCode)
            }
        }
    }

    fun shareInviteCode(activity: FragmentActivity, user: User, inviteCode: String) {
        fetchAndUse(
            {
                try {
                    // submit().get() blocks the calling thread until Glide delivers the avatar
                    // bitmap, and throws if the load fails.
                    val bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(user.profile.avatar.url)
                        .submit()
                        .get() as Bitmap
                    QRCodeUtil.createQRCodeBitmap(
                        popularizeLink + user.id, 500,
                        logoBitmap = bitmap
                    )
                } catch (e: Exception) {
                    // An exception from the avatar load or from building the logo version ends
                    // here and produces the same QR code without a logo.
                    QRCodeUtil.createQRCodeBitmap(popularizeLink + user.id, 500)
                }
            },
            {
                // The second block receives the first block's bitmap as its receiver. A null
                // bitmap means no dialog is shown and nothing is shared.
                if (this != null) {
                    // The dialog calls back with the bitmap to share and the chosen platform, and
                    // only then does the Umeng share start.
                    InviteCodeShareDialog(activity, this, user, inviteCode,
                        { qrCodeBitmap, shareMedia ->
                            ShareAction(activity)
                                .setPlatform(shareMedia)
                                .withMedia(UMImage(activity, qrCodeBitmap).apply {
                                    // The same QR bitmap serves as both the image and its
                                    // thumbnail, scaled rather than quality-compressed, and
                                    // encoded as PNG.
                                    setThumb(UMImage(activity, qrCodeBitmap))
                                    compressStyle = UMImage.CompressStyle.SCALE
                                    this.compressFormat = Bitmap.CompressFormat.PNG
                                })
                                .setCallback(object : UMShareListener {
                                    override fun onResult(share_media: SHARE_MEDIA) {
                                    }

                                    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                                        // Only errors that carry a message reach the user, as a
                                        // toast; result, cancel and start are ignored.
                                        throwable?.message?.let { activity.shortToast(it) }
                                    }

                                    override fun onCancel(share_media: SHARE_MEDIA) {
                                    }

                                    override fun onStart(share_media: SHARE_MEDIA) {
                                    }
                                })
                                .share()
                        }).show()
                }
            })
        // Reported once per call after fetchAndUse returns, whether or not the user finishes a
        // share.
        TalkingDataHelper.reportShareRebate()
    }

    fun sharePopularizeLink(
        activity: Activity,
        userId: String,
        room: ChatRoom? = null,
        roomId: String = room?.id ?: "",
        media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN,
        page: DataCollection.Page = DataCollection.Page.Profile
    ) {
        // For example, userId "42" with roomId "7" gives popularizeLink + "42&roomId=7". An empty
        // roomId, the default when room is null, leaves out the parameter.
        val url = if (roomId.isNotEmpty()) {
            popularizeLink + userId + "&roomId=$roomId"
        } else {
            popularizeLink + userId
        }
        // The web card uses the launcher icon as its thumbnail, so this flow needs no avatar load.
        val web = UMWeb(url)
        web.setTitle("咚咚app")//标题
        web.setThumb(UMImage(activity, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("超甜的语音交友社区!");//描述
        ShareAction(activity)
            .setPlatform(media)
            .withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA) {
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                    throwable?.message?.let { activity.shortToast(it) }
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                }

                override fun onStart(share_media: SHARE_MEDIA) {
                }
            })
            .share()
        // The page and a possibly empty roomId go into the report, and callers that keep the
        // default page are attributed to Profile.
        TalkingDataHelper.reportSharePopularizeLink(page, roomId)
    }


    /**
     * Follows the same path as shareInviteCode but shows DownloadShareDialog, which receives no
     * invite code.
     */
    fun shareQRCode(activity: FragmentActivity, user: User) {
        fetchAndUse(
            {
                // An avatar load failure falls back to a plain QR code.
                try {
                    val bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(user.profile.avatar.url)
                        .submit()
                        .get() as Bitmap
                    QRCodeUtil.createQRCodeBitmap(
                        popularizeLink + user.id, 500,
                        logoBitmap = bitmap
                    )
                } catch (e: Exception) {
                    QRCodeUtil.createQRCodeBitmap(popularizeLink + user.id, 500)
                }
            },
            {
                if (this != null) {
                    DownloadShareDialog(activity, this, user, { qrCodeBitmap, shareMedia ->
                        AppLog.logInfo("ShareHelper", "qrCodeBitmap.size=====================${qrCodeBitmap.rowBytes * qrCodeBitmap.height}")
                        ShareAction(activity)
                            .setPlatform(shareMedia)
                            .withMedia(UMImage(activity, qrCodeBitmap).apply {
                                setThumb(UMImage(activity, qrCodeBitmap))
                                compressStyle = UMImage.CompressStyle.SCALE
                                this.compressFormat = Bitmap.CompressFormat.PNG
                            })
                            .setCallback(object : UMShareListener {
                                override fun onResult(share_media: SHARE_MEDIA) {
                                }

                                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                                    throwable?.message?.let { activity.shortToast(it) }
                                }

                                override fun onCancel(share_media: SHARE_MEDIA) {
                                }

                                override fun onStart(share_media: SHARE_MEDIA) {
                                }
                            })
                            .share()
                    }).show()
                }
            })
        // Reported after fetchAndUse returns, whether or not a share follows.
        TalkingDataHelper.reportShareQRCode()
    }
}
