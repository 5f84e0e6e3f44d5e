/*
 * Stores Zeus-related values in a single named store through CacheDataUtils: a JSON config, a did
 * string and two integer last-version numbers. Each getter passes a default to the read, so a
 * value is returned even before anything has been cached.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.bytedance.minigame.transfer.sdk.api.utils.CacheDataUtils

import org.json.JSONObject

object ZeusCacheData {

    private const val SP_NAME = "minigame_api_zeus_cache"
    private const val KEY_ZEUS_CONFIG = "zeus_config"
    private const val KEY_ZEUS_DID = "zeus_did"
    private const val KEY_ZEUS_HOST_LAST_VERSION = "zeus_host_last_version"
    private const val KEY_ZEUS_PLUGIN_LAST_VERSION = "zeus_plugin_last_version"

    fun cacheZeusConfig(zeusConfig: JSONObject) {
        CacheDataUtils.putStringRepo(SP_NAME, KEY_ZEUS_CONFIG, zeusConfig.toString())
    }

    /**
     * Returns an empty JSONObject when the stored text is null, blank or not valid JSON. The catch
     * also covers a read that throws.
     */
    fun getZeusConfig(): JSONObject {
        return try {
            val zeusConfigStr = CacheDataUtils.getStringRepo(SP_NAME, KEY_ZEUS_CONFIG, "{}")
            if (zeusConfigStr.isNullOrBlank()) JSONObject() else JSONObject(zeusConfigStr)
        } catch (e: Throwable) {
            JSONObject()
        }
    }

    fun cacheZeusDid(zeusDid: String){
        CacheDataUtils.putStringRepo(SP_NAME, KEY_ZEUS_DID, zeusDid)
    }

    fun getZeusDid(): String {
        // The default is the string "0", not a number. Callers comparing it to a number must parse
        // it first.
        return CacheDataUtils.getStringRepo(SP_NAME, KEY_ZEUS_DID, "0")
    }

    fun cacheZeusHostLastVersion(zeusHostLastVersion: Int){
        CacheDataUtils.putIntRepo(SP_NAME, KEY_ZEUS_HOST_LAST_VERSION, zeusHostLastVersion)
    }

    fun getZeusHostLastVersion(): Int {
        // Returns 0 both when nothing is cached and when 0 was cached, and the two cases cannot be
        // told apart. The same holds for the plugin version getter below.
        return CacheDataUtils.getIntRepo(SP_NAME, KEY_ZEUS_HOST_LAST_VERSION, 0)
    }

    fun cacheZeusPluginLastVersion(zeusPluginLastVersion: Int){
        CacheDataUtils.putIntRepo(SP_NAME, KEY_ZEUS_PLUGIN_LAST_VERSION, zeusPluginLastVersion)
    }

    fun getZeusPluginLastVersion(): Int {
        return CacheDataUtils.getIntRepo(SP_NAME, KEY_ZEUS_PLUGIN_LAST_VERSION, 0)
    }
}
