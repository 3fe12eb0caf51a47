/*
 * Maps numeric user grade ids to grades. The ids are not consecutive, so lookup searches all
 * values.
 */
package com.dalvabex.pt1.domain

enum class BanBanGrade(val id: Int, val desc: String)
{
    NOTBANBAN(1, "普通用户"),
    BANBAN(2, "陪陪"),
    STAR(3, "红人"),
    SUPERVISOR(8, "超管"),
    ;

    companion object
    {
        private val NULLGRADE: BanBanGrade = NOTBANBAN

        val nullGrade get() = NULLGRADE

        fun fromValue(id: Int) : BanBanGrade {
            // Unknown ids fall back to NOTBANBAN.
            return values().find { it.id == id } ?: NOTBANBAN
        }
    }
}
