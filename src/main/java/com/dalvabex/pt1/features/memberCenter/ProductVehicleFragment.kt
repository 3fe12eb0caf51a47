/*
 * Shows a looping preview of the chosen vehicle in the member-center product grid, on top of the
 * shared product-grid behaviour of BaseMemberCenterProductFragment. Each selection plays an entry
 * animation named after the product's display name in the animationView. The same listener and the
 * same config lambda are passed to every play call. The svga container is made visible once the
 * view exists, and playback is stopped before the view is torn down.
 */
package com.dalvabex.pt1.features.memberCenter

import android.os.Bundle
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct

class ProductVehicleFragment(
    override val itemHeight: Int = 184,
    override val spanCount: Int = 2,
    override val category: Decorator.Category = Decorator.Category.VEHICLE
) : BaseMemberCenterProductFragment() {

    /**
     * One shared listener for every play call, so no new callback object is built per selection.
     */
    private val animationListener = EmptyAnimationListener()

    /**
     * Sets loops to -1 on the view each time it is handed to play as config.
     */
    private val configureAnimationView: SVGAImageView.() -> Unit = { this.loops = -1 }

    /**
     * onFinished does nothing, so a finished animation starts no follow-up work.
     */
    class EmptyAnimationListener : SimpleSvgaCallback() {
        override fun onFinished() {
        }
    }

    override fun onSelected(selected: DecorationProduct?) {
        super.onSelected(selected)
        // Any running animation is stopped first so the previous product's animation does not keep
        // playing; a null selection only stops it.
        if (requireView().findViewById<SVGAImageView>(R.id.animationView).isAnimating) {
            requireView().findViewById<SVGAImageView>(R.id.animationView).stopAnimation(true)
        }
        selected?.also {
            requireView().findViewById<SVGAImageView>(R.id.animationView).play(
                Animation(it.displayName, 0, AnimationType.Entry),
                callback = animationListener,
                config = configureAnimationView
            )
        }
    }

    /**
     * Unlike onSelected, this neither stops the current animation nor calls super, and a null
     * selection leaves whatever is playing untouched.
     */
    override fun onSelectedProductChanged(selected: DecorationProduct?) {
        selected?.also {
            requireView().findViewById<SVGAImageView>(R.id.animationView).play(
                Animation(it.displayName, 0, AnimationType.Entry),
                callback = animationListener,
                config = configureAnimationView
            )
        }
    }

    override fun onDestroyView() {
        // Playback is stopped before the base teardown runs.
        requireView().findViewById<SVGAImageView>(R.id.animationView).stopAnimation(true)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.svga).visible()
    }
}
