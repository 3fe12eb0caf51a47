/*
 * Defines the chat room connection lifecycle as a state machine in which each state names its
 * normal successor. Only Preparing, Initializing, Connecting, Connected and Closing also name a
 * failure successor. The normal path runs from UnLoggedIn through preparing, initializing and
 * connecting to Connected. It then goes through Closing to ClosedNormal, which loops back to
 * Prepared for a reconnect.
 */
package com.dalvabex.pt1.features.chatroom

/**
 * 聊天室连接状态。
 */
internal enum class ConnectionState {

    /**
     * Starting state, whose only way forward is UnPrepared.
     */
    UnLoggedIn {
        override val nextState: ConnectionState
            get() = UnPrepared
    },

    /**
     * 未准备好。
     */
    UnPrepared {
        override val nextState: ConnectionState
            get() = Preparing
    },

    /**
     * 正在准备数据、排查必备信息。
     */
    Preparing {
        override val nextStateOnFailure: ConnectionState
            get() = UnPrepared

        override val nextState: ConnectionState
            get() = Prepared
    },

    /**
     * 准备好了。
     */
    Prepared {
        override val nextState: ConnectionState
            get() = Initializing
    },

    /**
     * 正在初始化。
     */
    Initializing {
        override val nextStateOnFailure: ConnectionState
            get() = UnPrepared

        override val nextState: ConnectionState
            get() = Initialized
    },

    /**
     * 初始化好了。
     */
    Initialized {
        override val nextState: ConnectionState
            get() = Connecting
    },

    /**
     * 正在连接中。
     */
    Connecting {
        // A failed connect falls back to Prepared, so the next attempt passes through Initializing
        // again instead of redoing preparation.
        override val nextStateOnFailure: ConnectionState
            get() = Prepared

        override val nextState: ConnectionState
            get() = Connected
    },

    /**
     * 已连接。
     */
    Connected {
        override val nextStateOnFailure: ConnectionState
            get() = ClosedOnError

        override val nextState: ConnectionState
            get() = Closing
    },

    /**
     * 正在断连。
     */
    Closing {
        override val nextStateOnFailure: ConnectionState
            get() = ClosedOnError

        override val nextState: ConnectionState
            get() = ClosedNormal
    },

    /**
     * 正常断连。
     */
    ClosedNormal {
        override val nextState: ConnectionState
            get() = Prepared
    },

    /**
     * 连接被迫关闭。
     */
    ClosedOnError {
        // After a forced close the whole preparation is redone, unlike ClosedNormal, which returns
        // to Prepared.
        override val nextState: ConnectionState
            get() = UnPrepared
    },
    ;

    abstract val nextState: ConnectionState
    /**
     * This is null for states that have no failure transition, so any reader has to handle the
     * null case.
     */
    open val nextStateOnFailure: ConnectionState? = null
}
