/*
 * Follows two activities through their lifecycles and checks how ActivityLifecycle tracks them in
 * its created, started and resumed lists. It also checks how the app's foreground and background
 * events are reported. init is given an activity that is already resumed, and the lists still
 * contain it, so tracking includes an activity set up before init.
 */
package com.bytedance.minigame.transfer.sdk.api.depend

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.MinigameSDK
import com.bytedance.minigame.transfer.sdk.api.depend.lifecycle.ActivityLifecycle
import com.bytedance.minigame.transfer.sdk.api.depend.lifecycle.AppLifecycle
import com.bytedance.minigame.transfer.sdk.api.plugin.config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleTest {

    @Test
    fun activitiesMoveThroughTheStacksAndTheAppThroughForegroundAndBackground() {
        val appEvents = mutableListOf<String>()
        AppLifecycle.registerAppLifecycleListener(object : AppLifecycle.IAppLifecycleListener {
            override fun onAppEnterBackground() {
                appEvents.add("background")
            }

            override fun onAppEnterForeground() {
                appEvents.add("foreground")
            }
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        MinigameSDK.init(host.get(), config())
        assertEquals(listOf(host.get()), ActivityLifecycle.getAllResumedActivities())
        assertEquals(listOf(host.get()), ActivityLifecycle.getAllStartedActivities())
        assertEquals(listOf("foreground"), appEvents)

        // The host pauses before the second activity starts and stops only after it. One activity
        // therefore stays started throughout, and no background event fires in between.
        host.pause()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        host.stop()
        // Created order follows launch order. The stopped host stays in the created list, while
        // only the second activity is started.
        assertEquals(listOf(host.get(), second.get()), ActivityLifecycle.getAllCreatedActivities())
        assertEquals(listOf(second.get()), ActivityLifecycle.getAllStartedActivities())
        assertSame(second.get(), ActivityLifecycle.getTopResumedActivity())

        // finish alone, before any lifecycle callback, already makes the host the top active
        // activity, so an activity that is finishing is not counted as active.
        second.get().finish()
        assertSame(host.get(), ActivityLifecycle.getTopActiveActivity())
        second.pause().stop().destroy()
        assertEquals(listOf(host.get()), ActivityLifecycle.getAllCreatedActivities())
        // Background fires once, when the second activity stops and no activity remains started.
        assertEquals(listOf("foreground", "background"), appEvents)

        host.start()
        assertEquals(listOf("foreground", "background", "foreground"), appEvents)
        // exitApp(false) finishes the host, the last activity still created.
        ActivityLifecycle.exitApp(false)
        assertTrue(host.get().isFinishing)
    }
}
