/*
 * Checks two small stores. DebugManager answers the BOE and PPE switches and environments from the
 * attached provider. It falls back to off and "prod" when no provider is attached or the provider
 * returns null. ZeusDidDepend and ZeusConfig read their values back from the cache that
 * CacheDataUtils.init sets up, with defaults before anything is written.
 */
package com.bytedance.minigame.transfer.sdk.api.depend

import com.bytedance.minigame.transfer.sdk.api.debug.DebugManager
import com.bytedance.minigame.transfer.sdk.api.debug.IDebugProvider
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusCacheData
import com.bytedance.minigame.transfer.sdk.api.plugin.depend.ZeusConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.depend.ZeusDidDepend
import com.bytedance.minigame.transfer.sdk.api.utils.CacheDataUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugAndCacheTest {

    /**
     * One value feeds both the BOE and the PPE answers, so a single provider switches both
     * together.
     */
    private class Provider(val boe: Boolean?, val env: String?) : IDebugProvider {
        override fun isBoeOpen() = boe
        override fun getBoeEnv() = env
        override fun isPpeOpen() = boe
        override fun getPpeEnv() = env
    }

    @Test
    fun debugManagerAnswersFromItsProviderWithOffAndProdAsFallback() {
        assertFalse(DebugManager.isBoeOpen() || DebugManager.isPpeOpen())
        assertEquals("prod", DebugManager.getBoeEnv())
        // Attaching a provider replaces any earlier one; the null provider below overrides this
        // one.
        DebugManager.attachDebugProvider(Provider(true, "boe_test"))
        assertTrue(DebugManager.isBoeOpen() && DebugManager.isPpeOpen())
        assertEquals("boe_test", DebugManager.getPpeEnv())
        DebugManager.attachDebugProvider(Provider(null, null))
        assertFalse(DebugManager.isBoeOpen() || DebugManager.isPpeOpen())
        assertEquals("prod", DebugManager.getBoeEnv())
        assertEquals("prod", DebugManager.getPpeEnv())
    }

    @Test
    fun zeusDidAndConfigReadBackWhatWasCached() {
        // Must run first, because both the did and the Zeus config are read from this cache.
        CacheDataUtils.init(RuntimeEnvironment.getApplication())
        ZeusDidDepend.zeusDid = "7312345"
        assertEquals("7312345", ZeusDidDepend.zeusDid)
        // A did that is not all digits reads back as "0". For example, "12a" gives "0", while
        // "7312345" reads back unchanged.
        ZeusDidDepend.zeusDid = "12a"
        assertEquals("0", ZeusDidDepend.zeusDid)

        // With nothing cached, the config has the defaults: update mode 1 and a 6000 ms fetch
        // timeout.
        val defaults = ZeusConfig(ZeusCacheData.getZeusConfig())
        assertEquals(1, defaults.updateMode)
        assertEquals(6000L, defaults.fetchTimeoutMillis)
        // updateZeusConfig stores the JSON, so a new ZeusConfig built from the cache sees update
        // mode 0 and 3000 ms.
        ZeusConfig.updateZeusConfig(JSONObject().put("update_mode", 0).put("fetch_timeout_millis", 3000))
        val cached = ZeusConfig(ZeusCacheData.getZeusConfig())
        assertEquals(0, cached.updateMode)
        assertEquals(3000L, cached.fetchTimeoutMillis)
    }
}
