/*
 * Shows a decoration center screen: a row of category tabs built from Decorator.Category.all(), a
 * fragment listing products for the chosen category, and a preview of the user's avatar with an
 * SVGA vehicle animation. onCreate sets the show mode first and then builds the tabs, which
 * selects the first category. Every category choice goes through selectCategory, which swaps in a
 * new DecoratorFragment for the current category and mode and resets the preview. The fragment
 * reports picked products to showsClick, which updates the avatar frame or plays a vehicle
 * animation, and the mode switch flips between MY and Shop and reloads the current category.
 */
package com.dalvabex.pt1.features.decorator

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.dp2Px
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.setBold
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType
import com.dalvabex.pt1.domain.DecoratedAvatar
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.ShowProduct
import com.dalvabex.pt1.features.decorator.DecoratorFragment.ShowMode
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_decorator_center.*

class DecoratorCenterActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_decorator_center

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var personalProperty: PersonalProperty

    // Set in initModeUi and read by selectCategory when it creates the fragment, so it must be
    // assigned before the first tab is selected.
    lateinit var showMode: ShowMode

    // Assigned only by selectCategory; toggleShowMode reads it, so it holds a value only after
    // populateCategories has selected a tab.
    lateinit var currentCategroy: Decorator.Category

    private val categories = Decorator.Category.all()

    // Hides the SVGA view when its animation ends, so the vehicle preview disappears after one
    // play.
    private val svgaCallback = object : SimpleSvgaCallback() {
        override fun onFinished() {
            svga.setGone()
        }
    }

    // Passed to play so each vehicle animation runs a single loop.
    private val svgaConfig: (SVGAImageView) -> Unit = {
        it.loops = 1
    }

    // Filled by createCategoryView with one entry per tab; highlightCategory restyles every tab
    // from this map.
    private val categoryViews = hashMapOf<Decorator.Category, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so login and personalProperty are set before
        // any later step reads them.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Must run before populateCategories, because selecting the first tab reads showMode.
        initModeUi()
        val backView = back
        // Ignores repeated clicks within 500 ms
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 500 ms have passed since the last accepted click on
            // this view, e.g. a tap at 1000 ms after one accepted at 700 ms is dropped; Checkable
            // views skip the check.
            if (currentTimeMillis - backView.getLastClickTime() > 500L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                onBackPressed()
            }
        }
        immersionStatusBar()
        populateCategories()
        avatar.loadAvatar(DecoratedAvatar.decorateUser(login.user, personalProperty.getDefaultAvatar()))
        val modeSwitchView = modeSwitch
        modeSwitchView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - modeSwitchView.getLastClickTime() > 500L || modeSwitchView is Checkable) {
                modeSwitchView.setLastClickTime(currentTimeMillis)
                toggleShowMode()
            }
        }
    }

    private fun initModeUi() {
        showMode = ShowMode.MY
        modeSwitch.text = ShowMode.Shop.title
        toolbarTitle.text = showMode.title
    }

    private fun populateCategories() {
        categories.forEach {
            decoratorCategorys.addView(createCategoryView(it))
        }
        // Selecting the first category loads its fragment; an empty category list would throw on
        // this index.
        highlightCategory(categories[0])
    }

    private fun createCategoryView(category: Decorator.Category): TextView {
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        return TextView(this).apply {
            text = category.description
            textSize = 16f
            setTextColor(resources.getColor(R.color.text_secondary))
            // The end margin is 30 dp converted to pixels and rounded to a whole number.
            params.marginEnd = 30.dp2Px().roundToInt()
            layoutParams = params
            // Registers the tab so highlightCategory can restyle it later.
            categoryViews[category] = this
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    highlightCategory(category)
                }
            }
        }
    }

    private fun highlightCategory(category: Decorator.Category) {
        selectCategory(category)
        // Only bold and color differ between the selected tab and the others; text size stays 16
        // for both.
        categoryViews.forEach { entry ->
            if (entry.key == category) {
                entry.value.apply {
                    textSize = 16f
                    setBold(true)
                    setTextColor(resources.getColor(R.color.text_primary))
                }
            } else {
                entry.value.apply {
                    textSize = 16f
                    setBold(false)
                    setTextColor(resources.getColor(R.color.text_secondary))
                }
            }
        }
    }

    fun selectCategory(categroy: Decorator.Category) {
        currentCategroy = categroy
        // A fresh fragment is built on every call, so changing mode or category discards the
        // previous list.
        val fragment = DecoratorFragment.newInstance(currentCategroy, showMode).apply {
            setProductSelectedListener(::showsClick)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        // Resets the preview to the default decorated avatar and stops any running vehicle
        // animation, so a preview from the previous list does not linger.
        avatar.loadAvatar(DecoratedAvatar.decorateUser(login.user, personalProperty.getDefaultAvatar()))
        if (svga.isAnimating) {
            svga.stopAnimation(true)
            svga.setGone()
        }
    }

    private fun showsClick(product: ShowProduct) {
        // Only AVATOR_BOX and VEHICLE products change the preview; products of other categories
        // leave it as is.
        if (product.category == Decorator.Category.AVATOR_BOX) {
            // An unset product shows the bare profile avatar; any other product frames the avatar
            // with that product.
            if (product.isUnset) {
                avatar.loadAvatar(login.user.profile.avatar)
            } else {
                avatar.loadAvatar(DecoratedAvatar.decorateWith(login.user.profile.avatar, product))
            }
        }

        if (product.category == Decorator.Category.VEHICLE) {
            if (svga.isAnimating) svga.stopAnimation(true)
            // A product equal to the empty VEHICLE product from createWithCategory hides the
            // animation; any other vehicle plays its displayName resource as an entry animation.
            if (product == ShowProduct.createWithCategory(Decorator.Category.VEHICLE)) {
                svga.setGone()
            } else {
                svga.setVisible()
                svga.play(
                        animation = Animation(resource = product.displayName, animationType = AnimationType.Entry),
                        callback = svgaCallback,
                        config = svgaConfig)
            }
        }
    }

    private fun toggleShowMode() {
        // The button gets the old mode's title before the flip, so it names the mode the user can
        // switch back to: going from MY, the button shows MY's title and the toolbar shows Shop's.
        modeSwitch.text = showMode.title
        showMode = if (showMode == ShowMode.MY) ShowMode.Shop else ShowMode.MY
        toolbarTitle.text = showMode.title
        // Reloads the current category so the fragment reflects the new mode.
        selectCategory(currentCategroy)
    }
}
