/*
 * Assembles a user's badges and name into one SpannableStringBuilder by calling
 * SpanBuilder.buildSpan once per enabled part. A bit flag chooses which parts appear, while their
 * order is fixed: supervisor, noble, fans, gender/age, level, celebrity star and mark, host, name,
 * colon. The badge entry points convert their model to UserBasicInfo and pass it to
 * buildUserInfoSpan, while buildMessageSpan builds a single coloured line instead.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.UserBasicInfo
import com.dalvabex.pt1.domain.toUserBasicInfo
import com.dalvabex.pt1.features.chatroom.message.RoomMessage2

class UserSpanBuilder(private val context:Context) {
    // flag bits: 0x01 name, 0x02 colon, 0x04 noble, 0x08 level, 0x10 host, 0x20 celebrity, 0x40 gender/age, 0x80 fans
    companion object Defaults{
        /**
         * 143 is 0x8F, which enables name, colon, noble, level and fans.
         */
        const val ROOM_MESSAGE_BADGES_SPAN_FLAG = 143
        /**
         * 108 is 0x6C, which enables noble, level, celebrity and gender/age, with no name.
         */
        const val BADGES_SPAN_FLAG = 108
    }

    fun buildMessageSpan(messageItem: RoomMessage2):SpannableStringBuilder {
        val info = messageItem.info
        val spanColor = ContextCompat.getColor(context,R.color.text_title)
        val ssb = if (info.isSuperVisor) {
            SpanBuilder.buildSpan(context, SpanType.Supervisor)
        } else {
            SpannableStringBuilder("")
        }
        // The line is the supervisor tag if present, then nickname, a full-width colon and the
        // message's roomId, all passed to colorSpan with text_title.
        ssb.append("${info.nickName}：${messageItem.roomId}")
        ssb.colorSpan(spanColor)
        return ssb
    }

    fun buildMessageBadges(messageItem: RoomMessage2) = buildUserInfoSpan(
        messageItem.info.toUserBasicInfo(), if (messageItem.isRead) {
            // Read messages also set 0x10, so 143 becomes 159 and the host badge is added.
            ROOM_MESSAGE_BADGES_SPAN_FLAG or 0x10
        } else ROOM_MESSAGE_BADGES_SPAN_FLAG
    )



    fun buildUserSpan(user:User,flag:Int=BADGES_SPAN_FLAG)=buildUserInfoSpan(user.toUserBasicInfo(), flag)

    fun buildChatRoomUserSpan(userInfo: ChatRoomUserInfo, flag:Int)=buildUserInfoSpan(userInfo.toUserBasicInfo(), flag)

    /**
     * The default 13 is 0x0D, which shows name, noble and level.
     */
    fun buildUserInfoSpan(userInfo: UserBasicInfo, flag:Int=13): SpannableStringBuilder {
        val isShowName = (flag and 0x01) != 0
        val isShowColon = (flag and 0x02) != 0
        val isShowNoble = (flag and 0x04) != 0
        val isShowLv = (flag and 0x08) != 0
        val isShowHost = (flag and 0x10) != 0
        val isShowCelebrity = (flag and 0x20) != 0
        val isShowGenderAge = (flag and 0x40) != 0
        val isShowFans = (flag and 0x80) != 0
        // Supervisors get the tag regardless of flag, followed by a space.
        val ssb = if (userInfo.isSupervisor) {
            SpanBuilder.buildSpan(context, SpanType.Supervisor)
                .apply { append(" ") }
        } else SpannableStringBuilder("")

        val nobleLevel = userInfo.noble
        if (nobleLevel.isVaild() && isShowNoble) {
            ssb.append(SpanBuilder.buildSpan(context, SpanType.Noble, nobleLevel = nobleLevel))
                .append(" ")
        }
        // Only the flag gates the fans badge: if level or title is null the builder returns empty,
        // but the trailing space is still appended.
        if (isShowFans) {
            ssb.append(
                SpanBuilder.buildSpan(
                    context,
                    SpanType.FansTag,
                    fansLevel = userInfo.fansLevel,
                    fansTitle = userInfo.fansTitle
                )
            )
                .append(" ")
        }

        if (isShowGenderAge) {
            ssb.append(
                SpanBuilder.buildSpan(
                    context,
                    SpanType.GenderAge,
                    gender = userInfo.gender,
                    age = userInfo.age
                )
            ).append(" ")
        }

        // Level is checked here as well as in buildLevelSpan, so level 0 adds no stray space.
        if (userInfo.level.level > 0 && isShowLv) {
            ssb.append(SpanBuilder.buildSpan(context, SpanType.LV, level = userInfo.level))
                .append(" ")
        }
        if(isShowCelebrity && userInfo.isCelebrity){
            ssb.append(SpanBuilder.buildSpan(context,SpanType.Star)).append(" ")
            // The star mark follows the star only when the celebrity label is non-blank.
            if(userInfo.celebrity.isNotBlank()){
                ssb.append(SpanBuilder.buildSpan(context,SpanType.StarMark, starMarkText = userInfo.celebrity)).append(" ")
            }
        }
        if (isShowHost) {
            ssb.append(SpanBuilder.buildSpan(context, SpanType.Host)).append(" ")
        }
        if (isShowName) {
            ssb.append(
                SpanBuilder.buildSpan(
                    context,
                    SpanType.NameTag,
                    gender = userInfo.gender,
                    nickName = userInfo.nickName
                )
            )
            // The colon is added only together with the name, so 0x02 without 0x01 has no effect.
            if (isShowColon) {
                ssb.append("：")
            }
        }
        return ssb
    }
}
