package com.dalvabex.pt1.support.nim

/**
 * 签名过期
 * */
data class ExpiredAttachment(val originalJson: String) : CustomAttachment()
