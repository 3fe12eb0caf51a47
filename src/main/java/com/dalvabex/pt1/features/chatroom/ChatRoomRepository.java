package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.base.exception.Failure;
import com.dalvabex.pt1.base.functional.Either;
import com.dalvabex.pt1.domain.ChatRoomMemberType;
import com.dalvabex.pt1.domain.ChatRoomPlugin;
import com.dalvabex.pt1.domain.ChatRoomUserInfo;
import com.dalvabex.pt1.domain.SeatIdx;
import com.dalvabex.pt1.util.TimedInt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Methods typed with RoomId take the generic id, while the rest always take a String id.
 * ChatRoomSeatController receives this bound to String.
 */
public interface ChatRoomRepository<RoomId> {
  /**
   * Each Object-returning method with a trailing Continuation is a Kotlin suspend function. It
   * returns either the result or the suspension marker, and the result is an Either with Failure
   * on the failing side.
   */
  Object getChatRoomMemberType(String chatRoomStringId, String userIdxStr, Continuation<? super Either<? extends Failure, ? extends ChatRoomMemberType>> continuation);

  /**
   * The only member without a Continuation. It returns nothing and reports no failure.
   */
  void update(ChatRoomExtensionInfo extensionInfo);

  Object enablePlugin(String chatRoomStringId, ChatRoomPlugin plugin, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object disablePlugin(String chatRoomStringId, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object fetchRoomInfo(String chatRoomStringId, Continuation<? super Either<? extends Failure, ChatRoomInfo>> continuation);

  Object setRoomCpState(String chatRoomStringId, CpStage state, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setTopic(String chatRoomStringId, String topic, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setRoomTimer(RoomId chatRoomId, int minutes, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setRoomTheme(RoomId chatRoomId, int theme, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setRoomAnnouncement(RoomId chatRoomId, String announcement, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setSeatTimer(RoomId chatRoomId, int minutes, SeatIdx seatIdx, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object setDispatchedOrderCount(String chatRoomStringId, TimedInt count, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object getSeatsAndQueue(RoomId chatRoomId, Continuation<? super Either<? extends Failure, ChatRoomSeatsAndQueue>> continuation);

  /**
   * page is a long and pageSize is an int. The result is a list of ChatRoomUserInfo filtered by
   * memberType.
   */
  Object getRoomMembers(RoomId chatRoomId, ChatRoomMemberType memberType, long page, int pageSize, Continuation<? super Either<? extends Failure, ? extends List<ChatRoomUserInfo>>> continuation);

  Object authorizeAdmin(RoomId chatRoomId, ChatRoomUserInfo user, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object withdrawAdmin(RoomId chatRoomId, ChatRoomUserInfo user, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object block(RoomId chatRoomId, ChatRoomUserInfo user, Continuation<? super Either<? extends Failure, Unit>> continuation);

  Object unblock(RoomId chatRoomId, ChatRoomUserInfo user, Continuation<? super Either<? extends Failure, Unit>> continuation);
}
