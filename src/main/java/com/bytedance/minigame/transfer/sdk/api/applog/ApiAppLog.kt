/*
 * Buffers log headers and events until the logging plugin is available, then forwards them. Until
 * onLoadService runs, addHeaderCustom and onEvent only fill the two caches. onLoadService flips
 * hasLoadService, takes snapshots of the caches, clears them and replays the snapshots on a new
 * thread. After that, every call goes straight to the IApiAppLogService from PluginServiceManager.
 */
package com.bytedance.minigame.transfer.sdk.api.applog

import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager
import org.json.JSONObject

/**
 * 提供埋点服务之前的日志收集逻辑
 */
object ApiAppLog {

    private var hasLoadService = false

    private val headerCustomCache = HashMap<String, Any>()

    private val eventCache = arrayListOf<Pair<String, JSONObject>>()


    @Synchronized
    fun addHeaderCustom(key: String, value: Any) {
        if (hasLoadService) {
            addHeaderCustomAfterLoad(key, value)
        } else {
            headerCustomCache[key] = value
        }
    }

    @Synchronized
    fun addHeaderCustom(map: Map<String, Any>) {
        if (hasLoadService) {
            addHeaderCustomAfterLoad(map)
        } else {
            headerCustomCache.putAll(map)
        }
    }

    @Synchronized
    fun onEvent(eventName: String, params: JSONObject) {
        if (hasLoadService) {
            sendEventAfterLoad(eventName, params)
        } else {
            eventCache.add(Pair(eventName, params))
        }
    }

    @Synchronized
    fun onLoadService() {
        if (hasLoadService) {
            return
        }
        hasLoadService = true
        // The copies are taken inside the lock, so the background thread never reads caches that
        // other synchronized calls are changing.
        val tmpHeader = HashMap<String, Any>(headerCustomCache)
        headerCustomCache.clear()
        val tmpList = ArrayList(eventCache)
        eventCache.clear()
        // Replay runs outside the lock, so events sent after this point may reach the service
        // before the replayed ones. An exception stops the rest of the replay and is swallowed.
        Thread {
            runCatching {
                addHeaderCustomAfterLoad(tmpHeader)
                tmpList.forEach {
                    sendEventAfterLoad(it.first, it.second)
                }
            }
        }.start()
    }

    private fun addHeaderCustomAfterLoad(key: String, value: Any) {
        // With no registered service the call does nothing, and because the caches are no longer
        // used the data is dropped.
        PluginServiceManager.getService(IApiAppLogService::class.java)?.addHeaderCustom(key, value)
    }

    private fun addHeaderCustomAfterLoad(map: Map<String, Any>) {
        PluginServiceManager.getService(IApiAppLogService::class.java)?.addHeaderCustom(map)
    }

    private fun sendEventAfterLoad(eventName: String, params: JSONObject) {
        PluginServiceManager.getService(IApiAppLogService::class.java)?.onEvent(eventName, params)
    }
}
