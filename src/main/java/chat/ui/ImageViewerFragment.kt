/*
 * Shows chat images full screen in a swipeable pager, with a toolbar that gives the sender's name,
 * a date label and share and save actions. When the view is created it hides the chat activity's
 * chrome and sets the display cutout mode. After the toolbar is laid out, it reads the arguments
 * and asks the activity-scoped view model for either a card's images or the chat's images, then
 * jumps to the item whose id matches messageId. Each swipe rewrites the fields for the current
 * image, which the menu actions and the permission callback read. A local broadcast receiver,
 * registered while the fragment is resumed, toggles the toolbar and system bars, and
 * waitingForResult stops a share or permission screen from restoring the chat chrome on pause.
 */
package chat.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import base.BaseFragment
import settings.ChatSettings
import com.zoho.livechat.android.LiveChatColors
import com.zoho.livechat.android.LiveChatStrings
import com.zoho.livechat.android.ResourceColors
import com.zoho.livechat.android.ResourceIds
import com.zoho.livechat.android.ResourceLayouts
import com.zoho.livechat.android.ResourceMenus
import com.zoho.livechat.android.WindowUtils
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import com.zoho.livechat.android.ui.ImagePager
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.ColorUtils
import com.zoho.livechat.android.utils.MobilistenUtil
import util.ContextUtil
import util.DateUtil
import util.SystemUiUtil
import util.setToolbarSubtitle
import imaging.ImageLoader
import images.ImagePagerAdapter
import models.ImageItem
import logging.ChatLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The fields below hold the state of the image being shown: setupToolbar fills them from the
 * arguments, and onPageSelected replaces them on each swipe.
 */
class ImageViewerFragment : BaseFragment() {
    private lateinit var viewModel: ImageViewerViewModel
    private lateinit var toolbar: Toolbar
    private lateinit var imagePager: ImagePager
    private lateinit var adapter: ImagePagerAdapter
    /**
     * Message time in milliseconds since the epoch, compared against Calendar.timeInMillis; it
     * stays 0 when the argument is absent.
     */
    private var time: Long = 0
    private var receiver: BroadcastReceiver? = null

