package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the app's activities (MobilistenInitProvider registers it): the one in front, the live
 * ones' hash codes with the most recently resumed first, and whether any is started.
 */
object ApplicationManager : Application.ActivityLifecycleCallbacks {
    private var currentActivity: WeakReference<Activity>? = null
    private var startedCount = 0

    @JvmStatic
    val activityHashCodes: MutableList<Int> = ArrayList()

    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity?.get()

    @JvmStatic
    fun current(): Activity? = getCurrentActivity()

    @JvmStatic
    fun isAppBackground(): Boolean = startedCount == 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityHashCodes.remove(activity.hashCode())
        activityHashCodes.add(0, activity.hashCode())
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        onActivityCreated(activity, null)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activityHashCodes.remove(activity.hashCode())
        if (getCurrentActivity() === activity) {
            currentActivity = null
        }
    }
}
