/*
 * Checks that a forced update offer is loaded in place of the bundled plugin. start succeeds, one
 * install is reported as a success, and the running plugin has the server's version 10100, not the
 * bundled 10007.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.bytedance.minigame.transfer.sdk.api.LoopbackServer
import com.bytedance.minigame.transfer.sdk.api.startSdk
import com.volcengine.zeus.Zeus
import com.volcengine.zeus.download.PluginDownloadBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZeusForcedUpdateTest {

    @Test
    fun aForcedUpdateLoadsTheFetchedPluginInsteadOfTheBundledOne() {
        LoopbackServer(mapOf("/plugin.apk" to "plugin 10100".toByteArray())).use { server ->
            Zeus.setServerPlugins(listOf(PluginDownloadBean(0, PKG, 10100, "{\"update_type\":1}", server.url("/plugin.apk"))))
            val result = startSdk(config())
            assertEquals(0, result.code)
            assertEquals(10100, pluginVersionCode())
            assertEquals(listOf("success"), reportedResults("install"))
        }
    }
}
