/*
 * Four states of a relationship: unknown, one-way in either direction, or mutual.
 */
package com.dalvabex.pt1.features.messages.common.model

enum class RelationshipStatus {
    /**
     * 关系不明
     */
    UNKNOWN,

    /**
     * 我对朋友
     */
    TO,

    /**
     * 朋友对我
     */
    FROM,

    /**
     * 好友
     */
    MUTUAL,
}
