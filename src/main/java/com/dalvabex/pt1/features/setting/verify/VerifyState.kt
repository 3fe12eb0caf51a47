/*
 * Review states, each with a short label and a longer status description.
 */
package com.dalvabex.pt1.features.setting.verify

enum class VerifyState(val des : String ,val stateDes : String){
    REVIEWING("审核中" ,"审核中，一般三个工作日可完成"),
    PASS("已通过","认证成功"),
    FAILED("未通过","审核失败"),
    NOT_VERIFY("未认证","未认证")
}
