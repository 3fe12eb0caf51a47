/*
 * Turns user attributes into styled text fragments for chat and profile lines. The public
 * buildSpan dispatches on SpanType to one private builder per badge, passing only the optional
 * arguments that badge reads. Each builder returns an empty SpannableStringBuilder when its inputs
 * are missing, so callers can append results without null checks. Icon badges either attach a
 * sized Drawable to a two-space string or wrap text in a custom span class. Level and fans
 * drawables come from a process-wide cache keyed by resource id.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.buildSpan
import com.dalvabex.pt1.base.extension.buildSpan
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.drawableSpan
import com.dalvabex.pt1.base.span.SpanResources.IconMapper
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.NobleLevel
import kotlin.math.roundToInt

object SpanBuilder {
    /**
     * Holds one Drawable per resource id for the life of the object and is never cleared, so
     * callers share the same instance and each setBounds call changes it for every span holding
     * it.
     */
    private val drawableCache: MutableMap<Int, Drawable> = mutableMapOf()

    private fun getCachedDrawable(context: Context, @DrawableRes resId: Int): Drawable {
        // getOrPut loads the drawable only on the first request for an id, and later calls return
        // that same object; the !! throws if ContextCompat cannot resolve the id.
        return drawableCache.getOrPut(resId) { ContextCompat.getDrawable(context, resId)!! }
    }

    private fun buildStarSpan(context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder(context.getString(R.string.user_info_star_text))
        builder.buildSpan(StarSpan(context))
        return builder
    }

    private fun buildSupervisorSpan(context: Context): SpannableStringBuilder {
        // Wraps the SUPERVISOR grade description in full-width brackets and tints it with an
        // opaque RGB colour parsed from the six-digit hex literal.
        val builder = SpannableStringBuilder("【${BanBanGrade.SUPERVISOR.desc}】")
        builder.colorSpan(
            Color.parseColor(
                "#FFD200"
            )
        )
        return builder
    }

    fun buildSpan(
        context: Context,
        spanType: SpanType,
        fansLevel: Int? = null,
        fansTitle: String? = null,
        level: Level? = null,
        gender: Gender? = null,
        age: Int? = null,
        nobleLevel: NobleLevel? = null,
        nickName: String? = null,
        starMarkText: String? = null,
    ): SpannableStringBuilder {
        // Each listed SpanType maps to one builder; any other type falls to the else branch and
        // gets an empty builder.
        return when (spanType) {
            SpanType.FansTag -> buildFansTagSpan(context, fansLevel, fansTitle)
            SpanType.LV -> buildLevelSpan(context, level)
            SpanType.Host -> buildHostSpan(context)
            SpanType.GenderAge -> buildGenderAgeSpan(context, gender, age)
            SpanType.Gender -> buildGenderIconSpan(context, gender)
            SpanType.Noble -> buildNobleSpan(context, nobleLevel)
            SpanType.Supervisor -> buildSupervisorSpan(context)
            SpanType.NameTag -> buildNameTagSpan(
                context,
                nickName,
                gender
            )

            SpanType.Star -> {
                buildStarSpan(context)
            }

            SpanType.StarMark -> buildStarMarkSpan(context, starMarkText)
            else -> SpannableStringBuilder("")
        }
    }

    private fun buildStarMarkSpan(context: Context, text: String?): SpannableStringBuilder {
        // Null, empty or whitespace-only text yields an empty builder rather than a tag with no
        // label.
        return if (text.isNullOrBlank().not()) {
            val builder = SpannableStringBuilder(text)
            builder.buildSpan(StarMarkSpan(context))
            builder
        } else {
            SpannableStringBuilder("")
        }
    }

    private fun buildNameTagSpan(
        context: Context,
        nickName: String?,
        gender: Gender?
    ): SpannableStringBuilder {
        if (nickName == null || gender == null) {
            return SpannableStringBuilder("")
        }

        // parseColor reads the eight-digit female value as AARRGGBB, so CC is its alpha; every
        // other gender gets a six-digit, fully opaque value.
        val color = when (gender) {
            Gender.FEMALE -> "CCBA87C5"
            else -> "7DC6B9"
        }

        return nickName.colorSpan(Color.parseColor("#$color"))
    }

    private fun buildNobleSpan(context: Context, nobleLevel: NobleLevel?): SpannableStringBuilder {
        if (nobleLevel == null) {
            return SpannableStringBuilder("")
        }
        if (nobleLevel.tag == null) {
            return SpannableStringBuilder("")
        }
        val tag = nobleLevel.tag ?: return SpannableStringBuilder("")
        // Forces a 24dp square whatever the drawable's intrinsic size; the two spaces returned
        // below are only the text the drawable span is attached to.
        tag.setBounds(
            0,
            0,
            DensityUtils.dpToPx(24).roundToInt(),
            DensityUtils.dpToPx(24).roundToInt()
        )
        return "  ".drawableSpan(tag)
    }

    private fun buildGenderIconSpan(context: Context, gender: Gender?): SpannableStringBuilder {
        if (gender == null) {
            return SpannableStringBuilder("")
        }
        val span = gender.iconTag.toString()
            .buildSpan(CircleSpan(context, IconMapper.getGenderColor(gender)))
        return span
    }

    private fun buildGenderAgeSpan(
        context: Context,
        gender: Gender?,
        age: Int?
    ): SpannableStringBuilder {
        if (gender == null) {
            return SpannableStringBuilder("")
        }
        // A null, zero or negative age shows only the gender icon character; otherwise the age
        // follows after a space, so age 23 gives the icon followed by " 23".
        val content = if (age == null || age <= 0) {
            gender.iconTag.toString()
        } else {
            "${gender.iconTag} ${age}"
        }
        val color = context.resources.getColor(gender.tagColor)
        val span =
            content.buildSpan(FilledTagSpan(context, color))
        return span
    }

    private fun buildHostSpan(context: Context): SpannableStringBuilder {
        val drawable = context.getDrawable(R.drawable.ic_host)
        // The host badge is 35dp wide by 23dp tall; toInt truncates the pixel values where the
        // other builders round them.
        drawable.setBounds(
            0,
            0,
            DensityUtils.dpToPx(35).toInt(),
            DensityUtils.dpToPx(23).toInt()
        )
        return "  ".drawableSpan(drawable)
    }

    private fun buildLevelSpan(context: Context, level: Level?): SpannableStringBuilder {
        if (level != null && level.level > 0) {
            val drawable = getCachedDrawable(context, IconMapper.getLevelIcon(level))
            // Scales the icon to 120% width and 110% height, so a 40x20 intrinsic icon becomes
            // 48x22; because intrinsic size is the base, repeated calls on the cached instance
            // give the same bounds.
            drawable.setBounds(
                0,
                0,
                (drawable.intrinsicWidth * 1.2f).roundToInt(),
                (drawable.intrinsicHeight * 1.1f).roundToInt()
            )
            // The level number is the span text; INCLUSIVE_EXCLUSIVE lets text inserted at its
            // start join the span while text added after it does not.
            val span = level.level.toString()
                .buildSpan(TrailingTextSpan(context, drawable), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return span
        }
        return SpannableStringBuilder("")
    }

    private fun buildFansTagSpan(
        context: Context,
        fansLevel: Int?,
        fansTitle: String?
    ): SpannableStringBuilder {
        if (fansLevel != null && fansTitle != null) {
            // Level and title are joined with a comma into one string, so 12 and "Fan" give
            // "12,Fan".
            val content = "$fansLevel,$fansTitle"
            val drawable = getCachedDrawable(context, IconMapper.getRankIcon(fansLevel))
            // Dividing by 1.0f leaves the intrinsic size unchanged, so a 30x16 icon keeps 30x16
            // bounds.
            drawable.setBounds(
                0,
                0,
                (drawable.intrinsicWidth / 1.0f).roundToInt(),
                (drawable.intrinsicHeight / 1.0f).roundToInt()
            )
            val span = content.buildSpan(
                TwoPartTextSpan(context, drawable),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }
        return SpannableStringBuilder("")
    }
}
