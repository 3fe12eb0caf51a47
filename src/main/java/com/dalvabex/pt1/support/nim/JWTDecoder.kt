package com.dalvabex.pt1.support.nim

import com.nimbusds.jose.JOSEException
import java.security.interfaces.RSAPublicKey
import java.text.ParseException

/**
 * Verifies against the one RSA key fixed at construction; decode may throw instead.
 */
abstract class JWTDecoder constructor(
    val publicKey: RSAPublicKey
) {

    /**
     * 对 JWT 进行解码
     * @param jwsString JWT 值
     * @param claim JsonStr
     * @return 解码结果
     */
    @Throws(JOSEException::class, ParseException::class)
    abstract fun decode(jwsString: String, claim: String): JWTDecodeResult
}
