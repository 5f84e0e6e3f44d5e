/*
 * Checks that after init, HostContextUtils answers from the application passed to init. The
 * package name matches, and a preference written through it is read back from the app's own
 * preferences of the same name.
 */
package com.bytedance.minigame.transfer.sdk.api.depend

import android.content.Context
import com.bytedance.minigame.transfer.sdk.api.MinigameSDK
import com.bytedance.minigame.transfer.sdk.api.depend.utils.HostContextUtils
import com.bytedance.minigame.transfer.sdk.api.plugin.config
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HostContextUtilsTest {

    @Test
    fun answersFromTheHostApplicationContextAfterInit() {
        val app = RuntimeEnvironment.getApplication()
        MinigameSDK.init(app, config())
        assertEquals(app.packageName, HostContextUtils.getPackageName())
        // commit writes synchronously, unlike apply, so the read on the next line sees the value.
        HostContextUtils.getSharedPreferences("host_prefs", Context.MODE_PRIVATE).edit().putString("k", "v").commit()
        assertEquals("v", app.getSharedPreferences("host_prefs", Context.MODE_PRIVATE).getString("k", null))
    }
}
