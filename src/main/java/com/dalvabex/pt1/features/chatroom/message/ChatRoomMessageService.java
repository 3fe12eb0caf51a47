package com.dalvabex.pt1.features.chatroom.message;

import com.dalvabex.pt1.base.exception.Failure;
import com.dalvabex.pt1.base.functional.Either;
import com.dalvabex.pt1.base.platform.ResultCallback;
import com.dalvabex.pt1.domain.RankInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ChatRoomMessageService {
    /**
     * This is a Kotlin suspend function seen from Java. The result arrives through the
     * continuation, and the Object return may be the suspension marker instead of the Either.
     */
    Object joinChatRoom(@NotNull String roomId, @NotNull String userId,
                        @NotNull Continuation<? super Either<? extends Failure, EnterChatRoomInfo>> api);

    /**
     * Messages arrive as lists, so one callback may carry several items.
     */
    void setMessageHandler(@NotNull Function1<? super List<? extends ChatMessageItem>, Unit> onMessages);

    void sendMessage(@NotNull RoomMessage2 msg, @NotNull ResultCallback<Unit> cb);

    void leaveChatRoom();

    /**
     * return whether user is in any of chat rooms.
     */
    boolean isInAnyChatRoom();

    boolean isInChatRoom(@NotNull String roomId);

    void observeOnlineStatus(@NotNull Function1<? super ChatRoomOnlineStatus, Unit> callback);

    void notifyTopRanksUpdated(@NotNull List<RankInfo> roomBillBoard);

    /**
     * Unsets the observers.
     */
    void unsetObservers();
}
