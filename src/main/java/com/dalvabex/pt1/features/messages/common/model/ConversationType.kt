package com.dalvabex.pt1.features.messages.common.model

/**
 * 用于区分会话类型
 */
enum class ConversationType {
	/**
	 * ConversationInfo.type has no default, so every conversation must name one of these.
	 */
	RESPONDED,				// 已回复
	NOT_RESPONDED,			// 未回复
	FRIEND,					// 好友
	CUSTOMER_SERVICE,		// 客服消息
	SYSTEM,					// 系统消息
	FANS,					// 动态粉丝消息
	STRANGER,               // 本地陌生人
	NONE;                   // 什么都没有
}
