/*
 * Provides one shared LoginFailure subtype instance, created once in the static initializer, whose
 * constructor passes a fixed string up to LoginFailure.
 */
package com.dalvabex.pt1.features.login;

public final class LoginExpiredError extends com.dalvabex.pt1.features.login.LoginFailure {

    @org.jetbrains.annotations.NotNull()
    public static final com.dalvabex.pt1.features.login.LoginExpiredError INSTANCE;

    private LoginExpiredError() {
        super("\u767b\u5f55\u5df2\u8fc7\u671f");
    }

    static {
        INSTANCE = new LoginExpiredError();
    }
}
