/*
 * Names four platforms, with no data or behavior attached.
 */
package com.dalvabex.pt1.features.login

 enum class Platform(){
    WECHAT,QQ,SINA,Ali
}
