/*
 * Walks the default load mode from end to end. A start before init fails, and init alone registers
 * no business services. A later start loads the plugin, records the config and makes all four
 * services available. It also checks that a second loadPlugin, made while the first load runs,
 * completes only along with it, and that the host's log writer receives the plugin info request
 * log.
 */
package com.bytedance.minigame.transfer.sdk.api

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.init.config.log.ILogWriter
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusManager
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusPluginContext
import com.bytedance.minigame.transfer.sdk.impl.InitServiceImpl
import com.volcengine.zeus.Zeus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MinigameSDKTest {

    /**
     * The four business service interfaces that must be absent before start and present after it.
     */
    private val services = listOf(
        IAccountService::class.java, IPaymentService::class.java,
        IAppUpdateService::class.java, IMinigameCommonService::class.java
    )

    @Test
    fun startNeedsInitThenInitAndStartLoadThePluginInFetchMode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val early = StartResult()
        // Without init, the callback gets a fail code, and the call does not init the SDK by
        // itself.
        MinigameSDK.start(activity, early)
        assertEquals(-999999, early.code)
        assertFalse(MinigameSDK.isInited())

        val logLines = mutableListOf<String>()
        val config = InitConfig.Builder("app-1", "key-1", InitConfig.Orientation.PORTRAIT)
            .setLogWriter(object : ILogWriter {
                override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
                    // The list is guarded because the writer can be called off the test thread,
                    // and the read at the end takes the same lock.
                    synchronized(logLines) { logLines.add("$tag: $message") }
                }
            })
            .build()
        MinigameSDK.init(RuntimeEnvironment.getApplication(), config)
        assertTrue(MinigameSDK.isInited())
        // After init and before start, every service lookup returns null.
        services.forEach { assertNull(MinigameSDK.getBusinessService(it)) }
        // A second loadPlugin while the first is still loading waits for the same plugin.
        var secondLoaded = false
        // The callback sets secondLoaded only if the plugin is loaded when it runs. Seeing false
        // right after the call shows it did not complete at once.
        ZeusManager.loadPlugin(RuntimeEnvironment.getApplication()) {
            secondLoaded = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)?.isLoaded == true
        }
        assertFalse(secondLoaded)

        val result = StartResult()
        MinigameSDK.start(activity, result)
        // start reports through its callback later, so the main looper is pumped until a code
        // arrives.
        pumpUntil { result.code != null }

        assertEquals(0, result.code)
        assertTrue(MinigameSDK.isStarted())
        assertSame(config, MinigameSDK.getInitConfig())
        assertSame(config, InitServiceImpl.initConfig)
        val plugin = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
        assertTrue(plugin.isLoaded)
        assertEquals(10007, plugin.version)
        // Now true: the earlier loadPlugin finished along with the load that start drove.
        assertTrue(secondLoaded)
        services.forEach { assertNotNull(MinigameSDK.getBusinessService(it)) }
        // The log line reports isTimeOut false, so the plugin info request finished within its
        // timeout.
        assertTrue(synchronized(logLines) { logLines.any { it.startsWith("ZeusManager: requestPluginInfo, isTimeOut: false") } })
    }
}
