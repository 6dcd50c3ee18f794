package app.audio.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.xiaoqs.basic.R

/**
 * Loads images (URL or local path) into ImageViews through Glide.
 */
object ImageLoader {

    fun load(url: String?, iv: ImageView) {
        Glide.with(iv).load(url).placeholder(R.drawable.shape_image_placeholder).into(iv)
    }

    /** Cropped to width x height px, with corners of radius px (0 = square corners). */
    fun load(url: String?, iv: ImageView, width: Int, height: Int, radius: Int) {
        val options = RequestOptions().override(width, height)
            .placeholder(R.drawable.shape_image_placeholder)
            .let { if (radius > 0) it.transform(CenterCrop(), RoundedCorners(radius)) else it.transform(CenterCrop()) }
        Glide.with(iv).load(url).apply(options).into(iv)
    }

    /** Cropped to a circle. */
    fun loadAvatar(url: String?, iv: ImageView) {
        Glide.with(iv).load(url).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.shape_oval_solid_default).into(iv)
    }
}
