/*
 * Checks that when the server offers a forced update whose APK answers 404, start still succeeds
 * on the bundled plugin version 10007. One failed download is reported.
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
class ZeusForcedUpdateFallbackTest {

    @Test
    fun aFailedForcedDownloadFallsBackToTheBundledPlugin() {
        LoopbackServer(emptyMap()).use { server ->
            Zeus.setServerPlugins(listOf(PluginDownloadBean(0, PKG, 10100, "{\"update_type\":1}", server.url("/gone.apk"))))
            val result = startSdk(config())
            assertEquals(0, result.code)
            assertEquals(10007, pluginVersionCode())
            assertEquals(listOf("fail"), reportedResults("download"))
        }
    }
}
