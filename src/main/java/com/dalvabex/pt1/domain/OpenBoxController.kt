/*
 * Drives opening a box: onClickOpenBox asks PersonalProperty which payment action the open needs.
 * It hands that action to ChargeController with callbacks that open the box, then runs the
 * action's handler. The opened result goes to the caller first; on success the won packs feed an
 * SVGA animation queued on AnimationController.
 */
package com.dalvabex.pt1.domain

import androidx.fragment.app.Fragment
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.chatroom.message.CurrentUserInfoProvider
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.support.pingpp.PingppPayment

class OpenBoxController(
        private val chargeController: ChargeController,
        val animationController: AnimationController,
        private val personalProperty: PersonalProperty
) {
    /**
     * 单个结果用 key item1，5 个结果用 item0 到 item4 替换 svga 中的图标
     */
    @Suppress("UNCHECKED_CAST")
    private fun playOpenBoxAnimation(productGrade: ProductGrade, items: List<ItemPack<Product>>) {
        // Only exactly five items select the five-item asset; every other count falls back to the
        // single-item file.
        val multCount = when (items.size) {
            5 -> "5"
            else -> "1"
        }
        val gradeFile = when (productGrade) {
            ProductGrade.GOLDEN -> "golden"
            ProductGrade.SILVER -> "silver"
            else -> "brozen"
        }
        // For example GOLDEN with five items gives animation/open_box/golden5.svga, and any grade
        // other than GOLDEN or SILVER uses the brozen file.
        val assetFileName = "animation/open_box/$gradeFile$multCount.svga"

        val iconAnimationEntityExtra: Map<String, String> = mutableMapOf<String, String>().also { m ->
            when (items.size) {
                1 -> {
                    m["item1"] = items[0].item.icon
                }
                5 -> {
                    (items.indices).forEach { index ->
                        m["item$index"] = items[index].item.icon
                    }
                }
            }
        }

        val animation = Animation(assetFileName, animationType = AnimationType.BOX, dynamicEntityExtras = iconAnimationEntityExtra.map {
            AnimationEntityExtra(it.key, it.value, AnimationEntityExtraType.REPLACE)
        })
        animationController.enqueue(animation)
    }

    suspend fun onClickOpenBox(fragment: Fragment, productGrade: ProductGrade, openCount: Int, roomId: String,
                               onResult: (Either<Failure, OpenBoxResult>) -> Unit) {
        val action = personalProperty.actionRequiredForOpenBox(productGrade, openCount)

        // 支付成功或中止后都会开箱并播放动画
        val chargePidAndPaySuccessAction: () -> Unit = {
            openBoxAndPlayAnimation(roomId, productGrade, openCount, onResult)
        }

        // Both pay success and the no-payment path run the same open-box step.
        chargeController.bindActionHandler(action, pingppPayment = PingppPayment(fragment), onDonateSuccess = { chargePidAndPaySuccessAction() },
                sendGiftOperation = { chargePidAndPaySuccessAction() }, scenario = ChargeController.ChargeScenario.开箱子)

        // The action's handler starts as an empty lambda, so running it only does something once a
        // handler is set; it runs after bindActionHandler has been given the open-box callbacks.
        action.runHandler()
    }

    private fun openBoxAndPlayAnimation(roomId: String, productGrade: ProductGrade, openCount: Int, onResult: (Either<Failure, OpenBoxResult>) -> Unit) {
        personalProperty.openBox(roomId, productGrade, openCount, { openBoxResultE ->
            onResult.invoke(openBoxResultE)
            openBoxResultE.ifRight { openBoxResult ->
                val boxResult = if (DebugHelper.instance?.isDebugMode == true) {
                    // In debug mode each returned pack is swapped for a mock pack, keeping the
                    // list size, so the count-based dispatch below picks the same branch.
                    openBoxResult.productPacks.map { CurrentUserInfoProvider.mockItemPack<Product>(1) }
                } else {
                    openBoxResult.productPacks
                }
                dispatchBoxItems(productGrade, boxResult)
            }
        })
    }

    private fun dispatchBoxItems(productGrade: ProductGrade, boxResult: List<ItemPack<Product>>) {
        when (boxResult.size) {
            0 -> {
            }
            1, 5 -> playOpenBoxAnimation(productGrade, boxResult)
            else -> handleMultipleItems(productGrade, boxResult)
        }
    }

    private fun handleMultipleItems(productGrade: ProductGrade, boxResult: List<ItemPack<Product>>) {
        // 其它数量的开箱结果暂不播放动画
    }
}
