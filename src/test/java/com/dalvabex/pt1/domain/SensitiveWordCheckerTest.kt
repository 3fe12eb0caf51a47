/*
 * Checks the sensitive-word checker, which turns a text into the warning of a matching category,
 * or into null when nothing matches.
 */
package com.dalvabex.pt1.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SensitiveWordCheckerTest {

    private val checker = SensitiveWordChecker()

    @Test
    fun classifiesByTheLastCategoryThatMatches() {
        // Each of these two texts holds a keyword of just one category, and its warning names that
        // category.
        val fraud = checker.classify("加我微信")
        val vulgar = checker.classify("线下见")
        assertEquals(true, fraud!!.contains("上当受骗"))
        assertEquals(true, vulgar!!.contains("低俗"))
        // a keyword of each category: the later one wins
        assertEquals(vulgar, checker.classify("微信转账然后线下见"))
    }

    @Test
    fun blankTextAndAShownWarningAreNotFlagged() {
        // Whitespace alone and ordinary text both give null.
        assertNull(checker.classify("   "))
        assertNull(checker.classify("今天天气不错"))
        val warning = checker.classify("转账")!!
        // Classifying a warning's own text gives null, so a warning that is shown is not flagged
        // again.
        assertNull(checker.classify(warning))
    }
}
