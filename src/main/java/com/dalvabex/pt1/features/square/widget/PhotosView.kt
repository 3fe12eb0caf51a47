/*
 * Shows a horizontal row of square, rounded photo thumbnails loaded from URL strings, plus an add
 * tile that asks the host for more photos. setPhotos stores the list, clears the children and
 * picks one of three layout routines by list size. Each routine inflates item tiles sized by
 * itemWidth and wires their clicks to photoCallBack with the stored list and the tapped index. The
 * add tile reports how many more photos may be chosen through addCallBack, or shows a toast once
 * none are left. When the showAddWhenEmpty attribute is set, the first layout pass with no
 * children builds a lone add tile.
 */
package com.dalvabex.pt1.features.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.shortToast
import kotlinx.android.synthetic.main.item_photos_item.view.*

class PhotosView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    // Horizontal margin in pixels, placed on both sides of every tile and computed once on first
    // use.
    private val spacing by lazy { DensityUtils.dipToPx(3).toInt() }
    // Splits the measured width into four tiles after removing eight margins. With measuredWidth
    // 1000 and spacing 9, (1000 - 72) / 4 gives 232. Being lazy, it keeps the width seen on first
    // use.
    private val itemWidth by lazy { ((measuredWidth - spacing * 8) / 4f).toInt() }
    private val showAddWhenEmpty: Boolean

    var maxSelected = 6
    // Remaining photo slots. This is negative when more photos than maxSelected were set, and the
    // add tile treats that like zero.
    val canSelected
        get() = maxSelected - photos.size

    private var photos = listOf<String>()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PhotosView)
        // Index 0 reads the first attribute of the PhotosView styleable. The default false means
        // an empty list gets no add tile.
        showAddWhenEmpty = array.getBoolean(0, false)
        array.recycle()
    }

    var photoCallBack: ((photos: List<String>, position: Int) -> Unit)? = null
    var addCallBack: ((canSelected: Int) -> Unit)? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Once the add tile exists, childCount is no longer zero, so this only fires while the
        // view is still empty.
        if (childCount == 0 && showAddWhenEmpty) {
            setPhotos(emptyList())
        }
    }

    fun setPhotos(photos: List<String>) {
        this.photos = photos
        val size = photos.size
        // Clearing first keeps repeated calls from stacking tiles.
        removeAllViews()
        // Up to three photos are shown as they are; beyond that a "+n" overlay marks the rest
        when {
            size <= 3 ->  layoutAllPhotos(photos)
            // With maxSelected 6, sizes 4 and 5 land here. Sizes of 6 or more fall to the
            // four-photo layout, which adds no add tile.
            size in 4.. (maxSelected - 1) -> layoutThreePhotos(photos)
            else -> layoutFourPhotos(photos)
        }
    }

    private fun layoutThreePhotos(photos: List<String>) {
        for (i in 0 until 3) {
            val photoItemView = View.inflate(context, R.layout.item_photos_item, null)
            photoItemView.layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
                    .apply {
                        setMargins(spacing, 0, spacing, 0)
                    }
            val imageView: ImageView = photoItemView.findViewById(R.id.photo)
            imageView.loadFromUrlRoundedCorner(photos[i], DensityUtils.dipToPx(10).toInt())
            if (i == 2) {
                photoItemView.count.setVisible()
                // Five photos show three tiles, and the last one reads "+2".
                photoItemView.count.text = "+${photos.size - 3}"
            }
            // The callback gets the whole stored list, not only the shown tiles, along with this
            // tile's index.
            photoItemView.setOnClickListener { photoCallBack?.invoke(this.photos, i) }
            addView(photoItemView)
        }
        addView(createAddButton())
    }

    private fun layoutFourPhotos(photos: List<String>) {
        for (i in 0 until 4) {
            val photoItemView = View.inflate(context, R.layout.item_photos_item, null)
            photoItemView.layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
                    .apply {
                        setMargins(spacing, 0, spacing, 0)
                    }
            val imageView: ImageView = photoItemView.findViewById(R.id.photo)
            imageView.loadFromUrlRoundedCorner(photos[i], DensityUtils.dipToPx(10).toInt())

            if (i == 3) {
                photoItemView.count.setVisible()
                // Eight photos show four tiles, and the last one reads "+4".
                photoItemView.count.text = "+${photos.size - 4}"
            }

            photoItemView.setOnClickListener { photoCallBack?.invoke(this.photos, i) }
            addView(photoItemView)
        }
    }

    private fun layoutAllPhotos(photos: List<String>) {
        val itemCount = photos.size
        for (i in 0 until itemCount) {
            val photoItemView = View.inflate(context, R.layout.item_photos_item, null)
            photoItemView.layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
                    .apply {
                        setMargins(spacing, 0, spacing, 0)
                    }
            val imageView: ImageView = photoItemView.findViewById(R.id.photo)
            imageView.loadFromUrlRoundedCorner(photos[i], DensityUtils.dipToPx(10).toInt())
            photoItemView.count.setInvisible()
            photoItemView.setOnClickListener { photoCallBack?.invoke(this.photos, i) }
            addView(photoItemView)
        }

        // An empty list gets an add tile only when showAddWhenEmpty is set. With photos present,
        // the add tile always follows them.
        if (photos.isNotEmpty() || showAddWhenEmpty)
            addView(createAddButton())
    }

    private fun createAddButton(): RoundedImageView {
        return RoundedImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
                    .apply {
                        setMargins(spacing, 0, spacing, 0)
                    }
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            cornerRadius = DensityUtils.dipToPx(10)
            setImageResource(R.drawable.ic_add_black)
            setBackgroundColor(context.resources.getColor(R.color.ghost_white))
            // The listener reads canSelected at click time, so it reflects the latest setPhotos
            // call.
            setOnClickListener(AddClickListener(this, this@PhotosView))
        }
    }

    private class AddClickListener(private val button: RoundedImageView,
                                   private val photosView: PhotosView) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A count of zero or less shows a short toast instead of calling back.
            if (photosView.canSelected >= 1) {
                photosView.addCallBack?.invoke(photosView.canSelected)
            } else {
                shortToast(button.context, "不能上传更多的图片啦")
            }
        }
    }
}
