/*
 * Checks the local-first load mode. With setPluginLoadLocalFirst, init alone installs the bundled
 * plugin, and a later start on a new activity succeeds and leaves the plugin loaded.
 */
package com.bytedance.minigame.transfer.sdk.api

import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusPluginContext
import com.volcengine.zeus.Zeus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MinigameSDKLoadModeTest {

    @Test
    fun pluginLoadLocalFirstInstallsTheBundledPluginAtFrameworkInitAndStarts() {
        val config = InitConfig.Builder("app-1", "key-1", InitConfig.Orientation.LANDSCAPE)
            .setPluginLoadLocalFirst(true)
            .build()
        MinigameSDK.init(RuntimeEnvironment.getApplication(), config)
        // Checked right after init with no looper pumping, so the install must be done by the time
        // init returns.
        assertTrue(Zeus.isPluginInstalled(ZeusPluginContext.PLUGIN_PKG_NAME))

        assertEquals(0, startOnNewActivity().code)
        assertTrue(Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME).isLoaded)
    }
}
