/*
 * Lists the home tabs with their titles; createPage builds a fresh fragment, a popular-user page
 * for USER and a square page otherwise.
 */
package com.dalvabex.pt1.features.home

import androidx.fragment.app.Fragment
import com.dalvabex.pt1.features.popularUser.PopularUserFragment
import com.dalvabex.pt1.features.square.SquareFragment

enum class HomePage(val des: String) {
    USER("处对象"),
    TWEET("看动态");
    fun createPage(): Fragment = when (this){
        USER -> PopularUserFragment()
        else -> SquareFragment()
    }
}
