/*
 * Keeps one floating bubble per activity, each in an application window added through that
 * activity's WindowManager, and moves the visible bubble along as activities resume. show and hide
 * set the shown flag and start the slide. While the flag is set, onActivityResumed re-runs show
 * for each new front activity, and onActivityDestroyed removes that activity's window.
 * DragTouchListener drives updateLauncherLayout, snapToEdge and openChat, and a finished snap
 * hands its position to moveOtherBubbles. The bubble map, the window manager and the properties
 * live in the companion, so all instances share them.
 */
package app.floating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.concurrency.AppScopes
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import settings.ChatSettings
import helpers.DensityUtils

/**
 * The floating chat launcher: a bubble in a window over the activity in front. Each activity gets
 * its own bubble (bubbleViews, keyed by the activity's hash code), placed at the saved position;
 * it can be dragged, snaps back to a side edge, and a tap opens the chat it shows.
 */
class ChatLauncher private constructor(val application: Application) : Application.ActivityLifecycleCallbacks {

    var currentBubble: LauncherViews? = null
    var currentActivity: Activity? = null
    var isDragDismissed = false
    /**
     * Set by show and cleared by hide; while it is true, onActivityResumed and refreshLauncher
     * bring the bubble back.
     */
    private var shown = false
    private var animating = false

    /**
     * Registering here means every new instance receives lifecycle callbacks from its application;
     * the companion's instance getter makes a new instance whenever the provider's application
     * changes.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun updateLauncherLayout(view: View?, params: WindowManager.LayoutParams?) {
        // WindowManager.updateViewLayout throws for a view that is not attached to it, so a view
        // without a parent, such as a removed bubble, is skipped rather than updated.
        if (view != null && params != null && view.parent != null) {
            windowManager?.updateViewLayout(view, params)
        }
    }

    fun removeBubble(views: LauncherViews) {
        views.chatView?.setOnTouchListener(null)
        if (currentBubble === views) {
            currentBubble = null
        }
    }

    /**
     * Shows the bubble over the activity, adding its window at the saved position if the activity
     * has none yet, and slides it in.
     */
    fun show(activity: Activity) {
        shown = true
        currentActivity = activity
        windowManager = activity.windowManager
        // Reuses the activity's bubble from the map, so resuming the same activity again does not
        // add a second window.
        currentBubble = bubbleViews[activity.hashCode()] ?: addBubble(activity)
        loadLauncherIcon()
        AppScopes.mainScope.slideAnimationCoroutine(true, true, false)
    }

    /** Slides the bubble out; clearOtherViews also removes the other activities' bubbles. */
    fun hide(clearOtherViews: Boolean) {
        shown = false
        AppScopes.mainScope.slideAnimationCoroutine(true, false, clearOtherViews)
    }

    /** The chat the bubble shows (the last one given to [updateAttender]); a tap opens it. */
    var chat: SalesIQChat? = null
        private set

    /** Shows the chat's attender in the bubble: the avatar, and the name as its label. */
    fun updateAttender(chat: SalesIQChat) {
        this.chat = chat
        showAttenderAvatar(chat)
        currentBubble?.labelText?.text = chat.attenderName
    }

