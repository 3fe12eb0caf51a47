/*
 * Builds an RSA public key from PEM-style bytes. It strips the armor lines and literal backslash-n
 * sequences, Base64-decodes what is left and parses that as an X.509 encoded key.
 */
@file:JvmName("CustomAttachmentKt")

package com.dalvabex.pt1.support.nim

import android.util.Base64
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

internal fun getPublicKey(keyBytes: ByteArray): RSAPublicKey {
    val s = String(keyBytes)
                    .replace("\\n", "")
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
    val keySpec = X509EncodedKeySpec(Base64.decode(s, Base64.DEFAULT))
    return KeyFactory.getInstance("RSA").generatePublic(keySpec) as RSAPublicKey
}
