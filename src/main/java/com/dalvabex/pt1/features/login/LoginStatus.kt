/*
 * Login progress states, each with display text; the helpers test for three of the six states.
 */
package com.dalvabex.pt1.features.login

enum class LoginStatus(val des: String) {
    UNLOGIN("未登录"),
    LOGINING("登陆中"),
    CHECKTKEN("检测token"),
    LOGINIMING("正在登陆IM系统"),
    SYNCHRONUSERINFO("同步用户信息"),
    LOGINGED("已登陆");

    fun isInLogin()=this==LOGINING
    fun isLogined() = this==LOGINGED
    fun isUnLogin() = this == UNLOGIN
}
