package com.dalvabex.pt1.features.setting.celebrity

/**
 * Celebrity ("超能力") verification state; des is the text the settings row and its toasts show.
 */
enum class State(val des: String) {
    FAILED("未通过"),
    NOT_VERIFY("未认证"),
    PASS("已通过"),
    PENDING("审核中"),
    UNRECOGNIZED("未认证")
}
