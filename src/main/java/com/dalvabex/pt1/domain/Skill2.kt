package com.dalvabex.pt1.domain

/**
 * 技能信息(skill Info)
 * @property title String
 * @property description String
 * @property priority Int
 * @property icon String?
 * @property skillInfoImg String? 技能信息图片
 * @property audio AudioResource
 */
data class Skill2(
        var title: String,
        var description: String,
        /**
         * 优先级（Priority）
         */
        private var priority: Int,
        var icon: String?,
        var skillInfoImg: String?,
        private var audio: AudioResource
)
