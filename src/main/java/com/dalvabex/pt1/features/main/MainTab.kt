package com.dalvabex.pt1.features.main

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A tab of the main screen's bottom bar; c() is its place among the tabs, which TabComparator
 * sorts by.
 */
interface MainTab : CustomTabEntity {
    fun c(): Int
}
