package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData

/**
 * 表情
 * @property title String 标题
 * @property icon String 图标
 * @property type StickerType 表情类型
 */
sealed class Sticker protected constructor(private val title: String, val icon: String, val type: StickerType) {
    /**
     * Computed once at construction; title "smile" gives "[smile]", the form resolve expects.
     */
    val bracketedTitle = title.wrapInBrackets()

    companion object StickerFactory {

        private fun String.isBracketed() = startsWith('[') && endsWith(']') && length > 2

        /**
         * 包含方括号
         * @receiver String
         * @return String
         */
        private fun String.wrapInBrackets() = "[$this]"

        /**
         * 解析
         * @param title String
         * @return Sticker?
         */
        fun parse(title: String, properties: Map<String, Any>? = null) = resolve(title.wrapInBrackets(), properties)

        /**
         * 解决：按带方括号的标签查找表情
         * @param tag String
         * @return Sticker?
         */
        fun resolve(tag: String, properties: Map<String, Any>? = null): Sticker? = when {
            // Brackets plus at least one inner character are required, so "[]" from an empty title
            // yields null.
            !tag.isBracketed() -> null
            // Random-result tags are handled before the stickerMap lookup and never reach it.
            RandomResultSticker.check(tag) -> RandomResultSticker.resolve(tag, properties)
            else -> MetaData.apiPolicy.getStickerMap()[tag]
        }
    }
}
