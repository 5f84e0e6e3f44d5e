/*
 * Reads an update mode (default 1) and a fetch timeout in milliseconds (default 6000) lazily from
 * a JSON config, and keeps one shared instance built once from the cached config.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.depend

import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusCacheData

import org.json.JSONObject

/**
 * ZeusConfig 判断外部是否需要更新
 *
 * @param config 配置数据
 *
 */
class ZeusConfig(private val config: JSONObject) {

    companion object {
        val instance by lazy { ZeusConfig(ZeusCacheData.getZeusConfig()) }

        /**
         * 缓存新的ZeusConfig
         */
        fun updateZeusConfig(zeusConfig: JSONObject) {
            // An instance that already exists keeps its old values after this call.
            ZeusCacheData.cacheZeusConfig(zeusConfig)
        }
    }

    /**
     * 更新模式
     */
    val updateMode by lazy { config.optInt("update_mode", 1) }

    /**
     * 请求超时时间，单位毫秒
     */
    val fetchTimeoutMillis by lazy { config.optLong("fetch_timeout_millis", 6000) }

}
