/*
 * Binds a RankingList into RecyclerView rows, choosing one row layout and one view-holder class
 * for the whole list from the list's category. Assigning rankingList or fansClub redraws every
 * row; onCreateViewHolder reads the current category to build holders, and onBindViewHolder passes
 * each list item to that holder's bind. The holders form an inner-class hierarchy: the base bind
 * loads the avatar and opens the user's profile when the row is tapped, and each subclass calls
 * super.bind before filling its own views. The exception is the fans holder, which draws its whole
 * row itself. Items reach bind through a covariant parameter marked UnsafeVariance, so every item
 * must be of the subtype that the category's holder expects.
 */
package com.dalvabex.pt1.features.rankinglist2

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.getResDrawable
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadCircleFromUrl
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.span.SpanBuilder
import com.dalvabex.pt1.base.span.SpanType
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.domain.CPRankItem
import com.dalvabex.pt1.domain.CelebrityRankItem
import com.dalvabex.pt1.domain.FansRankingItem
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.GuardianRankItem
import com.dalvabex.pt1.domain.LuckyRankItem
import com.dalvabex.pt1.domain.NobleRankItem
import com.dalvabex.pt1.domain.RankItemWithCategory
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RelatedRankingItem
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.TrueLoveRankItem
import com.dalvabex.pt1.features.chatroom.fansClub.FansClub
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.setImage
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.properties.Delegates
import org.jetbrains.anko.textColorResource

/**
 * The navigator is handed to every holder and is used only to open user profiles from rows and
 * avatars.
 */
