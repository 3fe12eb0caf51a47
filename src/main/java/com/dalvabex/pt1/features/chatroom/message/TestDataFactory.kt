package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.SeatIdx

/**
 * Random local data for the chat-room test menus; nothing here is sent to a server.
 */
object TestDataFactory {

    private val texts = listOf("hello", "hi", "666", "good evening", "nice song", "welcome")

    fun randomText(): String = texts.random()

    fun userInfo(
        fansBadgeNum: Int? = null,
        level: Level = Level((0..40).random()),
        noble: NobleLevel = NobleLevel.empty()
    ): ChatRoomUserInfo {
        val id = (100000..999999).random().toString()
        return ChatRoomUserInfo(
            userId = id,
            nickName = "test$id",
            lv = level,
            noble = noble,
            gender = listOf(Gender.MALE, Gender.FEMALE).random()
        ).apply { fansLevel = fansBadgeNum }
    }

    fun grade(): ProductGrade = listOf(ProductGrade.BROZEN, ProductGrade.SILVER, ProductGrade.GOLDEN).random()

    fun blindBoxProduct(grade: ProductGrade): BoxIncoming {
        val gift = randomGift()
        return BoxIncoming(gift.title, gift.icon, grade, false)
    }

    fun randomGift(): Product.GiftProduct = MetaData.instance.getGiftProducts().random()

    fun createDonate(
        newMember: ChatRoomUserInfo,
        victimInfo: ChatRoomUserInfo,
        donate: Product,
        count: Int,
        seat: SeatIdx
    ) = Donate(donate.id, victimInfo.userId, victimInfo.nickName, newMember.userId, newMember.nickName, count, seat)

    fun chatMessage() = ChatMessage(randomText(), userInfo())

    fun broadcastNotification() = OpenBoxNotification(userInfo(), blindBoxProduct(grade()), true, "", "")

    fun welcomeNotification() = WelcomeNotification(userInfo())

    fun vehicleIds(): List<String> = MetaData.instance.getShowProducts().map { it.displayName }
}
