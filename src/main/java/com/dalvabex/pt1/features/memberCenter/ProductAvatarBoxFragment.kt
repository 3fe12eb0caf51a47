/*
 * Lists avatar-box products in a grid and previews them on the user's avatar. On selection, the
 * chosen product is drawn over the profile avatar, and clearing the selection resets the
 * decorator. When the view is prepared, the avatar starts with the box currently held in
 * personalProperty.
 */
package com.dalvabex.pt1.features.memberCenter

import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.domain.DecoratedAvatar
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Decorator

/**
 * 对装饰头像进行展示。
 */
class ProductAvatarBoxFragment(
    override val itemHeight: Int = 128,
    override val spanCount: Int = 3,
    override val category: Decorator.Category = Decorator.Category.AVATOR_BOX
) : BaseMemberCenterProductFragment() {

    override fun onSelected(selectedProduct: DecorationProduct?) {
        super.onSelected(selectedProduct)

        // The run branch executes only when the selection is null or the empty sentinel. If
        // decorateWith returns anything other than a DecoratedAvatar, the preview is left
        // unchanged.
        selectedProduct?.takeIf { it != DecorationProduct.empty }?.also { product ->
            (DecoratedAvatar.decorateWith(login.user.profile.avatar, product) as? DecoratedAvatar)?.let { wrappedAvatar ->
                requireView().findViewById<AvatarViewV2>(R.id.avatarView).loadAvatar(
                    wrappedAvatar
                )
            }
        } ?: run {
            requireView().findViewById<AvatarViewV2>(R.id.avatarView).resetDecorator()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the avatar preview visible, since the shared product layout shows it only where a
        // fragment asks.
        requireView().findViewById<View>(R.id.avatar).setVisible()
    }

    override fun onPrepareView() {
        login.currentAccount.let { account ->
            DecoratedAvatar.decorate(account.user.profile.avatar, personalProperty.getAvatarBox()).let {
                requireView().findViewById<AvatarViewV2>(R.id.avatarView).loadAvatar(
                    it
                )
            }
        }
    }
}
