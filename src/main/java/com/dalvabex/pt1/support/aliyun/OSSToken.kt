/*
 * Holds OSS access credentials and their expiration, with a shared Empty instance.
 */
package com.dalvabex.pt1.support.aliyun

data class OSSToken(val accessKeyId: String, val accessKeySecret: String, val securityToken: String, val expiration: Int) {
    companion object {
        val Empty = OSSToken("", "", "", 0)
    }
}
