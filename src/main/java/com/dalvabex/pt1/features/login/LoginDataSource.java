/*
 * Declares a login-token request in coroutine continuation-passing form. The caller supplies a
 * Continuation that is to receive an Either holding a Failure or a String.
 */
package com.dalvabex.pt1.features.login;

public final class LoginDataSource {
    private java.util.ArrayList<java.lang.String> items;

    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object requestLoginToken(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.dalvabex.pt1.base.functional.Either<? extends com.dalvabex.pt1.base.exception.Failure, java.lang.String>> $completion) {
        throw null;
    }

    public LoginDataSource() {
        super();
    }
}
