package com.dalvabex.pt1.domain

import com.dalvabex.pt1.R

/**
 * NoblePrivilege 类（贵族特权（noble privilege））
 * @extends ContentCard （内容卡片）
 * @property priority Int 优先级
 */
class NoblePrivilege(
        override val enableIcon: Int,
        override val disableIcon: Int,
        override val title: String,
        override val des: String,
        /**
         * 保存优先级的参数
         */
        override val priority: Int
): ContentCard(enableIcon,disableIcon,title,des,priority) {

    // 各特权的第一、二个参数分别为启用、禁用状态的图标资源
    companion object {
        /**
         * 徽章特权
         */
        val badge = NoblePrivilege(R.drawable.noble_priv_badge, R.drawable.noble_priv_badge_grey, "专属铭牌", "尊贵身份标示", 1)

        /**
         * 头像框特权
         */
        val avatarFrame = NoblePrivilege(R.drawable.noble_priv_avatar_frame, R.drawable.noble_priv_avatar_frame_grey, "专属头像框", "尊贵头像装扮", 4)

        /**
         * 座驾特权
         */
        val vehicle = NoblePrivilege(R.drawable.noble_priv_vehicle, R.drawable.noble_priv_vehicle_grey, "专属坐骑", "专属进场坐骑", 5)

        /**
         * 热度加成特权
         */
        val hot = NoblePrivilege(R.drawable.noble_priv_hot, R.drawable.noble_priv_hot_grey, "热度加成", "房间热度加成", 6)

        /**
         * 礼物特权
         */
        val gift = NoblePrivilege(R.drawable.noble_priv_gift, R.drawable.noble_priv_gift_grey, "爵位礼物", "专属高级礼物", 2)

        /**
         * 隐身特权
         */
        val hiddenEnter = NoblePrivilege(R.drawable.noble_priv_hidden, R.drawable.noble_priv_hidden_grey, "隐身功能", "隐身进退房", 8)

        /**
         * 防踢防禁言特权
         */
        val antiKicked = NoblePrivilege(R.drawable.noble_priv_anti_kick, R.drawable.noble_priv_anti_kick_grey, "防踢防禁言", "解锁任性权限", 7)

        /**
         * 进场特效特权
         */
        val effect = NoblePrivilege(R.drawable.noble_priv_effect, R.drawable.noble_priv_effect_grey, "进场特效", "超炫进场提示", 3)

        /**
         * 全部特权
         * @return Array<NoblePrivilege>
         */
        val all = arrayOf(
            badge,avatarFrame,vehicle,hot,gift,hiddenEnter,antiKicked,effect)
    }
}