    private var imageFile: File? = null
    /**
     * Set to true just before a share or a pre-Q save may take the user away; onResume clears it.
     */
    private var waitingForResult = false
    private var chatId: String = ""
    private var displayName: CharSequence = ""
    private var fileName = ""
    private var messageId: String = ""
    private var mimeType: String = ""
    /**
     * Runs at the end of onDestroyView; it does nothing by default.
     */
    var destroyViewAction: () -> Unit = {}

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceLayouts.imageViewerFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the image list outlives this fragment's view and is shared
        // with anything else using the same activity store.
        viewModel = ViewModelProvider(requireActivity())[ImageViewerViewModel::class.java]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.let { window ->
                window.attributes = window.attributes?.apply {
                    WindowUtils.setCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                }
            }
        }
        // The null check keeps a single receiver when the view is recreated, so onPause
        // unregisters the same object that onResumePosted registered.
        if (receiver == null) {
            receiver = createToolbarReceiver()
        }
        imagePager = view.findViewById(ResourceIds.imagePager)
        imagePager.setBackgroundColor(Color.BLACK)
        (activity as? ChatActivity)?.setChromeVisibility(View.GONE)
        toolbar = view.findViewById(ResourceIds.toolbar)
        // The cast assumes the toolbar sits in a ConstraintLayout; the top margin comes from
        // ChatSettings.
        val params = toolbar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = ChatSettings.toolbarTopMargin()
        toolbar.layoutParams = params
        // Defers menu inflation, argument reading and pager setup to a later run of the main
        // thread's queue.
        toolbar.post {
            setupToolbar()
        }
    }

    private fun setupToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.let { window ->
                window.attributes = window.attributes?.apply {
                    WindowUtils.setCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                }
            }
        }
        if (context != null) {
            toolbar.navigationIcon?.let {
                it.colorFilter = PorterDuffColorFilter(ColorUtils.getColor(requireContext(), LiveChatColors.imageViewerNavigationIconColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        toolbar.inflateMenu(ResourceMenus.imageViewerMenu)
        // The overflow icon is replaced and tinted only when the toolbar has one after the menu is
        // inflated; if the themed drawable is missing, the existing icon is still tinted.
        if (toolbar.overflowIcon != null) {
            val resourceId = ContextUtil.getThemeResourceId(toolbar.context, LiveChatColors.imageViewerOverflowIcon)
            ResourcesCompat.getDrawable(resources, resourceId, toolbar.context.theme)?.let {
                toolbar.overflowIcon = it
            }
            toolbar.overflowIcon?.let {
                it.colorFilter = PorterDuffColorFilter(ContextUtil.getThemeColorWithAlpha(toolbar.context, LiveChatColors.imageViewerOverflowIconColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }

        arguments?.let {
            chatId = it.getString("chat_id") ?: ""
            messageId = it.getString("message_id") ?: ""
            displayName = ChatLogger.getInstance().formatDisplayName(it.getString("display_name"))
            fileName = it.getString("file_name") ?: ""
            time = it.getLong("time")
            // Looks up the text after the last dot, so "photo.final.jpg" gives "jpg" and then
            // "image/jpeg"; with no dot, lastIndexOf returns -1 and the whole name is looked up;
            // an unknown extension gives "".
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1)) ?: ""
        }
        // A card's images (an element or image carousel) are paged in place of the chat's; the
        // tapped element's image is the one opened.
        val cardImages = arguments?.getStringArrayList(CARD_IMAGES)
        if (cardImages != null) {
            val cardMessageId = messageId
            // The opened id becomes "cardId:position", the same form as the ids built below, so a
            // card "m1" tapped at position 2 selects "m1:2".
            messageId = "$cardMessageId:" + arguments?.getInt(CARD_POSITION)
            // mapIndexedNotNull drops empty URLs but keeps the original indexes, so ["a", "", "c"]
            // gives ids m1:0 and m1:2 and a tapped position still matches its image.
            viewModel.showImages(cardImages.mapIndexedNotNull { index, url ->
                url.takeIf { it.isNotEmpty() }?.let {
                    ImageItem(it, "$cardMessageId:$index", null, Uri.parse(it).lastPathSegment, time, displayName.toString())
                }
            })
        } else {
            viewModel.loadImages(chatId)
        }
        // The adapter starts empty and is filled only by the collector below.
        adapter = ImagePagerAdapter(requireActivity(), emptyList())
        imagePager.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view's lifecycle, and a new list cancels unfinished
            // handling of the previous one.
            viewModel.images.collectLatest { imagesItem ->
                adapter.setImagesItems(imagesItem)
                adapter.notifyDataSetChanged()
                // Because onPageSelected keeps messageId current, a later list keeps the user on
                // the same image; if no id matches, the page and imageFile stay unchanged.
                imagesItem.indices
                    .firstOrNull { imagesItem[it].imageid == messageId }
                    ?.let {
                        imageFile = imagesItem[it].file
                        imagePager.setCurrentItem(it, false)
                    }
            }
        }
        toolbar.title = displayName
        // Builds the subtitle as a relative label plus the time, for example "Yesterday, "
        // followed by DateUtil's time text.
        setToolbarSubtitle(toolbar, getRelativeDateLabel(time).plus(", ").plus(DateUtil.formatTime(time)))
        imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The bounds check skips positions the current list no longer holds.
                if (position < viewModel.images.value.size) {
                    viewModel.images.value[position]?.let {
                        messageId = it.imageid
                        fileName = it.fileName ?: ""
                        time = it.time
                        mimeType = MimeTypeMap.getFileExtensionFromUrl(fileName)
                        imageFile = it.file
                        toolbar.title = it.displayName
                        setToolbarSubtitle(toolbar, getRelativeDateLabel(time).plus(", ").plus(DateUtil.formatTime(time)))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * Takes the file at the pager's current position; returning false leaves the menu item
     * unconsumed.
     */
    private fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val imagesItem = viewModel.images.value
        val imageFile = imagesItem[imagePager.currentItem].file
        var extension = fileName
        // Keeps the dot, so "a.b.png" gives ".png"; a name with no dot is passed whole.
        if (fileName.contains(".")) {
            val start = fileName.lastIndexOf(".")
            extension = fileName.substring(start)
        }
        if (menuItem.itemId == ResourceIds.shareImage) {
            ImageLoader.shareImage(requireContext(), extension, null, imageFile)
            waitingForResult = true
        } else if (menuItem.itemId == ResourceIds.saveImage) {
            // From Android Q the image is saved without a storage permission; below that, saving
            // waits for WRITE_EXTERNAL_STORAGE, which is granted already or requested, in which
            // case onPermissionResult saves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ImageLoader.saveImage(requireContext(), null, fileName, imageFile)
            } else {
                waitingForResult = true
                if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else ImageLoader.saveImage(requireContext(), null, fileName, imageFile)
            }
        }
        return false
    }

    /**
     * Saves the imageFile field, which the collector and onPageSelected keep pointed at the
     * current image.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            ImageLoader.saveImage(requireContext(), null, fileName,  imageFile)
        } else MobilistenUtil.showToast(LiveChatStrings.storagePermissionDenied)
    }

    // Toggles the toolbar and the system bars on each broadcast.
    private fun createToolbarReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val visibility: Int
                // While visible, the toolbar becomes INVISIBLE rather than GONE, so it keeps its
                // layout space; showing it again also reapplies the viewer's bar colors.
                if (toolbar.visibility == View.VISIBLE) {
                    SystemUiUtil.setSystemUiVisible(activity, false)
                    visibility = View.INVISIBLE
                } else {
                    SystemUiUtil.setSystemUiVisible(activity, true)
                    applyWindowColors()
                    visibility = View.VISIBLE
                }
                toolbar.visibility = visibility
                // Below API 30 the top margin set in onViewCreated is reset to 0 on the first
                // toggle and left at 0 after that.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val params = toolbar.layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null && params.topMargin != 0) {
                        val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = 0
                        toolbar.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    /**
     * Restores the normal system UI, the chat's status bar color and a black navigation bar before
     * running destroyViewAction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SystemUiUtil.setSystemUiVisible(activity, true)
        SystemUiUtil.setSystemUiImmersive(activity, false)
        activity?.window?.statusBarColor = ColorUtils.getColor(requireContext(), LiveChatColors.statusBarColor)
        activity?.window?.navigationBarColor = Color.BLACK
        destroyViewAction()
    }

    /**
     * Puts the cutout mode back to the default, undoing the short-edges mode set when the view was
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.let { window ->
                window.attributes = window.attributes?.apply {
                    WindowUtils.setCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // Posting defers immersive mode, the colors and receiver registration until after
            // onResume returns.
            toolbar.post {
                onResumePosted()
            }
        }
        waitingForResult = false
    }

    private fun onResumePosted() {
        SystemUiUtil.setSystemUiImmersive(activity, true)
        applyWindowColors()
        (activity as? ChatActivity)?.setChromeVisibility(View.GONE)
        // Listens for local broadcasts whose action is the string shown; onPause removes the
        // receiver again.
        if (!waitingForResult) LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver!!, IntentFilter("201"))
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            // receiver!! depends on onViewCreated having created the receiver before any pause.
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(receiver!!)
            // The chat chrome is restored only when no share or permission result is pending.
            if (!waitingForResult)(activity as? ChatActivity)?.setChromeVisibility(View.VISIBLE)
        }
    }

    override fun onBackPressed(): Boolean {
        // Pops immediately; it returns false when there is no activity or nothing to pop.
        return activity?.supportFragmentManager?.popBackStackImmediate() ?: false
    }

    private fun applyWindowColors() {
        // The status bar color is resolved against the fragment's theme, and the navigation bar is
        // made transparent for the full-screen viewer.
        activity?.window?.statusBarColor = ResourcesCompat.getColor(resources, ResourceColors.imageViewerStatusBarColor, context?.theme)
        activity?.window?.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * Changes the given calendar in place and returns it, so the caller's instance becomes
     * midnight of that day.
     */
    private fun resetToStartOfDay(calendar: Calendar): Calendar {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    private fun formatYearAwareDate(messageTime: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // format is called only to load the formatter's internal calendar with that instant; the
        // year is then read from the calendar, first for now and then for the message.
        simpleDateFormat.format(System.currentTimeMillis())
        val currentYear = simpleDateFormat.calendar[Calendar.YEAR]
        simpleDateFormat.format(messageTime)
        val messageYear = simpleDateFormat.calendar[Calendar.YEAR]
        // A message from the current year is shown as month and day; an older one also gets a
        // two-digit year.
        return if (currentYear == messageYear) {
            SimpleDateFormat("MMM dd", Locale.getDefault()).format(messageTime)
        } else {
            SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(messageTime)
        }
    }

    /**
     * The comparisons are strict, so a time exactly at today's midnight is labeled yesterday, and
     * one exactly at yesterday's midnight gets a formatted date; any future time is labeled today.
     */
    fun getRelativeDateLabel(messageTime: Long): String {
        val todayStart = resetToStartOfDay(Calendar.getInstance())
        val yesterdayStart = resetToStartOfDay(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) })

        return when {
            messageTime > todayStart.timeInMillis -> resources.getString(LiveChatStrings.today)
            messageTime > yesterdayStart.timeInMillis -> resources.getString(LiveChatStrings.yesterday)
            else -> formatYearAwareDate(messageTime)
        }
    }

    companion object {
        /** Argument: a card's element images in order (empty for an element without one). */
        const val CARD_IMAGES = "card_images"

        /** Argument: the position of the tapped element among [CARD_IMAGES]. */
        const val CARD_POSITION = "card_position"
    }
}
