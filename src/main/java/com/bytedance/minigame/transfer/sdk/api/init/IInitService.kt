/*
 * Contract for the plugin-side service that InitManager looks up through PluginServiceManager.
 * init gets the application context and timing points, and start gets the activity and callback
 * once privacy has been agreed.
 */
package com.bytedance.minigame.transfer.sdk.api.init

import android.app.Activity
import android.content.Context

import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.service.IPluginService

interface IInitService : IPluginService {
    /**
     * 传入的 context 是 application context
     */
    fun init(
        applicationContext: Context,
        initConfig: InitConfig,
        initBeginTime: Long,
        startBeginTime: Long
    )

    /**
     * 调用时代表 MinigameSDK 隐私权限已同意
     */
    fun start(
        activity: Activity, startCallback: IStartCallback,
        startBeginTime: Long,
        initReadyTime: Long,
    )

    /**
     * InitManager.isStarted returns this value directly.
     */
    fun isStarted(): Boolean
}
