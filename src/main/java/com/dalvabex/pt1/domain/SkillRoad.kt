package com.dalvabex.pt1.domain

/**
 * 技能之路(skill Road)
 * @property skill Skill
 * @property grades List<SkillGrade>
 */
data class SkillRoad(val skill: Skill, private val grades: List<SkillGrade>) {

    /**
     * 技能道路工厂(.SkillRoadFactory)
     */
    companion object SkillRoadFactory{
        /**
         * 空技能道路
         */
        val empty = SkillRoad(Skill.empty(), emptyList())
    }
}
