/*
 * Reads the stream to its end through a DigestInputStream, closes it, and returns the MD5 digest
 * as lowercase hex.
 */
package com.dalvabex.pt1.base.extension

import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest

fun InputStream.getMD5Hex(): String {
    val digest = MessageDigest.getInstance("MD5")
    val din = DigestInputStream(this, digest)
    while (din.read() != -1) {}
    din.close()
    // %02x gives two characters per byte, 32 in all, and negative bytes format unsigned; for
    // example, -1 gives ff.
    return digest.digest().map { "%02x".format(it) }.joinToString("")
}
