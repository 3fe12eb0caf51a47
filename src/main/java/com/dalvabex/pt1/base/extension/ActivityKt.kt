/*
 * Extension helpers that run UI work only while the host activity is alive, swap fragments, read
 * screen size in dp, style the status and navigation bars through ImmersionBar, and save a bitmap
 * to the gallery after a permission request. The replace and bar helpers all go through
 * runIfActive, so calling them on a destroyed or finishing activity, or on a fragment with no
 * attached activity, does nothing and reports nothing.
 */
package com.dalvabex.pt1.base.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.util.requestPermissions
import java.util.UUID

/**
 * Runs the block with the activity as receiver only when the activity is non-null and neither
 * destroyed nor finishing; in every other case the call is a no-op.
 */
fun <T : Activity> T?.runIfActive(apply: T.() -> Unit) {
    if (isActive && this != null) {
        apply()
    }
}

/**
 * The block's receiver is the fragment's host activity, not the fragment itself; nothing runs when
 * the fragment is null or detached, or when its activity is destroyed or finishing.
 */
fun Fragment?.runIfActive(apply: Activity.() -> Unit) {
    if (isFragmentActive && this != null) {
        activity?.apply()
    }
}

val Activity?.isActive get() = this != null && !isDestroyed && !isFinishing

/**
 * A fragment counts as active only through its activity's state; nothing about the fragment itself
 * is checked beyond being non-null and attached.
 */
val Fragment?.isFragmentActive get() = this != null && activity != null && !activity!!.isDestroyed && !activity!!.isFinishing

val Context.screenWidthDp get() = resources.configuration.screenWidthDp

val Context.screenHeightDp get() = resources.configuration.screenHeightDp

/**
 * Without the JvmName, this function would clash on the JVM with getScreenWidthDp(Context), the
 * getter compiled for the screenWidthDp property.
 */
@JvmName("screenWidthDpOf")
fun getScreenWidthDp(context: Context) = context.screenWidthDp

@JvmName("screenHeightDpOf")
fun getScreenHeightDp(context: Context) = context.screenHeightDp


fun FragmentActivity.replaceFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment
) {
    // The commit is attempted only while the activity is active; replace swaps out whatever is in
    // the container, and the transaction is not added to the back stack.
    runIfActive {
        supportFragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commit()
    }
}


fun Fragment.replaceFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment
) {
    runIfActive {
        // childFragmentManager resolves to this fragment, because the Activity receiver has no
        // such member, so the new fragment is nested inside this fragment's container.
        childFragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commit()
    }
}

/**
 * 返回fragment堆栈
 */
fun FragmentActivity.getBackStack() = mutableMapOf<Int, String>().apply {
    val fm = supportFragmentManager
    // Keys are back-stack positions counted from 0. An entry added without a name maps to an empty
    // string, so three entries give keys 0, 1 and 2.
    repeat(fm.backStackEntryCount) {
        put(it, fm.getBackStackEntryAt(it).name ?: "")
    }
}

fun Activity.immersionStatusBar(block: (ImmersionBar.() -> Unit)? = null) {
    runIfActive {
        ImmersionBar.with(this).run {
            fitsSystemWindows(false)
            statusBarColor(R.color.transparent)
            statusBarDarkFont(true)
            navigationBarColor(R.color.black)
            keyboardEnable(false)
            // The caller's block runs after the defaults, so it can override any of them, and
            // before the closing init() call.
            block?.invoke(this)
            // init() applies the accumulated settings; none of the calls above take effect until
            // it runs.
            init()
        }
    }
}

fun Fragment.immersionStatusBar(block: (ImmersionBar.() -> Unit)? = null) {
    runIfActive {
        // Here this is the host activity supplied by runIfActive, so the settings apply to the
        // whole activity window rather than to the fragment alone.
        ImmersionBar.with(this).run {
            fitsSystemWindows(false)
            statusBarColor(R.color.transparent)
            statusBarDarkFont(true)
            navigationBarColor(R.color.black)
            keyboardEnable(false)
            block?.invoke(this)
            init()
        }
    }
}

/**
 * Differs from immersionStatusBar only in the fitsSystemWindows(true) and statusBarColor(R.color.white) calls.
 */
fun Activity.statusBar(block: (ImmersionBar.() -> Unit)? = null) {
    runIfActive {
        ImmersionBar.with(this).run {
            // With fitsSystemWindows(true), content is laid out below a white status bar with dark
            // icons, instead of drawing under a transparent one.
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            navigationBarColor(R.color.black)
            keyboardEnable(false)
            block?.invoke(this)
            init()
        }
    }

}

fun Fragment.statusBar(block: (ImmersionBar.() -> Unit)? = null) {
    runIfActive {
        ImmersionBar.with(this).run {
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            navigationBarColor(R.color.black)
            keyboardEnable(false)
            block?.invoke(this)
            init()
        }
    }

}

/**
 * 保存图片到本地相册
 * @param description 图片描述信息
 */
fun FragmentActivity.insertImage(
        bitmap: Bitmap, description: String,
        onSuccess: (url: String) -> Unit,
        onFail: (e: Failure) -> Unit
) {
    // The image is written only after both storage permissions are granted. Each save gets a
    // random UUID-based .png title, and the string returned by insertImage goes to onSuccess. A
    // refusal reports a PermissionRequired failure.
    requestPermissions(
            this,
            onSuccess = {
                onSuccess(
                        MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bitmap,
                                UUID.randomUUID().toString() + ".png",
                                description
                        )
                )
            },
            onFail = {
                onFail(Failure.PermissionRequired("存储", "保存图片"))
                Failure.PermissionRequired("存储", "保存图片")
            },
            permissions = *arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    )
}
