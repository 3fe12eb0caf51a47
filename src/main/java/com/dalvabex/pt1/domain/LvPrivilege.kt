package com.dalvabex.pt1.domain

/**
 * A level privilege card. lvRange is the inclusive span of levels that unlock it.
 */
class LvPrivilege(
  override val enableIcon: Int,
  override val disableIcon: Int,
  override val title: String,
  des: String,
  override val priority: Int,
  val lvRange: IntRange
) : ContentCard(enableIcon, disableIcon, title, des, priority) {

    override val description: String = des

    companion object {

        /**
         * Ranges are inclusive at both ends. ROOM_NUMBER below covers levels 21 through 40.
         */
        private val LEVEL_MEDAL = LvPrivilege(
          2131231083,
          2131231084,
          "等级勋章",
          "尊贵身份标示",
          1,
          IntRange(1,40)
        )

        private val ROOM_NUMBER = LvPrivilege(
          2131231081,
          2131231082,
          "靓号",
          "精品限量靓号",
          4,
          IntRange(21,40)
        )

        private val PERSONAL_ROOM = LvPrivilege(
          2131231065,
          2131231066,
          "个人房",
          "解锁个人房权限",
          3,
          IntRange(11,40)
        )

        private val PERMANENT_AVATAR_FRAME = LvPrivilege(
          2131231059,
          2131231060,
          "专属头像框",
          "永久专属头像框",
          2,
          IntRange(1,40)
        )

        private val PERMANENT_SEAT = LvPrivilege(
          2131231061,
          2131231062,
          "专属坐骑",
          "永久进场坐骑",
          5,
          IntRange(31,40)
        )

        private val SECRETARY = LvPrivilege(
          2131231063,
          2131231064,
          "专属小秘书",
          "24小时专属客服",
          6,
          IntRange(31,40)
        )

        /**
         * The order of values and of filtered privilege lists follows this array. priority is a
         * separate field and does not affect this order.
         */
        private val VALUES = arrayOf(
          LEVEL_MEDAL,
          ROOM_NUMBER,
          PERSONAL_ROOM,
          PERMANENT_AVATAR_FRAME,
          PERMANENT_SEAT,
          SECRETARY
        )

        val values: Array<LvPrivilege> get() = VALUES

        val Secretary get() = SECRETARY

        val PersonalRoom get() = PERSONAL_ROOM
    }
}
