package com.dalvabex.pt1.support.nim

import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jwt.SignedJWT
import java.security.interfaces.RSAPublicKey
import java.util.Date

/**
 * A JWTDecode impl use nimbus JOSE+JWT lib
 *
 */
class JoseJWTDecoder(publicKey: RSAPublicKey) :
    JWTDecoder(publicKey) {
    /**
     * The signature is checked before any claim is read. A failed check returns empty data with
     * VERIFIED_FAILED.
     */
    override fun decode(jwsString: String, claim: String): JWTDecodeResult {
        // do decoding and verfication
        val parsedJWT = SignedJWT.parse(jwsString)
        val verifier = RSASSAVerifier(publicKey)

        // first, check that the verify success.
        if (!parsedJWT.verify(verifier)) return JWTDecodeResult("", JWTDecodeState.VERIFIED_FAILED)

        // then, read the requested claim
        val data = parsedJWT.jwtClaimsSet.getClaim(claim) as String

        // finally, check expire time
        val now = Date()

        // now after expire time, return expired, otherwise pass
        return if (now.after(parsedJWT.jwtClaimsSet.expirationTime))
            // Expired tokens still return the claim value, so callers must check the state before
            // using it.
            JWTDecodeResult(data, JWTDecodeState.EXPIRED)
        else JWTDecodeResult(data, JWTDecodeState.VERIFIED)
    }
}
