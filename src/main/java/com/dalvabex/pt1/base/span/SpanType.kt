/*
 * Names the kinds of tags spans render, each paired with a Chinese label in des.
 */
package com.dalvabex.pt1.base.span

enum class SpanType(val des: String) {
    NameTag("名字"),
    FansTag("粉丝牌子"),
    LV("等级"),
    Host("接待"),
    GenderAge("性别年龄"),
    Gender("性别"),
    Noble("vip"),
    Supervisor("超管"),
    Star("星光"),
    StarMark("星光标记");
}
