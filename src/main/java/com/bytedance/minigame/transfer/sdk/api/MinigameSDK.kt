/*
 * Static entry point through which Java and Kotlin callers set up and reach the SDK. Each call
 * forwards to InitManager, ApiCoreContext or BusinessManager and keeps no state here. @JvmStatic
 * exposes every member as a static method for Java. Business services are handed out only once
 * InitManager reports the SDK as started.
 */
package com.bytedance.minigame.transfer.sdk.api

import android.app.Activity
import android.content.Context
import com.bytedance.minigame.transfer.sdk.api.business.BusinessManager
import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import com.bytedance.minigame.transfer.sdk.api.init.InitManager
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService
import kotlin.jvm.JvmStatic

object MinigameSDK {

    @JvmStatic
    fun getMinigameSDKVersionName(): String {
        // The version is held as a pair: first is the name, and second is the numeric code read by
        // getMinigameSDKVersionCode.
        return ApiCoreContext.minigameSDKVersion.first
    }

    @JvmStatic
    fun getMinigameSDKVersionCode(): Int {
        return ApiCoreContext.minigameSDKVersion.second
    }

    /**
     * 初始化SDK，传入context和初始化配置信息
     */
    @JvmStatic
    fun init(context: Context, initConfig: InitConfig) {
        InitManager.init(context, initConfig)
    }

    @JvmStatic
    fun isInited(): Boolean {
        return InitManager.isInited()
    }


    @JvmStatic
    fun getInitConfig(): InitConfig? {
        // Any exception thrown while reading the config is caught and returned as null instead of
        // propagating.
        return kotlin.runCatching {
            ApiCoreContext.initConfig
        }.getOrNull()
    }

    /**
     * 启动SDK，传入activity和启动回调参数
     */
    @JvmStatic
    fun start(activity: Activity, startCallback: IStartCallback) {
        InitManager.start(activity, startCallback)
    }

    @JvmStatic
    fun isStarted(): Boolean {
        return InitManager.isStarted()
    }

    /**
     * 获取已注册的业务服务
     */
    @JvmStatic
    fun <T : IBusinessService> getBusinessService(serviceClass: Class<T>): T? {
        // Before start has taken effect, this returns null even for a known service class.
        if (isStarted()) {
            return BusinessManager.getBusinessService(serviceClass)
        }
        return null
    }

}
