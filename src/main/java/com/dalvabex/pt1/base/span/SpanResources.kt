/*
 * Maps numeric tiers and gender to drawable and colour resource ids through the IconMapper
 * companion. Each function chooses a bucket with a when over inclusive ranges and falls back to a
 * default resource for values outside them.
 */
package com.dalvabex.pt1.base.span

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dalvabex.pt1.R
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Level

class SpanResources {
    companion object IconMapper{
        /**
         * Levels 1 to 10 share one icon, then come buckets of five up to 30 and of three up to 39;
         * 0, negatives and 40 upward all map to icon_level_0, so level 12 gives icon_level_2.
         */
        @DrawableRes
        fun getLevelIcon(lv: Level): Int =
            when (lv.level) {
                in 1..10 -> R.drawable.icon_level_1
                in 11..15 -> R.drawable.icon_level_2
                in 16..20 -> R.drawable.icon_level_3
                in 21..25 -> R.drawable.icon_level_4
                in 26..30 -> R.drawable.icon_level_5
                in 31..33 -> R.drawable.icon_level_6
                in 34..36 -> R.drawable.icon_level_7
                in 37..39 -> R.drawable.icon_level_8
                else -> R.drawable.icon_level_0
            }

        @DrawableRes
        fun getRankIcon(i: Int): Int {
            // Fans levels 0 to 5, then buckets of five up to 25, pick the tag; negatives and
            // values above 25 take icon_rank_tag0, and getRankColor uses the same buckets.
            return when (i) {
                in 0..5 -> R.drawable.icon_rank_tag1
                in 6..10 -> R.drawable.icon_rank_tag2
                in 11..15 -> R.drawable.icon_rank_tag3
                in 16..20 -> R.drawable.icon_rank_tag4
                in 21..25 -> R.drawable.icon_rank_tag5
                else -> R.drawable.icon_rank_tag0
            }
        }

        @ColorRes
        fun getRankColor(i: Int): Int {
            return when (i) {
                in 0..5 -> R.color.color_6b79ae
                in 6..10 -> R.color.color_55c574
                in 11..15 -> R.color.color_d57dcb
                in 16..20 -> R.color.color_d97767
                in 21..25 -> R.color.color_6eace0
                else -> R.color.color_feffb8
            }
        }
         @ColorRes fun getGenderColor(gender: Gender): Int {
            return when (gender) {
                Gender.FEMALE -> R.color.gender_female
                else -> R.color.color_8ebbf7
            }
        }
    }
}
