package com.dalvabex.pt1.domain

/**
 * Where a user is: province, city and county, and the coordinates. The server keeps province and
 * city as one string, with a space between.
 */
data class Location(
    val province: String,
    val city: String,
    val county: String,
    val lng: Float,
    val lat: Float
) {
    fun toProvinceAndCityString() = listOf(province, city).filter { it.isNotEmpty() }.joinToString(" ")

    companion object {
        fun empty() = Location("", "", "", 0f, 0f)

        /**
         * Reads the server's "province city" string; the coordinates are unknown, 0.
         */
        fun fromValue(value: String): Location {
            val parts = value.split(" ").filter { it.isNotEmpty() }
            return Location(parts.getOrElse(0) { "" }, parts.getOrElse(1) { "" }, "", 0f, 0f)
        }
    }
}
