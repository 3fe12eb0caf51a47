/*
 * Carries out a chat-room admin's actions by calling two remote services for the room held in
 * chatRoomStateModel: manageApi, addressed by externalRoomId2, and hiveAPI, addressed by roomId
 * and usually the current account. Actions that touch both services run the manageApi call first
 * and the hive call inside its completion block. Most hive actions look up login.currentAccount
 * and return silently when it is null. Many also need isOwner or isAdmin on the state model,
 * checked directly or through runIfOpen and runIfActive. chatRoomStateModel must be assigned
 * before any action is called.
 */
package com.dalvabex.pt1.features.chatroom

import android.content.Context
import android.net.Uri
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.tyrant.TyrantApi
import com.dalvabex.pt1.base.extension.toast
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.aliyun.UploadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatRoomAdminController(
	val hiveAPI: HiveAPI,
	tyrantApi: TyrantApi,
	val login: Login,
	private val ossHelper: OSSHelper,
	val applicationContext: Context,
) {
	/**
	 * It is set from outside after construction, and every action reads it, so calling any action
	 * before assignment throws UninitializedPropertyAccessException.
	 */
	lateinit var chatRoomStateModel: ChatRoomStateModel

	/**
	 * 踢人
	 */
	fun block(userInfo: ChatRoomUserInfo, callback: () -> Unit = {}) {
		// Without a logged-in account, nothing is sent to either service and callback is never
		// invoked.
		val acc = login.currentAccount ?: return
		with(chatRoomStateModel) {
			// The chat-room manage call goes first; the hive call runs only from its completion block, so
			// the two services are updated one after the other.
			fetchAndShowSuspend({
				manageApi.block(externalRoomId2, userInfo)
			}) {
				fetchAndShow({
					hiveAPI.block(acc, roomId, userInfo.userId)
				}) {
					// A seated user has the seat cleared; a user without a seat is only dropped
					// from the seat wait queue.
					val seatMan = seatController.getSeatOfUser(userInfo.userId)
					if (null != seatMan) {
						seatController.releaseSeat(seatMan.idx)
					} else {
						seatController.cancelApplyOfUser(userInfo.userId)
					}
					// callback runs only after the hive call's completion and the seat update, so
					// callers already see the changed seat state.
					callback()
				}
			}
		}
	}

	/**
	 * 移除踢人
	 */
	fun unblock(userInfo: ChatRoomUserInfo, callback: () -> Unit = {}) {
		val acc = login.currentAccount ?: return
		with(chatRoomStateModel) {
			fetchAndShowSuspend({
				manageApi.unblock(externalRoomId2, userInfo)
			}) {
				// Unlike block, no seat state is touched here, and callback runs from the hive
				// call's completion.
				fetchAndShow({
					hiveAPI.unblock(acc, roomId, userInfo.userId)
				}, { callback() })
			}
		}
	}

	/**
	 * 关闭房间，仅房主可以使用
	 */
	fun closeRoom() {
		with(chatRoomStateModel) {
			val acc = login.currentAccount ?: return
			// Non-owners return here silently, with no message and no call sent.
			if (!isOwner()) {
				return
			}
			// The hive close runs in this coroutine, off the main thread.
			CoroutineScope(Dispatchers.IO).launch {
				operate {
					hiveAPI.closeRoom(acc, roomId)
				}
			}
		}
	}

	/**
	 * 仅房主可执行
	 */
	private fun runIfOpen(f: (Account) -> Unit) {
		// It applies the same gate as closeRoom: an account must be present and isOwner must be
		// true, otherwise f is never run.
		val acc = login.currentAccount ?: return
		if (!chatRoomStateModel.isOwner()) {
			return
		}
		f(acc)
	}

	/**
	 * 锁房
	 */
	fun lockRoom(password: String) {
		with(chatRoomStateModel) {
			runIfOpen { acc ->
				operate {
					hiveAPI.lockRoom(acc, roomId, password)
				}
			}
		}
	}

	/**
	 * 开房
	 */
	fun unlockRoom() {
		with(chatRoomStateModel) {
			runIfActive { acc ->
				operate {
					hiveAPI.unlockRoom(acc, roomId)
				}
			}
		}
	}

	/**
	 * 修改房间标题
	 */
	fun setTitle(title: String) {
		with(chatRoomStateModel) {
			val acc = login.currentAccount ?: return
			if (!isAdmin()) {
				return
			}
			// The local title follows once the hive call succeeds.
			fetchAndShow({
				hiveAPI.setTitle(acc, roomId, title)
			}) {
				// Both the observed LiveData and the cached roomDetails get the new title, so
				// observers and later readers of the details agree.
				titleLiveData.value = title
				roomDetails.title = title
			}
		}
	}

	/**
	 * 公告
	 */
	fun setAnnouncement(announcement: String) {
		with(chatRoomStateModel) {
			operateSuspend { manageApi.setRoomAnnouncement(externalRoomId2, announcement) }
		}
	}

	/**
	 * 房间背景
	 */
	fun setBackground(resId: Int) {
		with(chatRoomStateModel) {
			operateSuspend { manageApi.setRoomTheme(externalRoomId2, resId) }
		}
	}

	/**
	 * 需要管理员权限才执行
	 */
	private fun runIfActive(f: (Account) -> Unit) {
		// This gate is used by unlockRoom and the seat funds actions: it needs an account and
		// isAdmin, otherwise it returns without running f.
		val acc = login.currentAccount ?: return
		if (!chatRoomStateModel.isAdmin()) {
			return
		}
		f(acc)
	}

	/**
	 * 禁言, 需要管理员权限
	 */
	fun muteAll() {
		with(chatRoomStateModel) {
			val acc = login.currentAccount ?: return
			if (!isAdmin()) {
				return
			}
			operate {
				hiveAPI.muteAll(acc, roomId)
			}
		}
	}

	/**
	 * 解除禁言, 需要管理员权限
	 */
	fun deMuteAll() {
		with(chatRoomStateModel) {
			val acc = login.currentAccount ?: return
			if (!isAdmin()) {
				return
			}
			operate {
				hiveAPI.deMuteAll(acc, roomId)
			}
		}
	}

	/**
	 * 任命管理员
	 */
	fun authorizeAdmin(userInfo: ChatRoomUserInfo) {
		val acc = login.currentAccount ?: return
		with(chatRoomStateModel) {
			fetchAndShowSuspend({
				// The hive promotion runs only from the manageApi call's completion, so the two
				// services record the admin in that order; withdrawAdmin keeps the same order.
				manageApi.authorizeAdmin(externalRoomId2, userInfo)
			}) {
				operate {
					hiveAPI.authorizeAdmin(acc, roomId, userInfo.userId)
				}
			}
		}
	}

	/**
	 * 取消管理员
	 */
	fun withdrawAdmin(userInfo: ChatRoomUserInfo) {
		val acc = login.currentAccount ?: return
		with(chatRoomStateModel) {
			fetchAndShowSuspend({
				manageApi.withdrawAdmin(externalRoomId2, userInfo)
			}) {
				operate {
					hiveAPI.withdrawAdmin(acc, roomId, userInfo.userId)
				}
			}
		}
	}

	/**
	 * 上传房间封面
	 */
	fun uploadRoomCover(uri: Uri) {
		with(chatRoomStateModel) {
			// The hive service gets the new cover only after the upload succeeds; a failed upload only
			// shows a toast.
			ossHelper.uploadAsync(DataCategory.ROOM_COVER, uri) { uploadResult ->
				(uploadResult as? UploadResult.Success)?.objectUrl?.let { remotePath ->
					operate { hiveAPI.updateRoomCover(roomId, remotePath) }

				}

				// A non-success result whose exception is null ends here with no toast and no
				// call.
				uploadResult.takeIf { it !is UploadResult.Success }?.exception?.let { throwable: Throwable ->
					applicationContext.toast(throwable.anyMessage())
				}
			}
		}
	}

	/**
	 * 开始房间倒计时
	 */
	fun startRoomCountDown(seconds: Int) {
		with(chatRoomStateModel) {
			operateSuspend {
				manageApi.setRoomTimer(externalRoomId2, seconds)
			}
		}
	}

	/**
	 * 取消房间倒计时
	 */
	fun stopRoomCountDown() {
		with(chatRoomStateModel) {
			operateSuspend {
				// Zero seconds is the value sent to clear the room timer; startRoomCountDown sends
				// the caller's count through the same call.
				manageApi.setRoomTimer(externalRoomId2, 0)
			}
		}
	}

	/**
	 * 开始座位倒计时
	 * @seconds 倒计时，秒
	 * @seatIdx 哪个座位
	 *
	 */
	fun startSeatCountDown(seconds: Int, seatIdx: SeatIdx) {
		with(chatRoomStateModel) {
			operateSuspend {
				manageApi.setSeatTimer(externalRoomId2, seconds, seatIdx)
			}
		}
	}

	/**
	 * 设置 cp 状态
	 */
	fun setCpState(cpStage: CpStage) {
		with(chatRoomStateModel) {
			operateSuspend {
				manageApi.setRoomCpState(externalRoomId2, cpStage)
			}
		}
	}

	fun resetSeatFunds(seatIdx: SeatIdx) {
		with(chatRoomStateModel) {
			runIfActive { acc ->
				operate {
					// The hive call takes the raw idx number of the seat, not the SeatIdx itself.
					hiveAPI.resetSeatFunds(acc, roomId, seatIdx.idx)
				}
			}
		}
	}

	fun startSeatFunds() {
		with(chatRoomStateModel) {
			runIfActive { acc ->
				operate {
					hiveAPI.startSeatFunds(acc, roomId)
				}
			}
		}
	}

	fun pauseSeatFunds() {
		with(chatRoomStateModel) {
			runIfActive { acc ->
				operate {
					hiveAPI.pauseSeatFunds(acc, roomId)
				}
			}
		}
	}

	fun stopSeatFunds() {
		with(chatRoomStateModel) {
			runIfActive { acc ->
				operate {
					hiveAPI.stopSeatFunds(acc, roomId)
				}
			}
		}
	}

	/**
	 * It follows the same path as resetSeatFunds, so it also needs admin rights, and
	 * SeatIdx.NO_SEAT.idx is the number that reaches the hive call.
	 */
	fun resetNoSeat() = resetSeatFunds(SeatIdx.NO_SEAT)
}
