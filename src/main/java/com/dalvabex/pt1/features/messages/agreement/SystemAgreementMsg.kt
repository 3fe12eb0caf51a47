/*
 * Mutable result of SystemAgreement; the room fields stay empty unless the payload has a context
 * object.
 */
package com.dalvabex.pt1.features.messages.agreement

data class SystemAgreementMsg(
    var type: String = "",
    var id: String = "",
    var time: Long = 0,
    var showContent: String = "",
    /*context*/
    var roomId: String = "",
    var roomName: String = "",
    var roomIconUrl: String = ""
)
