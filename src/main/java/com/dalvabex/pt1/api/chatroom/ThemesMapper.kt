/*
 * Turns a room theme response into themes, each holding its id and url, always as a success.
 */
package com.dalvabex.pt1.api.chatroom

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoomTheme
import peldalin.RoomMessage

class ThemesMapper : (Message) -> Either<Nothing, List<ChatRoomTheme>> {
  override fun invoke(resp: Message): Either<Nothing, List<ChatRoomTheme>> {
    // The cast throws ClassCastException for any other Message type; theme order is kept.
    val result = (resp as RoomMessage.RoomThemeResp).themesList.map { theme ->
      ChatRoomTheme(theme.tid, theme.url)
    }
    return Either.Right(result)
  }
}
