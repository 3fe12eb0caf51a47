/*
 * Lists ranking board kinds, each with a display description and flags for period boards,
 * top-three styling and the unit shown beside values.
 */
package com.dalvabex.pt1.domain

enum class RankingListCategory(
    val desc: String,
    @Deprecated("不再使用")
    val enabled: Boolean = true,
    val hasPeriodRankingLists: Boolean = false,
    val useTop3Style: Boolean = false,
    val valueUnitName: String = ""
) {
    TrueLove("真爱", enabled = false),
    Lucky("幸运", enabled = false),
    Guardian("守护", enabled = false),
    Noble("爵位"),
    Consume("贡献", enabled = true, hasPeriodRankingLists = true, useTop3Style = true, valueUnitName = "钻石\uD83D\uDC8E"),
    Attraction("魅力", enabled = true, hasPeriodRankingLists = true, useTop3Style = true, valueUnitName = "魅力"),
    CP("CP", enabled = false),
    Celebrity("星光", enabled = false),
    Fans("粉丝", enabled = false, valueUnitName = "亲密度"),
    PlaceHolder("占位", enabled = false);

    companion object {
        /**
         * Matches the description exactly; an unknown description returns PlaceHolder instead of
         * null.
         */
        fun findByDesc(desc: String) = values().find { it.desc == desc } ?: PlaceHolder
    }
}
