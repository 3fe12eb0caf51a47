/*
 * Maps skill category strings to three categories with display titles, and OTHER is the default.
 */
package com.dalvabex.pt1.domain

enum class SkillCategory(val title: String) {
    GAME("游戏"),
    VOICE("娱乐"),
    OTHER("其他");

    companion object {
        fun getDefaultCategory(): SkillCategory = OTHER

        /**
         * Matching ignores case, so "voice" gives VOICE, and any other text, including empty,
         * gives OTHER.
         */
        fun fromString(category: String) = category.run {
            when (toUpperCase()) {
                "GAME" -> SkillCategory.GAME
                "VOICE" -> SkillCategory.VOICE
                else -> SkillCategory.OTHER
            }
        }
    }
}
