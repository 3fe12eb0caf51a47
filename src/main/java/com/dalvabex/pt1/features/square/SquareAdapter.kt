/*
 * Adapts paged tweets into feed rows, each showing the author, text, tags, a photo grid, a voice
 * clip, a like button and a menu, and routing user actions to a TweetActions listener. Rows are
 * filled in onViewAttachedToWindow rather than bind, and emptied in clear when recycled. The
 * adapter holds state shared by all rows: the single clip playing (tweet id plus holder), the set
 * of open text positions, and one lazily created AudioHelper. Likes run the listener call on an IO
 * coroutine, then update the row on the main thread only if it still shows the same tweet.
 */
package com.dalvabex.pt1.features.square

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.base.platform.BasePagedListAdapter.BaseViewHolder
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.base.widgets.ExpandableTextView
import com.dalvabex.pt1.base.widgets.nineGridImageView.NineGridAdapter
import com.dalvabex.pt1.base.widgets.nineGridImageView.NineGridImageView
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.DecoratedAvatar
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.weidgt.AudioHelper
import com.dalvabex.pt1.features.messages.p2p.action.lm.TimeUtils
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlin.math.roundToInt

/**
 * Takes the viewer's id and optional User and Decorator so rows written by the viewer can show the
 * local profile and decoration instead of the tweet's own avatar data.
 */