    /**
     * Opens ChatActivity on the chat the bubble shows, with the extras that
     * app.chat.launcher.ChatLauncher's start gives it (its acknowledgement key, its chat id, its
     * department); with no chat shown, the screen opens without one.
     */
    fun openChat() {
        val intent = Intent(application, ChatActivity::class.java)
        // Without a chat none of these extras is added, and chid falls back to convID when the
        // chat has none.
        chat?.let { shown ->
            intent.putExtra("acknowledgement_key", shown.convID)
            intent.putExtra("chid", shown.chid ?: shown.convID)
            intent.putExtra("department_name", shown.departmentName)
        }
        intent.putExtra("mode", "SINGLETASK")
        val activity = currentActivity
        // Starting from an activity keeps the chat in that task. The application context needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
        // activity.
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Moves the bubble to the nearer side edge, then clamps and keeps its position. */
    fun snapToEdge(views: LauncherViews) {
        val container = views.containerLayout ?: return
        val params = views.bubbleParams ?: return
        // Compares the bubble's centre with the screen's. On a 1080 px screen, a 200 px bubble at
        // x 300 has its centre at 400, left of 540, so it goes to 0. At x 500 the centre is 600,
        // so it goes to 880. A centre exactly at 540 goes right.
        val toX = if (params.x + container.width / 2 < screenWidth / 2) 0 else screenWidth - container.width
        // Over 200 ms, each frame writes the animated x into the shared params and pushes them to
        // the window.
        ValueAnimator.ofInt(params.x, toX).apply {
            duration = 200
            addUpdateListener {
                params.x = it.animatedValue as Int
                updateLauncherLayout(container, params)
            }
            addListener(FloatingPositionListener(bottomPadding, 0, container))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only once the slide ends, so the other bubbles take the final x and y
                    // rather than an intermediate one.
                    moveOtherBubbles(views, params)
                }
            })
            start()
        }
    }

    private fun addBubble(activity: Activity): LauncherViews {
        val container = LayoutInflater.from(activity).inflate(R.layout.chat_floating_launcher, null)
        val views = LauncherViews(
            container,
            container.findViewById(R.id.chat_floating_bubble),
            container.findViewById<ImageView>(R.id.chat_floating_icon),
            container.findViewById<TextView>(R.id.chat_floating_label),
            container.findViewById(R.id.chat_floating_shadow),
        )
        views.iconView?.outlineProvider = OvalOutlineProvider()
        views.iconView?.clipToOutline = true
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the activity underneath,
        // FLAG_LAYOUT_NO_LIMITS lets the window sit partly off screen, and TRANSLUCENT keeps the
        // transparent parts see-through.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        // With top-start gravity, x and y are offsets from the top-left corner in a left-to-right
        // layout. The saved position and snapToEdge's 0 and screenWidth arithmetic both assume
        // this.
        params.gravity = Gravity.TOP or Gravity.START
        params.x = ChatSettings.getSavedX()
        params.y = ChatSettings.getSavedY()
        views.bubbleParams = params
        views.chatView?.setOnTouchListener(DragTouchListener(views))
        activity.windowManager.addView(container, params)
        // The map entry is made only after addView returns, so if adding the window throws, no
        // entry is left behind.
        bubbleViews[activity.hashCode()] = views
        return views
    }

    // The bubble follows the activity in front while it is shown.
    override fun onActivityResumed(activity: Activity) {
        // ChatActivity is excluded so the chat screen never gets a bubble of its own, and the
        // activity already shown is not set up twice.
        if (shown && activity !== currentActivity && activity !is ChatActivity) {
            show(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Runs before currentActivity is cleared, because removeChatView falls back to
        // currentBubble only while the activity is still current.
        removeChatView(activity)
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /** What the app sets for the launcher; drawable replaces the default icon. */
    class LauncherProperties(var drawable: Drawable? = null)

    companion object {
        private var launcher: ChatLauncher? = null

        /** The launcher of the running application. */
        @JvmStatic
        val instance: ChatLauncher
            get() {
                // The !! throws a NullPointerException when the provider has no application, so
                // instance must not be read before it has one.
                val application = MobilistenInitProvider.getApplication()!!
                return launcher?.takeIf { it.application === application } ?: ChatLauncher(application).also { launcher = it }
            }

        /**
         * Bubble views per activity, keyed by the activity's hashCode. LinkedHashMap keeps
         * insertion order when moveOtherBubbles walks the map.
         */
        @JvmStatic
        val bubbleViews: MutableMap<Int, LauncherViews> = LinkedHashMap()

        @JvmStatic
        var windowManager: WindowManager? = null

        @JvmStatic
        var launcherProperties: LauncherProperties? = null

        @JvmStatic
        val screenWidth: Int
            get() = instance.application.resources.displayMetrics.widthPixels

        @JvmStatic
        val screenHeight: Int
            get() = instance.application.resources.displayMetrics.heightPixels

        @JvmStatic
        val bottomPadding: Int
            get() = DensityUtils.dpToPx(16)

        /** Removes the activity's bubble window. */
        @JvmStatic
        fun removeChatView(activity: Activity?) {
            activity ?: return
            // When the map has no entry, falls back to the current bubble, but only for the
            // current activity; otherwise there is nothing to remove.
            val views = bubbleViews.remove(activity.hashCode())
                ?: instance.currentBubble?.takeIf { activity === instance.currentActivity }
                ?: return
            // runCatching swallows any failure from removeViewImmediate, such as the view not
            // being attached, so removeBubble still runs.
            runCatching { windowManager?.removeViewImmediate(views.containerLayout) }
            instance.removeBubble(views)
        }

        /**
         * Shows or hides the shown launcher after the departments' presence changed: with the
         * launcher hidden when offline, it goes while no department is available.
         */
        @JvmStatic
        fun refreshLauncher() {
            // Posting to the main looper lets a caller on any thread ask for a refresh, and the
            // check then runs on the UI thread.
            Handler(Looper.getMainLooper()).post {
                val launcher = instance
                val activity = launcher.currentActivity
                if (launcher.shown && activity != null) {
                    if (LiveChatUtil.isHideWhenOffline()) {
                        // Slides the bubble out without clearing shown, so a later refresh with
                        // the setting off can bring it back.
                        AppScopes.mainScope.slideAnimationCoroutine(true, false, false)
                    } else if (launcher.currentBubble?.chatView?.visibility != View.VISIBLE) {
                        launcher.show(activity)
                    }
                }
            }
        }
    }
}
