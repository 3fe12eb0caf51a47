/*
 * Checks text against a word list read once from an app asset and returns true when any non-empty
 * listed word appears in it as a case-sensitive substring. The list is loaded lazily on the first
 * call and kept for the life of the instance.
 */
package com.dalvabex.pt1.features.profile.edit

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class SensitiveWordChecker {
    lateinit var sensitiveWords: List<String>

    suspend fun containsSensitiveWord(context: Context, text: String): Boolean {
        return try {
            if (!::sensitiveWords.isInitialized) {
                // If opening the asset throws, the call returns false and the list stays
                // uninitialized, so the next call tries again.
                sensitiveWords = context.assets.open("SensitveWord.txt").let {
                    readStreamAsString(it)
                }?.replace(" ", "")?.split("|") ?: emptyList()
            }
            // Empty entries, such as one after a trailing separator, are skipped so they never
            // match.
            sensitiveWords.any { it.isNotEmpty() && text.contains(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun readStreamAsString(stream: InputStream): String? {
        val res = StringBuilder()
        val reader = BufferedReader(InputStreamReader(stream))

        try {
            var line = reader.readLine()

            // Lines are joined with no separator, so "ab|c" followed by "d|e" becomes "ab|cd|e".
            while (line != null) {
                res.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            // a read error keeps whatever was read so far
        } finally {
            try {
                reader.close()
            } catch (e: IOException) {
            }
        }

        return res.toString()
    }
}
