/*
 * Tracks activities in three ordered lists (created, started and resumed), driven by one
 * Application.ActivityLifecycleCallbacks registered in init, and relays every lifecycle event to
 * externally registered callbacks. The last element of each list is treated as the top of that
 * stack. The started list drives AppLifecycle: the first start reports foreground, and the stop
 * that empties the list reports background. The lists stay empty until init has run, since nothing
 * else registers the callbacks.
 */
package com.bytedance.minigame.transfer.sdk.api.depend.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process

import com.bytedance.minigame.transfer.sdk.api.utils.MainThreadUtils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * transfer的Api模块自行注册 activity 的生命周期, 维护页面栈并分发生命周期回调
 */
object ActivityLifecycle {

    // 所有生命周期回调 ===
    private val activityLifecycleCallbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    // 当前注册了的Activity =====
    private val createdActivities = CopyOnWriteArrayList<Activity>()
    private val startedActivities = CopyOnWriteArrayList<Activity>()
    private val resumedActivities = CopyOnWriteArrayList<Activity>()

    // ===================== 以下是api ======================
    fun init(context: Context, activity: Activity?) {
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks)
        MainThreadUtils.runOnUiThread {
            // Replays created, started and resumed for the passed activity, which may already be
            // past those states when registration happens; addIfAbsent keeps later real events
            // from adding it twice.
            if (activity != null && activity.isActive()) {
                LifecycleCallbacks.onActivityCreated(activity, null)
                LifecycleCallbacks.onActivityStarted(activity)
                LifecycleCallbacks.onActivityResumed(activity)
            }
        }
    }

    fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        activityLifecycleCallbacks.addIfAbsent(callback)
    }

    fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        activityLifecycleCallbacks.remove(callback)
    }

    fun hasRegisteredActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks): Boolean {
        return activityLifecycleCallbacks.contains(callback)
    }

    fun getAllCreatedActivities(): List<Activity> {
        // Returns the live CopyOnWriteArrayList itself, so later reads reflect changes made after
        // this call.
        return createdActivities
    }

    fun getAllStartedActivities(): List<Activity> {
        return startedActivities
    }

    fun getAllResumedActivities(): List<Activity> {
        return resumedActivities
    }

    fun getTopCreatedActivity(): Activity? {
        return createdActivities.lastOrNull()
    }

    fun getTopStartedActivity(): Activity? {
        return startedActivities.lastOrNull()
    }

    fun getTopResumedActivity(): Activity? {
        return resumedActivities.lastOrNull()
    }

    fun getTopActivityBackup(): Activity? {
        // Falls back by stage: with no resumed activity but one started, the started one is
        // returned. Finishing or destroyed activities are not filtered out.
        return resumedActivities.lastOrNull() ?: startedActivities.lastOrNull()
        ?: createdActivities.lastOrNull()
    }

    fun getTopActiveActivity(): Activity? {
        // Same fallback order as getTopActivityBackup, but skips finishing or destroyed
        // activities, so a finishing top activity is passed over for an older live one.
        return resumedActivities.lastOrNull { it.isActive() }
            ?: startedActivities.lastOrNull { it.isActive() }
                ?: createdActivities.lastOrNull { it.isActive() }
    }

    fun exitApp(killProcess: Boolean = true) {
        // Finishes every created activity in creation order; finish itself removes no entries,
        // since removal happens in onActivityDestroyed.
        createdActivities.forEach {
            it.finish()
        }
        if (killProcess) {
            // Kills this process right after requesting finish, without waiting for the activities
            // to be destroyed.
            Process.killProcess(Process.myPid())
        }
    }

    fun exitAppDelay(delay: Long = 200, killProcess: Boolean = true) {
        // Defers the exit by delay milliseconds, 200 by default, through MainThreadUtils.
        MainThreadUtils.postOnUiThreadDelay(delay) {
            exitApp(killProcess)
        }
    }

    private fun Activity.isActive(): Boolean = !isFinishing && !isDestroyed

    // ======================== 以下是内部实现 ======================

    private object LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdActivities.addIfAbsent(activity)
            activityLifecycleCallbacks.forEach {
                it.onActivityCreated(activity, savedInstanceState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivities.addIfAbsent(activity)
            // A size of 1 after adding marks the step from no started activity to one (0 to 1),
            // which is reported as foreground before the callbacks run.
            if (startedActivities.size == 1) {
                AppLifecycle.notifyAppEnterForeground()
            }
            activityLifecycleCallbacks.forEach {
                it.onActivityStarted(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivities.addIfAbsent(activity)
            activityLifecycleCallbacks.forEach {
                it.onActivityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            resumedActivities.remove(activity)
            activityLifecycleCallbacks.forEach {
                it.onActivityPaused(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities.remove(activity)
            activityLifecycleCallbacks.forEach {
                it.onActivityStopped(activity)
            }
            // Background is reported after the callbacks, once the last started activity has
            // stopped and the list is empty.
            if (startedActivities.isEmpty()) {
                AppLifecycle.notifyAppEnterBackground()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            activityLifecycleCallbacks.forEach {
                it.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            createdActivities.remove(activity)
            activityLifecycleCallbacks.forEach {
                it.onActivityDestroyed(activity)
            }
        }
    }
}
