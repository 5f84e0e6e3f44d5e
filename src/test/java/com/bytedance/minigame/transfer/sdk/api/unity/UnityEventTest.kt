/*
 * Checks that UnityEvent holds header and event calls made before the SDK starts and hands them to
 * the analytics service once it loads. After that, new calls go straight through. Results are read
 * back from AppLogServiceImpl's in-memory headers and events.
 */
package com.bytedance.minigame.transfer.sdk.api.unity

import com.bytedance.minigame.transfer.sdk.api.plugin.config
import com.bytedance.minigame.transfer.sdk.api.pumpUntil
import com.bytedance.minigame.transfer.sdk.api.startSdk
import com.bytedance.minigame.transfer.sdk.impl.AppLogServiceImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityEventTest {

    /**
     * Returns the params of the first event recorded under that name, or null while none has
     * arrived.
     */
    private fun params(eventName: String) = AppLogServiceImpl.events.firstOrNull { it.first == eventName }?.second

    @Test
    fun eventsBeforeThePluginLoadsAreKeptThenDeliveredAndLaterOnesGoStraightThrough() {
        UnityEvent.addHeaderCustom("channel", "zijie")
        UnityEvent.addHeaderCustom(mapOf("level" to 3))
        UnityEvent.onEvent("text_event", "{\"gold\":10}")
        // Malformed JSON text is expected to arrive as an empty params object, not to be dropped.
        UnityEvent.onEvent("bad_event", "{gold:")
        UnityEvent.onEvent("json_event", JSONObject().put("gem", 2))
        assertTrue(AppLogServiceImpl.events.isEmpty())

        assertEquals(0, startSdk(config()).code)
        pumpUntil { params("json_event") != null }
        assertEquals(mapOf("channel" to "zijie", "level" to 3), AppLogServiceImpl.headers.toMap())
        assertEquals(10, params("text_event")!!.getInt("gold"))
        assertEquals(0, params("bad_event")!!.length())
        assertEquals(2, params("json_event")!!.getInt("gem"))
        assertTrue(params("minigame_zeus_init_start") != null)

        // No pumping here: once the plugin is loaded, the call is expected to reach
        // AppLogServiceImpl before onEvent returns.
        UnityEvent.onEvent("after_load", "{\"stage\":1}")
        UnityEvent.addHeaderCustom("vip", true)
        assertEquals(1, params("after_load")!!.getInt("stage"))
        assertEquals(true, AppLogServiceImpl.headers["vip"])
    }
}
