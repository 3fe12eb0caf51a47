/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hex, two characters per byte.
 */
package com.dalvabex.pt1.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun sha256Hash(message:String) : String
{
    val messageDigest:MessageDigest
    // Falls back to the unhashed input if SHA-256 is unavailable.
    var digest:String = message
    try{
        messageDigest = MessageDigest.getInstance("SHA-256")
        digest = messageDigest.digest(message.toByteArray()).toHex()
    }
    catch (e:NoSuchAlgorithmException)
    {
        e.printStackTrace()
    }
    return digest
}

fun ByteArray.toHex(): String = joinToString(separator = "") { eachByte ->
    "%02x".format(eachByte)
}
