package com.dalvabex.pt1.features.login;

/**
 * 无效token
 */
public final class TokenInvalidError extends com.dalvabex.pt1.features.login.LoginFailure {

    /**
     * Only instance, since the constructor is private.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.dalvabex.pt1.features.login.TokenInvalidError INSTANCE;

    private TokenInvalidError() {
        // Every use of INSTANCE carries this same fixed message.
        super("token\u65e0\u6548");
    }

    static {
        INSTANCE = new TokenInvalidError();
    }
}
