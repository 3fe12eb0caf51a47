package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyString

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
