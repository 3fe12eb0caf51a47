/*
 * Mutable holder of an integer type, a sender and raw string data.
 */
package com.dalvabex.pt1.support.nim

class AttachmentWrapper {
    var type: Int = 0
    var from: String = ""
    var data: String = ""
}
