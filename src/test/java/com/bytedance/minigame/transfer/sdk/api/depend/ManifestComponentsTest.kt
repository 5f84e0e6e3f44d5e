/*
 * Checks components declared in the manifest. ApkSourceDirProvider is registered under its
 * authority without being exported and, once created, holds the app's APK path. Every proxy
 * activity nested in StubActivity is registered unexported, with the launch mode its name implies,
 * and names the plugin package when instantiated.
 */
package com.bytedance.minigame.transfer.sdk.api.depend

import android.content.ComponentName
import android.content.pm.ActivityInfo
import com.bytedance.minigame.transfer.sdk.api.depend.provider.ApkSourceDirProvider
import com.bytedance.minigame.transfer.sdk.api.plugin.StubActivity
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusPluginContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManifestComponentsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Robolectric creates manifest providers before it sets the app's sourceDir, so onCreate runs
     * again here on the instance the manifest gave.
     */
    @Test
    fun theProviderIsCreatedFromTheManifestAndKeepsTheSourceDir() {
        val authority = "com.ralvenor.channel.zijiesmallgameapp.ApkSourceDirProvider"
        // resolveContentProvider returns null for an unknown authority, so the non-null assertion
        // also proves the provider is declared.
        assertFalse(app.packageManager.resolveContentProvider(authority, 0)!!.exported)
        val provider = app.contentResolver.acquireContentProviderClient(authority)!!.localContentProvider
        assertTrue(provider is ApkSourceDirProvider)
        // Must return true and fill apkSourceDir from the sourceDir that is now set.
        assertTrue(provider!!.onCreate())
        assertTrue(app.applicationInfo.sourceDir.isNotEmpty())
        assertEquals(app.applicationInfo.sourceDir, ApkSourceDirProvider.apkSourceDir)
    }

    @Test
    fun everyProxyActivityResolvesWithTheLaunchModeItsNameSaysAndServesThePlugin() {
        // Proxies are found by reflection as nested subclasses of SuperActivity, without the base
        // class itself, so a newly added proxy is checked automatically.
        val proxies = StubActivity::class.java.declaredClasses
            .filter { StubActivity.SuperActivity::class.java.isAssignableFrom(it) && it != StubActivity.SuperActivity::class.java }
        // The count pins the set: adding or removing a proxy class fails here until the number is
        // changed.
        assertEquals(56, proxies.size)
        proxies.forEach { proxy ->
            val info = app.packageManager.getActivityInfo(ComponentName(app, proxy), 0)
            assertFalse(info.exported)
            // The checks run in this order: SingleInstance, then SingleTask, then SingleTop. A
            // name containing none of them expects the standard mode.
            val mode = when {
                "SingleInstance" in proxy.simpleName -> ActivityInfo.LAUNCH_SINGLE_INSTANCE
                "SingleTask" in proxy.simpleName -> ActivityInfo.LAUNCH_SINGLE_TASK
                "SingleTop" in proxy.simpleName -> ActivityInfo.LAUNCH_SINGLE_TOP
                else -> ActivityInfo.LAUNCH_MULTIPLE
            }
            assertEquals(proxy.simpleName, mode, info.launchMode)
            // The manifest's class name is instantiated directly, with no activity lifecycle, only
            // to read the plugin package it serves.
            val activity = Class.forName(info.name).getDeclaredConstructor().newInstance() as StubActivity.SuperActivity
            assertEquals(ZeusPluginContext.PLUGIN_PKG_NAME, activity.getPluginPkgName())
        }
    }
}
