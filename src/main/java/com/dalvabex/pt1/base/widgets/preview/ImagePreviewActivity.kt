/*
 * Shows photos from the launching intent in a pager, one ImagePreviewFragment per page, with an
 * "n/total" label that follows the selected page. In delete mode the delete button removes the
 * current photo from a working list and rebuilds the pager. Going back then finishes with result
 * code 98 and the remaining list, but only if the size has changed.
 */
package com.dalvabex.pt1.base.widgets.preview

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.netease.nim.uikit.common.ui.widget.FixBugsViewPager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.PhotoResource

class ImagePreviewActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager

    /**
     * Copy of the intent's list. Deletions change only this copy, and the pager adapter reads it
     * directly.
     */
    private lateinit var photoList: ArrayList<PhotoResource>

    private var canDelete: Boolean = false

    /**
     * Size at launch; onBackPressed compares it with the current size to tell whether anything was
     * deleted.
     */
    private var initialCount: Int = 0

    /**
     * Builds a fresh adapter on each call, so after a deletion the pager re-reads photoList. The
     * label is 1-based: position 2 of 5 photos reads "3/5".
     */
    private fun showPage(position: Int) {
        viewPager = findViewById<FixBugsViewPager>(R.id.pager)
        photoListPagerAdapter = PhotoListPagerAdapter((supportFragmentManager))
        viewPager.adapter = photoListPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.mark).text = "${position + 1}/${photoList.size}"
            }
        })
        viewPager.setCurrentItem(position, false)
        findViewById<TextView>(R.id.mark).text = "${position + 1}/${photoList.size}"
    }

    override fun layoutId(): Int = R.layout.activity_image_preview

    private fun initialize() {
        val position = intent.getIntExtra(ImagePreviewHelper.INTENT_KEY_PHOTO_POSITION, 0)
        photoList = ArrayList(intent.getParcelableArrayListExtra(ImagePreviewHelper.INTENT_KEY_PHOTO_LIST))
        initialCount = photoList.size

        canDelete = intent.getBooleanExtra(ImagePreviewHelper.CAN_DELETE, false)

        if (canDelete) {
            findViewById<ImageView>(R.id.delete).setVisible()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            val viewPagerCurrentItem = viewPager.currentItem
            if (photoList.size >= viewPagerCurrentItem) photoList.removeAt(viewPagerCurrentItem)
            // Shows the page before the removed one, clamped at 0. Deleting index 2 of 3 shows
            // index 1, and deleting index 0 shows the new first photo. An empty list triggers
            // back, which returns the empty list because the count changed.
            if (photoList.size > 0) showPage((viewPagerCurrentItem - 1).coerceAtLeast(0)) else onBackPressed()
        }
        showPage(position)
    }

    override fun onBackPressed() {
        // Without a deletion no result is set, so a caller that used startActivityForResult gets
        // RESULT_CANCELED.
        if (canDelete && initialCount != photoList.size) {
            setResult(98, Intent().apply { putParcelableArrayListExtra(ImagePreviewHelper.INTENT_KEY_PHOTO_LIST, photoList) })
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    private lateinit var photoListPagerAdapter: PhotoListPagerAdapter

    /**
     * Reads photoList live for both count and items. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
     * only the visible page's fragment is resumed.
     */
    inner class PhotoListPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = photoList.size

        override fun getItem(position: Int): Fragment {
            val fragment = ImagePreviewFragment.newInstance(photoList[position])
            return fragment
        }
    }
}
