/*
 * A frame layout that inflates an image placeholder made of an add icon, a rounded image view and
 * a progress bar. It switches which of these is visible.
 */
package com.dalvabex.pt1.features.setting.verify

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible

class PictureStubView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs){
    init {
        View.inflate(context,R.layout.layout_picture_stub,this)
    }

    /**
     * Hides the add icon and the image and leaves only the progress bar visible.
     */
    fun showEmptyState(){
        findViewById<ImageView>(R.id.add).setInvisible()
        findViewById<RoundedImageView>(R.id.image).setInvisible()
        findViewById<ProgressBar>(R.id.progress).setVisible()
    }

    /**
     * Hides the add icon and the progress bar, shows the image view and then loads the URL into
     * it.
     */
    fun setImage(url : String){
        findViewById<ImageView>(R.id.add).setInvisible()
        findViewById<ProgressBar>(R.id.progress).setInvisible()
        findViewById<RoundedImageView>(R.id.image).setVisible()
        findViewById<RoundedImageView>(R.id.image).loadFromUrl(url)
    }

    // Keeps hover events from reaching the child views.
    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        return true
    }
}
