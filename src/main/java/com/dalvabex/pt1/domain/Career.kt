package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString

/**
 * 职业（Career）
 * @param id String
 * @param title String
 * @param category String
 */
data class Career(
    val id: String,
    val title: String = String.emptyString(),
    val category: String = String.emptyString()
) {

    /**
     * Career 工厂
     */
    companion object CareerFactory {
        /**
         * 空（Empty） 职业
         *
         * @return Career
         */
        val empty = Career(String.emptyString())

        /**
         * 默认（default） 职业
         *
         * @return Career
         */
        val default get() = empty

        /**
         * 根据id创建 职业
         *
         * @param id String
         * @param title String 标题: 字符类型
         * @param category String 类别: 字符类型
         * @return Career
         */
        fun create(id: String, title: String, category: String) = when {
            // A blank id always yields the shared empty career, whatever title and category are
            // given.
            id.isBlank() -> empty
            // With an id but blank title and category, the career is looked up through
            // MetaData.apiPolicy; otherwise the given values are used as they are.
            title.isBlank() && category.isBlank() -> findById(id)
            else -> Career(id = id, title = title, category = category)
        }

        /**
         * 根据 职业id 查找 职业
         *
         * @param id String
         * @return Career
         */
        fun findById(id: String) = MetaData.apiPolicy.findCareer(id)
    }
}
