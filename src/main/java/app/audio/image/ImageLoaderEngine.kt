/*
 * Implements PictureSelector's ImageEngine with Glide, as one lazily created instance reached
 * through getInstance. Plain loads go straight into the ImageView. Folder and grid thumbnails are
 * center-cropped to fixed pixel sizes and show a placeholder. The preview load fetches a bitmap,
 * reports loading start and end to the optional callback, and shows the result in either the
 * normal view or the long-image view, depending on the bitmap's shape.
 */
package app.audio.image

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.xiaoqs.basic.R

/**
 * PictureSelector's image loading, done by Glide.
 */
class ImageLoaderEngine private constructor() : ImageEngine {

    companion object {
        /**
         * lazy builds the engine on the first getInstance call and is synchronized by default.
         */
        private val engine by lazy { ImageLoaderEngine() }

        @JvmStatic
        fun getInstance(): ImageLoaderEngine = engine
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** Preview: very tall images go to the long-image view, which can be scrolled and zoomed. */
    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        callback?.onShowLoading()
        Glide.with(context).asBitmap().load(url).into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // Long means taller than three times the width, e.g. 1080 x 4000 (4000 > 3240);
                // without a long-image view, every bitmap goes to imageView.
                val isLong = longImageView != null && resource.height > resource.width * 3
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
                if (isLong) longImageView!!.setImage(ImageSource.cachedBitmap(resource)) else imageView.setImageBitmap(resource)
            }

            // On failure only the loading indicator is hidden; both views keep what they showed.
            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                callback?.onHideLoading()
            }

            override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().override(180, 180)
            .placeholder(R.drawable.shape_image_placeholder).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().override(200, 200)
            .placeholder(R.drawable.shape_image_placeholder).into(imageView)
    }
}
