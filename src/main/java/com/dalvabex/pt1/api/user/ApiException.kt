/*
 * Gives each known server error a singleton ApiException carrying its user-facing Chinese message,
 * so callers can match the exact object instead of comparing text.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure

/**
 * 服务端接口 错误消息 与消息逻辑关联.
 */
open class ApiException(message: String) : Failure.AbstractMessageFailure(message) {

    /**
     * 对方不存在
     */
    object UserNotFound : ApiException("用户不存在")


    /**
     * 绑定微信时,该账户已绑定了其他咚咚账户.
     */
    object WechatAlreadyBound : ApiException("该微信账户已绑定其他咚咚账户")


    /**
     * 开宝箱时 等级不够 ,不能开
     */
    object KeyRequired : ApiException("需要有足够的相应等级钥匙才能开箱子")


    /**
     * Its message says there are not enough boxes.
     */
    object NoBox : ApiException("没有足够的箱子")


    /**
     * 开箱失败时.
     */
    object BoxOpenFailed : ApiException("开箱子操作失败，请重试。")

}
