/*
 * Supplies a pager with one zoomable image page per ImageItem in the held list. Each page is
 * inflated, reset to matrix scaling, handed to ImageLoader with the item's url, and added to the
 * container. That same view is returned as the page key and is removed again when the pager drops
 * the page.
 */
package images

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.zoho.livechat.android.ResourceIds
import com.zoho.livechat.android.ResourceLayouts
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import imaging.ImageLoader
import models.ImageItem

@Suppress("DEPRECATION")
class ImagePagerAdapter(private val activity: Activity, private var imagesItems: List<ImageItem>) : PagerAdapter() {
   private var inflater: LayoutInflater? = null
   override fun getCount() = this.imagesItems.size

   /**
    * instantiateItem returns the page view itself as its key, so an identity check is enough to
    * pair a key with its view.
    */
   override fun isViewFromObject(view: View, any: Any) = view === any

   override fun instantiateItem(container: ViewGroup, position: Int): Any {
      this.inflater = this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val viewLayout = this.inflater?.inflate(ResourceLayouts.imagePagerItem, container, false)
      val zoomableImageView = viewLayout?.findViewById<ZoomableImageView>(ResourceIds.zoomableImageView)
      // Matrix scaling plus reset makes every page start unzoomed before its image loads.
      zoomableImageView?.scaleType = ImageView.ScaleType.MATRIX
      zoomableImageView?.reset()

      val imageItem = this.imagesItems[position]

      zoomableImageView?.let { ImageLoader.load(it, imageItem.url) }
      container.addView(viewLayout)
      return viewLayout!!
   }

   override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      // Assumes the inflated page root is a LinearLayout; any other root type throws
      // ClassCastException here.
      container.removeView(`object` as LinearLayout)
   }

   // Nothing to do when the primary page changes.
   override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
   }

   /**
    * Replaces the list that getCount and instantiateItem read, so positions must stay below the
    * new size.
    */
   fun setImagesItems(imagesItems: List<ImageItem>) {
      this.imagesItems = imagesItems
   }
}
