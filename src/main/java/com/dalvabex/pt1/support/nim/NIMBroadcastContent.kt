/*
 * Gson target for a broadcast's JSON envelope: type, sender, data.
 */
package com.dalvabex.pt1.support.nim

class NIMBroadcastContent {

    var type: Int = 0

    // 广播内容的发送者的用户id
    var from: String = ""

    // 广播内容的数据部分
    var data: String = ""

}
