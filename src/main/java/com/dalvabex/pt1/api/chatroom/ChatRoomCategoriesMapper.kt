/*
 * Turns a room category list response into domain categories, always as a success because the left
 * type is Nothing. Each category keeps the server's id, title and topics, and takes only its tag
 * from a matching local entry.
 */
package com.dalvabex.pt1.api.chatroom

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.ChatRoomPlugin
import peldalin.SysMessage

class ChatRoomCategoriesMapper: (Message) -> Either<Nothing, List<ChatRoomCategory>> {

  override fun invoke(resp: Message): Either<Nothing, List<ChatRoomCategory>> {
    // The cast throws ClassCastException for any other Message type, so callers must pass a
    // RoomCategoryListResp.
    return Either.Right((resp as SysMessage.RoomCategoryListResp).categoriesList.map { category ->
      // the tag comes from the locally known category with the same id, if any
      val categoryType = ChatRoomCategory.all
        .find { item -> item.id == category.cateId }
      // Topics become plugins field by field, in the order sent; an id with no local match gets a
      // null tag.
      ChatRoomCategory(category.cateId, category.title, category.topicsList.map {
        ChatRoomPlugin(it.icon, it.title, it.portal, it.controlled)
      }, categoryType?.tag)
    })
  }


}
