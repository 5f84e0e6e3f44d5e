/*
 * Checks the SDK after a successful start. Before each test, the SDK is inited and started on the
 * default config. One test drives the auth entry activity and checks that the plugin loader
 * received its intent and that the activity finished. The other reads version data from the common
 * service, asks that service to exit an activity, and asks the update service for update info.
 */
package com.bytedance.minigame.transfer.sdk.api

import android.app.Activity
import android.content.Intent
import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateInfo
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.callback.Result
import com.bytedance.minigame.transfer.sdk.api.plugin.config
import com.bytedance.minigame.transfer.sdk.auth.impl.douyin.DouYinEntryActivity
import com.bytedance.minigame.transfer.sdk.impl.AppUpdateServiceImpl
import com.bytedance.minigame.transfer.sdk.impl.PluginServiceLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AfterStartTest {

    @Before
    fun start() {
        // Code 0 is what StartResult records on onSuccess, so every test runs with the plugin
        // started.
        assertEquals(0, startSdk(config()).code)
    }

    @Test
    fun douYinEntryActivityHandsItsIntentToThePluginAndFinishes() {
        val intent = Intent().putExtra("auth_code", "code-42")
        val activity = Robolectric.buildActivity(DouYinEntryActivity::class.java, intent).create().get()
        // Only the most recent intent is read, which is the one this activity's creation handed
        // on.
        assertEquals("code-42", PluginServiceLoader.receivedIntents.last().getStringExtra("auth_code"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun commonAndUpdateServicesAnswerFromThePlugin() {
        val common = MinigameSDK.getBusinessService(IMinigameCommonService::class.java)!!
        // 10007 and "1.0.7" are the bundled plugin's version code and name. The load tests expect
        // the same values when no update is applied.
        assertEquals(10007, common.getPluginVersionCode())
        assertEquals("1.0.7", common.getPluginVersionName())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        common.onExitApp(activity)
        assertTrue(activity.isFinishing)

        // The callback must run before getAppUpdateInfo returns, because code is asserted right
        // after the call with no looper pumping.
        var code: Int? = null
        MinigameSDK.getBusinessService(IAppUpdateService::class.java)!!.getAppUpdateInfo(object : IAppUpdateCallback {
            override fun onResult(result: Result<IAppUpdateInfo>) {
                assertFalse(result.isSuccess)
                code = result.code
            }
        })
        // Having no update is reported as a failed result carrying CODE_NO_UPDATE.
        assertEquals(AppUpdateServiceImpl.CODE_NO_UPDATE, code)
    }
}
