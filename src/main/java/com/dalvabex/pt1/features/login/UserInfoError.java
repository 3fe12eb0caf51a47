/*
 * Provides one shared LoginFailure subtype instance, created once in the static initializer, whose
 * constructor passes a fixed string up to LoginFailure.
 */
package com.dalvabex.pt1.features.login;

public final class UserInfoError extends com.dalvabex.pt1.features.login.LoginFailure {

    @org.jetbrains.annotations.NotNull()
    public static final com.dalvabex.pt1.features.login.UserInfoError INSTANCE;

    private UserInfoError() {
        super("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25");
    }

    static {
        INSTANCE = new UserInfoError();
    }
}
