package com.dalvabex.pt1.support.nim

/**
 * 返回状态
 * [VERIFIED] 说明验签成功
 * [VERIFIED_FAILED] 表示验签失败
 * [EXPIRED] 签名过期
 * */
enum class JWTDecodeState {
    VERIFIED,
    VERIFIED_FAILED,
    /**
     * A when over this enum has exactly these three cases to handle.
     */
    EXPIRED
}
