/*
 * Checks JoseJWTDecoder against tokens signed here with Nimbus, which carry an RS256 signature
 * over a JSON string under "data" and an expiry time. The decoder holds the server key's public
 * half, parsed from PEM text, and must tell a live, an expired and a foreign-signed token apart.
 */
package com.dalvabex.pt1.support.nim

import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signed attachments: the key from its PEM text (android.util.Base64, hence Robolectric), then the token. */
@RunWith(RobolectricTestRunner::class)
class JoseJWTDecoderTest {

    /**
     * A fresh 2048-bit RSA pair per call, so a second call gives a key the decoder does not know.
     */
    private fun rsa(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    private fun token(keys: KeyPair, expires: Date) = SignedJWT(
        JWSHeader(JWSAlgorithm.RS256),
        JWTClaimsSet.Builder().claim("data", "{\"gift\":1}").expirationTime(expires).build()
    ).apply { sign(RSASSASigner(keys.private)) }.serialize()

    @Test
    fun onlyTheServersSignatureVerifiesAndExpiryIsReported() {
        val server = rsa()
        // the PEM as the app keeps it: lines joined by a written-out \n
        val pem = "-----BEGIN PUBLIC KEY-----\\n" +
            Base64.getEncoder().encodeToString(server.public.encoded).chunked(64).joinToString("\\n") +
            "\\n-----END PUBLIC KEY-----"
        val decoder = JoseJWTDecoder(getPublicKey(pem.toByteArray()))
        // One hour in milliseconds: 60 × 60 × 1000.
        val hour = 3_600_000L

        assertEquals(JWTDecodeResult("{\"gift\":1}", JWTDecodeState.VERIFIED),
            decoder.decode(token(server, Date(System.currentTimeMillis() + hour)), "data"))
        // An expired token still yields its claim; only the state changes.
        assertEquals(JWTDecodeResult("{\"gift\":1}", JWTDecodeState.EXPIRED),
            decoder.decode(token(server, Date(System.currentTimeMillis() - hour)), "data"))
        // A token signed with another pair gets its claim withheld as an empty string.
        assertEquals(JWTDecodeResult("", JWTDecodeState.VERIFIED_FAILED),
            decoder.decode(token(rsa(), Date(System.currentTimeMillis() + hour)), "data"))
    }
}
