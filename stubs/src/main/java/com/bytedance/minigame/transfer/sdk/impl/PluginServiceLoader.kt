/*
 * Stand-in for the mini-game SDK's plugin (its sign-in, billing, app-update and analytics services,
 * which live in a separate plugin package and are not rebuilt here): plain services that answer
 * from each call's input so the SDK's own code can run.
 */
package com.bytedance.minigame.transfer.sdk.impl

import android.content.Context
import android.content.Intent
import android.util.Log
import com.bytedance.minigame.transfer.sdk.api.applog.IApiAppLogService
import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.init.IInitService
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plugin's entry: ZeusManager calls loadPluginServices once the plugin is loaded.
 */
object PluginServiceLoader {

    internal const val TAG = "MinigamePlugin"

    /**
     * Intents the framework handed to the plugin (it has no screens here).
     */
    val receivedIntents = CopyOnWriteArrayList<Intent>()

    @JvmStatic
    fun loadPluginServices() {
        PluginServiceManager.registerService(IInitService::class.java, InitServiceImpl)
        PluginServiceManager.registerService(IAccountService::class.java, AccountServiceImpl)
        PluginServiceManager.registerService(IPaymentService::class.java, PaymentServiceImpl)
        PluginServiceManager.registerService(IAppUpdateService::class.java, AppUpdateServiceImpl)
        PluginServiceManager.registerService(IMinigameCommonService::class.java, MinigameCommonServiceImpl)
        PluginServiceManager.registerService(IApiAppLogService::class.java, AppLogServiceImpl)
    }

    @JvmStatic
    fun onStartActivity(context: Context, intent: Intent?) {
        intent ?: return
        receivedIntents.add(intent)
        Log.i(TAG, "startActivity from $context: $intent, extras: ${intent.extras}")
    }
}
