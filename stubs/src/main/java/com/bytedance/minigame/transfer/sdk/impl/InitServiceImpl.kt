/*
 * Stand-in for the mini-game SDK's plugin (its sign-in, billing, app-update and analytics services,
 * which live in a separate plugin package and are not rebuilt here): plain services that answer
 * from each call's input so the SDK's own code can run.
 */
package com.bytedance.minigame.transfer.sdk.impl

import android.app.Activity
import android.content.Context
import com.bytedance.minigame.transfer.sdk.api.init.IInitService
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig

object InitServiceImpl : IInitService {

    const val CODE_NOT_INIT = -1001
    const val CODE_INVALID_CONFIG = -1002

    var initConfig: InitConfig? = null
        private set

    @Volatile
    private var started = false

    override fun init(applicationContext: Context, initConfig: InitConfig, initBeginTime: Long, startBeginTime: Long) {
        this.initConfig = initConfig
    }

    override fun start(activity: Activity, startCallback: IStartCallback, startBeginTime: Long, initReadyTime: Long) {
        val config = initConfig
        when {
            config == null -> startCallback.onFail(CODE_NOT_INIT, "plugin init was not called")
            config.appId.isBlank() || config.clientKey.isBlank() ->
                startCallback.onFail(CODE_INVALID_CONFIG, "appId or clientKey is blank")
            else -> {
                started = true
                startCallback.onSuccess()
            }
        }
    }

    override fun isStarted(): Boolean = started
}
