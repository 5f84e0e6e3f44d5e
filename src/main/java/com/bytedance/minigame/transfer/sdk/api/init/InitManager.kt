/*
 * Runs SDK startup on the UI thread. init sets up logging, cache and core context, then loads the
 * plugin; in the load callback it initializes the plugin's IInitService and marks the state
 * finished. start calls that arrive while loading are queued and replayed from that callback. The
 * timing fields record the first init call, the first start call and plugin readiness, and they
 * are handed to the plugin service.
 */
package com.bytedance.minigame.transfer.sdk.api.init

import android.app.Activity
import android.content.Context
import android.os.SystemClock

import com.bytedance.minigame.transfer.sdk.api.applog.ApiAppLog
import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusManager
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager
import com.bytedance.minigame.transfer.sdk.api.utils.CacheDataUtils
import com.bytedance.minigame.transfer.sdk.api.utils.Constants
import com.bytedance.minigame.transfer.sdk.api.utils.LogUtils
import com.bytedance.minigame.transfer.sdk.api.utils.MainThreadUtils

import org.json.JSONObject

object InitManager {

    /**
     * Only moves forward: INIT_NULL to INITIALIZING in init, then INIT_FINISH in the plugin load
     * callback.
     */
    private enum class InitState {
        INIT_NULL, INITIALIZING, INIT_FINISH
    }

    private var initState: InitState = InitState.INIT_NULL

    private var initBeginTime: Long = 0L

    private var initReadyTime: Long = 0L  //插件初始化完成时间点

    /**
     * Filled by start while state is INITIALIZING and drained in the plugin load callback.
     */
    private val waitForInitFinish = arrayListOf<Pair<Activity, IStartCallback>>()

    fun init(context: Context, initConfig: InitConfig) {
        val applicationContext = context.applicationContext
        MainThreadUtils.runOnUiThread {
            // Repeat init calls are ignored, including while plugin loading is still in progress.
            if (initState != InitState.INIT_NULL) {
                return@runOnUiThread
            }

            if (initBeginTime == 0L) {
                initBeginTime = SystemClock.elapsedRealtime()
            }

            initState = InitState.INITIALIZING
            LogUtils.init(initConfig)
            CacheDataUtils.init(applicationContext)
            ApiCoreContext.attachContext(applicationContext, initConfig, context as? Activity)

            // 在这里执行插件加载
            ZeusManager.loadPlugin(applicationContext) {
                // startBeginTime is still 0 here unless start was called before the plugin
                // finished loading.
                PluginServiceManager.getService(IInitService::class.java)
                    ?.init(applicationContext, initConfig, initBeginTime, startBeginTime)
                initState = InitState.INIT_FINISH
                if (initReadyTime == 0L) {
                    initReadyTime = SystemClock.elapsedRealtime()
                }
                ApiAppLog.onLoadService()

                // 在这里启动所有等待初始化完成的 start 调用
                waitForInitFinish.forEach { (activity, startCallback) ->
                    startPlugin(activity, startCallback)
                }
                // Cleared after replay so each queued request is started once.
                waitForInitFinish.clear()
            }
            val optSyncEventParams = JSONObject()
            // Measures from the first init call until loadPlugin returns, not until the plugin is
            // ready.
            optSyncEventParams.put("cost", SystemClock.elapsedRealtime() - initBeginTime)
            ApiAppLog.onEvent("minigame_transfer_sdk_init_sync", optSyncEventParams)

        }
    }

    fun isInited(): Boolean {
        return initState != InitState.INIT_NULL
    }

    private var startBeginTime: Long = 0L //调用MinigameSDK.start时间点

    fun start(activity: Activity, startCallback: IStartCallback) {
        MainThreadUtils.runOnUiThread {
            // isInited is already true during INITIALIZING, so start is accepted then and deferred
            // below.
            if (!isInited()) {
                startCallback.onFail(Constants.ERROR_CODE_DEFAULT, "MinigameSDK.init(...) must be called before MinigameSDK.start(...)")
                return@runOnUiThread
            }

            // Keeps the first start time; later calls do not move it.
            if (startBeginTime == 0L) {
                startBeginTime = SystemClock.elapsedRealtime()
            }

            ApiCoreContext.onAgreedPrivacy()

            if (initState == InitState.INIT_FINISH) {
                startPlugin(activity, startCallback)
            } else {
                waitForInitFinish.add(activity to startCallback)
            }
        }
    }

    /**
     * Passes the start time, then the later of the start time and the plugin ready time. For
     * example, start at 500 ms with ready at 800 ms gives 800, and ready at 300 ms gives 500. With
     * no service registered, nothing runs and the callback is not invoked.
     */
    private fun startPlugin(activity: Activity, startCallback: IStartCallback) {
        PluginServiceManager.getService(IInitService::class.java)
            ?.start(activity, startCallback, startBeginTime, startBeginTime.coerceAtLeast(initReadyTime))
    }


    /**
     * Returns false while the plugin service is not available.
     */
    fun isStarted(): Boolean {
        return PluginServiceManager.getService(IInitService::class.java)?.isStarted() ?: false
    }
}
