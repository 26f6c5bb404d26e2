/*
 * Glide listener that blanks the zoomable view when a load fails and leaves successful loads to
 * Glide.
 */
package chat.ui

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

class GlideImageListener(private val view: ZoomableImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(result: GlideException?, url: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Returning true marks the failure as handled, so Glide skips the target's own failure
        // handling.
        view.setImageDrawable(null)
        return true
    }

    override fun onResourceReady(
        result: Drawable,
        url: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // False lets Glide deliver the drawable to the target as usual.
        return false
    }
}
