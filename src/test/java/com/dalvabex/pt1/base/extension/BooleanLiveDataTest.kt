/*
 * Checks the toggle extension on a Boolean MutableLiveData under Robolectric.
 */
package com.dalvabex.pt1.base.extension

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BooleanLiveDataTest {

    @Test
    fun toggleTreatsAnUnsetValueAsFalse() {
        val flag = MutableLiveData<Boolean>()
        // The value starts as null, and the first toggle gives true, so null counts as false.
        flag.toggle()
        assertEquals(true, flag.value)
        flag.toggle()
        assertEquals(false, flag.value)
    }
}
