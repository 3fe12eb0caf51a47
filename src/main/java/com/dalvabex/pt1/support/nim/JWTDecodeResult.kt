/*
 * Pairs the decoded text with the verification state reached while decoding it.
 */
package com.dalvabex.pt1.support.nim

data class JWTDecodeResult(
    val decoded: String,
    val state: JWTDecodeState
)
