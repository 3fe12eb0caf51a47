/*
 * Fills a dialog's text views with gender, noble and level badges built by SpanBuilder, alone and
 * in combination, with some rows ending in a sample message. The values are read from
 * CurrentUserInfoProvider once, when the dialog is constructed, and initView then only combines
 * these stored values.
 */
package com.dalvabex.pt1.features.chatroom.badge

import android.content.Context
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.base.span.SpanBuilder
import com.dalvabex.pt1.base.span.SpanType
import com.dalvabex.pt1.features.chatroom.message.CurrentUserInfoProvider
import kotlinx.android.synthetic.main.dialog_user_badge.*

class UserBadgeDialog(context: Context) : BaseDialog(context, R.layout.dialog_user_badge) {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so injection
        // happens before the provider reads below.
        appComponent.inject(this)
    }

    // These are read once at construction, so the badges show the provider's values at that
    // moment, not when the view is filled.
    private val nobleLevel = CurrentUserInfoProvider.getNobleLevel()
    private val level = CurrentUserInfoProvider.getLevel()
    private val gender = CurrentUserInfoProvider.getGender()
    // One random message from the first 13, one from the rest
    private val message = CurrentUserInfoProvider.getMessages().take(13).random()
    // If the provider returns 13 or fewer messages, this remainder is empty and random() throws
    // NoSuchElementException; an empty list does the same on the line above.
    private val multilineMessage = CurrentUserInfoProvider.getMessages().drop(13).random()

    override fun initView() {
        // Each call builds a fresh span, so appending to one row never changes another row's text.
        textViewLV.text = SpanBuilder.buildSpan(context, SpanType.LV, level = level)
        textViewLVVIP.text = SpanBuilder.buildSpan(context, SpanType.LV, level = level)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
        textViewVIP.text = SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel)
        textViewVIPLV.text = SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel)
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
        textViewGender.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
        textViewGenderLV.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
        textViewGenderVIP.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
        // The badges appear in append order, here gender, then noble, then level.
        textViewGenderVIPLV.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
        textViewGenderVIPLVMessage.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
                .append(message)
        textViewGenderVIPLVMessageMultiline.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
                .append(multilineMessage)
        // This row reuses the same stored multilineMessage, so it shows exactly the text of the
        // row above.
        textViewGenderVIPLVMessageMultiline2.text = SpanBuilder.buildSpan(context, SpanType.Gender, gender = gender)
                .append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
                .append(SpanBuilder.buildSpan(context, SpanType.LV, level = level))
                .append(multilineMessage)
    }

}
