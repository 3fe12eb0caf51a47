/*
 * Names a decoration group and carries a priority value with it.
 */
package com.dalvabex.pt1.features.decorator

data class GroupInfo(val groupTitle : String, val priority : Int) {
    companion object GroupInfoCompanion {
        /**
         * Sentinel that is compared by equality to hide the group header.
         */
        val empty = GroupInfo("", priority = -1)
    }

    override fun toString(): String {
        return "Group(groupTitle=$groupTitle, priority=$priority)"
    }
}
