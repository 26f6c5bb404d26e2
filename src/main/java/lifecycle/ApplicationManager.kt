/*
 * Records which activity was last created or resumed, keeps live activities' hash codes in
 * most-recent-first order, and counts started minus stopped activities. All three are shared
 * static state, fed only by the lifecycle callbacks below. putFirst handles create and resume.
 * Destroy drops the hash and clears the current reference. Whether the app is in the background is
 * read from the count alone.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The activity in the foreground, followed through the Application's lifecycle callbacks, with the
 * live activities' hash codes (the most recently resumed first) and whether any is started.
 */
object ApplicationManager : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly, so this reference never keeps a destroyed activity in memory;
     * getCurrentActivity gives null once it has been collected.
     */
    private var current: WeakReference<Activity>? = null
    /**
     * Started minus stopped. For example, two starts and one stop leave 1, so the app counts as
     * foreground.
     */
    private var startedCount = 0

    @JvmStatic
    val activityHashCodes: MutableList<Int> = ArrayList()

    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get()

    @JvmStatic
    fun isAppBackground(): Boolean = startedCount == 0

    private fun putFirst(activity: Activity) {
        current = WeakReference(activity)
        // Removing first keeps each hash in the list once. Kotlin resolves remove on a
        // MutableList<Int> to the element, not an index.
        activityHashCodes.remove(activity.hashCode())
        activityHashCodes.add(0, activity.hashCode())
    }

    override fun onActivityResumed(activity: Activity) = putFirst(activity)
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = putFirst(activity)

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) {
        activityHashCodes.remove(activity.hashCode())
        // This is an identity check, so destroying some other activity leaves the recorded one in
        // place.
        if (current?.get() === activity) current = null
    }
}
