/*
 * Displays one photo in a zoomable PhotoView, loaded by Glide from the resource in the fragment's
 * arguments. Tapping the image calls the host activity's onBackPressed, so ImagePreviewActivity's
 * result logic runs just as it does with its back button.
 */
package com.dalvabex.pt1.base.widgets.preview

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.PhotoResource

class ImagePreviewFragment : BaseFragment() {

    companion object {
        /**
         * The bundle key must match the one read in onViewCreated.
         */
        fun newInstance(photoResource: PhotoResource): ImagePreviewFragment {
            val imageFragment = ImagePreviewFragment()
            val bundle = Bundle()
            bundle.putParcelable("ImagePreviewFragment.Bundle", photoResource)
            imageFragment.arguments = bundle
            return imageFragment
        }
    }

    override fun layoutId(): Int = R.layout.fragment_image_preview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses PhotoResource.getDefault() when the arguments or the entry are absent.
        val resource = arguments?.getParcelable<PhotoResource>("ImagePreviewFragment.Bundle") ?: PhotoResource.getDefault()
        Glide.with(this)
                .load(resource.url).fitCenter().into(requireView().findViewById<PhotoView>(R.id.image))

        requireView().findViewById<PhotoView>(R.id.image).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
