/*
 * Builds an LVRoad from a VIP list response, with one LVStage per item holding its vip level and a
 * scaled threshold, preceded by a level-zero stage, so an empty response still yields that one
 * stage.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.LVRoad
import com.dalvabex.pt1.domain.LVStage
import com.dalvabex.pt1.domain.Level
import peldalin.SysMessage

class LVRoadMapper : (Message) -> Either.Right<LVRoad> {
    override fun invoke(resp: Message): Either.Right<LVRoad> {
        return Either.Right(
            LVRoad(
                (resp as SysMessage.VIPListResp).itemsList.map {
                    // The threshold is scaled by 10, so an item with threshold 50 yields a stage
                    // value of 500.
                    LVStage(
                        Level(it.vip, ""),
                        it.threshold * 10
                    )
                }.toMutableList().apply {
                    // the road always starts with a level 0 stage
                    add(0, LVStage(Level(0, ""), 0))
                })
        )
    }
}
