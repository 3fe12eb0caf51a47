/*
 * Grades products, giving each grade a general label, a blind-box label and a guard-seat label;
 * toString returns the general label.
 */
package com.dalvabex.pt1.domain

enum class ProductGrade(
    val desc: String,
    val blindBoxDesc: String,
    val seatDesc: String
) {
    IRON("铜", "迷你盲盒", ""),
    BROZEN("铜", "小盲盒", "青铜守护"),
    SILVER("银", "大盲盒", "白银守护"),
    GOLDEN("金", "超级盲盒", "黄金守护"),
    MAGIC("魔盒", "", ""),
    PANDORA("装扮宝盒", "", "");

    companion object {
        val ANY = IRON
    }

    override fun toString(): String = desc
}
