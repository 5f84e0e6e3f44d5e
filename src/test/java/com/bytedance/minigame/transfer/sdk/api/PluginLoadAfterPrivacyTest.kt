/*
 * Checks the after-privacy load mode. With setPluginLoadAfterPrivacy, init leaves the plugin
 * uninstalled even after time passes, and a later start still succeeds.
 */
package com.bytedance.minigame.transfer.sdk.api

import android.os.Looper
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.PKG
import com.volcengine.zeus.Zeus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PluginLoadAfterPrivacyTest {

    @Test
    fun nothingIsInstalledUntilStartGivesConsent() {
        val config = InitConfig.Builder("app-1", "key-1", InitConfig.Orientation.PORTRAIT)
            .setPluginLoadAfterPrivacy(true)
            .build()
        MinigameSDK.init(RuntimeEnvironment.getApplication(), config)
        // Three seconds of main-looper time plus a short real sleep give any delayed or background
        // install a chance to run. The assertion below then shows that none took place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        Thread.sleep(200)
        assertFalse(Zeus.isPluginInstalled(PKG))

        assertEquals(0, startOnNewActivity().code)
    }
}
