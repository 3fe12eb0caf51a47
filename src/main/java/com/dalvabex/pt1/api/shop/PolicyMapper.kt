/*
 * Converts a policy response's map of proto keys to flags into a Policy keyed by PolicyCategory.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.domain.PolicyCategory
import peldalin.SysMessage

internal object PolicyMapper : (SysMessage.PolicyResp) -> Either.Right<Policy> {
    override fun invoke(it: SysMessage.PolicyResp): Either.Right<Policy> {
        val policyList = it.policyListMap
        val cateMap = mutableMapOf<PolicyCategory, Boolean>()
        // Keys that match no protoValue map to UnDefined, so several unknown keys overwrite one
        // entry and the last one iterated wins.
        policyList.forEach { kv ->
            cateMap[PolicyCategory.values().firstOrNull { it.protoValue == kv.key }
                ?: PolicyCategory.UnDefined] = kv.value
        }
        return Either.Right(
            Policy(
                cateMap
            )
        )
    }
}
