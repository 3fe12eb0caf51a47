package com.dalvabex.pt1.util

/**
 * Checks the form of a Chinese resident identity number: 17 digits and a check character computed
 * with the ISO 7064 MOD 11-2 weights.
 */
object ValidatorUtil {
    private val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val checkChars = "10X98765432"

    fun isIdNumber(number: String): Boolean {
        val id = number.trim().uppercase()
        if (!Regex("\\d{17}[\\dX]").matches(id)) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        return checkChars[sum % 11] == id[17]
    }
}
