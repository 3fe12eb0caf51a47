package com.dalvabex.pt1.features.login

/**
 * 信息获取失败
 */
object InfoFetchError : LoginFailure("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f")
