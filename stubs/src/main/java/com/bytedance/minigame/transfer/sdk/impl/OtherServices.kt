/*
 * Stand-in for the mini-game SDK's plugin (its sign-in, billing, app-update and analytics services,
 * which live in a separate plugin package and are not rebuilt here): plain services that answer
 * from each call's input so the SDK's own code can run.
 */
package com.bytedance.minigame.transfer.sdk.impl

import android.app.Activity
import android.util.Log
import com.bytedance.minigame.transfer.sdk.api.applog.IApiAppLogService
import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.callback.Result
import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusPluginContext
import com.volcengine.zeus.Zeus
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-update stand-in: there is never a newer app.
 */
object AppUpdateServiceImpl : IAppUpdateService {

    const val CODE_NO_UPDATE = -3001

    override fun getAppUpdateInfo(callback: IAppUpdateCallback) {
        callback.onResult(Result.fail(CODE_NO_UPDATE, "no newer version of ${ApiCoreContext.appContext.packageName}"))
    }
}

object MinigameCommonServiceImpl : IMinigameCommonService {

    /**
     * Version code 10007 reads as name "1.0.7".
     */
    override fun getPluginVersionName(): String {
        val code = getPluginVersionCode()
        return "${code / 10000}.${code / 100 % 100}.${code % 100}"
    }

    override fun getPluginVersionCode(): Int = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)?.version ?: 0

    override fun onExitApp(activity: Activity) {
        activity.finish()
    }
}

/**
 * Analytics stand-in: keeps headers and events in memory and logs them.
 */
object AppLogServiceImpl : IApiAppLogService {

    val headers = ConcurrentHashMap<String, Any>()

    val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    override fun addHeaderCustom(key: String, value: Any) {
        addHeaderCustom(mapOf(key to value))
    }

    override fun addHeaderCustom(map: Map<String, Any>) {
        headers.putAll(map)
        Log.i(PluginServiceLoader.TAG, "header: $map")
    }

    override fun onEvent(eventName: String, params: JSONObject) {
        events.add(eventName to params)
        Log.i(PluginServiceLoader.TAG, "event: $eventName $params")
    }
}
