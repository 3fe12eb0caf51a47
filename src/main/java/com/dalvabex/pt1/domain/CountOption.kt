/*
 * Count choices to pick from: ten fixed options, 1 through 10, whose des is the number as text,
 * plus a separate "all" option.
 */
package com.dalvabex.pt1.domain

class CountOption(
    val count: Int,
    val des: String
) {


    companion object {
        private val COUNT_OPTIONS = (1..10).toList().map {
            CountOption(
                count = it,
                des = "$it"
            )
        }


        /**
         * 全部选项
         * */
        val ALL_OPTION = CountOption(count = -1, des = "全部")


        /**
         * ALL_OPTION has count -1 and is not in getCountOptions. With no equals override, match it
         * by reference.
         */
        fun getAllOption() = ALL_OPTION
        fun getCountOptions() = COUNT_OPTIONS
    }
}
