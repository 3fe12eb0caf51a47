/*
 * Shows chat room messages in a RecyclerView. Every row inflates one layout that holds a message
 * TextView and an icon ImageView. The holder's bind checks which ChatMessageItem subtype it has
 * and hands it to a helper that fills in those two views. Rows about users start from a span built
 * by the injected UserSpanBuilder. Coloured pieces are then appended, with product titles looked
 * up through MetaData.apiPolicy. Before calling any helper, bind hides the icon and restores the
 * layout's text colours, so each helper only sets what its own row needs. Random-result stickers
 * play their animation once per item, call markRead, and then switch to the result image.
 */
package com.dalvabex.pt1.features.chatroom.message

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.applyRelativeSize
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.SeatState

/**
 * Adapter with a single row layout; the span builder passed in is shared by every view holder it
 * creates.
 */
class ChatRoomMessageAdapter(private val userTagDisplayHelper: UserSpanBuilder) :
    BaseRecyclerViewAdapter<ChatMessageItem, ChatRoomMessageAdapter.MessageViewHolder>() {
    /**
     * Every item uses the same layout, so viewType is ignored; all differences between message
     * types are applied later, in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(parent.inflateView(R.layout.view_chat_room_message))

    /**
     * Declared inner so each holder can reach the adapter's userTagDisplayHelper without being
     * given it.
     */
    inner class MessageViewHolder(itemView: View) : BaseViewHolder<ChatMessageItem>(itemView) {
        private val tagHelper = userTagDisplayHelper

        // Text colours from the layout, restored on every bind because warnings recolour the view
        private val defaultTextColors = itemView.findViewById<TextView>(R.id.message).textColors

        // A recycled row may still show an icon or a warning colour from the item it showed
        // before, so the icon and text colour are reset before the helper runs.
        override fun bind(
            messageItem: ChatMessageItem,
            itemClickListener: (ChatMessageItem) -> Unit, position: Int
        ) {
            itemView.setOnClickListener {
                itemClickListener(messageItem)
            }

            val mIcon = itemView.findViewById<ImageView>(R.id.icon)
            // The icon stays hidden unless a branch makes it visible again: stickers, images, box
            // openings, and donations whose product was found.
            mIcon.setGone()
            itemView.findViewById<TextView>(R.id.message).setTextColor(defaultTextColors)

            // An is-check takes the first branch that matches, so any listed type that extends
            // another listed type has to stay above it. Types with no branch show their toString
            // after the UnSupported prefix.
            when (messageItem) {
                is ChatMessage -> bindChatMessage(messageItem)
                is RandomResultStickerMessage -> bindStickerMessage(messageItem)
                is StickerMessage -> bindImageMessage(messageItem)
                is WelcomeNotification -> bindWelcomeMessage(messageItem)
                is InformationNotification -> bindPlainTextMessage(messageItem)
                is DonateNotification -> bindDonateMessage(messageItem)
                is OpenBoxNotification -> bindBoxOpenMessage(messageItem)
                is SeatChangeNotification -> bindSeatMessage(messageItem)
                is WarningNotification -> bindSecurityTipMessage(messageItem)
                is DebugNotification -> bindDebugMessage(messageItem)
                else -> itemView.findViewById<TextView>(R.id.message).text =
                    "UnSupported: $messageItem"
            }
        }

        private fun bindChatMessage(item: ChatMessage) {
            val message = item
            // Ordinary users get their badges followed by the message text in white; supervisors
            // get the whole line from buildMessageSpan, which adds no extra white text here.
            val messageText = if (!message.info.isSuperVisor) {
                val txt = tagHelper.buildMessageBadges(message)
                txt.append(colorSpan(message.text, Color.WHITE))
            } else {
                tagHelper.buildMessageSpan(message)
            }
            itemView.findViewById<TextView>(R.id.message).text = messageText
        }

        private fun bindStickerMessage(item: RandomResultStickerMessage) {
            val sticker = item.sticker
            itemView.findViewById<TextView>(R.id.message).text =
                tagHelper.buildMessageBadges(item)
            val mIcon = itemView.findViewById<ImageView>(R.id.icon)
            mIcon.setVisible()
            // isRead2 is true once the animation has already played for this item, so a rebind
            // loads the result image straight away instead of playing the animation again.
            if (item.isRead2) {
                Glide.with(itemView.findViewById<ImageView>(R.id.icon))
                    .load(Uri.parse(sticker.resultUrl)).into(itemView.findViewById<ImageView>(R.id.icon))
            } else {
                // Play the animation once, then show the result image
                Glide.with(itemView.findViewById<ImageView>(R.id.icon))
                    .asGif().load(Uri.parse(sticker.animation.url))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(object : RequestListener<GifDrawable> {
                        // A loop count of 1 makes the GIF stop after a single pass, which is what
                        // lets onAnimationEnd fire. Returning false lets Glide still put the
                        // drawable into the target.
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            resource?.setLoopCount(1)
                            resource?.registerAnimationCallback(object :
                                Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    try {
                                        // The item is marked first, so any later bind of the same
                                        // item takes the isRead2 branch, even if the image reload
                                        // below throws.
                                        item.markRead()
                                        Glide.with(itemView.findViewById<ImageView>(R.id.icon))
                                            .load(Uri.parse(sticker.resultUrl))
                                            .into(itemView.findViewById<ImageView>(R.id.icon))
                                    } catch (err: Exception) {
                                    }
                                }
                            })
                            return false
                        }

                        // Returning false leaves failure handling to Glide. markRead is never
                        // reached, so the next bind of this item tries the animation again.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(itemView.findViewById<ImageView>(R.id.icon))
            }
        }

        // A plain sticker shows its badges as text and its static icon; there is no animation and
        // no read state.
        private fun bindImageMessage(item: StickerMessage) {
            val sticker = item.sticker
            itemView.findViewById<TextView>(R.id.message).text =
                tagHelper.buildMessageBadges(item)
            val mIcon = itemView.findViewById<ImageView>(R.id.icon)
            mIcon.setVisible()
            mIcon.loadFromUrl(sticker.icon)
        }

        // The text is built as user span, then an optional vehicle part, then the arrival suffix.
        // The vehicle part is skipped when hasVehicle is false or when getShowProductById finds no
        // product.
        private fun bindWelcomeMessage(item: WelcomeNotification) {
            val userInfo = item.newMember
            val message = tagHelper.buildChatRoomUserSpan(userInfo, 141)
            if (item.hasVehicle()) {
                val product = MetaData.apiPolicy.getShowProductById(userInfo.vehicleId)
                if (product != null) {
                    message.append("乘坐")
                    message.append(colorSpan(product.title, Color.parseColor("#FFD200")))
                }
            }
            message.append("来了")
            itemView.findViewById<TextView>(R.id.message).text = message
        }

        // The donation text takes one of three shapes. A GuardProduct uses the 开通了 wording with 的.
        // Other known products, and paid blind boxes, use 打赏. If the product is not known, the
        // name comes from a blind-box lookup or a fixed placeholder. Every shape ends with an x
        // and the count, and only paid top rewards add luckyBanner.
        private fun bindDonateMessage(item: DonateNotification) {
            val userInfo = item.from
            val donate = item.donate
            val message = tagHelper.buildChatRoomUserSpan(userInfo, 141)
            val product = MetaData.apiPolicy.getProductById(donate.getProductId())
            val userSpan = colorSpan(donate.getToUserName(), Color.WHITE)
            val xSpan = colorSpan("x", Color.parseColor("#FFD200"))
            val countSpan =
                colorSpan(donate.getCount().toString(), Color.parseColor("#FFD200"))
            // The count is drawn larger than the rest of the text. For example, a count of 3
            // appears as a #FFD200 x followed by 3 at 1.5 times the text size.
            countSpan.applyRelativeSize(1.5f)
            val actionSpan = colorSpan("打赏", Color.WHITE)
            val actionSpan2 = colorSpan("开通了", Color.WHITE)

            // This is the message TextView; the icon ImageView is set up after the branches, and
            // only when a product was found.
            val iconView = itemView.findViewById<TextView>(R.id.message)
            if (product != null) {
                if (product is Product.GuardProduct) {
                    val giftName = colorSpan(product.title, Color.parseColor("#FFD200"))
                    message.append(actionSpan2)
                    message.append(userSpan)
                    message.append(colorSpan("的", Color.WHITE))
                    message.append(" ")
                    message.append(giftName)
                    message.append(" ")
                    message.append(xSpan)
                    message.append(countSpan)
                    iconView.text = message
                } else {
                    // 付费盲盒礼物
                    if (donate.isPaid()) {
                        // The name is the first blindBoxProducts entry whose grade equals the
                        // donation's grade; if there is none, the grade's own blindBoxDesc is used
                        // instead.
                        val paidProduct =
                            MetaData.apiPolicy.blindBoxProducts.firstOrNull {
                                it.grade == donate.getGrade()
                            }
                        val giftNameStr = paidProduct?.title ?: donate.getGrade().blindBoxDesc
                        val giftName =
                            colorSpan(giftNameStr, Color.parseColor("#FFD200"))
                        message.append(actionSpan)
                        message.append(userSpan)
                        message.append(" ")
                        message.append(giftName)
                        message.append(" ")
                        message.append(xSpan)
                        message.append(countSpan)
                        if (donate.isTopReward()) {
                            message.append(",")
                            message.append(luckyBanner)
                        }
                        iconView.text = message
                    } else {
                        val productName = product.title
                        val giftName =
                            colorSpan(productName, Color.parseColor("#FFD200"))
                        message.append(actionSpan)
                        message.append(userSpan)
                        message.append(" ")
                        message.append(giftName)
                        message.append(" ")
                        message.append(xSpan)
                        message.append(countSpan)
                        iconView.text = message
                    }
                }
                // Reached for every known product, whatever the branch above, so the icon always
                // comes from product.icon and never from the blind-box entry.
                val mIcon = itemView.findViewById<ImageView>(R.id.icon)
                mIcon.loadFromUrl(product.icon)
                itemView.findViewById<ImageView>(R.id.icon)
                    .setVisible()
            } else {
                // With no known product, a paid donation uses the title from findBlindBoxProduct
                // or falls back to 神秘物品. An unpaid one always shows 神秘物品, appended as plain text
                // without colour.
                if (donate.isPaid()) {
                    val giftNameStr =
                        MetaData.apiPolicy.findBlindBoxProduct(donate.getGrade())?.title
                            ?: "神秘物品"
                    val giftName =
                        colorSpan(giftNameStr, Color.parseColor("#FFD200"))
                    message.append(actionSpan)
                    message.append(userSpan)
                    message.append(" ")
                    message.append(giftName)
                    message.append(" ")
                    message.append(xSpan)
                    message.append(countSpan)
                    if (donate.isTopReward()) {
                        message.append(",")
                        message.append(luckyBanner)
                    }
                    iconView.text = message
                } else {
                    message.append(actionSpan)
                    message.append(userSpan)
                    message.append(" ")
                    message.append("神秘物品")
                    message.append(" ")
                    message.append(xSpan)
                    message.append(countSpan)
                    iconView.text = message
                }
            }
        }

        // The box name comes from findMiscProduct(grade), with a placeholder if it is missing. The
        // reward title and icon come from openBox itself, so the icon is shown even when the box
        // product is not found.
        private fun bindBoxOpenMessage(item: OpenBoxNotification) {
            val userInfo = item.who
            val openBox = item.openBox
            val grade = openBox.grade
            val message = tagHelper.buildChatRoomUserSpan(userInfo, 141)
            val product = MetaData.apiPolicy.findMiscProduct(grade)
            val iconView = itemView.findViewById<TextView>(R.id.message)
            message.append(colorSpan("打开", Color.WHITE))
            val giftNameStr = product?.title ?: "神秘物品"
            val giftName =
                colorSpan(giftNameStr, Color.parseColor("#FFD200"))
            message.append(giftName)
            message.append(colorSpan("获得", Color.WHITE))
            message.append(" ")
            message.append(
                colorSpan(
                    openBox.title,
                    Color.parseColor("#FFD200")
                )
            )
            message.append(" ")
            // Same closing banner as paid top-reward donations, placed after the trailing space.
            if (openBox.isTopReward) {
                message.append(",")
                message.append(luckyBanner)
            }
            iconView.text = message
            val mIcon = itemView.findViewById<ImageView>(R.id.icon)
            mIcon.loadFromUrl(openBox.icon)
            itemView.findViewById<ImageView>(R.id.icon)
                .setVisible()
        }

        private fun bindSeatMessage(item: SeatChangeNotification) {
            val seat = item.seat
            // OCCUPIED and OPEN set text; any other seat state leaves the message text empty.
            itemView.findViewById<TextView>(R.id.message).text = ""
            when (seat.state) {
                SeatState.OCCUPIED -> {
                    val userInfo = seat.userInfo
                    val previousUser = item.previousSeat?.userInfo
                    val message = tagHelper.buildChatRoomUserSpan(userInfo, 141)
                    val tv = itemView.findViewById<TextView>(R.id.message)
                    // If the previous and current seat hold the same userId, the user did not
                    // move, so the change is reported as a microphone change using
                    // micState.toString(). A different user, or no previous seat, is reported as
                    // taking seatName.
                    if (previousUser != null && previousUser.userId == userInfo.userId) {
                        message.append("的麦克风被")
                        message.append(
                            colorSpan(
                                seat.micState.toString(),
                                Color.parseColor("#FFD200")
                            )
                        )
                        tv.text = message
                    } else {
                        message.append("上了")
                        message.append(
                            colorSpan(
                                seat.seatName,
                                Color.parseColor("#FFD200")
                            )
                        )
                        tv.text = message
                    }
                }
                SeatState.OPEN -> {
                    val previousSeat = item.previousSeat
                    // A seat opening is reported only when the previous seat had a user; with no
                    // previous user the text stays empty.
                    previousSeat?.userInfo?.also { userInfo ->
                        val message = tagHelper.buildChatRoomUserSpan(userInfo, 141)
                        message.append("下了")
                        message.append(
                            colorSpan(
                                seat.seatName,
                                Color.parseColor("#FFD200")
                            )
                        )
                        val tv = itemView.findViewById<TextView>(R.id.message)
                        tv.text = message
                    }
                }
                else -> {
                }
            }
        }

        // The info string is shown as it is, with no user span and no icon.
        private fun bindPlainTextMessage(item: InformationNotification) {
            itemView.findViewById<TextView>(R.id.message).text = item.info
        }

        // The orange set here is cleared by bind's restore of defaultTextColors the next time this
        // row is bound.
        private fun bindSecurityTipMessage(item: WarningNotification) {
            itemView.findViewById<TextView>(R.id.message)
                .setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.overwatch_orange
                    )
                )
            itemView.findViewById<TextView>(R.id.message).text =
                "安全提示：" + item.message
        }

        // Uses the same layout and the default colour as ordinary text rows, with only a fixed
        // prefix added.
        private fun bindDebugMessage(item: DebugNotification) {
            itemView.findViewById<TextView>(R.id.message).text = "Debug: " + item.message
        }
    }

    companion object {
        /**
         * Created once in the companion object and appended to every top-reward donation and
         * box-opening message, so the same span object ends up in many rows.
         */
        private val luckyBanner = colorSpan("真是手气满满欧气爆棚啊！", Color.RED)
    }
}