class SquareAdapter(
    context: FragmentActivity,
    val tweetClickListener: TweetActions,
    private val isOwner: Boolean,
    val userId: String,
    val user: User?,
    val decorator: Decorator?
) : BasePagedListAdapter<Tweet, BaseViewHolder<Tweet>>(tweetDiffCallback) {

    val activity: FragmentActivity = context

    /**
     * Builds a new dialog on every call, so the isAdded check at the click site tests a fresh
     * instance.
     */
    private fun createMoreDialog() = TweetMoreDialog(isOwner)

    /**
     * Id of the tweet whose clip is playing, or null when nothing plays; at most one clip plays
     * across the whole list.
     */
    private var playingTweetId: String? = null

    /**
     * Holder whose voice animation must be stopped when playback ends; initVoice reassigns it when
     * the playing tweet is bound again.
     */
    private var playingHolder: SquareViewHolder? = null

    // The list positions whose text is open, shared by all rows.
    private val expandedPositions = mutableSetOf<Int>()

    /**
     * The player is built only on first access; stopCurrentPlaying returns before touching it when
     * nothing plays, so releasing an adapter that never played creates no player.
     */
    private val audioHelperLazy = lazy { AudioHelper(activity) }

    private val audioHelper: AudioHelper
        get() = audioHelperLazy.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Tweet> =
        SquareViewHolder(parent)

    /**
     * Clearing here drops the holder's bound tweet id, so a like result arriving later no longer
     * matches this row.
     */
    override fun onViewRecycled(holder: BaseViewHolder<Tweet>) {
        super.onViewRecycled(holder)
        holder.clear()
    }

    /**
     * Single exit path for playback: user taps, completion, errors and release all route here.
     * Without the early return, the player would be stopped and released with no clip playing.
     */
    private fun stopCurrentPlaying() {
        if (playingTweetId == null) return
        audioHelper.stopPlayback()
        audioHelper.release()
        playingHolder?.apply {
            itemView.findViewById<ImageView>(R.id.voicePlayer)?.apply {
                // The cast requires voicePlayer's background to be an AnimationDrawable.
                val animation: AnimationDrawable = background as AnimationDrawable
                if (animation.isRunning) {
                    animation.stop()
                }
            }
        }
        // Cleared last so the holder animation above is stopped before the shared state forgets
        // it.
        playingTweetId = null
        playingHolder = null
    }

    /**
     * Lets the owner of the adapter stop any clip and free the player.
     */
    fun release() {
        stopCurrentPlaying()
    }

    inner class SquareViewHolder(parent: ViewGroup) :
        BaseViewHolder<Tweet>(parent.inflateView(R.layout.item_tweet)) {

        /**
         * Id of the tweet this row shows; set on attach and nulled in clear. likeTweet compares it
         * after its network call to detect that the row was rebound.
         */
        private var boundTweetId: String? = null

        private fun initMore(item: Tweet) {
            itemView.findViewById<ImageView>(R.id.more).setOnClickListener {
                val moreDialog = createMoreDialog()
                moreDialog.setReportCallback {
                    tweetClickListener.onTweetReport(item)
                }
                moreDialog.setDeleteCallback {
                    tweetClickListener.onTweetDelete(item)
                }
                // The dialog is shown with tag "more".
                if (!moreDialog.isAdded) {
                    moreDialog.show(activity.supportFragmentManager, "more")
                }
            }
        }

        /**
         * Restores the voice row to match shared playback state. If the tweet being bound is the
         * one playing, the animation is restarted and this holder becomes the one stopped later.
         * Otherwise any animation left from an earlier tweet in this recycled view is stopped.
         */
        private fun initVoice(item: Tweet) {
            if (item.audioUrl.isNullOrBlank()) {
                // no audio url make the voice layout gone
                itemView.findViewById<FrameLayout>(R.id.voiceLayout).setGone()
            } else {
                itemView.findViewById<FrameLayout>(R.id.voiceLayout).setVisible()
                // audio is playing and the tweet id equals to the item id
                if (audioHelper.isPlaying && playingTweetId == item.id) {
                    startVoiceAnimation(itemView)
                    playingHolder = this
                } else {
                    stopVoiceAnimation(itemView)

                }
            }
            itemView.findViewById<FrameLayout>(R.id.voiceLayout).setOnClickListener {
                // Tapping the playing tweet toggles it off. Any other tap stops whatever plays and
                // starts this tweet. The second and third branches do the same, so a tap with
                // nothing playing also starts this clip.
                when {
                    audioHelper.isPlaying && item.id == playingTweetId -> {
                        stopCurrentPlaying()
                    }
                    audioHelper.isPlaying && item.id != playingTweetId -> {
                        stopCurrentPlaying()
                        playVoice(itemView, item)
                        // State is set after playVoice returns, so a stopCurrentPlaying fired by
                        // an error callback later clears it again.
                        playingTweetId = item.id
                        playingHolder = this
                    }
                    else -> {
                        stopCurrentPlaying()
                        playVoice(itemView, item)
                        playingTweetId = item.id
                        playingHolder = this
                    }
                }
            }
        }

        /**
         * Runs from onViewRecycled; removes the avatar decoration so the next tweet bound here
         * does not inherit it.
         */
        override fun clear() {
            itemView.findViewById<AvatarViewV2>(R.id.avatar).resetDecorator()
            boundTweetId = null
            AppLog.logInfo("SquareViewHolder", "clear")
        }

        private fun bindUser(view: View, item: Tweet) {
            // Uses the local User only when the viewer wrote this tweet and a User was supplied;
            // in every other case the tweet's own avatar URL and show product are used.
            val author = user?.takeIf { userId == item.pubUserId }
            if (author != null) {
                // current user is the item's author
                view.findViewById<AvatarViewV2>(R.id.avatar).loadAvatar(
                    DecoratedAvatar.decorateUser(author, decorator)
                )
            } else {
                // With no avatar URL no image is loaded, leaving the avatar as reset by clear.
                item.pubUserAvatar?.let { pubUserAvatar ->
                    view.findViewById<AvatarViewV2>(R.id.avatar).loadAvatar(
                        DecoratedAvatar.decorateWith(
                            Avatar(pubUserAvatar),
                            MetaData.instance.getShowProductById(item.pubUserShowId)
                        ))
                }
            }
            view.findViewById<AvatarViewV2>(R.id.avatar)?.setOnClickListener {
                tweetClickListener.onTweetAuthorClick(item)
            }
            view.findViewById<TextView>(R.id.name).text = item.pubUserName
            view.findViewById<TextView>(R.id.time).text = TimeUtils.friendlyTime(item.pubTime.getTimeStamp())
        }

        /**
         * All row content is bound here, not in bind. boundTweetId is set first so that a like
         * started from this row can later be matched against it. The adapter position is captured
         * now and passed to the like and text-expansion code.
         */
        override fun onViewAttachedToWindow(item: Tweet) {
            super.onViewAttachedToWindow(item)
            boundTweetId = item.id
            bindUser(itemView, item)
            bindLike(item, position, itemView)
            bindContent(itemView, item, position)
            initVoice(item)
            bindTags(item, itemView.findViewById(R.id.tags))
            bindPhotos(itemView, item)
            initMore(item)
            // A chat button is offered only on tweets written by someone other than the viewer.
            if (userId == item.pubUserId) {
                itemView.findViewById<ImageView>(R.id.toChat).setGone()
            } else {
                itemView.findViewById<ImageView>(R.id.toChat).setVisible()
            }

            itemView.findViewById<ImageView>(R.id.toChat).setOnClickListener {
                tweetClickListener.onTweetChat(item)
            }
        }

        /**
         * Only logs; the visible content comes from onViewAttachedToWindow.
         */
        override fun bind(item: Tweet, itemClickListener: (Tweet) -> Unit, position: Int) {
            AppLog.logInfo("SquareViewHolder", "bind-${item.content}")
        }

        private fun playVoice(view: View, tweet: Tweet) {
            // The non-null assertion relies on the voice layout being gone when audioUrl is blank,
            // so this is reached only for tweets with audio. The animation starts only once the
            // clip is prepared; errors and completion both go through stopCurrentPlaying,
            // resetting shared state.
            audioHelper.play(url = tweet.audioUrl!!, onPreparedCallback = {
                TalkingDataHelper.reportPlayVoice(
                    DataCollection.Page.Square,
                    DataCollection.VoiceType.Tweet
                )
                startVoiceAnimation(view)
            }, onErrorCallback = {
                stopCurrentPlaying()
                view.context.shortToast("播放异常")

            }, onCompleteCallback = { stopCurrentPlaying() })
        }

        private fun stopVoiceAnimation(view: View) {
            val animation = view.findViewById<ImageView>(R.id.voicePlayer).background as AnimationDrawable
            if (animation.isRunning) {
                animation.stop()
            }
        }

        private fun likeTweet(tweet: Tweet, position: Int, view: View) {
            CoroutineScope(Dispatchers.IO).launch {
                // An already-liked tweet skips the listener and counts as success, so a second tap
                // only replays the animation without another listener call or count change.
                val likedSuc = if (!tweet.isLiked) tweetClickListener.onTweetLike(tweet, position) else true
                launch(Dispatchers.Main) {
                    // If the row now shows another tweet, only the model is marked liked and
                    // counted, with no view changes, so the other tweet's row is not touched.
                    if (likedSuc && boundTweetId != tweet.id) {
                        if (!tweet.isLiked) {
                            tweet.isLiked = true
                            tweet.likeNumber++
                        }
                        return@launch
                    }
                    if (likedSuc) {
                        /**
                         * Shows the centered like icon and animates it
                         * onto the like button.
                         */
                        view.findViewById<ImageView>(R.id.likeBt).setImageResource(R.drawable.ic_like_off)
                        // The button shows the off icon while the center icon flies toward it;
                        // onAnimationEnd switches it to the on icon.
                        view.findViewById<ImageView>(R.id.centerLike).apply { setVisible() }
                        // Posting defers the math until layout is done, so x, y, width and height
                        // below hold measured values.
                        itemView.post {
                            val set = AnimationSet(false)
                            // Right edge of the like button, x + width. Example: x 100, width 40
                            // gives 140.
                            val likeBtLeft = view.findViewById<ImageView>(R.id.likeBt).run {
                                x + width
                            }
                            // Adds half the button's width, not its height, to its top y. Example:
                            // y 700, width 40 gives 720.
                            val likeBtTop = view.findViewById<ImageView>(R.id.likeBt).run {
                                y + width / 2f
                            }
                            val itemViewWidth = itemView.width.toFloat()
                            val itemViewHeight = itemView.height.toFloat()
                            val targetTop = view.findViewById<ImageView>(R.id.centerLike).run {
                                y + height / 2f
                            }
                            // X moves as a fraction of the row width, from 0 to likeBtLeft / width
                            // minus 0.5. Y moves by the vertical gap between the button point and
                            // the icon's center, divided by the row height. Example: width 1000
                            // and left 140 give -0.36, so 360 px leftward. Height 800, button
                            // point 720 and icon center 400 give 0.4, so 320 px down.
                            val translateAnimation = TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT,
                                0f,
                                Animation.RELATIVE_TO_PARENT,
                                likeBtLeft / itemViewWidth // should set the center point to the likeBtn target
                                        - 0.5f,
                                Animation.RELATIVE_TO_PARENT,
                                0f,
                                Animation.RELATIVE_TO_PARENT,
                                likeBtTop / itemViewHeight
                                        - (targetTop / itemViewHeight)
                            )
                            translateAnimation.duration = 500
                            translateAnimation.interpolator = AccelerateInterpolator()
                            // Scales the icon so its final height is about 11 dp. Example: 11 dp
                            // equal to 33 px with an icon 66 px high gives 0.5, shrinking it to
                            // half around its center.
                            val endSize = DensityUtils.dp(11)
                            val targetHeight = view.findViewById<ImageView>(R.id.centerLike).height
                            val result = endSize / targetHeight
                            val scaleAnimation = ScaleAnimation(
                                1f, result, 1f, result,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f
                            )
                            scaleAnimation.duration = 500
                            // AnimationSet(false) lets each animation keep its interpolator: the
                            // move accelerates, while the scale keeps the default.
                            set.addAnimation(scaleAnimation)
                            set.addAnimation(translateAnimation)
                            set.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    view.findViewById<ImageView>(R.id.centerLike).setGone()
                                    view.findViewById<ImageView>(R.id.likeBt)
                                        .setImageResource(R.drawable.ic_like_on)
                                }

                                override fun onAnimationStart(animation: Animation?) {

                                }
                            })
                            // Set likes and likes + +
                            if (!tweet.isLiked) {
                                // Guarded again so a tweet already marked liked is not counted
                                // twice; the count text changes only when the model does.
                                tweet.isLiked = true
                                tweet.likeNumber++
                                view.findViewById<TextView>(R.id.likeNumber).text =
                                    tweet.likeNumber.toString()
                            }

                            /**
                             * Starts front-end animation show
                             */
                            view.findViewById<ImageView>(R.id.centerLike).startAnimation(set)
                        }
                    }
                }
            }
        }

        /**
         * Expanded state is kept in the shared set by position, so a row keeps its open or closed
         * text after being recycled and bound again.
         */
        private fun bindContent(view: View, item: Tweet, position: Int) {
            if (item.content.isNullOrBlank()) {
                view.findViewById<ExpandableTextView>(R.id.newsContent).setGone()
            } else {
                view.findViewById<ExpandableTextView>(R.id.newsContent).setVisible()
                // set the tweet content
                view.findViewById<ExpandableTextView>(R.id.newsContent).bind(item.content, position, expandedPositions)
            }
        }

        private fun bindPhotos(view: View, item: Tweet) {
            // Hides the like icon in case a recycled view still shows it from a like in progress
            // on an earlier tweet.
            view.findViewById<ImageView>(R.id.centerLike).setGone()
            view.findViewById<NineGridImageView<String>>(R.id.nineGrid)
                .apply {
                    // A new grid adapter is built on each bind, so photo clicks report the tweet
                    // currently bound with the tapped index.
                    setAdapter(object : NineGridAdapter<String>() {
                        override fun displayImage(
                            context: Context?,
                            imageView: ImageView?,
                            position: Int,
                            photoList: MutableList<String>
                        ) {
                            // Each photo gets corners rounded by 6 dp, rounded to whole pixels.
                            imageView?.loadFromUrlRoundedCorner(photoList[position], DensityUtils.dp(6).roundToInt())
                        }

                        override fun onItemClick(
                            context: Context?,
                            imageView: ImageView?,
                            index: Int,
                            list: MutableList<String>?
                        ): Boolean {
                            tweetClickListener.onTweetPhotoClick(item, index)
                            // Returning true reports the click as handled by the listener.
                            return true
                        }

                        override fun createImageView(context: Context?): ImageView {
                            val imageView = ImageView(context)
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            return imageView
                        }

                        override fun displaySingleImage(
                            context: Context?,
                            imageView: ImageView?,
                            photo: String
                        ) {
                            imageView?.loadFromUrlRoundedCorner(photo, DensityUtils.dp(6).roundToInt())
                        }
                    })
                    setPhotos(item.photos, 5)
                }

        }

        /**
         * The passed tagFlowLayout and itemView's R.id.tags are the same view at the sole call
         * site. An adapter is set even when the layout is hidden, using an empty list when tags
         * are null.
         */
        private fun bindTags(item: Tweet, tagFlowLayout: TagFlowLayout) {
            if (item.tags.isNullOrEmpty()) {
                itemView.findViewById<TagFlowLayout>(R.id.tags).setGone()
            } else {
                itemView.findViewById<TagFlowLayout>(R.id.tags).setVisible()
            }
            tagFlowLayout.adapter = object : TagAdapter<String>(item.tags ?: emptyList()) {
                override fun getView(parent: FlowLayout, position: Int, tag: String): View {
                    val tagView =
                        View.inflate(activity, R.layout.item_tweet_tag, null)
                    tagView.findViewById<TextView>(R.id.tagText).text = "# $tag"
                    tagView.findViewById<TextView>(R.id.tagText)
                        .setTextColor(activity.resources.getColor(R.color.tag_text))
                    val drawable = GradientDrawable()
                    drawable.setCornerRadius(DensityUtils.dp(11))
                    drawable.setStroke(
                        DensityUtils.dp(1).toInt(),
                        activity.resources.getColor(R.color.tag_stroke)
                    )
                    drawable.setColor(activity.resources.getColor(R.color.tag_fill))
                    tagView.background = drawable
                    // This assignment replaces the text set above, so the shown text is the tag
                    // without the "# " prefix.
                    tagView.findViewById<TextView>(R.id.tagText).text = tag
                    // set the tag icon to the first tag
                    if (position == 0) {
                        tagView.findViewById<ImageView>(R.id.icon).setVisible()
                    } else {
                        tagView.findViewById<ImageView>(R.id.icon).setGone()
                    }

                    return tagView
                }
            }
        }

        private fun startVoiceAnimation(view: View) {
            // Same AnimationDrawable requirement as stopCurrentPlaying; the isRunning check keeps
            // a running animation from starting over.
            val animation = view.findViewById<ImageView>(R.id.voicePlayer).background as AnimationDrawable
            if (!animation.isRunning) {
                animation.start()
            }
        }

        /**
         * Binds the button from the model and passes the attach-time position on to onTweetLike.
         */
        private fun bindLike(tweet: Tweet, position: Int, view: View) {
            // set the like number
            view.findViewById<TextView>(R.id.likeNumber).text = tweet.likeNumber.toString()

            // set the like button
            if (tweet.isLiked) {
                view.findViewById<ImageView>(R.id.likeBt).setImageResource(R.drawable.ic_like_on)
            } else {
                view.findViewById<ImageView>(R.id.likeBt).setImageResource(R.drawable.ic_like_off)
            }

            // set the click listener
            view.findViewById<ImageView>(R.id.likeBt).setOnClickListener {
                // Updates the front and back ends
                likeTweet(tweet, position, view)
            }
        }
    }
}
