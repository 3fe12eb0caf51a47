/*
 * Wraps a map of category flags and answers whether each category is enabled. A category absent
 * from the map reads as disabled. The can* properties are shortcuts over isEnabled for four
 * categories.
 */
package com.dalvabex.pt1.domain

import android.app.Application

typealias PolicyFunc = (Policy) -> Boolean
typealias AppPolicyFunc = (Application, Policy) -> Boolean

data class Policy(private val map: Map<PolicyCategory, Boolean>) {
    companion object {
        private val EMPTY = Policy(emptyMap())
        
        /**
         * The default policy is the empty policy, so every category reads as disabled.
         */
        private val DEFAULT = EMPTY
        
        /**
         * Only categories with a protoValue above zero are set to true. The rest stay absent from
         * the map and so read as false.
         */
        private val ALL_ENABLED
                = Policy(PolicyCategory.values()
                    .filter { it.protoValue > 0 }
                    .associate { it to true })
    
        @JvmStatic
        fun default() = DEFAULT
        
        @JvmStatic
        fun allEnabled() = ALL_ENABLED
    }
    
    val canShowRoom: Boolean get()
        = isEnabled(PolicyCategory.ShowRoom)
    
    val canPubTweet: Boolean get()
        = isEnabled(PolicyCategory.PubTweet)
    
    val canShowBox: Boolean get()
        = isEnabled(PolicyCategory.ShowBox)
    
    val canShowTweet: Boolean get()
        = isEnabled(PolicyCategory.ShowTweet)
    
    fun isEnabled(category: PolicyCategory) =
        map[category] ?: false
    
}
