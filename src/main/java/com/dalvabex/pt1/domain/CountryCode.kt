/*
 * Calling-code value whose identity is the numeric code alone. China (86) is the default.
 */
package com.dalvabex.pt1.domain

class CountryCode(
    val callingCode: Int,
    val name: String
) {

    companion object {
        val CHINA = CountryCode(86, "中国")
        val DEFAULT = CHINA
        fun getDefault() = DEFAULT
    }


    /**
     * For example, "+86 中国".
     */
    override fun toString(): String {
        return "+$callingCode $name"
    }

    /**
     * The name is ignored: two instances with code 86 but different names are equal, and both hash
     * to 86.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CountryCode && callingCode == other.callingCode
    }

    override fun hashCode(): Int {
        return callingCode
    }

}
