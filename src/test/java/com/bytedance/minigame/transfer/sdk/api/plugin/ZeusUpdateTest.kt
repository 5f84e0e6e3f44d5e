/*
 * Holds helpers shared by the plugin tests and checks the normal update path. The server offers
 * version 10100 without a forced flag. start succeeds at once on the bundled 10007, and the newer
 * plugin is then downloaded in the background, installed and set as the next launch version. The
 * start callback is still called only once.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import android.os.Looper
import com.bytedance.minigame.transfer.sdk.api.LoopbackServer
import com.bytedance.minigame.transfer.sdk.api.MinigameSDK
import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.pumpUntil
import com.bytedance.minigame.transfer.sdk.api.startSdk
import com.bytedance.minigame.transfer.sdk.impl.AppLogServiceImpl
import com.volcengine.zeus.Zeus
import com.volcengine.zeus.download.PluginDownloadBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Short name for the plugin package, used across the plugin tests in this package.
 */
const val PKG = ZeusPluginContext.PLUGIN_PKG_NAME

/**
 * A portrait config with no load-mode flags set.
 */
fun config(): InitConfig = InitConfig.Builder("app-1", "key-1", InitConfig.Orientation.PORTRAIT).build()

fun pluginVersionCode() = MinigameSDK.getBusinessService(IMinigameCommonService::class.java)!!.getPluginVersionCode()

/**
 * The results ZeusManager reported for one step, e.g. "install": "success" or "fail".
 */
fun reportedResults(step: String) =
    AppLogServiceImpl.events.filter { it.first == "minigame_zeus_${step}_result" }.map { it.second.getString("result") }

@RunWith(RobolectricTestRunner::class)
class ZeusUpdateTest {

    @Test
    fun aNewerPluginIsFetchedForTheNextLaunchWhileTheBundledOneStarts() {
        LoopbackServer(mapOf("/plugin.apk" to "plugin 10100".toByteArray())).use { server ->
            Zeus.setServerPlugins(listOf(PluginDownloadBean(0, PKG, 10100, "", server.url("/plugin.apk"))))
            val result = startSdk(config())
            assertEquals(0, result.code)
            assertEquals(10007, pluginVersionCode())

            // Two install successes are expected: one for the plugin that started and one for the
            // fetched 10100.
            pumpUntil { reportedResults("install") == listOf("success", "success") }
            assertEquals(listOf("success"), reportedResults("download"))
            // A single request shows the APK was fetched exactly once.
            assertEquals(1, server.hits["/plugin.apk"]!!.get())
            assertEquals(10100, Zeus.getNextLaunchVersion(PKG))
            // Three more seconds of looper time let any late callback arrive before calls is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(1, result.calls)
        }
    }
}
