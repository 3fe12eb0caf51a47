/*
 * Defines the fixed set of six level privileges as ContentCards. Each has enabled and disabled
 * icons, a title, a description, a priority and lvRange, the inclusive span of levels that unlock
 * it. The instances are private and are reached through values, Secretary and PersonalRoom. Level
 * checks elsewhere test whether lvRange contains a level.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.R

class LvPrivilege(
  override val enableIcon: Int,
  override val disableIcon: Int,
  override val title: String,
  des: String,
  override val priority: Int,
  val lvRange: IntRange
) : ContentCard(enableIcon, disableIcon, title, des, priority) {

    /**
     * The same des string is also passed to the ContentCard constructor.
     */
    override val description: String = des

    companion object {

        /**
         * The range covers levels 1 through 40 inclusive, so every level in that span has this
         * privilege.
         */
        private val LEVEL_MEDAL = LvPrivilege(
          R.drawable.lv_priv_level_medal,
          R.drawable.lv_priv_level_medal_grey,
          "等级勋章",
          "尊贵身份标示",
          1,
          IntRange(1,40)
        )

        /**
         * IntRange(21,40) is inclusive: level 20 lacks this privilege and levels 21 and 40 have
         * it.
         */
        private val ROOM_NUMBER = LvPrivilege(
          R.drawable.lv_priv_room_number,
          R.drawable.lv_priv_room_number_grey,
          "靓号",
          "精品限量靓号",
          4,
          IntRange(21,40)
        )

        private val PERSONAL_ROOM = LvPrivilege(
          R.drawable.lv_priv_personal_room,
          R.drawable.lv_priv_personal_room_grey,
          "个人房",
          "解锁个人房权限",
          3,
          IntRange(11,40)
        )

        private val PERMANENT_AVATAR_FRAME = LvPrivilege(
          R.drawable.lv_priv_avatar_frame,
          R.drawable.lv_priv_avatar_frame_grey,
          "专属头像框",
          "永久专属头像框",
          2,
          IntRange(1,40)
        )

        private val PERMANENT_SEAT = LvPrivilege(
          R.drawable.lv_priv_seat,
          R.drawable.lv_priv_seat_grey,
          "专属坐骑",
          "永久进场坐骑",
          5,
          IntRange(31,40)
        )

        private val SECRETARY = LvPrivilege(
          R.drawable.lv_priv_secretary,
          R.drawable.lv_priv_secretary_grey,
          "专属小秘书",
          "24小时专属客服",
          6,
          IntRange(31,40)
        )

        /**
         * Array order sets the order of values and of filtered privilege lists, independent of
         * each entry's priority.
         */
        private val VALUES = arrayOf(
          LEVEL_MEDAL,
          ROOM_NUMBER,
          PERSONAL_ROOM,
          PERMANENT_AVATAR_FRAME,
          PERMANENT_SEAT,
          SECRETARY
        )

        /**
         * Returns VALUES itself, not a copy.
         */
        val values: Array<LvPrivilege> get() = VALUES

        val Secretary get() = SECRETARY

        val PersonalRoom get() = PERSONAL_ROOM
    }
}
