/*
 * Pairs a group header with the decoration products listed under it.
 */
package com.dalvabex.pt1.features.decorator

import com.dalvabex.pt1.domain.DecorationProduct

data class DecoratorGroup(
    val group : GroupInfo,
    val decorators : List<DecorationProduct>
)
