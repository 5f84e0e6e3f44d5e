/*
 * Contract for the logging plugin. ApiAppLog forwards cached and live headers and events to it,
 * and onEvent defaults to empty parameters.
 */
package com.bytedance.minigame.transfer.sdk.api.applog

import com.bytedance.minigame.transfer.sdk.api.service.IPluginService
import org.json.JSONObject

/**
 * 埋点服务的插件接口
 */
interface IApiAppLogService : IPluginService {

    fun addHeaderCustom(key: String, value: Any)

    fun addHeaderCustom(map: Map<String, Any>)

    fun onEvent(eventName: String, params: JSONObject = JSONObject())
}
