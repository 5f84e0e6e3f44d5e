package com.bytedance.minigame.transfer.sdk.api.unity

import com.bytedance.minigame.transfer.sdk.api.applog.ApiAppLog
import org.json.JSONObject

/**
 * The JvmStatic Support for kotlin, please use object wrapper and jvm annotation
 */
object UnityEvent {

    /**
     * Append Header info with key to value
     *
     * @param key   The custom key
     * @param value The custom value
     */
    @JvmStatic
    fun addHeaderCustom(
        key: String,
        value: Any
    ) {
        // Passes values through unchanged; JvmStatic lets Unity call these methods as statics.
        ApiAppLog.addHeaderCustom(key, value)
    }

    /**
     * Append Header info with key:value pairs
     *
     * @param map key:value
     */
    @JvmStatic
    fun addHeaderCustom(map: Map<String, Any>) {
        ApiAppLog.addHeaderCustom(map)
    }

    /**
     * Submitting a custom event
     *
     * @param eventName The custom event Name
     * @param params    The custom param
     */
    @JvmStatic
    fun onEvent(
        eventName: String,
        params: String
    ) {
        // Malformed or non-object JSON falls back to an empty object, so the event is still sent
        // without params.
        val jsonParams = runCatching { JSONObject(params) }.getOrNull() ?: JSONObject()
        onEvent(eventName, jsonParams)
    }

    /**
     * Submitting a custom event
     *
     * @param eventName The custom event Name
     * @param params    The custom param
     */
    @JvmStatic
    fun onEvent(
        eventName: String,
        params: JSONObject
    ) {
        ApiAppLog.onEvent(eventName, params)
    }

}
