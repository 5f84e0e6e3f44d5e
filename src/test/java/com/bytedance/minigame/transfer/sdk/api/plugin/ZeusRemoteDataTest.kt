/*
 * Checks parseZeusRemoteData, which reads only the first bean of the server answer. The default
 * info comes back for null, an empty list, or a first bean with an error code, another package or
 * version 0. Otherwise the bean's version is used, and forceUpdate is set only when the custom
 * message parses as JSON with update_type 1.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.volcengine.zeus.download.PluginDownloadBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZeusRemoteDataTest {

    /**
     * The defaults describe a valid bean: no error, the plugin package and version 10100. Each
     * case changes one field.
     */
    private fun bean(errorCode: Int = 0, pkg: String = PKG, version: Int = 10100, customMsg: String? = "") =
        PluginDownloadBean(errorCode, pkg, version, customMsg, "http://127.0.0.1/plugin.apk")

    @Test
    fun onlyAValidFirstBeanGivesUpdateInfo() {
        val default = ZeusUpdatePluginInfo.defaultInstance
        assertSame(default, ZeusManager.parseZeusRemoteData(null))
        assertSame(default, ZeusManager.parseZeusRemoteData(emptyList()))
        // A valid second bean does not make up for an invalid first one.
        assertSame(default, ZeusManager.parseZeusRemoteData(listOf(bean(errorCode = 1), bean())))
        assertSame(default, ZeusManager.parseZeusRemoteData(listOf(bean(pkg = "other.plugin"))))
        assertSame(default, ZeusManager.parseZeusRemoteData(listOf(bean(version = 0))))

        // A null custom message still yields the version, without forced update, and the erroneous
        // second bean is ignored.
        val normal = ZeusManager.parseZeusRemoteData(listOf(bean(customMsg = null), bean(errorCode = 1)))
        assertEquals(10100, normal.pluginVersion)
        assertFalse(normal.forceUpdate)
        // Spaces around the JSON do not stop it from parsing.
        assertTrue(ZeusManager.parseZeusRemoteData(listOf(bean(customMsg = " {\"update_type\":1} "))).forceUpdate)
        assertFalse(ZeusManager.parseZeusRemoteData(listOf(bean(customMsg = "{\"update_type\":2}"))).forceUpdate)
        // Unparsable JSON still yields the version, with forceUpdate left false.
        val malformed = ZeusManager.parseZeusRemoteData(listOf(bean(customMsg = "{update_type:")))
        assertEquals(10100, malformed.pluginVersion)
        assertFalse(malformed.forceUpdate)
    }
}
