/*
 * A sealed hierarchy of error values, each carrying a user-facing message and an action callback.
 * Subclasses come in three forms: fixed-message objects, classes that wrap their argument in a
 * fixed prefix, and open base classes that others extend. toString prefixes the runtime class's
 * simple name, and that is the text the default handler logs. None of the subclasses here passes
 * an action, so they all keep the default.
 */
package com.dalvabex.pt1.base.exception

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.extension.emptyString

sealed class Failure protected constructor(
    val message: String = String.emptyString(),
    val action: FailureAction = FailureAction.NullAction
) {

    /**
     * The name comes from the runtime class: for EmptyData the output is "EmptyData: " followed by
     * its error-code message.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}: $message"
    }

    open class NetworkUnavailable(code: Int = Constants.ErrorCode.NetworkConnectionError.code) :
        Failure("网络未连接，请连接网络后重试")

    /**
     * The name the API wrappers use for NetworkUnavailable.
     */
    class NetworkConnection : NetworkUnavailable()

    /**
     * The code argument is accepted but never passed to Failure; only the message reaches the base
     * class.
     */
    open class ServerError(code: Int = Constants.ErrorCode.ServerError.code, message: String) :
        Failure(message) {
        /**
         * Both the code and the message are taken from one ErrorCode entry.
         */
        constructor(errorCode: Constants.ErrorCode) : this(errorCode.code, errorCode.message)
    }

    object EmptyData : ServerError(Constants.ErrorCode.EmptyData)
    object ServerBusy : ServerError(Constants.ErrorCode.ServerBusy)
    /**
     * The argument is appended after a fixed prefix, so InvalidData("x") produces that prefix
     * followed by x.
     */
    class InvalidData(message: String) : Failure("数据无效：$message")
    /**
     * Extends BaseMessage, which is declared further down; the order of nested declarations does
     * not matter in Kotlin.
     */
    object UnsupportedResponse : BaseMessage("收到不支持的响应，请升级App")

    object ParameterError : Failure("参数错误，无法举报")
    object InvalidUser : Failure("用户无效")
    object NoPermission : Failure("没有权限")
    object NotLoggedIn : Failure("未登录无法操作")
    object BankCardSetupFailed :
        Failure("银行卡设置失败，请确认卡号、姓名及预留手机号是否正确。")

    object NotInitialized : Failure("未初始化")
    object IoError : Failure("IO Exception")
    open class CustomFailure(message: String) :
        Failure(message)

    object ClientNetworkError : Failure("客户端网络问题")
    object ClientTimeout : Failure("客户端请求超时")
    open class BaseMessage(message: String) : Failure(message)
    class RequestError(message: String) : BaseMessage(message)
    class UnknownError(message: String) : BaseMessage(message)
    class UnexpectedError(message: String) : BaseMessage(message)
    abstract class AbstractMessageFailure(message: String) : Failure(message)
    class InvalidArgument(message: String) : Failure("参数无效：$message")
    object RequestFailed : Failure("请求失败")

    class MessageFailure(message: String) :
        Failure(message)

    /**
     * Uses both constructor defaults for its message and action.
     */
    object Unspecified : Failure()
    /**
     * The message is assembled from both arguments.
     */
    class PermissionRequired(permission: String, reason: String) :
        Failure("需要${permission}权限，以便$reason")

    class OperationFailed(message: String) : Failure("操作失败：$message")
}
