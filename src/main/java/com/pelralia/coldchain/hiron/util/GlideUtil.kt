/*
 * Loads an uploaded file, given by its path under a fixed upload URL, as a bitmap into an image
 * view. It then stretches the view's height so the picture spans the full screen width, and makes
 * a tap open the shared big-photo screen for that same URL. A failed or empty load hides the view
 * instead.
 */
package com.pelralia.coldchain.hiron.util

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.Photo
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class GlideUtil {

    fun loadIamge(context: Activity, url: String, imageView: ImageView) {
        Glide.with(context).load("http://files.coldchain.example/UploadedFile/$url").asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                // A null bitmap leaves no image to size, so the view is taken out of the layout
                // entirely rather than left as an empty gap.
                if (resource == null) {
                    imageView.visibility = View.GONE
                } else {
                    // Fit the image to the screen width and keep its aspect ratio
                    val scale = context.resources.displayMetrics.widthPixels * 1.0f / resource.width
                    // Adding 0.5 before truncating rounds to the nearest pixel: a 1080-pixel-wide
                    // screen and a 540x300 bitmap give scale 2.0 and height 600.5, stored as 600.
                    val height = (resource.height * scale + 0.5).toInt()
                    // Precondition: the view must already carry layout params, from inflation or
                    // from being added to a parent, because the height is written into that
                    // object.
                    val layoutParams = imageView.layoutParams
                    layoutParams.height = height
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(resource)
                    // The tap handler wraps the single URL in a one-item photo list, so the
                    // big-photo screen shows only this image.
                    imageView.setOnClickListener {
                        BigPhotoActivity.show(context,
                                arrayListOf(Photo().apply {
                                    this.photoPath = "http://files.coldchain.example/UploadedFile/$url"
                                }), false, -1, context.resources.getString(R.string.photo))
                    }
                }
            }
        })
    }

}