class RankingListAdapter(private val navigator: Navigator) :
    RecyclerView.Adapter<RankingListAdapter.RankItemViewHolder<out RankingItem>>() {

    /**
     * Only FansItemViewHolder reads this value, for the club creator title in its tag, so a change
     * must redraw all rows to refresh those tags.
     */
    var fansClub: FansClub? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Any assignment, even of the same list, redraws every row. Before the first assignment the
     * list is the shared RankingList.empty.
     */
    var rankingList: RankingList<RankingItem> by Delegates.observable(RankingList.empty) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rankingList.list.size
    }

    /**
     * The holder class and layout depend only on rankingList.category at the moment of creation;
     * viewType is ignored, so every row in one list gets the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankItemViewHolder<out RankingItem> {
        var layoutRes = R.layout.row_ranking_list_item
        when(rankingList.category){
            // Consume and Attraction keep the default row layout set above.
            RankingListCategory.Consume, RankingListCategory.Attraction -> {

            }
            RankingListCategory.Fans -> {
                layoutRes = R.layout.row_ranking_list_fans_item
            }
            RankingListCategory.Celebrity -> {
                layoutRes = R.layout.row_ranking_list_celebrity_item
            }
            RankingListCategory.Noble -> {
                layoutRes = R.layout.row_ranking_list_noble_item
            }
            RankingListCategory.Lucky -> {
                layoutRes = R.layout.row_ranking_list_lucky_item
            }
            RankingListCategory.TrueLove,
            RankingListCategory.Guardian,
            RankingListCategory.CP -> {
                layoutRes = R.layout.row_ranking_list_person_item
            }
        }
        // The inflated view must contain every id that the chosen holder looks up, so each layout
        // is paired with the holder picked in the second when.
        val view = parent.inflateView(layoutRes)
        // This when repeats the category split of the one above so that layout and holder always
        // agree; for example, TrueLove gets the person layout and TrueLoveViewHolder.
        return when(rankingList.category){
            RankingListCategory.Consume, RankingListCategory.Attraction -> {
                ValueBasedRankItemViewHolder(view, navigator)
            }
            RankingListCategory.Fans -> {
                FansItemViewHolder(view, navigator)
            }
            RankingListCategory.Celebrity -> {
                CelebrityViewHolder(view, navigator)
            }
            RankingListCategory.Noble -> {
                NobleViewHolder(view, navigator)
            }
            RankingListCategory.Lucky -> {
                LuckyViewHolder(view, navigator)
            }
            RankingListCategory.TrueLove -> {
                TrueLoveViewHolder(view, navigator)
            }
            RankingListCategory.Guardian -> {
                GuardianViewHolder(view, navigator)
            }
            RankingListCategory.CP -> {
                CPViewHolder(view, navigator)
            }
            else -> {
                // Any category not listed above gets the default layout and the value-based
                // holder.
                ValueBasedRankItemViewHolder(view, navigator)
            }
        }
    }

    /**
     * No check is made that the item matches the holder; a mismatched subtype fails when the
     * subclass override casts it.
     */
    override fun onBindViewHolder(holder: RankItemViewHolder<out RankingItem>, position: Int) {
        holder.bind(rankingList.list.get(position))
    }

    /**
     * Declaring T as out, with UnsafeVariance on the parameter, lets holders of any item subtype
     * be stored as RankItemViewHolder<out RankingItem> and still be given items.
     */
    abstract inner class RankItemViewHolder<out T: RankingItem>(itemView: View, val navigator: Navigator):
            RecyclerView.ViewHolder(itemView) {

        /**
         * One span builder is created per holder and reused across binds, because holders are
         * recycled.
         */
        val spanHelper = UserSpanBuilder(itemView.context)

        /**
         * Subclasses call this first and then add their own fields, so it must only touch views
         * that every layout using it contains.
         */
        open fun bind(item: @UnsafeVariance T){
            val info = item.user
            itemView.findViewById<AvatarViewV2>(R.id.avatarView).loadAvatar(info.avatar, false)
            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // user it now shows, not the one it showed before.
            itemView.setOnClickListener {
                navigator.openUserProfile(itemView.context, info.id, DataCollection.Page.RankingList)
            }
        }
    }
    
    /**
     * This holder is used for categories whose items carry a numeric value and a category
     * describing its unit.
     */
    inner class ValueBasedRankItemViewHolder<out T: RankItemWithCategory>(itemView: View, navigator: Navigator):
            RankItemViewHolder<T>(itemView, navigator) {

        override fun bind(item: @UnsafeVariance T) {
            super.bind(item)
            val info = item.user
            // The value is formatted by RankingListMocker.intToString and followed by the
            // category's unit name after a single space.
            itemView.findViewById<TextView>(R.id.valueView).text = RankingListMocker.intToString(item.value) + " " + item.category.valueUnitName
            // The top-three style applies only when the category enables it. For example, rank 2
            // in such a category puts the fans tag after the name and blanks the position and tag
            // views, while rank 5 shows "5" and puts the tag in tagView.
            if(item.category.useTop3Style && item.rank <= 3){
                val nameText = SpannableStringBuilder(info.nickName)
                        .append(SpanBuilder.buildSpan(itemView.context, SpanType.FansTag, gender = info.gender, age = info.age))
                itemView.findViewById<TextView>(R.id.nameView).text = nameText
                // Blanking these views keeps a recycled row from showing the position or tag it
                // had for a lower rank.
                itemView.findViewById<TextView>(R.id.rankPositionView).text = ""
                itemView.findViewById<TextView>(R.id.tagView).text = ""
            }else{
                // The position colour is set again on each bind of a lower rank.
                itemView.findViewById<TextView>(R.id.rankPositionView).textColorResource = R.color.rank_position_text
                itemView.findViewById<TextView>(R.id.rankPositionView).text = item.rank.toString()
                itemView.findViewById<TextView>(R.id.nameView).text = info.nickName
                itemView.findViewById<TextView>(R.id.tagView).text =
                        SpanBuilder.buildSpan(itemView.context, SpanType.FansTag, gender = info.gender, age = info.age)
                        .append(spanHelper.buildUserInfoSpan(info, 12))
            }
        }

    }

    /**
     * This holder is the base for rows that show a combined name and user-info span in
     * nameTagView; subclasses may overwrite that view after calling super.
     */
    open inner class ItemBasedRankItemViewHolder<out T: RankingItem>(itemView: View, navigator: Navigator):
            RankItemViewHolder<T>(itemView, navigator) {

        override fun bind(item: @UnsafeVariance T) {
            super.bind(item)
            val info = item.user
            // The span is built without the size argument that other holders pass.
            itemView.findViewById<TextView>(R.id.nameTagView).text = spanHelper.buildUserInfoSpan(info)
        }

    }

    inner class CelebrityViewHolder(itemView: View, navigator: Navigator)
        : ItemBasedRankItemViewHolder<CelebrityRankItem>(itemView, navigator){
        override fun bind(item: CelebrityRankItem) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.actionTagView).text = item.user.declaration
            itemView.findViewById<TextView>(R.id.fansView).text = item.user.fans.toString()
            val info = item.user
            // This replaces the nameTagView text just set by the superclass with the nickname
            // followed by the user-info span.
            val nameText = SpannableStringBuilder(info.nickName)
                    .append(spanHelper.buildUserInfoSpan(info, 33))
            itemView.findViewById<TextView>(R.id.nameTagView).text = nameText
        }
    }

    inner class NobleViewHolder(itemView: View, navigator: Navigator)
        : ItemBasedRankItemViewHolder<NobleRankItem>(itemView, navigator){
        override fun bind(item: NobleRankItem) {
            super.bind(item)
            val info = item.user
            val nameText = spanHelper.buildUserInfoSpan(info, 12)
            itemView.findViewById<TextView>(R.id.userTag).text = nameText
            itemView.findViewById<TextView>(R.id.nameTagView).text = info.nickName
            // The nickname colour depends on gender. Female users get one fixed colour and every
            // other gender gets the other, so each bind overwrites the colour left by a recycled
            // row.
            if(info.gender == Gender.FEMALE){
                itemView.findViewById<TextView>(R.id.nameTagView).setTextColor(Color.parseColor("#FF6BD2"))
            }else{
                itemView.findViewById<TextView>(R.id.nameTagView).setTextColor(Color.parseColor("#4CD3EA"))
            }
            // The noble icon comes from the user's noble record and is loaded through the setImage
            // extension.
            itemView.findViewById<ImageView>(R.id.nobleImageView).setImage(itemView, item.user.noble.icon)
        }
    }

    inner class LuckyViewHolder(itemView: View, navigator: Navigator)
        : ItemBasedRankItemViewHolder<LuckyRankItem>(itemView, navigator){
        /**
         * This row shows a sentence about the box grade and the prize won, the prize icon, and how
         * long ago the event happened.
         */
        override fun bind(item: LuckyRankItem) {
            super.bind(item)
            val product = item.productPack.item
            val count = item.productPack.count
            val stringBuilder = SpannableStringBuilder().also {
                // The product title and count are joined with X in a red font tag. For example, a
                // title Rose with count 3 renders as "RoseX3" in red after the box grade text.
                it.append(Html.fromHtml("开启${item.boxGrade}箱子，获得 <font color='#FF0C2D'>${product.title}X$count</font>"))
            }
            itemView.findViewById<TextView>(R.id.actionTagView).text = stringBuilder
            itemView.findViewById<ImageView>(R.id.giftImageView).loadFromUrl(product.icon)
            itemView.findViewById<TextView>(R.id.timeView).text = item.time.periodDescFromNow()
        }
    }

    /**
     * This holder adds a second user to the row, with their avatar, the gift icon from itemPack
     * and the event time, for categories whose items link two users.
     */
    open inner class RelationBasedViewHolder<out T: RelatedRankingItem>(itemView: View, navigator: Navigator):
            ItemBasedRankItemViewHolder<T>(itemView, navigator){
        override fun bind(item: @UnsafeVariance T) {
            super.bind(item)
            val info = item.relatedUser
            itemView.findViewById<AvatarViewV2>(R.id.beLovedAvatarView).loadAvatar(info.decoratedAvatar, false)
            itemView.findViewById<ImageView>(R.id.giftImageView).loadFromUrl(item.itemPack.item.icon)
            itemView.findViewById<TextView>(R.id.timeView).text = item.time.periodDescFromNow()
            // Tapping the second avatar opens the related user's profile, while tapping the rest
            // of the row, as set up by the base bind, opens the main user's profile.
            itemView.findViewById<AvatarViewV2>(R.id.beLovedAvatarView).setOnClickListener {
                navigator.openUserProfile(itemView.context, info.id, DataCollection.Page.RankingList)
            }
        }
    }

    inner class TrueLoveViewHolder(itemView: View, navigator: Navigator)
        : RelationBasedViewHolder<TrueLoveRankItem>(itemView, navigator){
        override fun bind(item: TrueLoveRankItem) {
            super.bind(item)
            val info = item.beLovedUser
            val product = item.itemPack.item
            val count = item.itemPack.count
            val stringBuilder = SpannableStringBuilder().also {
                // The recipient's nickname is HTML-encoded before it goes into the markup, so any
                // tags in a nickname show as text instead of being rendered.
                it.append(Html.fromHtml("打赏 ${TextUtils.htmlEncode(info.nickName)} <font color='#FF0C2D'>${product.title}X$count</font>"))
            }
            itemView.findViewById<TextView>(R.id.actionTagView).text = stringBuilder
        }
    }

    inner class GuardianViewHolder(itemView: View, navigator: Navigator)
        : RelationBasedViewHolder<GuardianRankItem>(itemView, navigator){
        override fun bind(item: GuardianRankItem) {
            super.bind(item)
            val info = item.beGuardedUser
            val product = item.itemPack.item
            val stringBuilder = SpannableStringBuilder().also {
                // This sentence shows the guarded user's encoded nickname and the product title in
                // red, without a count.
                it.append(Html.fromHtml("开通了 ${TextUtils.htmlEncode(info.nickName)}的 <font color='#FF0C2D'>${product.title}</font>"))
            }
            itemView.findViewById<TextView>(R.id.actionTagView).text = stringBuilder
        }
    }

    inner class CPViewHolder(itemView: View, navigator: Navigator)
        : RelationBasedViewHolder<CPRankItem>(itemView, navigator){
        override fun bind(item: CPRankItem) {
            super.bind(item)
            val info = item.cpUser
            val product = item.itemPack.item
            // The remaining days are derived from the time between now and the pack's expiry, so
            // the same item shows a smaller number on later binds.
            val remainDay = item.itemPack.expire.minus(Time.now()).toDays()
            val stringBuilder = SpannableStringBuilder().also {
                // The red part joins the product title, a fixed word and the remaining day count,
                // placed after the CP user's encoded nickname.
                it.append(Html.fromHtml("${TextUtils.htmlEncode(info.nickName)} <font color='#FF0C2D'>${product.title}守护 ${remainDay}天</font>"))
            }
            itemView.findViewById<TextView>(R.id.actionTagView).text = stringBuilder
        }
    }

    /**
     * This holder does not call super.bind. The avatar, the colours, the background and the click
     * handling for fans rows are all set here.
     */
    inner class FansItemViewHolder(itemView: View, navigator: Navigator)
        : RankItemViewHolder<FansRankingItem>(itemView, navigator){

        override fun bind(item: FansRankingItem) {
            // Recycled rows still hold the avatar view inflated for their previous rank, so the
            // container is cleared before a new one is added.
            itemView.findViewById<FrameLayout>(R.id.avatarLayout).removeAllViews()
            // avatar view
            when {
                // Ranks 1 to 3 each get their own avatar layout and row styling. Any other rank,
                // including 0 or a negative value, falls to the normal avatar in the else branch
                // below.
                item.rank <= 3 -> {
                    val rankAvatar: View? = when(item.rank) {
                        1 -> {
                            // With a non-null root, View.inflate attaches the new layout to
                            // avatarLayout and returns avatarLayout itself; the following
                            // findViewById calls search that container and so find the just-added
                            // child.
                            val view = View.inflate(itemView.context, R.layout.first_place_fans_avatar, itemView.findViewById<FrameLayout>(R.id.avatarLayout)
                            )
                            view.findViewById<CircleImageView>(R.id.avatar).loadCircleFromUrl(item.user.avatar.url)

                            // Only first place uses white text and a special background. Every
                            // other branch resets the text colours and the background, so a
                            // recycled first-place row does not keep its look.
                            itemView.findViewById<TextView>(R.id.nameView).setTextColor(Color.WHITE)
                            itemView.findViewById<TextView>(R.id.valueView).setTextColor(Color.WHITE)
                            itemView.findViewById<ConstraintLayout>(R.id.root).also {
                                it.background = itemView.getResDrawable(R.drawable.shape_fans_ranking_first_place_bg)
                            }
                            view
                        }
                        2 -> {
                            // Second and third place share one layout and differ only in the rank
                            // icon and the avatar border colour.
                            val view = View.inflate(itemView.context, R.layout.other_place_fans_avatar, itemView.findViewById<FrameLayout>(R.id.avatarLayout))
                            view.findViewById<ImageView>(R.id.avatarIcon).setImage(itemView.context, itemView.getResDrawable(R.drawable.fans_second))
                            view.findViewById<CircleImageView>(R.id.avatar).also {
                                it.setBorderColor(Color.parseColor("#A3BBFF"))
                            }
                            itemView.findViewById<TextView>(R.id.nameView).setTextColor(itemView.resources.getColor(R.color.series_item_white))
                            itemView.findViewById<TextView>(R.id.valueView).setTextColor(itemView.resources.getColor(R.color.pink_red))
                            itemView.findViewById<ConstraintLayout>(R.id.root).also {
                                it.background = null
                            }
                            view
                        }
                        3 -> {
                            val view = View.inflate(itemView.context, R.layout.other_place_fans_avatar, itemView.findViewById<FrameLayout>(R.id.avatarLayout))
                            view.findViewById<ImageView>(R.id.avatarIcon).setImage(itemView.context, itemView.getResDrawable(R.drawable.fans_third))
                            view.findViewById<CircleImageView>(R.id.avatar).also {
                                it.setBorderColor(Color.parseColor("#FF8489"))
                            }
                            itemView.findViewById<TextView>(R.id.nameView).setTextColor(itemView.resources.getColor(R.color.series_item_white))
                            itemView.findViewById<TextView>(R.id.valueView).setTextColor(itemView.resources.getColor(R.color.pink_red))
                            itemView.findViewById<ConstraintLayout>(R.id.root).also {
                                it.background = null
                            }
                            view
                        }
                        else -> {
                            // This branch is reached only for a rank of 3 or less that is not 1, 2
                            // or 3, such as 0; it leaves the cleared container empty.
                            null
                        }
                    }
                    // For ranks 1 to 3 this loads the circular avatar through the returned
                    // container; for first place this is the second time the same URL is loaded.
                    rankAvatar?.findViewById<CircleImageView>(R.id.avatar)?.loadCircleFromUrl(item.user.avatar.url)
                }
                else -> {
                    // Other ranks use the decorated avatar view instead of a plain circle image,
                    // with the default text colours and no background.
                    val view = View.inflate(itemView.context, R.layout.normal_place_fans_avatar, itemView.findViewById<FrameLayout>(R.id.avatarLayout))
                    view.findViewById<AvatarViewV2>(R.id.avatarView).loadAvatar(item.user.decoratedAvatar)
                    itemView.findViewById<TextView>(R.id.nameView).setTextColor(itemView.resources.getColor(R.color.series_item_white))
                    itemView.findViewById<TextView>(R.id.valueView).setTextColor(itemView.resources.getColor(R.color.pink_red))
                    itemView.findViewById<ConstraintLayout>(R.id.root).also {
                        it.background = null
                    }
                }
            }

            // The click listener is set on the avatar container, not on the row, and replaces any
            // listener set by an earlier bind.
            itemView.findViewById<FrameLayout>(R.id.avatarLayout).also {
                it.setOnClickListener(object : View.OnClickListener {

                    // The handler captures the container and compares each tap with the last tap
                    // time stored on that container.
                    val clickView = it
                    val delay = 500L

                    override fun onClick(v: View) {
                        val current = System.currentTimeMillis()
                        // A tap opens the profile only if more than 500 ms have passed since the
                        // last accepted tap, or if the view is Checkable. For example, taps at 0
                        // and 300 ms open one profile, and a third tap at 600 ms opens it again,
                        // because 600 minus 0 is more than 500.
                        if ((current - clickView.getLastClickTime()) > delay || clickView is Checkable) {
                            clickView.setLastClickTime(current)
                            navigator.openUserProfile(itemView.context, item.user.id, DataCollection.Page.RankingList)
                        }
                    }
                })
            }

            // rank position
            itemView.findViewById<TextView>(R.id.rankPositionView).text = item.rank.toString()
            // nickname
            itemView.findViewById<TextView>(R.id.nameView).text = item.user.nickName
            // fans club level tag
            itemView.findViewById<TextView>(R.id.valueView).text = SpanBuilder.buildSpan(itemView.context, SpanType.FansTag, item.clubLevel, fansClub?.creator?.title.let {
                if (it != null && it.isNotEmpty()){
                    it
                }else{
                    "未知"
                }
            })
        }

    }
}
