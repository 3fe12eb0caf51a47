/*
 * Exposes the wrapped checker's sensitive word list, reading and writing straight through to it.
 */
package com.dalvabex.pt1.features.profile.edit

internal class NameVerifyHelperVerifyName2(
    private val checker: SensitiveWordChecker
) {
    var sensitiveWords: List<String>
        get() = checker.sensitiveWords
        set(value) {
            checker.sensitiveWords = value
        }
}
