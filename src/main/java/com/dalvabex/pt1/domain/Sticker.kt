package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString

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

/**
 * 随机结果表情: a sticker that, when sent, shows one of its result pictures drawn at random.
 * animation plays once in the message before the result, effects plays on the seat; resultUrl is
 * empty until a result is drawn (resultSticker).
 */
class RandomResultSticker(
        private val name: String,
        icon: String,
        val animation: Media,
        val effects: Media,
        private val results: List<String>,
        val resultUrl: String = String.emptyString()
) : Sticker(title = name, icon = icon, type = StickerType.RandomResult) {

    /**
     * A copy of this sticker with one of its results drawn at random.
     */
    val resultSticker: RandomResultSticker
        get() = RandomResultSticker(name, icon, animation, effects, results, results.random())

    companion object {
        private const val RESULT = "result"

        /**
         * Random-result stickers by bracketed title. The source ships no random-result sticker
         * definitions (pictures, animation, effects), so none is listed and every sticker from the
         * server stays a NormalSticker.
         */
        private val definitions = mapOf<String, RandomResultSticker>()

        fun check(tag: String) = definitions.containsKey(tag)

        /**
         * The received sticker carries its drawn result in properties under "result".
         */
        fun resolve(tag: String, properties: Map<String, Any>?): Sticker? = definitions[tag]?.let {
            RandomResultSticker(it.name, it.icon, it.animation, it.effects, it.results,
                    properties?.get(RESULT) as? String ?: String.emptyString())
        }

        fun fromTitle(title: String): RandomResultSticker? = definitions["[$title]"]
    }
}
